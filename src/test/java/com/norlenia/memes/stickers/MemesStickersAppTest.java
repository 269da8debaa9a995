/*
 * Robolectric tests of the app's screens end to end: the start screen and its daily alarm, the
 * sticker and card category screens, locked categories and their promo, the install broadcast, the
 * interstitial rotation, and grid layouts per type. They also cover the tutorial, sharing a
 * sticker, back and Up handling, the adapter broadcast, and the reminder notification. Activities
 * started by clicks are taken from the shadow and built in turn, so each test walks a user's path.
 */
package com.norlenia.memes.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.DataSetObserver;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListAdapter;

import com.norlenia.memes.stickers.util.DisplayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MemesStickersAppTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private MemesHomeScreen home() {
		return Robolectric.buildActivity(MemesHomeScreen.class).setup().get();
	}

	/** Opens the category screen of a kind from the start screen. */
	private MemesStickersScreen screen(String kind) {
		// Each call builds a new start screen, so every category screen comes from a fresh launch.
		MemesHomeScreen home = home();
		// Any kind but "cards" clicks the stickers button.
		home.findViewById(kind.equals("cards") ? R.id.cards_button : R.id.stickers_button)
				.performClick();
		return screen(shadowOf(home).getNextStartedActivity());
	}

	private MemesStickersScreen screen(Intent intent) {
		return Robolectric.buildActivity(MemesStickersScreen.class, intent).setup().get();
	}

	private ActivityController<MemesStickersList> gridController(String type, String category,
			int number) {
		// The sticker count travels as a String extra, such as "4".
		Intent intent = new Intent(app, MemesStickersList.class).putExtra("type", type)
				.putExtra("category", category).putExtra("number", number + "");
		// setup() runs create, start and resume, so the grid is ready when returned.
		return Robolectric.buildActivity(MemesStickersList.class, intent).setup();
	}

	private MemesStickersList grid(String type, String category, int number) {
		return gridController(type, category, number).get();
	}

	/** The grid that a category button opens. */
	private MemesStickersList open(MemesStickersScreen screen, int buttonId) {
		// Category button ids start at 1, so id 2 is the second category.
		screen.findViewById(buttonId).performClick();
		return Robolectric.buildActivity(MemesStickersList.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The image that the button shows in its current state. */
	private static int imageOf(ImageButton button) {
		// getCurrent picks the state list's drawable for the button's present state, so pressing
		// changes the result.
		return shadowOf((BitmapDrawable) button.getDrawable().getCurrent()).getCreatedFromResId();
	}

	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// Registers the package with the shadow package manager so the app's installed-package
		// checks find it.
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private static void assertGrid(MemesStickersList list, String category, int count, int columns) {
		GridView grid = (GridView) list.findViewById(R.id.stickers_grid);
		assertEquals(columns, grid.getNumColumns());
		assertEquals(count, grid.getAdapter().getCount());
		// The first item is the category plus "1", such as "funny1".
		assertEquals(category + "1", grid.getAdapter().getItem(0));
	}

	@Test
	public void startOffersStickersAndCardsAndSetsTheDailyReminder() {
		MemesHomeScreen home = home();
		assertEquals("Memes Stickers", home.getSupportActionBar().getTitle());
		// The start screen's onCreate has already loaded an interstitial.
		assertTrue(InterstitialAdHelper.isLoaded());
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The reminder repeats once a day.
		assertEquals(AlarmManager.INTERVAL_DAY,
				shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());

		home.findViewById(R.id.stickers_button).performClick();
		Intent stickers = shadowOf(home).getNextStartedActivity();
		assertEquals(MemesStickersScreen.class.getName(), stickers.getComponent().getClassName());
		assertEquals("stickers", stickers.getStringExtra("type"));
		home.findViewById(R.id.cards_button).performClick();
		assertEquals("cards", shadowOf(home).getNextStartedActivity().getStringExtra("type"));
	}

	@Test
	public void stickerButtonsSlideInAndOpenTheirGrid() throws Exception {
		MemesStickersScreen screen = screen("stickers");
		assertEquals("Categories", screen.getSupportActionBar().getTitle());
		assertEquals(5, screen.buttons.length);
		// The fifth button starts invisible; the loop polls up to 50 rounds of 100 ms for it.
		assertEquals(View.INVISIBLE, screen.buttons[4].getVisibility());
		// One button slides in every 200 ms, from a thread of the screen's own.
		for (int wait = 0; wait < 50 && screen.buttons[4].getVisibility() != View.VISIBLE; wait++) {
			Thread.sleep(100);
			idle();
		}
		for (ImageButton button : screen.buttons) {
			assertEquals(View.VISIBLE, button.getVisibility());
		}
		assertEquals(R.drawable.btn_love_normal, imageOf(screen.buttons[0]));
		screen.buttons[0].setPressed(true);
		// setPressed switches the state list to the hover image.
		assertEquals(R.drawable.btn_love_hover, imageOf(screen.buttons[0]));

		MemesStickersList list = open(screen, 2);
		assertEquals("stickers", list.getIntent().getStringExtra("type"));
		// The second sticker category is funny, with 4 stickers in 4 columns.
		assertGrid(list, "funny", 4, 4);
	}

	@Test
	public void cardButtonsOpenAFullWidthGrid() throws Exception {
		MemesStickersScreen screen = screen("cards");
		assertEquals(3, screen.buttons.length);
		assertEquals(R.drawable.btn_wedding_normal, imageOf(screen.buttons[1]));
		// Cards use one column; the second card category, wedding, holds 3 cards.
		assertGrid(open(screen, 2), "wedding", 3, 1);
	}

	@Test
	public void lockedButtonsShowThePromoUntilTheAppIsInstalled() throws Exception {
		MemesStickersScreen screen = screen("stickers");
		// The buttons with ids 4 and 5 stay locked while their promoted apps are absent.
		assertEquals(R.drawable.btn_animal_lock_normal, imageOf(screen.buttons[3]));
		assertEquals(R.drawable.btn_filter_lock_normal, imageOf(screen.buttons[4]));

		screen.findViewById(5).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(R.drawable.banner2, shadowOf(dialog.findViewById(R.id.imageDialog)
				.getBackground()).getCreatedFromResId());
		dialog.findViewById(R.id.crossButton).performClick();
		// The cross closes the promo without starting anything.
		assertFalse(dialog.isShowing());
		assertEquals(null, shadowOf(screen).getNextStartedActivity());

		screen.findViewById(4).performClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.installButton).performClick();
		Intent promo = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, promo.getAction());
		// The install button opens the promo link for viewing and closes the dialog.
		assertEquals("http://promo.example/first-app", promo.getDataString());
		assertFalse(dialog.isShowing());

		install("com.example.animal.face");
		// A fresh screen checks the installed packages again: only animal unlocks, and it now
		// opens its grid.
		screen = screen("stickers");
		assertEquals(R.drawable.btn_animal_normal, imageOf(screen.buttons[3]));
		assertEquals(R.drawable.btn_filter_lock_normal, imageOf(screen.buttons[4]));
		assertGrid(open(screen, 4), "animal", 4, 4);
	}

	@Test
	public void installingThePromotedAppUnlocksTheOpenScreen() throws Exception {
		MemesStickersScreen screen = screen("stickers");
		install("com.example.photo.filter");
		// Delivered as the system does, to the receivers that the manifest declares for it
		// (Robolectric's own delivery drops the filter's data scheme).
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED,
				Uri.parse("package:com.example.photo.filter"));
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(added, 0);
		// Exactly one receiver is declared for package additions.
		assertEquals(1, receivers.size());
		((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance())
				.onReceive(app, added);

		// The open screen finishes and starts itself again with the same type, and the new one
		// shows filter unlocked.
		assertTrue(screen.isFinishing());
		Intent restart = shadowOf(screen).getNextStartedActivity();
		assertEquals("stickers", restart.getStringExtra("type"));
		assertEquals(R.drawable.btn_filter_normal, imageOf(screen(restart).buttons[4]));
	}

	@Test
	public void interstitialsAlternateBetweenMobileCoreAndTheOtherProviders() throws Exception {
		ShadowLog.clear();
		screen("stickers");
		// The first opening logs under the InterstitialAd tag only.
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
		assertEquals(0, ShadowLog.getLogsForTag("MobileCore").size());

		// The second opening shows MobileCore instead, leaving the InterstitialAd count unchanged.
		screen("stickers");
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
		assertEquals(1, ShadowLog.getLogsForTag("MobileCore").size());

		// Once AppLovin reports an ad ready, the third opening shows AppLovin rather than
		// InterstitialAd.
		com.applovin.adview.AppLovinInterstitialAd.adReady = true;
		screen("stickers");
		assertEquals(1, ShadowLog.getLogsForTag("AppLovinInterstitialAd").size());
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}

	@Test
	public void theTypeChoosesTheGridLayout() {
		int width = app.getResources().getDisplayMetrics().widthPixels;
		// Each row is type, category, expected columns, cell width and cell height, where -2 is
		// WRAP_CONTENT. On a 480 px display, textsticker cells are 240 by 120 and love sticker
		// cells 120 by 120.
		for (String[] row : new String[][] { { "custom_text", "love", "1", "-2", "-2" },
				{ "stickers", "textsticker", "2", "" + width / 2, "" + width / 4 },
				{ "cards", "birthday", "1", "" + width, "-2" },
				{ "stickers", "love", "4", "" + width / 4, "" + width / 4 } }) {
			// Every grid here is opened with number 3.
			MemesStickersList list = grid(row[0], row[1], 3);
			GridView grid = (GridView) list.findViewById(R.id.stickers_grid);
			assertEquals(Arrays.toString(row), Integer.parseInt(row[2]), grid.getNumColumns());
			View cell = grid.getAdapter().getView(0, null, grid);
			assertEquals(Integer.parseInt(row[3]), cell.getLayoutParams().width);
			assertEquals(Integer.parseInt(row[4]), cell.getLayoutParams().height);
		}
	}

	@Test
	public void theTutorialShowsOnceAndItsCrossHidesIt() {
		MemesStickersList list = grid("stickers", "love", 4);
		View tutorial = list.findViewById(R.id.tut_relative);
		assertEquals(View.VISIBLE, tutorial.getVisibility());
		list.findViewById(R.id.tut_cross).performClick();
		assertEquals(View.GONE, tutorial.getVisibility());

		// A second grid keeps the tutorial hidden, so closing it outlives the first activity.
		assertEquals(View.GONE, grid("stickers", "love", 4).findViewById(R.id.tut_relative)
				.getVisibility());
	}

	private AlertDialog tapSticker(MemesStickersList list, int position) {
		GridView grid = (GridView) list.findViewById(R.id.stickers_grid);
		// A fresh cell view stands in for the clicked child, and the position doubles as the id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Share with:", shadowOf(dialog).getTitle());
		return dialog;
	}

	@Test
	public void aTappedStickerIsSavedAndSharedToTheChosenApp() {
		// Mounted storage is needed to save the sticker file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		install("com.whatsapp");
		MemesStickersList list = grid("stickers", "love", 4);
		AlertDialog dialog = tapSticker(list, 1);
		// Four share choices; item 0 goes to WhatsApp, installed above.
		assertEquals(4, shadowOf(dialog).getItems().length);
		shadowOf(dialog).clickOnItem(0);

		Intent share = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("com.whatsapp", share.getPackage());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Share Via Memes Stickers"));
		// Position 1 is love2, and the file is named after its resource id inside the hidden
		// folder.
		File saved = new File(Environment.getExternalStorageDirectory(),
				".Stickers for whatsapp/sticker" + R.drawable.love2 + ".png");
		assertEquals(Uri.fromFile(saved), share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("image/png", share.getType());
		// The sticker's transparent corner stays transparent.
		assertEquals(0, Color.alpha(BitmapFactory.decodeFile(saved.getPath()).getPixel(0, 0)));
		assertFalse(dialog.isShowing());

		// Item 3 goes through the system chooser.
		shadowOf(tapSticker(list, 0)).clickOnItem(3);
		Intent chooser = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
	}

	@Test
	public void sharingWarnsOfAMissingAppOrStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MemesStickersList list = grid("stickers", "love", 4);
		// Item 1 is Facebook, not installed here, so only a toast appears.
		shadowOf(tapSticker(list, 0)).clickOnItem(1);
		assertEquals("Facebook not installed.", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(list).getNextStartedActivity());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// With storage unmounted, even the chooser item stops at a toast.
		shadowOf(tapSticker(list, 0)).clickOnItem(3);
		assertEquals("Please Insert a sdcard to send this Sticker",
				ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void theFirstBackOrUpShowsAnInterstitialAndTheSecondLeaves() {
		// The start screen runs first so an interstitial is loaded.
		home();
		MemesStickersList list = grid("stickers", "love", 4);
		ShadowLog.clear();
		// The first back shows an interstitial and keeps the grid open.
		list.onBackPressed();
		assertFalse(list.isFinishing());
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
		list.onBackPressed();
		assertTrue(list.isFinishing());

		MemesStickersList upList = grid("stickers", "love", 4);
		// Up behaves the same: it is handled, the first press shows the ad, and the second
		// finishes.
		assertTrue(upList.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertFalse(upList.isFinishing());
		upList.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(upList.isFinishing());
	}

	@Test
	public void aNotifyAdapterBroadcastRedrawsTheGridUntilItCloses() {
		ActivityController<MemesStickersList> controller = gridController("stickers", "love", 4);
		MemesStickersList list = controller.get();
		ListAdapter adapter = ((GridView) list.findViewById(R.id.stickers_grid)).getAdapter();
		final int[] changes = { 0 };
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		// The broadcast is delivered on the main looper, which idle() then runs.
		app.sendBroadcast(new Intent("notify_adapter"));
		idle();
		assertEquals(1, changes[0]);

		controller.destroy();
		// Destroying the grid unregisters its receiver.
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent("notify_adapter")).isEmpty());
	}

	@Test
	public void theDailyAlarmPostsAReminderThatOpensTheStart() throws Exception {
		home();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Fires the scheduled alarm's PendingIntent directly.
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		idle();

		NotificationManager notifications = (NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The reminder uses notification id 0.
		Notification notification = shadowOf(notifications).getNotification(0);
		assertEquals("Memes Stickers", shadowOf(notification).getContentTitle());
		String message = shadowOf(notification).getContentText().toString();
		assertTrue(message, Arrays.asList(new MemesAlarmReceiver().messages).contains(message));
		assertEquals(R.drawable.icon, notification.icon);
		// Auto-cancel removes it when tapped, and its intent opens the start screen.
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(MemesHomeScreen.class.getName(), shadowOf(notification.contentIntent)
				.getSavedIntent().getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void fifteenDpAreTruncatedToWholePixels() {
		// hdpi scales by 1.5, so 15 dp is 22.5 px, truncated to 22.
		assertEquals(22, DisplayUtils.getFifteenDpInPixels(app));
	}
}
