/*
 * Maps each image URI to at most one file: get finds the saved file, and save writes a bitmap for
 * the URI.
 */
package com.lantemex.lib.cache.disk;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

/**
 * Keeps decoded images as files, one per image URI.
 */
public interface DiskCache {

	/**
	 * @return the file of the image, or null when it is not cached
	 */
	File get(String imageUri);

	boolean save(String imageUri, Bitmap bitmap) throws IOException;
}
