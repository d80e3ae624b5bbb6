/* Stand-in for the AppLovin SDK class of this name (an ad service, not rebuilt here): only what AdHandler uses, no network. */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {

	/**
	 * An interstitial that is never ready.
	 */
	public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
		return new AppLovinInterstitialAdDialog() {
			public void setAdLoadListener(AppLovinAdLoadListener listener) {
			}

			public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
			}

			public boolean isAdReadyToDisplay() {
				return false;
			}

			public void show() {
			}
		};
	}
}
