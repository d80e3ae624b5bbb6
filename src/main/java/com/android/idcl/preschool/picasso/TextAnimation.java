/*
 * Spells a word one letter at a time in a TextView: each letter fades in, then fades out while its
 * letter sound plays. After the last letter the view is hidden, the menu slider is shown and the
 * number sound for mItemIndex plays. A java.util.Timer drives the steps, and its task posts the
 * view work to the UI thread through PreSchoolActivity. Each step cancels the timer and schedules
 * a fresh task, and mCurrent, mFadeType and mStopTimer carry the state between ticks. setItemText
 * should come before startTextAnimation so that mCurrent starts at -1.
 */
package com.android.idcl.preschool.picasso;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.android.idcl.preschool.application.PlaygroundView;
import com.android.idcl.preschool.utils.Constants;
import com.android.idcl.preschool.utils.MediaPlayerUtil;
import com.selrovel.preschool.PreSchoolActivity;
import com.selrovel.preschool.R;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class TextAnimation {
	int mItemIndex = 0;
	PlaygroundView mView;
	/**
	 * Time in ms between steps, used both as the first delay and as the period when a step
	 * reschedules.
	 */
	int delay = 700;
	TextView mAnimText;
	int mCurrent;
	String mText;

	/**
	 * Maps an uppercase letter to its index in Constants.SPK_ABC.
	 */
	HashMap<String, Integer> mAlphaMap;
	private Timer mTimer;
	/**
	 * Loaded when the object is built, so a PreSchoolActivity instance must already exist.
	 */
	Animation animFadein = AnimationUtils.loadAnimation(PreSchoolActivity
			.getInstance().getApplicationContext(), R.anim.fade_in);

	Animation animFadeout = AnimationUtils.loadAnimation(PreSchoolActivity
			.getInstance().getApplicationContext(), R.anim.fade_out);
	int FADE_IN = 0;
	int FADE_OUT = 1;
	/**
	 * Alternates on each step: a FADE_IN step moves to the next letter and a FADE_OUT step fades
	 * the current letter out.
	 */
	int mFadeType = FADE_IN;

	/**
	 * Set by animateText once the last letter is done, so the following tick takes the finishing
	 * branch.
	 */
	private boolean mStopTimer = false;

	public TextAnimation(Context context, String text, TextView animText,
			PlaygroundView view) {
		mView = view;
		mAnimText = animText;
		mCurrent = 0;
		mText = text;
		mAlphaMap = new HashMap<>();
		mAlphaMap.put("A", 0);
		mAlphaMap.put("B", 1);
		mAlphaMap.put("C", 2);
		mAlphaMap.put("D", 3);
		mAlphaMap.put("E", 4);

		mAlphaMap.put("F", 5);
		mAlphaMap.put("G", 6);
		mAlphaMap.put("H", 7);
		mAlphaMap.put("I", 8);
		mAlphaMap.put("J", 9);
		mAlphaMap.put("K", 10);
		mAlphaMap.put("L", 11);
		mAlphaMap.put("M", 12);

		mAlphaMap.put("N", 13);
		mAlphaMap.put("O", 14);
		mAlphaMap.put("P", 15);
		mAlphaMap.put("Q", 16);
		mAlphaMap.put("R", 17);
		mAlphaMap.put("S", 18);
		mAlphaMap.put("T", 19);

		mAlphaMap.put("U", 20);
		mAlphaMap.put("V", 21);
		mAlphaMap.put("W", 22);
		mAlphaMap.put("X", 23);
		mAlphaMap.put("Y", 24);
		mAlphaMap.put("Z", 25);

	}

	public boolean isTimerOn() {
		return mTimer != null;
	}

	public void setItemText(String name, int index) {
		mText = name;
		mItemIndex = index;
		// -1 makes the first FADE_IN step increment to 0 and make the view visible.
		mCurrent = -1;
		mStopTimer = false;
		mFadeType = FADE_IN;
	}

	public void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

	}

	public void stopTextAnimation() {
		stopTimer();
		mText = "";
		mCurrent = -1;
		mAnimText.setVisibility(View.GONE);
	}

	public void startTextAnimation() {

		if (mTimer == null) {
			mTimer = new Timer();
		} else {
			stopTimer();
			mTimer = new Timer();
		}

		// The first tick runs at once, then every delay ms until animateText replaces the timer.
		mTimer.schedule(new TextAnimateTimer(), 0, delay);

	}

	private class TextAnimateTimer extends TimerTask {
		@Override
		public void run() {
			if (mCurrent < mText.length() && !mStopTimer) {

				// The letter sound plays on the tick that fades the letter out, one delay after it
				// faded in.
				if (mFadeType == FADE_OUT)
					MediaPlayerUtil.playAudio(Constants.SPK_ABC[getAlphaIndex()]);

				// The TimerTask runs on the timer's thread, so view changes are posted to the UI
				// thread.
				PreSchoolActivity.getInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						animateText();
					}
				});
			} else {
				PreSchoolActivity.getInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mAnimText.setVisibility(View.GONE);
						mView.showMenuSlider();
					}
				});

				stopTimer();
				MediaPlayerUtil.playAudio(Constants.SPK_NUMBER[mItemIndex]);
			}

		}
	}

	private void animateText() {

		if (mTimer == null) {
			mTimer = new Timer();
		} else {
			stopTimer();
			mTimer = new Timer();
		}
		if (mCurrent == -1) {
			mAnimText.setVisibility(View.VISIBLE);
		}

		if (mFadeType == FADE_IN) {
			mCurrent++;
			// Reached for empty text, where -1 increments to 0, which equals the length.
			if (mCurrent == mText.length()) {
				mStopTimer = true;
			} else {
				mAnimText.setText("" + mText.charAt(mCurrent));
				mAnimText.startAnimation(animFadein);
				mFadeType = FADE_OUT;
			}
		} else {
			mAnimText.startAnimation(animFadeout);
			mFadeType = FADE_IN;
			// Example: for "AB" this happens when B (index 1) fades out.
			if (mCurrent == mText.length() - 1) {
				mStopTimer = true;
			}
		}

		// Trace for "AB": show A, fade A out and play its sound, show B, fade B out and play its
		// sound with mStopTimer set, then the final tick hides the text and plays the number
		// sound.
		mTimer.schedule(new TextAnimateTimer(), delay, delay);
	}

	private int getAlphaIndex() {
		// The letter must be an uppercase A–Z, since get returns null for any other letter and
		// unboxing that null throws.
		return mAlphaMap.get("" + mText.charAt(mCurrent));
	}
}
