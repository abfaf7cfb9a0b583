/*
 * Stand-in for the ad service's interstitial, which is not rebuilt here: no ad ever loads, so
 * isLoaded() answers false and show() shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		// Always false here; the SDK's turns true once an ad loads.
		return false;
	}

	public void show() {
	}
}
