/*
 * Saves like the base cache, then trims the main directory and any distinct reserve directory.
 * Trimming deletes files by last-modified time, oldest first, until both limits hold. The reserve
 * starts unset and is given only through setReserveCacheDir.
 */
package com.lantemex.lib.cache.disk.impl.limited;

import android.graphics.Bitmap;

import com.lantemex.lib.cache.disk.impl.BaseDiskCache;
import com.lantemex.lib.cache.disk.naming.FileNameGenerator;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A disk cache that, after each save, deletes its oldest files until both the total size and the
 * file count are within their limits. A limit of zero or less means no limit.
 */
public class LimitedDiskCache extends BaseDiskCache {

	private final long sizeLimit;
	private final int fileCountLimit;

	public LimitedDiskCache(File cacheDir, FileNameGenerator fileNameGenerator,
			long sizeLimit, int fileCountLimit) {
		super(cacheDir, null, fileNameGenerator);
		this.sizeLimit = sizeLimit;
		this.fileCountLimit = fileCountLimit;
	}

	public void setReserveCacheDir(File reserveCacheDir) {
		this.reserveCacheDir = reserveCacheDir;
	}

	/**
	 * Synchronized so two loader threads never trim at once. Trimming counts every file in the
	 * directory, including the one just saved, which sorts last as the newest.
	 */
	@Override
	public synchronized boolean save(String imageUri, Bitmap bitmap)
			throws IOException {
		boolean saved = super.save(imageUri, bitmap);
		trim(cacheDir);
		if (reserveCacheDir != null && !reserveCacheDir.equals(cacheDir)) {
			trim(reserveCacheDir);
		}
		return saved;
	}

	private void trim(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// Oldest first; files with equal times keep their listed order, since the object
				// sort is stable.
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		long totalSize = 0;
		for (File file : files) {
			totalSize += file.length();
		}
		int count = files.length;
		// Example with fileCountLimit 2 and files a, b, c: a count of 3 is over, so a is deleted,
		// and a count of 2 ends the loop.
		for (int i = 0; i < files.length
				&& ((sizeLimit > 0 && totalSize > sizeLimit) || (fileCountLimit > 0 && count > fileCountLimit)); i++) {
			totalSize -= files[i].length();
			if (files[i].delete()) {
				count--;
			}
		}
	}
}
