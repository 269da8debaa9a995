/*
 * An activity whose only added behavior is that selecting any options item opens
 * MemesStickersScreen and closes this screen. Every other override passes straight to its
 * superclass.
 */
package com.norlenia.memes.stickers.util;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.norlenia.memes.stickers.MemesStickersScreen;

public class MemesDownloadDataFromServer extends ActionBarActivity{
	
	/**
	 * This is the absolute path of the external storage root with the system file separator
	 * appended, fixed for the life of the process once the class loads.
	 */
	private static final String storageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + System.getProperty("file.separator");
	
	/**
	 * The flag is static, so one value is shared by every instance and survives the activity being
	 * recreated while the process lives.
	 */
	private static boolean downloadStarted = false;

	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		super.addContentView(view, params);
	}

	@Override
	public ActionBar getSupportActionBar() {
		return super.getSupportActionBar();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The item is never inspected, so the Up arrow and every menu entry alike lead to
		// MemesStickersScreen.
		startActivity(new Intent(this, MemesStickersScreen.class));

		// Finishing after starting the next screen keeps this one off the back stack, so Back from
		// the sticker screen does not return here.
		finish();
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		return super.onCreatePanelMenu(featureId, menu);
	}

	@Override
	public MenuInflater getMenuInflater() {
		return super.getMenuInflater();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
	}

	@Override
	public void setSupportProgressBarIndeterminateVisibility(boolean visible) {
		super.setSupportProgressBarIndeterminateVisibility(visible);
	}

}
