/*
 * Manages banner, interstitial and rewarded video ads, trying AdMob first and switching to
 * AppLovin when an AdMob banner or interstitial fails to load. The static onCreate initializes
 * both SDKs once a network connection is found, and getInstance hands out one shared handler whose
 * fields hold the current ad objects. SDK callbacks move back to the activity's UI thread before
 * they pass a banner to mListenerView or build the next ad. Network codes are plain ints, 0 for
 * AdMob and 2 for AppLovin, and the initialize and onFailLoad methods share them.
 */
package com.android.idcl.preschool.picasso;

import android.content.res.Configuration;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.idcl.preschool.application.ViewController;
import com.android.idcl.preschool.utils.IDCLUtils;
import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.selrovel.preschool.PreSchoolActivity;
import com.selrovel.preschool.R;

public class AdHandler {

	/**
	 * Shared instance, created lazily by getInstance; being public and static, it can also be read
	 * or replaced directly.
	 */
	public static AdHandler mAdHandlerInstance;
	private RewardedVideoAd mRewardedVideoAd;
	private InterstitialAd mInterstitialAdAdmob;
	private AppLovinInterstitialAdDialog  mInterstitialAppLovin;
	private AdView mBannerAdAdmob;
	private AppLovinAdView mBannerAppLovin;
	/**
	 * Activity used as the context for every ad object and for runOnUiThread; set by both
	 * constructors and by onCreate.
	 */
	static PreSchoolActivity mAppInstance;
	/**
	 * When true, a failed AdMob banner is not followed by an AppLovin banner.
	 */
	boolean requestOnlyAdMobAds = false;
	private AppLovinSdk mAppLovinSdk;
	/**
	 * Receives the reward and close callbacks; each showRewardAd call replaces it, so only the
	 * latest caller is told.
	 */
	ViewController mRewardListenerView;
	
	
	/**
	 * @param listenerActivity
	 *            - ViewController object
	 * @param bannerLayout
	 *            - RelativeLayout object
	 */
	public AdHandler(ViewController listenerActivity,RelativeLayout bannerLayout) {
		this.mListenerView = listenerActivity;
		mAppInstance = PreSchoolActivity.getInstance();
		mAppLovinSdk = AppLovinSdk.getInstance(mAppInstance);
	}
	
	public AdHandler(){
		mAppInstance = PreSchoolActivity.getInstance();
		mAppLovinSdk = AppLovinSdk.getInstance(mAppInstance);
	}
	
	
	/**
	 * Should be called at Activity.onCreate
	 */
	public static void onCreate() {
		mAppInstance = PreSchoolActivity.getInstance();
		// Without a connection neither SDK is initialized; the later load and show methods each
		// check the connection again.
		if(!IDCLUtils.checkInternetConnection(mAppInstance.getApplicationContext())) return;
		initializeSDK();
	}

	/**
	 * Initialize all ad framework.
	 */
	private static void initializeSDK() {
		// Each SDK gets its own try block, so an exception from the AdMob setup does not stop the
		// AppLovin setup.
		try{
			MobileAds.initialize(mAppInstance, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {

				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			AppLovinSdk.initializeSdk(mAppInstance);
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	public static void showSplashAd() {
	}

	public static void showExitAd() {
	}
	
	public void onBackPressed(){
	}
	
	/**
	 * Set only by the two-argument constructor; it is the one that receives each loaded banner
	 * through onBannerAdReceive.
	 */
	ViewController mListenerView;
	
	
	/**
	 * Clear and release data.
	 */
	public void clearData() {
		// Only the AdMob banner is released; the listener is detached before destroy, and the
		// field is nulled so pause and resume skip it afterwards.
		if(mBannerAdAdmob != null){
			mBannerAdAdmob.setAdListener(null);
			mBannerAdAdmob.destroy();
			mBannerAdAdmob.removeAllViews();
			mBannerAdAdmob = null;
		}
	}
	
	
	
	/**
	 * Pause banner ad.(Admob)
	 */
	public void pause() {
		// When offline, the banner is neither paused here nor resumed below.
		if(!IDCLUtils.checkInternetConnection(mAppInstance.getApplicationContext())) return;
		if(mBannerAdAdmob != null){
			mBannerAdAdmob.pause();
		}
	}

	/**
	 * Resume banner ad.(Admob)
	 */
	public void resume() {
		if(!IDCLUtils.checkInternetConnection(mAppInstance.getApplicationContext())) return;
		if(mBannerAdAdmob != null){
			mBannerAdAdmob.resume();
		}
	}

	/**
	 * Restrict banner requests to AdMob only (no AppLovin fallback).
	 */
	public void requestBannerAd(boolean mRequestOnlyAdMobAds) {
		this.requestOnlyAdMobAds = true;
	}

	/**
	 * Load banner ad (AdMob, falling back to AppLovin on failure).
	 */
	public void requestBannerAd() {
		if(!IDCLUtils.checkInternetConnection(mAppInstance.getApplicationContext())) return;
		// Always starts with network 0; an AppLovin banner is reached only through the failure
		// path in admobBannerAdListener.
		initializeBanner(0);
	}

	/**
	 * Initialize Banner, Creates and add to our layout
	 * 
	 * @param network
	 *           against ad-network
	 */
	private void initializeBanner(int network) {

		if (mAppInstance == null)
			return;
		switch (network) {
		case 0:
			try {
				 mBannerAdAdmob = new AdView(mAppInstance);
				 mBannerAdAdmob.setAdUnitId(mAppInstance.getResources().getString(R.string.admob_pubId));
				// Tablets get FULL_BANNER in any orientation, while phones get SMART_BANNER in
				// landscape and BANNER in portrait.
				if (IDCLUtils.isTablet(mAppInstance.getApplicationContext())) {
					mBannerAdAdmob.setAdSize(AdSize.FULL_BANNER);
				} else {
					int mOrientation = mAppInstance.getResources().getConfiguration().orientation;
					if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
						mBannerAdAdmob.setAdSize(AdSize.SMART_BANNER);
					} else {					
						mBannerAdAdmob.setAdSize(AdSize.BANNER);
					}
				}
				
				// Banner requests are tagged for child-directed treatment; the interstitial and
				// reward requests below are built without that tag.
				AdRequest adRequests = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
				mBannerAdAdmob.loadAd(adRequests);
				mBannerAdAdmob.setAdListener(admobBannerAdListener);
			} catch (Exception e) {
				Log.d("AdHandler", "Error creating admob ad", e);
				// An exception while building the view leads straight to cleanup with no AppLovin
				// fallback, since only onAdFailedToLoad starts network 2.
				onFailLoadBanner(0);
			}
			break;
		case 2:
			try {
				AppLovinAdSize mAdSize = AppLovinAdSize.BANNER;
				mBannerAppLovin = new AppLovinAdView(mAdSize, mAppInstance);
				mBannerAppLovin.setAdLoadListener(applovinBannerAdListener);
				
				// Height is the AppLovin banner height converted from dp to pixels; width wraps
				// the content.
				FrameLayout.LayoutParams paramslatest = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, AppLovinSdkUtils.dpToPx(mAppInstance, mAdSize.getHeight()));
				mBannerAppLovin.setLayoutParams(paramslatest);
				
				mBannerAppLovin.setAdDisplayListener(new AppLovinAdDisplayListener() {
					// AppLovin has sent an ad to be rendered
					@Override
					public void adDisplayed(final AppLovinAd ad) {
					}

					// The displayed ad is no longer on the screen
					@Override
					public void adHidden(final AppLovinAd ad) {
					}
				});
				
				// The view is not added to any layout here; it reaches the caller only through
				// onBannerAdReceive in applovinBannerAdListener.
				mBannerAppLovin.loadNextAd();
			} catch (Exception e) {
				Log.d("AdHandler", "Error creating startapp ad", e);
				onFailLoadBanner(2);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 *  Ad Load failed, then destroy/hide and clean the ad-object
	 */
	private void onFailLoadBanner(int network) {
		// Tears down the banner of the given network and nulls its field; exceptions during
		// teardown are swallowed so the caller can go on to the fallback.
		switch (network) {
		case 0:
			try {
				if(mBannerAdAdmob != null){
					mBannerAdAdmob.setAdListener(null);
					mBannerAdAdmob.destroy();
					mBannerAdAdmob.removeAllViews();
					mBannerAdAdmob = null;
				}
			} catch (Exception e) {
			}
			break;
		case 2:
			try {
				if(mBannerAppLovin != null){
					mBannerAppLovin.setAdLoadListener(null);
					mBannerAppLovin.removeAllViews();
					mBannerAppLovin = null;
				}
			} catch (Exception e) {
			}
			break;
			
		default:
			break;
		}

	}
	
	/**
	 * On success the AdMob view is passed to the listener on the UI thread; on failure it is
	 * released and an AppLovin banner may be built.
	 */
	AdListener admobBannerAdListener = new AdListener() {
		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			try {
				mAppInstance.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mListenerView.onBannerAdReceive(mBannerAdAdmob);
					}
				});
			} catch (Exception e) {
			}
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);
			// The failed AdMob view is released before the AppLovin banner replaces it.
			onFailLoadBanner(0);
			if (!requestOnlyAdMobAds){
				// Fall back to an AppLovin banner
				mAppInstance.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The AppLovin view is created on the UI thread, not on the thread that
						// delivered the failure.
						initializeBanner(2);
					}
				});
			}
			
		}
	};

	/**
	 * AppLovin is the last banner network tried, so a failure here only cleans up.
	 */
	AppLovinAdLoadListener applovinBannerAdListener = new AppLovinAdLoadListener() {
		@Override
		public void adReceived(final AppLovinAd ad) {
			try {
				mAppInstance.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mListenerView.onBannerAdReceive(mBannerAppLovin);
					}
				});
			} catch (Exception e) {
			}
		}

		
		@Override
		public void failedToReceiveAd(int errorCode) {
			onFailLoadBanner(2);
		}

	};
	

	/**
	 * Lazy singleton without synchronization; the handler it builds through the no-argument
	 * constructor has no mListenerView.
	 */
	public static AdHandler getInstance() {
		if (mAdHandlerInstance == null)
			mAdHandlerInstance = new AdHandler();
		return mAdHandlerInstance;
	}
	
	/**
	 * Pre load interstitial-ad.
	 */
	public void loadInterstitialAd() {
		// Skips loading when offline or when either network already holds a ready interstitial, so
		// repeated calls leave a loaded ad in place.
		if(!IDCLUtils.checkInternetConnection(mAppInstance.getApplicationContext())) return;
		if(mInterstitialAdAdmob != null && mInterstitialAdAdmob.isLoaded()) return;
		if (mInterstitialAppLovin != null && mInterstitialAppLovin.isAdReadyToDisplay()) return;
		
		initializeInterstitial(0);
	}
	
	/**
	 * Interstitial-ad request that is not shown.
	 */
	public void showInterstitialAd() {
		// Passing false makes the overload return at once, so this call neither shows nor loads an
		// ad.
		showInterstitialAd(false);
	}
	

	/**
	 * Show interstitial-ad. (if not loaded then preload for next time)
	 */
	public void showInterstitialAd(boolean isShow) {
		if (!isShow)
			return;
		if(!IDCLUtils.checkInternetConnection(mAppInstance.getApplicationContext())) return;
		// AdMob wins when both networks are ready; the AppLovin dialog is dropped after show so a
		// new one is built, and when neither is ready a load starts for a later call.
		if(mInterstitialAdAdmob != null && mInterstitialAdAdmob.isLoaded()){
			mInterstitialAdAdmob.show();
		}else if (mInterstitialAppLovin != null && mInterstitialAppLovin.isAdReadyToDisplay()) {
			mInterstitialAppLovin.show();
			mInterstitialAppLovin = null;
		}else{
			loadInterstitialAd();
		}
	}
	
	private void initializeInterstitial(int network) {
		if (mAppInstance == null)
			return;
		switch (network) {
		case 0:
			// Reduces to "no loaded AdMob interstitial": a new object replaces one that is still
			// loading or has failed.
			if(mInterstitialAdAdmob == null || (mInterstitialAdAdmob != null && !mInterstitialAdAdmob.isLoaded())){
				mInterstitialAdAdmob = new InterstitialAd(mAppInstance);
				mInterstitialAdAdmob.setAdUnitId(mAppInstance.getResources().getString(R.string.admob_pubId_int));
				mInterstitialAdAdmob.setAdListener(admobInterstitialAdListener);
				AdRequest adRequests = new AdRequest.Builder().build();
				mInterstitialAdAdmob.loadAd(adRequests);
			}
			break;
		case 2:
			try {
				// Builds the AppLovin dialog and attaches its listeners; readiness is later
				// checked with isAdReadyToDisplay.
				mInterstitialAppLovin = AppLovinInterstitialAd.create(mAppLovinSdk, mAppInstance);
				mInterstitialAppLovin.setAdLoadListener(applovinInterstitialAdListener);
				mInterstitialAppLovin.setAdDisplayListener(applovinInterstitialDisplayAdListener);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
	
		default:
			break;
		}
	}
	
	/**
	 * Drops the interstitial of the given network so the ready checks in loadInterstitialAd and
	 * showInterstitialAd find no ad.
	 */
	private void onFailLoadInterstitial(int network) {
		switch (network) {
		case 0:
			mInterstitialAdAdmob = null;
			break;
		case 2:
			mInterstitialAppLovin = null;
			break;
		default:
			break;
		}
	}
	
	
	AdListener admobInterstitialAdListener = new AdListener() {
		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);
			// The AdMob interstitial is cleared first, then the AppLovin one is created on the UI
			// thread.
			onFailLoadInterstitial(0);
			mAppInstance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					initializeInterstitial(2);
				}
			});
		}
	};
	
	AppLovinAdLoadListener applovinInterstitialAdListener = new AppLovinAdLoadListener() { 
		@Override
		public void failedToReceiveAd(int errorCode) {
			onFailLoadInterstitial(2);
		}

		@Override
		public void adReceived(AppLovinAd ad) {
			
		}
	};
	
	AppLovinAdDisplayListener applovinInterstitialDisplayAdListener = new AppLovinAdDisplayListener() {
		@Override
		public void adDisplayed(final AppLovinAd ad) {
			// Once the AppLovin interstitial appears, its field is cleared so the same dialog is
			// not shown again.
			onFailLoadInterstitial(2);
		}

		@Override
		public void adHidden(final AppLovinAd ad) {
		}
	};
	

	/**
	 * Pre load reward-ad.
	 */
	public void loadRewardAd() {
		// Skipped when offline or when a rewarded video is already loaded.
		if(!IDCLUtils.checkInternetConnection(mAppInstance.getApplicationContext())) return;
		if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) 
			return;
		initializeReward(0);
	}


	/**
	 * The listener is recorded before the connection check, so even an offline call replaces it. A
	 * loaded video plays and the reward arrives through admobRewardAdListener. Otherwise the
	 * caller is rewarded at once, a load starts for next time, and an interstitial shows if one is
	 * ready.
	 */
	public void showRewardAd(ViewController listenerActivity) {
		mRewardListenerView = listenerActivity;
		if(!IDCLUtils.checkInternetConnection(mAppInstance.getApplicationContext()))return;
		if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
			mRewardedVideoAd.show();
		} else {
			loadRewardAd();
			mRewardListenerView.onRewardAdRewarded();
			showInterstitialAd(true);
		}
	}

	/**
	 * Initialize Reward video ad
	 * 
	 * @param network
	 *            - 0 : AdMob
	 */
	private void initializeReward(int network) {
		if (mAppInstance == null)
			return;
		switch (network) {
		case 0:
			// The rewarded instance is fetched once and reused, and a load is requested only while
			// it is not loaded.
			if (mRewardedVideoAd == null) {
				mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mAppInstance);
				mRewardedVideoAd.setRewardedVideoAdListener(admobRewardAdListener);
			}
			if (mRewardedVideoAd != null && !mRewardedVideoAd.isLoaded()) {
				mRewardedVideoAd.loadAd(mAppInstance.getResources().getString(R.string.admob_pubId_reward),new AdRequest.Builder().build());
			}
			break;
		default:
			break;
		}

	}
	
	private void onFailLoadReward(int network) {
		switch (network) {
		case 0:
			// After a failed load the field is nulled, so the next initializeReward fetches the
			// instance again and reattaches the listener.
			mRewardedVideoAd = null;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Every callback with a body reports to mRewardListenerView or reloads, so showRewardAd must
	 * have set that listener before a video plays.
	 */
	RewardedVideoAdListener admobRewardAdListener = new RewardedVideoAdListener() {
		@Override
		public void onRewarded(RewardItem reward) {
			mRewardListenerView.onRewardAdRewarded();
		}

		@Override
		public void onRewardedVideoAdLeftApplication() {
		}

		@Override
		public void onRewardedVideoAdClosed() {
			mRewardListenerView.onRewardAdClosed();
			// Closing a video starts loading the next one, ready for the following showRewardAd.
			initializeReward(0);
		}

		@Override
		public void onRewardedVideoAdFailedToLoad(int errorCode) {
			onFailLoadReward(0);
		}

		@Override
		public void onRewardedVideoAdLoaded() {
		}

		@Override
		public void onRewardedVideoAdOpened() {
		}

		@Override
		public void onRewardedVideoStarted() {
			
		}
		@Override
		public void onRewardedVideoCompleted() {
		}
	};
}
