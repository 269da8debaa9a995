/*
 * Shows a screen of animated category buttons for either stickers or cards, chosen by the intent's
 * type extra, and opens the sticker list for a tapped category. onCreate first runs an alternating
 * interstitial rotation gated by shared preferences and records whether two other apps are
 * installed. It then builds the buttons and tags them before a background thread reveals them one
 * by one through a main-thread handler. Buttons with ids 4 and 5 stay locked until their app is
 * detected, and tapping a locked one shows a promotional dialog instead. Button ids run from 1 in
 * creation order, and onClick relies on that.
 */
package com.norlenia.memes.stickers;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mobilcore.MobileCore;

import java.util.List;

public class MemesStickersScreen extends ActionBarActivity implements OnClickListener,
		Refreshable {

	private SharedPreferences sharedPreferences;
	private AdView bannerAd;
	private InterstitialAd interstitialAd;
	private boolean adShown = false;
	/**
	 * Ids start at 1, so button index i gets id i + 1, matching the cases in onClick.
	 */
	int nextButtonId = 1;
	/**
	 * Category names or card image prefixes set in applyCategories, indexed by button tag.
	 */
	String categories[];
	/**
	 * Counts sent as the number extra, parallel to categories.
	 */
	int stickerCounts[];
	/**
	 * Filled only for the stickers type.
	 */
	int serverStickerCounts[];
	ImageButton buttons[];
	RelativeLayout adLayout;
	String type;
	/**
	 * Static, so it is shared by all instances and holds the value from the latest createButtons;
	 * the animation thread reads it.
	 */
	public static int buttonCount;

	/**
	 * Built during construction on the main thread, so it handles messages there and may touch
	 * views.
	 */
	Handler animationHandler = new Handler() {
		public final String getMessageName(Message message) {
			return super.getMessageName(message);
		}

		public final String toString() {
			return super.toString();
		}

		public final void handleMessage(Message msg) {
			// msg.obj holds the index as a string, e.g. "3", which is parsed back to 3.
			int i = Integer.valueOf(String.valueOf(msg.obj));
			try {
				// Even indexes slide in from the right and odd ones from the left, so index 0
				// comes from the right and index 1 from the left.
				if (i % 2 == 0) {
					Animation animation = AnimationUtils.loadAnimation(
							MemesStickersScreen.this, R.anim.btn_fromright);
					buttons[i].setAnimation(animation);
					buttons[i].setVisibility(View.VISIBLE);
					buttons[i].startAnimation(animation);
				} else {
					Animation animation = AnimationUtils.loadAnimation(
							MemesStickersScreen.this, R.anim.btn_fromleft);
					buttons[i].setAnimation(animation);
					buttons[i].setVisibility(View.VISIBLE);
					buttons[i].startAnimation(animation);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	/**
	 * Runs on a worker thread so the sleeps between messages do not block the UI; views are
	 * changed only in the handler.
	 */
	Runnable animationRunnable = new Runnable() {

		public final void run() {
			try {
				for (int i = 0; i < buttonCount; i++) {
					// The index is sent as a string in obj; handleMessage ignores the what value.
					Message message = animationHandler.obtainMessage(1, "" + i);
					animationHandler.sendMessage(message);
					// Staggers the reveals: with 5 buttons the last one starts about 800 ms after
					// the first.
					Thread.sleep(200);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The Up arrow enabled in onCreate just closes this screen.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public Intent getSupportParentActivityIntent() {
		return super.getSupportParentActivityIntent();
	}

	@Override
	public void onPrepareSupportNavigateUpTaskStack(TaskStackBuilder builder) {
		super.onPrepareSupportNavigateUpTaskStack(builder);
	}

	@Override
	public MenuInflater getMenuInflater() {
		return super.getMenuInflater();
	}

	@Override
	public void supportNavigateUpTo(Intent upIntent) {
		super.supportNavigateUpTo(upIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (bannerAd != null)
			bannerAd.resume(); // re-enable the ad
	}

	@Override
	protected void onPause() {
		if (bannerAd != null)
			bannerAd.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (bannerAd != null)
			bannerAd.destroy();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.top_stickers_sreen);

		MemesPackageInstallReciever.register(this);
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		// The whole interstitial block below runs only while startAppAdShown is false.
		boolean startAppAdShown = sharedPreferences.getBoolean(
				"startAppAdShown", false);

		if (!startAppAdShown) {
			MobileCore
					.init(this,
							getResources().getString(R.string.dev_hash_id),
							MobileCore.LOG_TYPE.PRODUCTION,
							MobileCore.AD_UNITS.INTERSTITIAL);
			AppLovinSdk.initializeSdk(this);

			// show_interstitial flips each time this block runs: when true it is cleared and a
			// MobileCore ad is shown; when false it is set and the fallback chain below runs.
			boolean showInterstitial = sharedPreferences.getBoolean(
					"show_interstitial", false);

			if (showInterstitial) {
				Editor editor = sharedPreferences.edit();
				editor.putBoolean("show_interstitial", false);
				editor.commit();

				MobileCore.showInterstitial(MemesStickersScreen.this, null);
			} else {
				// show an interstitial and set the flag for next time
				Editor editor = sharedPreferences.edit();
				editor.putBoolean("show_interstitial", true);
				editor.commit();

				// Fallback order: AppLovin if it has an ad ready, else the shared Google
				// interstitial if loaded, else MobileCore.
				if (AppLovinInterstitialAd.isAdReadyToDisplay(this)) {
					AppLovinInterstitialAd.show(this);
				} else {
					if (InterstitialAdHelper.isLoaded()) {
						InterstitialAdHelper.show();
						// show clears the helper's ad, so a new one is requested right away for
						// the next time.
						InterstitialAdHelper.load(this);
					} else {
						MobileCore.showInterstitial(MemesStickersScreen.this,
								null);
					}
				}
			}

			Editor appAdEditor = sharedPreferences.edit();
			appAdEditor.putBoolean("startAppAdShown", false);
			appAdEditor.commit();
		}

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(getString(R.string.app_name));

		actionBar.setBackgroundDrawable(new ColorDrawable(0x000ff000));
		// Replaces the title set a few lines above.
		actionBar.setTitle(getString(R.string.cat_name));
		actionBar.setDisplayShowTitleEnabled(true);

		// Install checks run only while at least one flag is false; a flag once set is never
		// cleared here, so its button stays unlocked.
		if (!sharedPreferences.getBoolean("FIRST_APP_INSTALLED", false)
				|| !sharedPreferences.getBoolean("SEC_APP_INSTALLED", false)) {

			boolean firstApp = isAppInstalled("com.example.animal.face");
			boolean secondApp = isAppInstalled("com.example.photo.filter");

			if (firstApp) {
				Editor editor = sharedPreferences.edit();
				editor.putBoolean("FIRST_APP_INSTALLED", true);
				editor.commit();
			}

			if (secondApp) {
				Editor editor = sharedPreferences.edit();
				editor.putBoolean("SEC_APP_INSTALLED", true);
				editor.commit();
			}
		}

		// The value "stickers" selects sticker resources; any other value uses the card resources.
		type = getIntent().getStringExtra("type");

		// createButtons must run first because it sets buttons and buttonCount, which
		// applyCategories tags and the animation thread reveals.
		createButtons(type);
		applyCategories(type);

		// Started only after the buttons exist, since the handler indexes into buttons.
		new Thread(animationRunnable).start();

		bannerAd = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		bannerAd.loadAd(adRequest);

		interstitialAd = new InterstitialAd(MemesStickersScreen.this);
		interstitialAd.setAdUnitId(getResources().getString(
				R.string.interestial_id));
	}

	@Override
	public ActionBar getSupportActionBar() {
		return super.getSupportActionBar();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreateSupportNavigateUpTaskStack(TaskStackBuilder builder) {
		super.onCreateSupportNavigateUpTaskStack(builder);
	}

	/**
	 * Tags each button with its index for openCategory; categories and stickerCounts must be at
	 * least buttonCount long, though buttonCount comes from a different resource array in
	 * createButtons.
	 */
	private void applyCategories(String type) {
		if (type.equals("stickers")) {
			categories = getResources().getStringArray(
					R.array.Stickers_categories);
			stickerCounts = getResources().getIntArray(R.array.no_of_stickers);

			for(int i = 0; i < buttonCount; i ++) {
				buttons[i].setTag(i);
			}
		} else {
			categories = getResources().getStringArray(
					R.array.cards_image_prefixs);
			stickerCounts = getResources().getIntArray(
					R.array.cards_image_numbers);
			
			for(int i = 0; i < buttonCount; i ++) {
				buttons[i].setTag(i);
			}			
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Builds one hidden, transparent ImageButton per layout name and adds it to the container. The
	 * name array's length sets buttonCount. A name n uses drawables n_normal and n_hover, or
	 * n_lock_normal and n_lock_hover for a locked slot.
	 */
	private void createButtons(String type) {
		String categories[] = null;
		if (type.equals("stickers")) {
			categories = getResources().getStringArray(
					R.array.Stickers_categories_layoutbutton_names);
			serverStickerCounts = getResources().getIntArray(
					R.array.Final_no_of_stickers_onServer);
		} else {
			categories = getResources().getStringArray(
					R.array.Cards_categories_layoutbutton_names);
		}

		buttonCount = categories.length;

		buttons = new ImageButton[buttonCount];
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.buttons_container);
		for (int i = 0; i < buttonCount; i++) {
			buttons[i] = new ImageButton(this);
			// Stays hidden until the animation handler reveals it.
			buttons[i].setVisibility(View.INVISIBLE);
			buttons[i].setOnClickListener(this);
			buttons[i].setBackgroundColor(getResources().getColor(android.R.color.transparent));
			buttons[i].setId(nextButtonId);
			nextButtonId++;
			String resourceName = categories[i];
			int normalResId = 0, hoverResId = 0;
			// Index 3 (id 4) uses the first app flag and index 4 (id 5) the second; the lock
			// images apply while that flag is false.
			if (i == 3) {
				boolean firstInstalled = sharedPreferences.getBoolean(
						"FIRST_APP_INSTALLED", false);
				if (!firstInstalled) {
					normalResId = getResources().getIdentifier(
							resourceName + "_lock_normal", "drawable",
							getPackageName());
					hoverResId = getResources().getIdentifier(
							resourceName + "_lock_hover", "drawable",
							getPackageName());
				} else {
					normalResId = getResources().getIdentifier(
							resourceName + "_normal", "drawable",
							getPackageName());
					hoverResId = getResources().getIdentifier(resourceName
							+ "_hover", "drawable", getPackageName());
				}
			} else if (i == 4) {
				boolean secInstalled = sharedPreferences.getBoolean(
						"SEC_APP_INSTALLED", false);
				if (!secInstalled) {
					normalResId = getResources().getIdentifier(
							resourceName + "_lock_normal", "drawable",
							getPackageName());
					hoverResId = getResources().getIdentifier(
							resourceName + "_lock_hover", "drawable",
							getPackageName());
				} else {
					normalResId = getResources().getIdentifier(
							resourceName + "_normal", "drawable",
							getPackageName());
					hoverResId = getResources().getIdentifier(resourceName
							+ "_hover", "drawable", getPackageName());
				}
			} else {
				normalResId = getResources().getIdentifier(
						resourceName + "_normal", "drawable", getPackageName());
				hoverResId = getResources().getIdentifier(resourceName
						+ "_hover", "drawable", getPackageName());
			}
			// getIdentifier returns 0 when no drawable has the name, and getDrawable(0) throws, so
			// every name needs both images.
			Drawable normalDrawable = getResources().getDrawable(normalResId)
					.mutate();
			Drawable hoverDrawable = getResources().getDrawable(hoverResId)
					.mutate();
			// The pressed state is added first because StateListDrawable uses the first matching
			// state, and a pressed button is also enabled.
			StateListDrawable stateListDrawble = new StateListDrawable();
			stateListDrawble.addState(new int[] { android.R.attr.state_pressed },
					hoverDrawable);
			stateListDrawble.addState(new int[] { android.R.attr.state_enabled },
					normalDrawable);
			buttons[i].setImageDrawable(stateListDrawble);
			linearLayout.addView(buttons[i]);
		}

		adLayout = (RelativeLayout) findViewById(R.id.sticker_screen_adlayout);
	}

	@Override
	public void onClick(View v) {
		Log.d("check", "" + v.getId());

		// Ids 1 to 3 always open their category; ids 4 and 5 open only if their app flag is set
		// and otherwise show a dialog with that app's banner; other ids do nothing.
		switch (v.getId()) {
		case 1:
			openCategory(v);
			break;
		case 2:
			openCategory(v);
			break;
		case 3:
			openCategory(v);
			break;
		case 4:
			boolean firstInstalled = sharedPreferences.getBoolean(
					"FIRST_APP_INSTALLED", false);
			if (firstInstalled) {
				openCategory(v);
			} else {
				showAdDialog("http://promo.example/first-app", R.drawable.banner);
			}
			break;
		case 5:
			boolean secInstalled = sharedPreferences.getBoolean(
					"SEC_APP_INSTALLED", false);
			if (secInstalled) {
				openCategory(v);
			} else {
				showAdDialog("http://promo.example/second-app", R.drawable.banner2);
			}
			break;
		}
	}

	/**
	 * The tag from applyCategories indexes both arrays, and the count is sent as a string, e.g.
	 * tag 2 with count 40 sends "40".
	 */
	private void openCategory(View v) {
		Intent intent = new Intent(MemesStickersScreen.this,
				MemesStickersList.class);
		intent.putExtra("type", type);
		intent.putExtra("category", categories[Integer.valueOf(v.getTag().toString())]);
		intent.putExtra("number", stickerCounts[Integer.valueOf(v.getTag().toString())] + "");
		startActivity(intent);

	}

	/**
	 * Scans the installed-application list for an exact package-name match and stops at the first
	 * hit.
	 */
	private boolean isAppInstalled(String apppackage) {
		PackageManager pm = getPackageManager();
		boolean installed = false;
		List<ApplicationInfo> list = pm.getInstalledApplications(0);

		for (ApplicationInfo ai : list) {
			if (ai.packageName.equals(apppackage)) {
				installed = true;
				break;
			}
		}

		return installed;
	}

	/**
	 * Shows a dialog without a title and with the given banner; install opens url in a viewer and
	 * closes the dialog, and cross only closes it.
	 */
	private void showAdDialog(final String url, int drawableId) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ad_dialog_layout);

		ImageView imageView = (ImageView) dialog.findViewById(R.id.imageDialog);
		imageView.setBackgroundResource(drawableId);

		ImageView imageView2 = (ImageView) dialog
				.findViewById(R.id.imageDialog2);
		// Resource 0 removes any background that the layout set.
		imageView2.setBackgroundResource(0);

		dialog.show();

		ImageView installButton = (ImageView) dialog
				.findViewById(R.id.installButton);
		installButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
				dialog.dismiss();
			}
		});

		ImageView crossButton = (ImageView) dialog
				.findViewById(R.id.crossButton);
		crossButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public final void refresh() {
		Intent intent = getIntent();
		finish();
		startActivity(intent);
	}
}
