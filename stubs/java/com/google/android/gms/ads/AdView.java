/* Stand-in for the AdMob SDK class of this name (an ad service, not rebuilt here): only what AdHandler uses, no network. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner: a plain view that shows the word "Ad". Loading answers onAdLoaded later on the main
 * thread.
 */
public class AdView extends FrameLayout {
	private AdListener mListener;

	public AdView(Context context) {
		super(context);
		TextView label = new TextView(context);
		label.setText("Ad");
		label.setTextColor(Color.BLACK);
		label.setBackgroundColor(Color.LTGRAY);
		label.setGravity(Gravity.CENTER);
		addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onAdLoaded();
				}
			}
		});
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
