/*
 * Turns an image URI into its cache file name, used for both reading and writing.
 */
package com.lantemex.lib.cache.disk.naming;

/**
 * Names the cache file of an image URI.
 */
public interface FileNameGenerator {

	String generate(String imageUri);
}
