/*
 * Drives the app as a user would under Robolectric and prints what it shows. It builds the start
 * screen, clicks stickers, builds the activity that click started, then clicks the first category
 * and builds its grid. Each screen prints as its class, action-bar title, and the visible texts
 * and buttons of its layout. The grid adds one line per cell with the sticker name and image size.
 * Fixed sleeps followed by idling the main looper let background work post its results first.
 */
package com.norlenia.memes.stickers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlenia.memes.stickers.view.MemesViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part, not a test: starts the manifest's application and launcher screen, opens
 * stickers and then the first category, and prints what each screen shows. Run it with the
 * README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		MemesHomeScreen home = Robolectric.buildActivity(MemesHomeScreen.class).setup().get();
		print(home);
		home.findViewById(R.id.stickers_button).performClick();

		MemesStickersScreen screen = Robolectric.buildActivity(MemesStickersScreen.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		// Gives the category buttons, revealed from the screen's own thread, time to appear before
		// printing.
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idle();
		print(screen);
		for (int i = 0; i < screen.buttons.length; i++) {
			System.out.println("  image button " + screen.buttons[i].getId() + ": "
					+ screen.categories[i]);
		}
		// Category buttons are found by id, and 1 is the first.
		screen.findViewById(1).performClick();

		Intent gridIntent = shadowOf(screen).getNextStartedActivity();
		MemesStickersList list = Robolectric.buildActivity(MemesStickersList.class, gridIntent)
				.setup().get();
		GridView grid = (GridView) list.findViewById(R.id.stickers_grid);
		View[] cells = new View[grid.getAdapter().getCount()];
		for (int i = 0; i < cells.length; i++) {
			// Every cell is made up front, so all image loads start before the single wait below.
			cells[i] = grid.getAdapter().getView(i, null, grid);
		}
		// 500 ms for the image loads, then idling runs the results they posted.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		print(list);
		System.out.println("  grid of " + gridIntent.getStringExtra("category") + ", "
				+ grid.getNumColumns() + " columns:");
		for (View cell : cells) {
			Bitmap bitmap = ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.img))
					.getDrawable()).getBitmap();
			System.out.println("    sticker " + ((MemesViewHolder) cell.getTag()).getName()
					+ ", " + bitmap.getWidth() + "x" + bitmap.getHeight() + " image");
		}
	}

	private static void print(ActionBarActivity activity) {
		System.out.println(activity.getClass().getSimpleName() + ": \""
				+ activity.getSupportActionBar().getTitle() + "\"");
		print((ViewGroup) activity.findViewById(android.R.id.content), "  ");
	}

	private static void print(ViewGroup group, String indent) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// Hidden views and everything inside them are skipped.
			if (child.getVisibility() != View.VISIBLE) {
				continue;
			} else if (child instanceof TextView) {
				// Button extends TextView, so both land here and are told apart by type.
				System.out.println(indent + (child instanceof Button ? "button" : "text") + " \""
						+ ((TextView) child).getText() + "\"");
			} else if (child instanceof ViewGroup && !(child instanceof GridView)) {
				// Grids are left to the cell listing; other groups are walked with the same
				// indent, so nesting is flattened.
				print((ViewGroup) child, indent);
			}
		}
	}
}
