/*
 * Sends warnings to the Android log under one tag, behind a switch any thread may flip.
 */
package com.lantemex.lib.utils;

import android.util.Log;

/**
 * The image loader's log, written only while writeLogs is set.
 */
public final class LogUtils {

	private static final String TAG = "ImageLoader";
	/**
	 * Volatile so a change made on one thread reaches the loader threads; off by default.
	 */
	private static volatile boolean writeLogs = false;

	public static void setWriteLogs(boolean writeLogs) {
		LogUtils.writeLogs = writeLogs;
	}

	public static void warn(String message) {
		if (writeLogs) {
			Log.w(TAG, message);
		}
	}
}
