/*
 * Names each file by String.hashCode of the URI, so "a" gives "97"; URIs with equal hash codes
 * share one file.
 */
package com.lantemex.lib.cache.disk.naming;

/**
 * Names a cache file by the hash code of its image URI.
 */
public class HashCodeFileNameGenerator implements FileNameGenerator {

	@Override
	public String generate(String imageUri) {
		return String.valueOf(imageUri.hashCode());
	}
}
