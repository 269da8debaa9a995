/*
 * Robolectric tests of the loader path: a sticker grid cell getting its image, memory reuse, the
 * failure image, stale results dropped for a reused view, both disk cache limits, LRU eviction,
 * and the configuration's network-denied downloader. Loads run on real pool threads and post to
 * the main looper, so the tests wait with sleeps and then idle that looper by hand.
 */
package com.lantemex.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.lantemex.lib.cache.disk.impl.limited.LimitedDiskCache;
import com.lantemex.lib.cache.disk.naming.HashCodeFileNameGenerator;
import com.lantemex.lib.cache.memory.impl.LruMemoryCache;
import com.norlenia.memes.stickers.MemesStickersList;
import com.norlenia.memes.stickers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/** Lets the loader's threads finish and runs what they posted to the main thread. */
	private static void settle(ImageView view, String expectedSize) throws InterruptedException {
		// Up to 100 rounds of 20 ms, about two seconds; on timeout it just returns and the
		// caller's assertion fails.
		for (int wait = 0; wait < 100 && !sizeOf(view).equals(expectedSize); wait++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The size of the view's image, which tells the placeholder images apart. */
	private static String sizeOf(ImageView view) {
		if (view.getDrawable() == null) {
			// A cleared view reads as "none".
			return "none";
		}
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return bitmap.getWidth() + "x" + bitmap.getHeight();
	}

	@Test
	public void theGridsStickersGetTheirImagesThroughTheLoader() throws Exception {
		Intent intent = new Intent(app, MemesStickersList.class).putExtra("type", "stickers")
				.putExtra("category", "love").putExtra("number", "4");
		MemesStickersList list = Robolectric.buildActivity(MemesStickersList.class, intent)
				.setup().get();
		GridView grid = (GridView) list.findViewById(R.id.stickers_grid);
		ImageView image = (ImageView) grid.getAdapter().getView(2, null, grid)
				.findViewById(R.id.img);
		// The icon placeholder is set synchronously by displayImage, before any load finishes.
		assertEquals(R.drawable.icon, shadowOf(image.getDrawable()).getCreatedFromResId());
		settle(image, "96x96");
		assertEquals("96x96", sizeOf(image));
		// Checks that the grid's options decode into RGB_565 rather than the ARGB_8888 default.
		assertEquals(Bitmap.Config.RGB_565, ((BitmapDrawable) image.getDrawable()).getBitmap()
				.getConfig());
	}

	@Test
	public void displayServesMemoryFirstAndShowsTheFailureImageAndOnlyTheLastUri()
			throws Exception {
		ImageLoader loader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.DisplayImageOptionsBuilder()
				.showImageOnFail(R.drawable.close).cacheInMemory().build();
		String uri = "drawable://" + R.drawable.love1;

		ImageView first = new ImageView(app);
		loader.displayImage(uri, first, options);
		// The first load goes through the pool and, because of cacheInMemory, fills the memory
		// cache.
		settle(first, "96x96");
		ImageView second = new ImageView(app);
		// Served from memory synchronously, so the very same Bitmap shows without waiting.
		loader.displayImage(uri, second, options);
		assertSame(((BitmapDrawable) first.getDrawable()).getBitmap(),
				((BitmapDrawable) second.getDrawable()).getBitmap());

		ImageView failing = new ImageView(app);
		// Resource id 0 can't be opened, so load returns null and the 120x48 failure image
		// appears.
		loader.displayImage("drawable://0", failing, options);
		settle(failing, "120x48");
		assertEquals(R.drawable.close, shadowOf(failing.getDrawable()).getCreatedFromResId());

		// The banner, asked first, arrives after the sticker that memory served at once.
		ImageView reused = new ImageView(app);
		loader.displayImage("drawable://" + R.drawable.banner, reused, options);
		loader.displayImage(uri, reused, options);
		// The fixed 300 ms lets the banner task post; its result is then dropped because viewUris
		// holds the sticker's URI.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("96x96", sizeOf(reused));
	}

	@Test
	public void theLimitedDiskCacheDropsItsOldestFilesPastEitherLimit() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// A fresh subdirectory, which the cache creates on the first save.
		File dir = new File(app.getCacheDir(), "limited");
		LimitedDiskCache byCount = new LimitedDiskCache(dir, new HashCodeFileNameGenerator(),
				0, 2);
		for (String uri : new String[] { "a", "b", "c" }) {
			byCount.save(uri, bitmap);
			for (File file : dir.listFiles()) {
				// After each save, every file is pushed 10 s into the past. Each new save is then
				// strictly newest, so the order is a, b, c whatever the timestamp resolution.
				file.setLastModified(file.lastModified() - 10000);
			}
		}
		// Trimming at the third save found 3 files against a count limit of 2 and deleted a, the
		// oldest.
		assertNull(byCount.get("a"));
		assertNotNull(byCount.get("b"));
		assertNotNull(byCount.get("c"));

		long size = byCount.get("c").length();
		// Size limit of one and a half files with no count limit; all files are equal in size
		// because they hold the same bitmap. Saving d makes three files: deleting b leaves two,
		// still over, and deleting c leaves one, within the limit.
		LimitedDiskCache bySize = new LimitedDiskCache(dir, new HashCodeFileNameGenerator(),
				size + size / 2, 0);
		bySize.save("d", bitmap);
		// Checked through byCount, which reads the same directory with the same names.
		assertNull(byCount.get("b"));
		assertNull(byCount.get("c"));
		assertNotNull(byCount.get("d"));
	}

	@Test
	public void theLruCacheEvictsTheLeastRecentlyUsedPastItsSize() {
		Bitmap a = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		Bitmap b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		Bitmap c = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		// Room for two 10x10 ARGB_8888 bitmaps of 400 bytes each.
		LruMemoryCache cache = new LruMemoryCache(2 * 10 * 10 * 4);
		cache.put("a", a);
		cache.put("b", b);
		// Makes b the least recently used.
		cache.get("a");
		// Brings the total to 1200, so b is evicted, leaving 800.
		cache.put("c", c);
		assertSame(a, cache.get("a"));
		assertNull(cache.get("b"));
		assertSame(c, cache.get("c"));
	}

	@Test
	public void theNetworkDeniedDownloaderRefusesHttpAndHandsOnTheRest() throws Exception {
		// The default builder; the test expects its networkDeniedDownloader to throw
		// IllegalStateException for http and https in either case, yet still open drawable URIs.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(app).build();
		for (String uri : new String[] { "http://example.com/a.png", "HTTPS://example.com/b.png" }) {
			try {
				config.networkDeniedDownloader.getStream(uri, null);
				fail(uri);
			} catch (IllegalStateException expected) {
			}
		}
		// read() >= 0 shows the resource stream yields at least one byte.
		assertTrue(config.networkDeniedDownloader.getStream("drawable://" + R.drawable.icon, null)
				.read() >= 0);
		assertFalse(config.customExecutor);
	}
}
