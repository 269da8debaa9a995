// Stand-in for the AppLovin SDK's interstitial: no ad is ready unless a test sets adReady; show
// logs it and uses it up. No network.
package com.applovin.adview;

import android.content.Context;
import android.util.Log;

public final class AppLovinInterstitialAd {

	public static boolean adReady;

	public static boolean isAdReadyToDisplay(Context context) {
		return adReady;
	}

	public static void show(Context context) {
		if (adReady) {
			adReady = false;
			Log.i("AppLovinInterstitialAd", "interstitial shown");
		}
	}
}
