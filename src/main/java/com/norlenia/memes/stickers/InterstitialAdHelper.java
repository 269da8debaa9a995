/*
 * Keeps one app-wide Google interstitial ad in a static field: load replaces it with a newly
 * requested ad, isLoaded reports readiness, and show displays it once and clears the field, so
 * callers must load again before the next show.
 */
package com.norlenia.memes.stickers;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class InterstitialAdHelper {

	private static InterstitialAd interstitialAd;

	public static void load(Context context) {
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(context.getResources().getString(
				R.string.interestial_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	public static boolean isLoaded() {
		if (interstitialAd != null) {
			return interstitialAd.isLoaded();
		}

		return false;
	}

	public static void show() {
		if (interstitialAd != null) {
			interstitialAd.show();
			// After this, isLoaded returns false until load runs again.
			interstitialAd = null;
		}
	}

	@Override
	public final boolean equals(Object o) {
		return super.equals(o);
	}

	@Override
	public final int hashCode() {
		return super.hashCode();
	}

	@Override
	public final String toString() {
		return super.toString();
	}

}
