/*
 * Sets up the launcher screen: it titles the action bar, wires both buttons to one click handler,
 * starts loading an interstitial, and schedules a repeating broadcast to MemesAlarmReceiver. A
 * click opens MemesStickersScreen with a "type" extra chosen by which button was pressed.
 */
package com.norlenia.memes.stickers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * The launcher screen: offers stickers and cards, each opening MemesStickersScreen with its type.
 */
public class MemesHomeScreen extends ActionBarActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top_home_screen);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(getString(R.string.app_name));

		findViewById(R.id.stickers_button).setOnClickListener(this);
		findViewById(R.id.cards_button).setOnClickListener(this);

		// Loaded here so that the screens find an interstitial ready.
		InterstitialAdHelper.load(this);

		// A daily reminder; request code 0 keeps one alarm however often the app starts.
		PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 0, new Intent(
				this, MemesAlarmReceiver.class), 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// The first alarm comes about a day after this start and then roughly daily; RTC_WAKEUP
		// wakes the device for it.
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
				AlarmManager.INTERVAL_DAY, alarmIntent);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, MemesStickersScreen.class);
		// Any view other than the cards button counts as stickers.
		intent.putExtra("type", v.getId() == R.id.cards_button ? "cards" : "stickers");
		startActivity(intent);
	}
}
