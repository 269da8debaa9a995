/*
 * Every override here only calls the superclass, so this activity behaves as a plain Activity with
 * no layout of its own.
 */
package com.norlenia.memes.stickers;

import android.app.Activity;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class MemesStickersActivity extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No content view is set, so the window stays empty unless a caller adds a view, for
		// example through addContentView.
		super.onCreate(savedInstanceState);
	}

	@Override
	public void closeContextMenu() {
		super.closeContextMenu();
	}

	@Override
	public void closeOptionsMenu() {
		super.closeOptionsMenu();
	}

	/**
	 * Delegates to the default Activity dump output.
	 */
	@Override
	public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
		super.dump(prefix, fd, writer, args);
	}

	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		super.addContentView(view, params);
	}

	@Override
	public boolean dispatchKeyShortcutEvent(KeyEvent event) {
		return super.dispatchKeyShortcutEvent(event);
	}

	@Override
	public int getChangingConfigurations() {
		return super.getChangingConfigurations();
	}

	@Override
	public Window getWindow() {
		// Returns the activity's own window, unchanged.
		return super.getWindow();
	}

	@Override
	public void onActionModeStarted(ActionMode mode) {
		super.onActionModeStarted(mode);
	}

	@Override
	public View onCreatePanelView(int featureId) {
		return super.onCreatePanelView(featureId);
	}

	@Override
	public boolean onNavigateUp() {
		return super.onNavigateUp();
	}

	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		super.onWindowAttributesChanged(params);
	}
	
}
