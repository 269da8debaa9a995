// Stand-in for the Google Mobile Ads SDK's banner: an empty view that logs its requests.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Extends View here, not ViewGroup as the real AdView does.
 */
public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		Log.i("AdView", "banner requested");
	}

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
	}
}
