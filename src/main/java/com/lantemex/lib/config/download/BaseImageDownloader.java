/*
 * Chooses a source by the URI's scheme: drawable URIs open the resource whose numeric id follows
 * the prefix, http and https URIs open a URL stream, and anything else throws IOException.
 */
package com.lantemex.lib.config.download;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Opens drawable resources (drawable://id) and http(s) URLs.
 */
public class BaseImageDownloader implements ImageDownloader {

	private final Context context;

	public BaseImageDownloader(Context context) {
		// Keeps the application context, so an activity passed in is not retained.
		this.context = context.getApplicationContext();
	}

	@Override
	public InputStream getStream(String imageUri, Object extra) throws IOException {
		Scheme scheme = Scheme.ofUri(imageUri);
		switch (scheme) {
		case DRAWABLE:
			return context.getResources().openRawResource(
					Integer.parseInt(scheme.crop(imageUri)));
		case HTTP:
		case HTTPS:
			return new URL(imageUri).openStream();
		default:
			throw new IOException("Unsupported image URI: " + imageUri);
		}
	}
}
