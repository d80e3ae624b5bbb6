/*
 * Animates a row of ball images sliding in from x = IDCLConstants.WIDTH to evenly spaced slots on
 * one horizontal line, with one ball for each value from 0 to mItemIndex. startLinearAnimation
 * adds every ball at once. startBreakAnimation instead uses a Timer to add one ball per delay
 * period, playing a spoken number each tick when speech is on, and at the end tells the
 * PlaygroundView to go to its next timer or show its menu. The counters mCurrent, offset and
 * numCount are shared by both paths, and reset clears them between runs.
 */
package com.android.idcl.preschool.picasso;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.idcl.preschool.application.PlaygroundView;
import com.android.idcl.preschool.utils.Constants;
import com.android.idcl.preschool.utils.IDCLConstants;
import com.android.idcl.preschool.utils.IDCLUtils;
import com.android.idcl.preschool.utils.MediaPlayerUtil;
import com.selrovel.preschool.PreSchoolActivity;
import com.selrovel.preschool.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class BallAnimation {
	PlaygroundView mView;
	Context mContext;
	RelativeLayout mBallHolder;
	ImageView ballImage;
	/**
	 * mCurrent counts balls already added, offset is the x shift of the next ball beyond padX, and
	 * numCount selects the spoken number.
	 */
	int mItemIndex = 0,mCurrent,offset,padX,padY,numCount = 0;
	Vector<ImageView> mBallImageVector = new Vector<ImageView>();
	int mBallSize;
	Animation anim ;
	
	/**
	 * @param context
	 *            - current context
	 * @param width
	 *            - unused
	 * @param height
	 *            - extent used to centre the balls vertically
	 * @param itemIndex
	 *            - selected item index
	 * @param type
	 *            - unused
	 * @param ballHolder
	 *            - layout holding the balls
	 * @param view
	 *            - owning playground view
	 */
	public BallAnimation(Context context,int width,int height, int itemIndex,int type,RelativeLayout ballHolder,PlaygroundView view) {
		mView = view;
		mContext = context;
		mItemIndex = itemIndex;
		mBallHolder = ballHolder;
		// Ball side is one eleventh of IDCLConstants.WIDTH, so a width of 1100 gives 100 px balls
		// and a padX of 50.
		mBallSize = IDCLConstants.WIDTH/11;
		padX = mBallSize/2;
		// Vertical position of every ball; with height 600 and padX 50 it is 250.
		padY = (height/2) - padX;
	}

	/**
	 * Reset/cleanup all instances and views
	 */
	public void reset() {
		stopTimer();
		offset = 0;
		mCurrent = 0;
		// startBreakAnimation sets numCount back to 0 before its first tick.
		numCount = 1;
		clearAnimation();
		mBallImageVector.removeAllElements();
		if(mBallHolder != null) mBallHolder.removeAllViews();
	}
	

	/**
	 * Clear animation on views
	 */
	private void clearAnimation() {
		ImageView mImageView;
		for (int i = 0; i < mBallImageVector.size(); i++) {
			mImageView = mBallImageVector.elementAt(i);
			mImageView.clearAnimation();
		}
	}
	
	/**
	 * Set item index for animation
	 * 
	 * @param itemIndex
	 *           - selected item index
	 */
	public void setItemIndex(int itemIndex) {
		mItemIndex = itemIndex;
		reset();
	}
	
	/**
	 * Start both elements translate linear tutorial animation
	 */
	public void startLinearAnimation() {
		// Start Ball Animation
		animateLinearBall();
	}

	/**
	 * Ball translate linear tutorial animation
	 */
	private void animateLinearBall() {
		// Start Ball Animation
		ballImage = new ImageView(mContext);
		ballImage.setLayoutParams(new ViewGroup.LayoutParams(mBallSize, mBallSize));
		ballImage.setImageResource(R.drawable.ball);
		mBallImageVector.add(ballImage);
		mBallHolder.addView(ballImage);
		
		// Each ball moves from x = IDCLConstants.WIDTH to offset+padX at a fixed y of padY, and
		// fillAfter keeps it where it stops.
		anim = new TranslateAnimation(Animation.ABSOLUTE, IDCLConstants.WIDTH, Animation.ABSOLUTE, (offset+padX),Animation.ABSOLUTE, padY, Animation.ABSOLUTE, padY);
		anim.setDuration(delay);
		anim.setInterpolator(new AccelerateInterpolator());
		anim.setRepeatCount(0);
		anim.setFillAfter(true);
		ballImage.startAnimation(anim);
		// Recursion continues while mCurrent <= mItemIndex; from the reset state, mItemIndex 2
		// gives three balls at offsets 0, mBallSize and 2*mBallSize.
		mCurrent++;
		if(mCurrent <= mItemIndex){
			offset += mBallSize;
			animateLinearBall();
		}
		
	}
	/**
	 * Start both elements translate parallel tutorial animation
	 */
	public void startBreakAnimation() {
		numCount = 0;
		if (mTimer == null) {
			mTimer = new Timer();
		} else {
			stopTimer();
			mTimer = new Timer();
		}
		// The first tick waits delay+500 ms and later ticks come every delay ms; task 0 sets
		// offset to 0 for the first ball.
		mTimer.schedule(new BallAnimateTimer(0), delay+500,delay);
	}

	/**
	 * Ball translate parallel tutorial animation
	 */
	private void animateBreakBall() {
		// Start Ball Animation
		if (mTimer == null) {
			// Each ball cancels the running timer and starts a new one, so only one timer ticks at
			// a time.
			mTimer = new Timer();
		} else {
			stopTimer();
			mTimer = new Timer();
		}
		
		ballImage = new ImageView(mContext);
		ballImage.setLayoutParams(new ViewGroup.LayoutParams(mBallSize, mBallSize));
		ballImage.setImageResource(R.drawable.ball);
		mBallImageVector.add(ballImage);
		mBallHolder.addView(ballImage);
		
		anim = new TranslateAnimation(Animation.ABSOLUTE, IDCLConstants.WIDTH, Animation.ABSOLUTE, (offset+padX),Animation.ABSOLUTE, padY, Animation.ABSOLUTE, padY);
		anim.setDuration(delay);
		anim.setInterpolator(new AccelerateInterpolator());
		anim.setRepeatCount(0);
		anim.setFillAfter(true);
		ballImage.startAnimation(anim);
	
		mCurrent++;
		// Task 1 moves offset one ball width to the right before each later ball.
		mTimer.schedule(new BallAnimateTimer(1), delay,delay);
	}

	private Timer mTimer;
	int delay = 1200;
	private class BallAnimateTimer extends TimerTask {
		int mItem;
		public BallAnimateTimer(int item){
			mItem = item;
		}

		@Override
		public void run() {
			// The spoken number trails the balls by one tick: with mItemIndex 1, tick one adds
			// ball 1, tick two plays SPK_NUMBER[0] and adds ball 2, and tick three plays
			// SPK_NUMBER[1] and then finishes.
			if(IDCLUtils.getSpeakStatus() == 1){
				if(numCount > 0){
					MediaPlayerUtil.playAudio(Constants.SPK_NUMBER[numCount-1]);
				}
			}
			// Once mCurrent passes mItemIndex the timer stops, and the view either starts its
			// next-slide timer in slideshow mode or shows its menu slider.
			if(mCurrent<=mItemIndex){
				if(mItem == 1)offset += mBallSize;
				else offset = 0;
				PreSchoolActivity.getInstance().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// numCount rises on the UI thread together with each new ball, so the next
						// tick's sound names the count of balls then on screen.
						numCount++;
						animateBreakBall();
					}
				});
			}else{
				stopTimer();
				PreSchoolActivity.getInstance().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if(mView.isSlideshow){
							mView.setGoToNextTimer();
						}else
						mView.showMenuSlider();
					}
				});
			}
			
		}
	}
	public void stopTimer() {
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
		
	}

	/**
	 * True while a timer exists; stopTimer cancels it and sets it to null.
	 */
	public boolean isTimerOn() {
		return mTimer != null;
	}
}
