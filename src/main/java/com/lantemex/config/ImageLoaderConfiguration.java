/*
 * Holds the settings an image loader reads. A Builder fills in defaults for anything left unset.
 * Callers set values on the Builder; build() creates any missing executors, disk cache, memory
 * cache, downloader, decoder and display options, then hands itself to the private constructor,
 * which copies those fields. The constructor also wraps the chosen downloader twice: one wrapper
 * rejects http and https URIs, the other wraps their streams in ContentLengthInputStream. It also
 * calls the static LogUtils.setWriteLogs, so each configuration built resets log writing from its
 * own builder.
 */
package com.lantemex.config;

import android.content.Context;
import android.content.res.Resources;

import com.lantemex.lib.cache.disk.DiskCache;
import com.lantemex.lib.cache.disk.impl.UnlimitedDiskCache;
import com.lantemex.lib.cache.disk.impl.limited.LimitedDiskCache;
import com.lantemex.lib.cache.disk.naming.FileNameGenerator;
import com.lantemex.lib.cache.disk.naming.HashCodeFileNameGenerator;
import com.lantemex.lib.cache.memory.MemoryCache;
import com.lantemex.lib.cache.memory.impl.LimitedAgeMemoryCache;
import com.lantemex.lib.cache.memory.impl.LruMemoryCache;
import com.lantemex.lib.config.assist.ContentLengthInputStream;
import com.lantemex.lib.config.assist.QueueProcessingType;
import com.lantemex.lib.config.decode.DefaultBitmapDecoder;
import com.lantemex.lib.config.decode.ImageDecoder;
import com.lantemex.lib.config.download.BaseImageDownloader;
import com.lantemex.lib.config.download.ImageDownloader;
import com.lantemex.lib.config.download.ImageDownloader.Scheme;
import com.lantemex.lib.config.process.ImageProcessor;
import com.lantemex.lib.utils.CacheKeyGenerator;
import com.lantemex.lib.utils.LogUtils;
import com.lantemex.lib.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

/**
 * Image loader configuration, created through {@link Builder}.
 */
public final class ImageLoaderConfiguration {

	/**
	 * Taken from the application context that the Builder stores, not from whatever context the
	 * caller passed in.
	 */
	final Resources resources;

	/**
	 * Copied from the Builder, where both start at 0 and no shown method changes them.
	 */
	final int memoryCacheMaxWidth;
	final int memoryCacheMaxHeight;

	final int diskCacheMaxWidth;
	final int diskCacheMaxHeight;

	final ImageProcessor imageProcessor;

	final Executor taskExecutor;
	final Executor taskExecutorForCachedImages;
	/**
	 * True only when build() found an executor already set rather than creating one through
	 * TaskExecutors.
	 */
	final boolean customExecutor;
	final boolean customExecutorForCachedImages;
	final int threadPoolSize;
	final int threadPriority;
	final QueueProcessingType tasksProcessingType;

	final DiskCache diskCache;
	final MemoryCache memoryCache;

	final DisplayImageOptions displayImageOptions;

	final ImageDownloader downloader;
	final ImageDecoder decoder;

	/**
	 * Both wrappers are built around the downloader that build() finally chose, so they pick up
	 * its default when none was set.
	 */
	final ImageDownloader networkDeniedDownloader;
	final ImageDownloader contentLengthDownloader;

	private ImageLoaderConfiguration(final Builder builder) {
		resources = builder.context.getResources();

		memoryCacheMaxWidth = builder.memoryCacheMaxWidth;
		memoryCacheMaxHeight = builder.memoryCacheMaxHeight;

		diskCacheMaxWidth = builder.diskCacheMaxWidth;
		diskCacheMaxHeight = builder.diskCacheMaxHeight;

		imageProcessor = builder.imageProcessor;

		taskExecutor = builder.taskExecutor;
		taskExecutorForCachedImages = builder.taskExecutorForCachedImages;
		threadPoolSize = builder.threadPoolSize;
		threadPriority = builder.threadPriority;
		tasksProcessingType = builder.tasksProcessingType;

		diskCache = builder.diskCache;
		memoryCache = builder.memoryCache;

		displayImageOptions = builder.displayImageOptions;

		downloader = builder.downloader;
		decoder = builder.decoder;

		customExecutor = builder.customExecutor;
		customExecutorForCachedImages = builder.customExecutorForCachedImages;

		// These wrappers are created here, after build() has already replaced a null downloader
		// with a BaseImageDownloader.
		networkDeniedDownloader = new NetworkDeniedDownloader(downloader);
		contentLengthDownloader = new ContentLengthDownloader(downloader);

		// This is a static call, so building a configuration changes log output for all code that
		// uses LogUtils, not just this instance.
		LogUtils.setWriteLogs(builder.writeLogs);
	}

	/**
	 * Builder for {@link ImageLoaderConfiguration}
	 */
	public static final class Builder {

		public static final QueueProcessingType DEFAULT_PROCESSING_TYPE = QueueProcessingType.FIFO;

		private Context context;

		private int memoryCacheMaxWidth = 0;
		private int memoryCacheMaxHeight = 0;

		private int diskCacheMaxWidth = 0;
		private int diskCacheMaxHeight = 0;

		private ImageProcessor imageProcessor = null;

		private Executor taskExecutor = null;
		private Executor taskExecutorForCachedImages = null;
		private boolean customExecutor = false;
		private boolean customExecutorForCachedImages = false;
		/**
		 * These defaults give 3 threads at priority 4. build() uses them only when it creates an
		 * executor itself.
		 */
		private int threadPoolSize = 3;
		private int threadPriority = 4;
		private boolean denyCacheImageMultipleSizesInMemory = false;
		private QueueProcessingType tasksProcessingType = DEFAULT_PROCESSING_TYPE;

		/**
		 * Zero means "derive from the heap" in build(). A zero disk size together with a zero file
		 * count means "unlimited disk cache".
		 */
		private int memoryCacheSize = 0;
		private long diskCacheSize = 0;
		private int diskCacheFileCount = 0;

		private MemoryCache memoryCache = null;
		private DiskCache diskCache = null;
		private FileNameGenerator diskCacheFileNameGenerator = null;

		private ImageDownloader downloader = null;
		private ImageDecoder decoder;
		private DisplayImageOptions displayImageOptions = null;

		private boolean writeLogs = false;

		/**
		 * The application context is kept instead of the passed one, so the configuration does not
		 * hold on to a shorter-lived context.
		 */
		public Builder(final Context context) {
			this.context = context.getApplicationContext();
		}

		/**
		 * Sets the thread pool size to 10.
		 */
		public Builder threadPoolSize() {
			// An executor set directly is used as-is by build(), so the pool size set here would
			// not apply to it.
			if (taskExecutor != null || taskExecutorForCachedImages != null) {
				LogUtils.warn("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
			}
			this.threadPoolSize = 10;
			return this;
		}

		public Builder memoryCacheSize() {

			if (memoryCache != null) {
				LogUtils.warn("memoryCache() and memoryCacheSize() calls overlap each other");
			}
			// 40 * 1024 * 1024 = 41,943,040. The heap-based default in build() uses the same unit
			// (bytes from maxMemory).
			this.memoryCacheSize = 40 * 1024 * 1024;
			return this;
		}
		
		
		@Deprecated
		public Builder diskCacheSize() {
			if (diskCache != null) {
				LogUtils.warn("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
			}
			// 100 * 1024 * 1024 = 104,857,600. Any positive value makes build() choose
			// LimitedDiskCache over UnlimitedDiskCache.
			this.diskCacheSize = 100 * 1024 * 1024;
			return this;
		}
		
	

		/**
		 * Builds configured {@link ImageLoaderConfiguration} object
		 */
		public ImageLoaderConfiguration build() {

			// Each executor is created only if the caller did not supply one. Otherwise its custom
			// flag is set, which the constructor copies.
			if (this.taskExecutor == null) {
				this.taskExecutor = TaskExecutors.createExecutor(
						this.threadPoolSize, this.threadPriority,
						this.tasksProcessingType);
			} else {
				this.customExecutor = true;
			}
			// This is a second, separate pool with the same size, priority and queue order as the
			// first, used for images that are already cached.
			if (this.taskExecutorForCachedImages == null) {
				this.taskExecutorForCachedImages = TaskExecutors
						.createExecutor(this.threadPoolSize,
								this.threadPriority, this.tasksProcessingType);
			} else {
				this.customExecutorForCachedImages = true;
			}
			if (this.diskCache == null) {
				if (this.diskCacheFileNameGenerator == null) {
					// The file name generator defaults here, so a generator the caller set is kept
					// for whichever disk cache is made below.
					this.diskCacheFileNameGenerator = new HashCodeFileNameGenerator();
				}
				File cacheDir = StorageUtils.getCacheDirectory(context, false);
				File reserveCacheDir = new File(cacheDir, "uil-images");
				// The reserve folder is "uil-images" under the StorageUtils cache directory. If
				// that folder is missing and mkdir fails, the cache directory itself is used
				// instead.
				if (!reserveCacheDir.exists() && !reserveCacheDir.mkdir()) {
					reserveCacheDir = cacheDir;
				}
				DiskCache createdDiskCache;
				// With size 0 and file count 0, the cache is unlimited. With size 104,857,600 and
				// count 0, a limited cache is used, because either positive limit is enough.
				if (diskCacheSize <= 0 && diskCacheFileCount <= 0) {
					File defaultCacheDir = StorageUtils.getDefaultCacheDirectory(context);
					createdDiskCache = new UnlimitedDiskCache(defaultCacheDir,
							reserveCacheDir, diskCacheFileNameGenerator);
				} else {
					File defaultCacheDir = StorageUtils.getDefaultCacheDirectory(context);
					File individualCacheDir = new File(defaultCacheDir, "uil-images");
					// The limited cache lives in "uil-images" under the default cache directory.
					// If that folder cannot be created, it falls back to the default directory.
					File limitedCacheDir = individualCacheDir.exists()
							|| individualCacheDir.mkdir() ? individualCacheDir
							: defaultCacheDir;
					LimitedDiskCache limitedDiskCache = new LimitedDiskCache(
							limitedCacheDir, diskCacheFileNameGenerator,
							diskCacheSize, diskCacheFileCount);
					createdDiskCache = limitedDiskCache;
					// The reserve directory is attached after construction, because the
					// LimitedDiskCache constructor takes only the main directory.
					limitedDiskCache.setReserveCacheDir(reserveCacheDir);
				}
				this.diskCache = createdDiskCache;
			}
			if (this.memoryCache == null) {
				int memoryClass = memoryCacheSize;

				if (memoryClass == 0) {
					final long maxMemory = Runtime.getRuntime().maxMemory();
					// With maxMemory at 268,435,456 bytes, the LRU limit becomes 33,554,432, one
					// eighth of the heap.
					memoryClass = (int) (maxMemory / 8);
				}

				this.memoryCache = new LruMemoryCache(memoryClass);
			}

			// This runs after the default step, so it also wraps a memory cache the caller
			// supplied, not only the LRU default.
			if (this.denyCacheImageMultipleSizesInMemory) {
				this.memoryCache = new LimitedAgeMemoryCache(this.memoryCache,
						CacheKeyGenerator.generate());
			}

			if (this.downloader == null) {
				this.downloader = new BaseImageDownloader(this.context);
			}

			if (this.decoder == null) {
				this.decoder = new DefaultBitmapDecoder(
						this.writeLogs);
			}

			if (this.displayImageOptions == null) {
				this.displayImageOptions = new DisplayImageOptions.DisplayImageOptionsBuilder()
						.build();
			}
			// The constructor reads the Builder's fields, so every default must be filled in
			// before this call.
			return new ImageLoaderConfiguration(this);
		}

	}

	/**
	 * Refuses to load http and https URIs, delegates all others.
	 */
	private static final class NetworkDeniedDownloader implements
			ImageDownloader {

		private final ImageDownloader delegate;

		public NetworkDeniedDownloader(final ImageDownloader delegate) {
			this.delegate = delegate;
		}

		@Override
		public InputStream getStream(final String imageUri, final Object extra)
				throws IOException {
			switch (Scheme.ofUri(imageUri)) {
			case HTTP:
			case HTTPS:
				throw new IllegalStateException();
			default:
				return delegate.getStream(imageUri, extra);
			}
		}
	}

	/**
	 * Wraps the streams of http and https URIs returned by the delegate.
	 */
	private static final class ContentLengthDownloader implements
			ImageDownloader {

		private final ImageDownloader delegate;

		public ContentLengthDownloader(final ImageDownloader delegate) {
			this.delegate = delegate;
		}

		@Override
		public InputStream getStream(final String imageUri, final Object extra)
				throws IOException {
			// The delegate is asked for every URI first. Only streams for http and https are then
			// wrapped; all others are returned unchanged.
			InputStream inputStream = this.delegate.getStream(imageUri, extra);
			switch (Scheme.ofUri(imageUri)) {
			case HTTP:
			case HTTPS:
				inputStream = new ContentLengthInputStream(inputStream);
				break;
			default:
				break;
			}
			return inputStream;
		}
	}
}
