/*
 * When the process starts, the application caches the default shared preferences and the
 * application context in static fields. It then configures the shared ImageLoader singleton once.
 * Code that reads either static field depends on onCreate having run, since both are null before
 * that. Every remaining override only delegates to Application.
 */
package com.norlenia.memes.stickers.util;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.lantemex.config.ImageLoader;
import com.lantemex.config.ImageLoaderConfiguration;

public class MemesMyApplication extends Application {

	/**
	 * The field is package-private, so classes in this util package can read the app-wide default
	 * preferences directly.
	 */
	static SharedPreferences preferences;
	/**
	 * Holding the application context rather than an activity means this static reference keeps no
	 * activity alive.
	 */
	private static Context appContext;

	@Override
	public void onCreate() {
		// This is the default preferences file for the package, so values written through it are
		// seen by any component that uses the same call.
		preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		appContext = getApplicationContext();
		super.onCreate();

		Context context = getApplicationContext();
		// Set up here because Application.onCreate precedes every activity, and so precedes
		// StickerAdapter calling ImageLoader.getInstance().
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize().memoryCacheSize().diskCacheSize().build();
		// The configuration is registered on the same singleton that StickerAdapter later gets
		// through getInstance, so both use one loader.
		ImageLoader.getInstance().init(configuration);
	}

	@Override
	public void onLowMemory() {
		// This only delegates, and nothing held by this class is released under memory pressure.
		super.onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	@Override
	public void unregisterActivityLifecycleCallbacks(
			ActivityLifecycleCallbacks callback) {
		super.unregisterActivityLifecycleCallbacks(callback);
	}

	@Override
	public void registerActivityLifecycleCallbacks(
			ActivityLifecycleCallbacks callback) {
		super.registerActivityLifecycleCallbacks(callback);
	}

	@Override
	public int checkUriPermission(Uri uri, String readPermission,
			String writePermission, int pid, int uid, int modeFlags) {
		return super.checkUriPermission(uri, readPermission, writePermission,
				pid, uid, modeFlags);
	}

	@Override
	public void unregisterOnProvideAssistDataListener(
			OnProvideAssistDataListener callback) {
		super.unregisterOnProvideAssistDataListener(callback);
	}

	@Override
	public void enforceUriPermission(Uri uri, String readPermission,
			String writePermission, int pid, int uid, int modeFlags,
			String message) {
		super.enforceUriPermission(uri, readPermission, writePermission, pid,
				uid, modeFlags, message);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void unregisterComponentCallbacks(ComponentCallbacks callback) {
		super.unregisterComponentCallbacks(callback);
	}

	@Override
	public void registerOnProvideAssistDataListener(
			OnProvideAssistDataListener callback) {
		super.registerOnProvideAssistDataListener(callback);
	}

}
