// Stand-in for the StartApp ad SDK (not the real SDK): shows no ad and keeps whether it was asked up; see README.
package com.startapp.android.publish.banner;

import android.content.Context;

/** A banner ad that is up or down. */
public class Banner {
	private boolean shown;

	/**
	 * The context is ignored here.
	 */
	public Banner(Context context) {
	}

	public void showBanner() {
		shown = true;
	}

	public void hideBanner() {
		shown = false;
	}

	public boolean isShown() {
		return shown;
	}
}
