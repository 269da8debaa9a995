/*
 * Shows an image in an ImageView through one shared instance. displayImage first records which URI
 * each view last asked for and serves a memory-cache hit at once on the calling thread. Otherwise
 * it shows the placeholder and queues a task. The task reads the disk-cache file or the
 * downloader's stream, decodes it, fills the caches the options ask for, and posts the result to
 * the main handler, which applies it only if the view still wants that URI. init must run before
 * displayImage, because the configuration is read without a null check.
 */
package com.lantemex.config;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lantemex.lib.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows images in ImageViews: from the memory cache at once, else loaded on the configuration's
 * executors from the disk cache or the downloader, and set on the main thread.
 */
public final class ImageLoader {

	/**
	 * Double-checked locking; volatile makes the fully built instance visible to other threads.
	 */
	private static volatile ImageLoader instance;

	private volatile ImageLoaderConfiguration configuration;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** The last URI asked of each view, so a view reused by a list shows only that one. */
	private final Map<ImageView, String> viewUris = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	public static ImageLoader getInstance() {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ImageLoader();
				}
			}
		}
		return instance;
	}

	/**
	 * A later call replaces the configuration of an earlier one.
	 */
	public void init(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	public void displayImage(final String uri, final ImageView imageView,
			final DisplayImageOptions options) {
		// Read once, so the task uses this configuration even if init replaces it meanwhile.
		final ImageLoaderConfiguration config = configuration;
		// Recorded before the memory check, so a memory hit also voids the result of an earlier
		// pending load for this view.
		viewUris.put(imageView, uri);
		Bitmap cached = config.memoryCache.get(uri);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		if (options.resetViewBeforeLoading) {
			imageView.setImageDrawable(null);
		}
		if (options.imageOnLoading != 0) {
			imageView.setImageResource(options.imageOnLoading);
		}
		// Looked up on the calling thread; a hit picks the cached-images executor, and load then
		// reads this file instead of downloading.
		final File diskFile = config.diskCache.get(uri);
		Runnable task = new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(config, uri, diskFile, options);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Keeps a late result from overwriting a newer request; for example, if a
						// banner and then a sticker are asked of one view, the banner's result is
						// dropped here.
						if (!uri.equals(viewUris.get(imageView))) {
							return;
						}
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						} else if (options.imageOnFail != 0) {
							// With no failure image set, the placeholder simply stays.
							imageView.setImageResource(options.imageOnFail);
						}
					}
				});
			}
		};
		(diskFile != null ? config.taskExecutorForCachedImages : config.taskExecutor)
				.execute(task);
	}

	/**
	 * Any exception while opening, decoding or caching is logged and turned into null, which the
	 * caller shows as a failure.
	 */
	private static Bitmap load(ImageLoaderConfiguration config, String uri,
			File diskFile, DisplayImageOptions options) {
		try {
			InputStream stream = diskFile != null ? new FileInputStream(diskFile)
					: config.contentLengthDownloader.getStream(uri, null);
			Bitmap bitmap;
			try {
				bitmap = config.decoder.decode(stream, options.bitmapConfig);
			} finally {
				stream.close();
			}
			if (bitmap != null) {
				// Only downloaded images are written, since a disk hit is already on disk.
				if (options.cacheOnDisk && diskFile == null) {
					config.diskCache.save(uri, bitmap);
				}
				if (options.cacheInMemory) {
					config.memoryCache.put(uri, bitmap);
				}
			}
			return bitmap;
		} catch (Exception e) {
			LogUtils.warn("Image " + uri + " can't be loaded: " + e);
			return null;
		}
	}
}
