// Stand-in for the StartApp ad SDK (not the real SDK): shows no ad and keeps count of what was asked; see README.
package com.startapp.android.publish;

import android.content.Context;

/** An interstitial ad: showAd() between screens, onBackPressed() before the app exits. */
public class StartAppAd {
	private int adsShown;
	private int exitAdsShown;

	/**
	 * The context is ignored; the real ad uses it.
	 */
	public StartAppAd(Context context) {
	}

	public void showAd() {
		adsShown++;
	}

	public void onBackPressed() {
		exitAdsShown++;
	}

	public int getAdsShown() {
		return adsShown;
	}

	public int getExitAdsShown() {
		return exitAdsShown;
	}
}
