/*
 * Converts a fixed 15 dp length to whole pixels for the given context's display.
 */
package com.norlenia.memes.stickers.util;

import android.content.Context;
import android.graphics.Point;
import android.util.TypedValue;

public final class DisplayUtils {

	private static Point displaySize = null;

	/**
	 * At density 1.5 this gives 22.5 pixels, which the cast truncates to 22.
	 */
	public static int getFifteenDpInPixels(Context context) {

		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				15, context.getResources().getDisplayMetrics());

	}

}
