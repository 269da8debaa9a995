/*
 * Stores and returns decoded bitmaps by string key; get returns null on a miss.
 */
package com.lantemex.lib.cache.memory;

import android.graphics.Bitmap;

/**
 * Keeps decoded images in memory by key.
 */
public interface MemoryCache {

	boolean put(String key, Bitmap value);

	/**
	 * @return the image, or null when it is not cached
	 */
	Bitmap get(String key);
}
