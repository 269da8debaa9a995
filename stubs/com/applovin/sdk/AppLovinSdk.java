// Stand-in for the AppLovin SDK: initializing does nothing but log.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public final class AppLovinSdk {

	public static void initializeSdk(Context context) {
		Log.i("AppLovinSdk", "initialized");
	}
}
