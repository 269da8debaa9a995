/*
 * Wraps another memory cache and stamps each put with the current time. get serves the wrapped
 * entry only while its age is at most maxAge; otherwise it forgets the stamp and reports a miss.
 * The wrapped cache keeps the bitmap either way.
 */
package com.lantemex.lib.cache.memory.impl;

import android.graphics.Bitmap;

import com.lantemex.lib.cache.memory.MemoryCache;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves an image from the wrapped cache only while it is younger than maxAge milliseconds.
 */
public class LimitedAgeMemoryCache implements MemoryCache {

	private final MemoryCache cache;
	private final long maxAge;
	private final Map<String, Long> putTimes = new HashMap<String, Long>();

	public LimitedAgeMemoryCache(MemoryCache cache, long maxAge) {
		this.cache = cache;
		this.maxAge = maxAge;
	}

	@Override
	public synchronized boolean put(String key, Bitmap value) {
		putTimes.put(key, System.currentTimeMillis());
		return cache.put(key, value);
	}

	@Override
	public synchronized Bitmap get(String key) {
		Long putTime = putTimes.get(key);
		// With maxAge 3,600,000 and a put at time t, a get at t+3,600,000 is served and one at
		// t+3,600,001 is not. A key never put here is a miss even if the wrapped cache holds it.
		if (putTime == null || System.currentTimeMillis() - putTime > maxAge) {
			putTimes.remove(key);
			return null;
		}
		return cache.get(key);
	}
}
