/*
 * Holds one screen in a static field, and each broadcast it receives calls that screen's refresh,
 * whatever package the intent names.
 */
package com.norlenia.memes.stickers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears a package being added and refreshes the registered screen, so that a category whose
 * promoted app was just installed shows unlocked.
 */
public class MemesPackageInstallReciever extends BroadcastReceiver {

	private static Refreshable refreshable;

	/**
	 * A later registration replaces the earlier one; with none, broadcasts are ignored.
	 */
	public static void register(Refreshable screen) {
		refreshable = screen;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (refreshable != null) {
			refreshable.refresh();
		}
	}
}
