// Stand-in for the MobileCore ad SDK: remembers init and logs each interstitial it shows once
// initialized. No network.
package com.ironsource.mobilcore;

import android.app.Activity;
import android.util.Log;

public final class MobileCore {

	public enum LOG_TYPE {
		PRODUCTION
	}

	public enum AD_UNITS {
		INTERSTITIAL, STICKEEZ
	}

	private static String devHashId;

	public static void init(Activity activity, String devHash, LOG_TYPE logType,
			AD_UNITS... adUnits) {
		devHashId = devHash;
	}

	/**
	 * Ignores activity and callback, which the real SDK uses to show the ad.
	 */
	public static void showInterstitial(Activity activity, Object callback) {
		if (devHashId != null) {
			Log.i("MobileCore", "interstitial shown: " + devHashId);
		}
	}
}
