/*
 * Carries the per-call display choices that ImageLoader reads straight from these package-private
 * fields: whether to clear the view, the placeholder and failure images, where to cache the
 * result, and the bitmap config to decode into. Instances never change after creation. The nested
 * builder collects values through chained calls, and build() copies them across, so a builder can
 * be changed and built again without touching options already made.
 */
package com.lantemex.config;

import android.graphics.Bitmap;

/**
 * How the image loader shows one image, created through {@link DisplayImageOptionsBuilder}.
 */
public final class DisplayImageOptions {

	final boolean resetViewBeforeLoading;
	/**
	 * A drawable resource id; 0, the default, means no placeholder is set, and imageOnFail follows
	 * the same rule.
	 */
	final int imageOnLoading;
	final int imageOnFail;
	final boolean cacheInMemory;
	final boolean cacheOnDisk;
	final Bitmap.Config bitmapConfig;

	private DisplayImageOptions(DisplayImageOptionsBuilder builder) {
		resetViewBeforeLoading = builder.resetViewBeforeLoading;
		imageOnLoading = builder.imageOnLoading;
		imageOnFail = builder.imageOnFail;
		cacheInMemory = builder.cacheInMemory;
		cacheOnDisk = builder.cacheOnDisk;
		bitmapConfig = builder.bitmapConfig;
	}

	/**
	 * Defaults are no reset, no placeholder or failure image, no caching, and ARGB_8888 decoding.
	 */
	public static final class DisplayImageOptionsBuilder {

		private boolean resetViewBeforeLoading = false;
		private int imageOnLoading = 0;
		private int imageOnFail = 0;
		private boolean cacheInMemory = false;
		private boolean cacheOnDisk = false;
		private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

		/**
		 * Clears the view's image before a load starts.
		 */
		public DisplayImageOptionsBuilder resetViewBeforeLoading() {
			resetViewBeforeLoading = true;
			return this;
		}

		public DisplayImageOptionsBuilder showImageOnLoading(int imageRes) {
			imageOnLoading = imageRes;
			return this;
		}

		public DisplayImageOptionsBuilder showImageOnFail(int imageRes) {
			imageOnFail = imageRes;
			return this;
		}

		public DisplayImageOptionsBuilder cacheInMemory() {
			cacheInMemory = true;
			return this;
		}

		public DisplayImageOptionsBuilder cacheOnDisk() {
			cacheOnDisk = true;
			return this;
		}

		public DisplayImageOptionsBuilder bitmapConfig(Bitmap.Config config) {
			bitmapConfig = config;
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(this);
		}
	}
}
