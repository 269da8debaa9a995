/*
 * Opens an image URI as a stream. Its Scheme enum recognizes a URI by a case-insensitive prefix
 * and crops that prefix off.
 */
package com.lantemex.lib.config.download;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the stream of an image URI.
 */
public interface ImageDownloader {

	InputStream getStream(String imageUri, Object extra) throws IOException;

	/**
	 * The URI schemes the loader knows.
	 */
	enum Scheme {
		HTTP("http"), HTTPS("https"), DRAWABLE("drawable"), UNKNOWN("");

		private final String prefix;

		Scheme(String scheme) {
			prefix = scheme + "://";
		}

		public static Scheme ofUri(String uri) {
			if (uri != null) {
				for (Scheme scheme : values()) {
					if (scheme != UNKNOWN && uri.toLowerCase().startsWith(scheme.prefix)) {
						return scheme;
					}
				}
			}
			return UNKNOWN;
		}

		/**
		 * @return the URI without this scheme's prefix
		 */
		public String crop(String uri) {
			return uri.substring(prefix.length());
		}
	}
}
