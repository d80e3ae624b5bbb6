package com.android.idcl.preschool.utils;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.selrovel.preschool.PreSchoolActivity;

/**
 * Plays one speech or sound clip at a time. The instance is a handler on the main thread, so a
 * clip asked for with a delay, or from another thread, is played there.
 */
public class MediaPlayerUtil extends Handler {
	static MediaPlayer mPlayer;

	public MediaPlayerUtil() {
		super(Looper.getMainLooper());
	}

	/**
	 * Plays the clip after delay ms on the main thread.
	 */
	public void playAudio(long delay, final int resId) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				playAudio(resId);
			}
		}, delay);
	}

	/**
	 * Stops the clip that is playing and plays this one. Where the clip can't be opened, nothing
	 * plays.
	 */
	public static void playAudio(int resId) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			IDCLUtils.mMediaPlayerHandler.playAudio(0, resId);
			return;
		}
		stopAudio();
		mPlayer = MediaPlayer.create(PreSchoolActivity.getInstance(), resId);
		if (mPlayer == null) {
			return;
		}
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				if (player == mPlayer) {
					stopAudio();
				}
			}
		});
		mPlayer.start();
	}

	public static void stopAudio() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}
}
