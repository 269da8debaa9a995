/*
 * Decodes a stream with BitmapFactory in the caller's preferred config and returns null when the
 * data can't be decoded.
 */
package com.lantemex.lib.config.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lantemex.lib.utils.LogUtils;

import java.io.InputStream;

/**
 * Decodes with BitmapFactory in the asked bitmap config.
 */
public class DefaultBitmapDecoder implements ImageDecoder {

	private final boolean loggingEnabled;

	public DefaultBitmapDecoder(boolean loggingEnabled) {
		this.loggingEnabled = loggingEnabled;
	}

	@Override
	public Bitmap decode(InputStream stream, Bitmap.Config config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only a preference: BitmapFactory may return another config when the source needs it.
		options.inPreferredConfig = config;
		Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
		// Written only when this flag and LogUtils' writeLogs are both set.
		if (bitmap == null && loggingEnabled) {
			LogUtils.warn("Image can't be decoded");
		}
		return bitmap;
	}
}
