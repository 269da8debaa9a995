/*
 * Picks the directory for the disk cache, falling back to internal storage.
 */
package com.lantemex.lib.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Finds the directories that the disk cache uses.
 */
public final class StorageUtils {

	/**
	 * @return the external cache directory when it is preferred and mounted, else the app's own
	 *         cache directory
	 */
	public static File getCacheDirectory(Context context, boolean preferExternal) {
		File dir = null;
		if (preferExternal
				&& Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// getExternalCacheDir can still return null, which also falls back to the internal
			// cache directory.
			dir = context.getExternalCacheDir();
		}
		return dir != null ? dir : context.getCacheDir();
	}

	public static File getDefaultCacheDirectory(Context context) {
		// Always asks for external storage first.
		return getCacheDirectory(context, true);
	}
}
