// Stand-in for Google Play in-app billing (not the real store, which can't be had here): every purchase ends unpaid; see README.
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A purchase ends unpaid unless a test has called setPaidForTest for that product; a paid product
 * is owned until it is consumed, and an owned product can't be bought again.
 */
public class IabHelper {
	public interface OnPurchaseFinishedListener {
		void onPurchaseFinished(String productId, boolean paid);
	}

	private final Set<String> paidProducts = new HashSet<String>();
	private final Set<String> ownedProducts = new HashSet<String>();

	public void launchPurchaseFlow(String productId, OnPurchaseFinishedListener listener) {
		// The listener runs at once, inside this call; the sample IabHelper reports a purchase
		// later, from handleActivityResult.
		boolean paid = paidProducts.contains(productId) && ownedProducts.add(productId);
		listener.onPurchaseFinished(productId, paid);
	}

	public List<String> queryInventory() {
		return new ArrayList<String>(ownedProducts);
	}

	public void consume(String productId) {
		ownedProducts.remove(productId);
	}

	/** Only a test's own call: the next purchase of this product is paid. */
	public void setPaidForTest(String productId) {
		paidProducts.add(productId);
	}
}
