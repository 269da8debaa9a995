/*
 * Adds nothing to the base cache's get and save, so its files stay until something else deletes
 * them.
 */
package com.lantemex.lib.cache.disk.impl;

import com.lantemex.lib.cache.disk.naming.FileNameGenerator;

import java.io.File;

/**
 * A disk cache that never removes files.
 */
public class UnlimitedDiskCache extends BaseDiskCache {

	public UnlimitedDiskCache(File cacheDir, File reserveCacheDir,
			FileNameGenerator fileNameGenerator) {
		super(cacheDir, reserveCacheDir, fileNameGenerator);
	}
}
