/*
 * Serves two roles. As an activity, it shows the top stickers list layout under a dark action bar
 * with an Up arrow. As a plain holder, StickerAdapter creates it with new to keep one row's image
 * view, progress bar, loaded flag, sticker name and drawable id. An instance made with new never
 * goes through the activity lifecycle, so it is then only a carrier for those fields and
 * accessors.
 */
package com.norlenia.memes.stickers.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norlenia.memes.stickers.MemesStickersScreen;
import com.norlenia.memes.stickers.R;

public class MemesViewHolder extends ActionBarActivity {

	public ImageView image;
	public ProgressBar progressBar;
	/**
	 * markLoaded only ever sets this to true, so once set it stays true for a reused holder.
	 */
	public boolean loaded;
	public String name;
	/**
	 * StickerAdapter.getView resolves this id from the sticker name and overwrites it each time
	 * the row is bound.
	 */
	public int drawableId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top_stickers_list);
		// This assumes the theme provides an action bar; getSupportActionBar returns null
		// otherwise and the next line would throw.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(getString(R.string.app_name));
		
		// The ARGB value has full alpha, so the bar is opaque.
		actionBar.setBackgroundDrawable(new ColorDrawable(0xff1a1a1a));
		actionBar.setTitle(getString(R.string.app_name));
		actionBar.setDisplayShowTitleEnabled(true);
	}
	
	@Override
	public ActionBar getSupportActionBar() {
		return super.getSupportActionBar();
	}
	
	@Override
	public View onCreatePanelView(int featureId) {
		return super.onCreatePanelView(featureId);
	}
	
	@Override
	public MenuInflater getMenuInflater() {
		return super.getMenuInflater();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The item is never inspected, so the Up arrow and any other menu entry return to
		// MemesStickersScreen.
		startActivity(new Intent(this, MemesStickersScreen.class));

		// Finishing right after starting the sticker screen removes this activity from the back
		// stack.
		finish();
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onCreateSupportNavigateUpTaskStack(TaskStackBuilder builder) {
		super.onCreateSupportNavigateUpTaskStack(builder);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		super.addContentView(view, params);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void setSupportProgress(int progress) {
		super.setSupportProgress(progress);
	}

	/**
	 * This only reports the flag, which markLoaded sets; the adapter calls markLoaded on every
	 * bind.
	 */
	public final boolean isLoaded() {
		return this.loaded;
	}

	public final void markLoaded() {
		this.loaded = true;
	}

	/**
	 * @return the sticker name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the sticker name to set
	 */
	public final void setName(String name) {
		this.name = name;
	}
	
	/**
	 * @return the drawable resource id of the sticker
	 */
	public final int getDrawableId() {
		return drawableId;
	}

	/**
	 * @param drawableId
	 *            the drawable resource id of the sticker
	 */
	public final void setDrawableId(int drawableId) {
		// Holds 0 when the sticker name matches no drawable.
		this.drawableId = drawableId;
	}

}
