/*
 * Stores each image as a PNG named by the file name generator, in the main directory or, when that
 * can't be made, in the reserve directory. get looks in both, main first. Subclasses share these
 * fields and may replace reserveCacheDir.
 */
package com.lantemex.lib.cache.disk.impl;

import android.graphics.Bitmap;

import com.lantemex.lib.cache.disk.DiskCache;
import com.lantemex.lib.cache.disk.naming.FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves images as PNG files in the cache directory, or in the reserve directory when the cache
 * directory can't be made.
 */
public abstract class BaseDiskCache implements DiskCache {

	protected final File cacheDir;
	protected File reserveCacheDir;
	protected final FileNameGenerator fileNameGenerator;

	protected BaseDiskCache(File cacheDir, File reserveCacheDir,
			FileNameGenerator fileNameGenerator) {
		this.cacheDir = cacheDir;
		this.reserveCacheDir = reserveCacheDir;
		this.fileNameGenerator = fileNameGenerator;
	}

	@Override
	public File get(String imageUri) {
		String name = fileNameGenerator.generate(imageUri);
		File file = new File(cacheDir, name);
		// A file in the main directory wins over a same-named one in the reserve.
		if (!file.exists() && reserveCacheDir != null) {
			file = new File(reserveCacheDir, name);
		}
		return file.exists() ? file : null;
	}

	@Override
	public boolean save(String imageUri, Bitmap bitmap) throws IOException {
		File dir = cacheDir;
		// Falls back only when the main directory is missing and can't be created; with no
		// reserve, the write still targets the main directory and FileOutputStream throws.
		if (!dir.exists() && !dir.mkdirs() && reserveCacheDir != null) {
			dir = reserveCacheDir;
		}
		OutputStream out = new FileOutputStream(new File(dir,
				fileNameGenerator.generate(imageUri)));
		try {
			// PNG is lossless, so the quality value is ignored and transparency is kept.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			// Closed even when compress throws.
			out.close();
		}
	}
}
