/* Stand-in for the AdMob SDK class of this name (an ad service, not rebuilt here): only what AdHandler uses, no network. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {

	public static void initialize(Context context, OnInitializationCompleteListener listener) {
	}

	/**
	 * A rewarded video that never loads.
	 */
	public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		return new RewardedVideoAd() {
			public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
			}

			public void loadAd(String adUnitId, AdRequest request) {
			}

			public boolean isLoaded() {
				return false;
			}

			public void show() {
			}
		};
	}
}
