// Stand-in for the Google Mobile Ads SDK's interstitial: loaded once loadAd was called, used up
// by show, which logs it. No network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {

	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Sets loaded at once; the real one loads asynchronously and needs setAdUnitId first.
	 */
	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (loaded) {
			loaded = false;
			Log.i("InterstitialAd", "interstitial shown: " + adUnitId);
		}
	}
}
