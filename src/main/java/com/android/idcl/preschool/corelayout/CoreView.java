package com.android.idcl.preschool.corelayout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.idcl.preschool.application.ViewController;
import com.android.idcl.preschool.picasso.AdHandler;
import com.android.idcl.preschool.utils.IDCLUtils;
import com.android.idcl.preschool.utils.MediaPlayerUtil;
import com.selrovel.preschool.PreSchoolActivity;
import com.selrovel.preschool.R;

/**
 * Base of the app's screens: the activity, the inflated layout with its banner slot, and the
 * lists of images, texts and clips that a screen shows.
 */
public class CoreView extends ViewController {
	protected PreSchoolActivity mAppInstance = PreSchoolActivity.getInstance();
	protected Context mContext = mAppInstance.getApplicationContext();
	protected View mMainView;
	protected RelativeLayout mBannerAdViewParent;
	protected AdHandler mAdHandler;
	protected int[] mImgItemList;
	protected String[] mStrItemList;
	protected int[] mSpkItemList;
	protected MediaPlayerUtil mMediaPlayerHandler = IDCLUtils.mMediaPlayerHandler;

	/**
	 * Releases the screen's views once it has left.
	 */
	protected void clearData() {
		if (mAdHandler != null) {
			mAdHandler.clearData();
		}
		mAdHandler = null;
		mBannerAdViewParent = null;
		mMainView = null;
	}

	/**
	 * Leaves the screen. The free build shows an interstitial when getRandom(10) returns 0.
	 */
	protected void goBack() {
		mAppInstance.popScreen();
		clearData();
		if (IDCLUtils.isFreeApp() && IDCLUtils.getRandom(10) == 0) {
			AdHandler.getInstance().showInterstitialAd(true);
		}
	}

	public void onBackButtonPressed(Activity activity) {
		goBack();
	}

	/**
	 * A stroke on the screen's drawing sheet has ended.
	 */
	public void onTouchUp() {
	}

	public void startSlideshow() {
	}

	/**
	 * The dialog that showed a matched drawing asks for the next item.
	 */
	public void dismissDrawingScreenAndGoToNext() {
	}

	public void onStoragePermissionsGranted() {
	}

	/**
	 * Puts the banner into the screen's ADLayout.
	 */
	@Override
	public void onBannerAdReceive(View adView) {
		if (mBannerAdViewParent == null || adView == null) {
			return;
		}
		if (adView.getParent() != null) {
			((ViewGroup) adView.getParent()).removeView(adView);
		}
		mBannerAdViewParent.removeAllViews();
		mBannerAdViewParent.addView(adView);
	}

	/**
	 * Inflates mi_resID as this screen's view, with its banner slot.
	 */
	protected void inflateMainView() {
		mMainView = mAppInstance.getLayoutInflater().inflate(mi_resID, null, false);
		mBannerAdViewParent = (RelativeLayout) mMainView.findViewById(R.id.ADLayout);
	}

	/**
	 * Shows mMainView; the free build asks for a banner.
	 */
	@Override
	public void RestoreView() {
		mAppInstance.setContentView(mMainView);
		if (IDCLUtils.isFreeApp()) {
			if (mAdHandler == null) {
				mAdHandler = new AdHandler(this, mBannerAdViewParent);
			}
			mAdHandler.requestBannerAd();
		}
	}

	@Override
	public boolean CanRestoreView() {
		return mMainView != null;
	}

	/**
	 * Shows the clap screen; when it closes, its sound stops and next runs.
	 */
	protected void showClapScreen(final Runnable next) {
		Dialog dialog = IDCLUtils.showClapScreen();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				MediaPlayerUtil.stopAudio();
				next.run();
			}
		});
	}
}
