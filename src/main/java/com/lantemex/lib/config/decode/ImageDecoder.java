package com.lantemex.lib.config.decode;

import android.graphics.Bitmap;

import java.io.InputStream;

/**
 * Turns an image stream into a bitmap.
 */
public interface ImageDecoder {

	/**
	 * @return the bitmap, or null when the stream holds no image
	 */
	Bitmap decode(InputStream stream, Bitmap.Config config);
}
