package com.android.idcl.preschool.corelayout;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.idcl.preschool.utils.Constants;
import com.android.idcl.preschool.utils.IDCLConstants;
import com.android.idcl.preschool.utils.IDCLUtils;
import com.android.idcl.preschool.utils.MediaPlayerUtil;
import com.selrovel.preschool.R;

/**
 * Balloon game: balloons, each showing a random item, rise from the bottom to the top, a few at a
 * time. A tap pops one, says its item and scores a point; one that reaches the top untouched
 * leaves without a point.
 */
public class CoreBalloonGameView extends CoreView {
	static final int TICK_DELAY = 50;
	static final int TICKS_PER_BALLOON = 30;
	static final int MAX_BALLOONS = 3;

	int mScore;
	int mTicks;
	int mBalloonSize;
	FrameLayout mSky;
	TextView mScoreText;
	final Handler mHandler = new Handler(Looper.getMainLooper());
	final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			moveBalloons();
			mHandler.postDelayed(this, TICK_DELAY);
		}
	};

	public CoreBalloonGameView(int type) {
		mi_resID = R.layout.balloon_screen;
		// Type 1, the only one this app opens, plays with the numbers.
		mImgItemList = Constants.num_1to100;
		mSpkItemList = Constants.SPK_NUMBER;
		mBalloonSize = IDCLConstants.WIDTH / 4;
	}

	@Override
	public void InitView() {
		inflateMainView();
		mSky = (FrameLayout) mMainView.findViewById(R.id.BalloonLayout);
		mScoreText = (TextView) mMainView.findViewById(R.id.score);
		mScoreText.setText(mAppInstance.getString(R.string.score, mScore));
		RestoreView();
	}

	/**
	 * Shows the screen and sets the balloons going.
	 */
	@Override
	public void RestoreView() {
		super.RestoreView();
		mHandler.removeCallbacks(mTick);
		mHandler.post(mTick);
	}

	@Override
	public void OnPause() {
		mHandler.removeCallbacks(mTick);
	}

	@Override
	public void GoToPreviousScreen() {
		onBackButtonPressed(mAppInstance);
	}

	@Override
	protected void clearData() {
		mHandler.removeCallbacks(mTick);
		mSky = null;
		mScoreText = null;
		super.clearData();
	}

	/**
	 * Moves every balloon up a step, so it crosses the sky in about five seconds; one wholly above
	 * the top is removed. Every TICKS_PER_BALLOON steps a new one starts while there is room.
	 */
	void moveBalloons() {
		int skyHeight = (mSky.getHeight() > 0) ? mSky.getHeight() : IDCLConstants.HEIGHT;
		for (int i = mSky.getChildCount() - 1; i >= 0; i--) {
			View balloon = mSky.getChildAt(i);
			balloon.setY(balloon.getY() - Math.max(1, skyHeight / 100));
			if (balloon.getY() + mBalloonSize <= 0) {
				mSky.removeView(balloon);
			}
		}
		if (mTicks++ % TICKS_PER_BALLOON == 0 && mSky.getChildCount() < MAX_BALLOONS) {
			addBalloon(skyHeight);
		}
	}

	void addBalloon(int skyHeight) {
		final int index = IDCLUtils.getRandom(mImgItemList.length);
		ImageView balloon = new ImageView(mContext);
		balloon.setBackgroundResource(R.drawable.balloon);
		balloon.setImageResource(mImgItemList[index]);
		balloon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		balloon.setPadding(mBalloonSize / 5, mBalloonSize / 5, mBalloonSize / 5, mBalloonSize / 5);
		balloon.setX(IDCLUtils.getRandom(Math.max(1, IDCLConstants.WIDTH - mBalloonSize)));
		balloon.setY(skyHeight);
		balloon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSky.removeView(v);
				mScore++;
				mScoreText.setText(mAppInstance.getString(R.string.score, mScore));
				if (IDCLUtils.getSpeakStatus() == 1) {
					MediaPlayerUtil.playAudio(mSpkItemList[index]);
				}
			}
		});
		mSky.addView(balloon, new FrameLayout.LayoutParams(mBalloonSize, mBalloonSize));
	}
}
