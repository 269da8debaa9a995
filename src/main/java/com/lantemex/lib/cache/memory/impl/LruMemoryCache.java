/*
 * Limits the summed byte size of the bitmaps with an access-ordered map, removing entries from the
 * least recently used end after each put until the total fits.
 */
package com.lantemex.lib.cache.memory.impl;

import android.graphics.Bitmap;

import com.lantemex.lib.cache.memory.MemoryCache;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps images up to maxSize bytes in all, dropping the least recently used first.
 */
public class LruMemoryCache implements MemoryCache {

	/**
	 * accessOrder true makes every get move its entry to the end, so iteration starts at the least
	 * recently used.
	 */
	private final LinkedHashMap<String, Bitmap> map = new LinkedHashMap<String, Bitmap>(
			0, 0.75f, true);
	private final int maxSize;
	private int size;

	public LruMemoryCache(int maxSize) {
		this.maxSize = maxSize;
	}

	@Override
	public synchronized Bitmap get(String key) {
		return map.get(key);
	}

	@Override
	public synchronized boolean put(String key, Bitmap value) {
		size += sizeOf(value);
		Bitmap previous = map.put(key, value);
		if (previous != null) {
			size -= sizeOf(previous);
		}
		Iterator<Map.Entry<String, Bitmap>> eldest = map.entrySet().iterator();
		// With maxSize 800 and 400-byte bitmaps: put a, put b, get a, put c reaches 1200, so b,
		// now eldest, goes. A single bitmap larger than maxSize ends up removed too.
		while (size > maxSize && eldest.hasNext()) {
			size -= sizeOf(eldest.next().getValue());
			eldest.remove();
		}
		return true;
	}

	private static int sizeOf(Bitmap bitmap) {
		// Row bytes include any padding; a 10x10 ARGB_8888 bitmap gives 40 * 10 = 400.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
