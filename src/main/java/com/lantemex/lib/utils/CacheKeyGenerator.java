/*
 * Returns one fixed duration, the same on every call.
 */
package com.lantemex.lib.utils;

/**
 * Gives the age, in milliseconds, after which an image kept in memory is no longer served.
 */
public final class CacheKeyGenerator {

	/**
	 * 60 * 60 * 1000 = 3,600,000 ms, one hour, which fits in int before widening.
	 */
	private static final long MAX_AGE = 60 * 60 * 1000;

	public static long generate() {
		return MAX_AGE;
	}
}
