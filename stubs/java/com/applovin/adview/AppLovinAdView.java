/* Stand-in for the AppLovin SDK class of this name (an ad service, not rebuilt here): only what AdHandler uses, no network. */
package com.applovin.adview;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

/**
 * A banner that never loads.
 */
public class AppLovinAdView extends FrameLayout {

	public AppLovinAdView(AppLovinAdSize size, Context context) {
		super(context);
	}

	public void setAdLoadListener(AppLovinAdLoadListener listener) {
	}

	public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
	}

	public void loadNextAd() {
	}
}
