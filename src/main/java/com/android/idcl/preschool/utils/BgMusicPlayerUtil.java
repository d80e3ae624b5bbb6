/*
 * Holds one shared looping player in a static field: playMusic builds it only when none exists,
 * and stopMusic releases it and clears the field so a later call starts afresh.
 */
package com.android.idcl.preschool.utils;

import android.media.MediaPlayer;

import com.selrovel.preschool.PreSchoolActivity;
import com.selrovel.preschool.R;

/**
 * Loops the app's background music while the music setting is on.
 */
public class BgMusicPlayerUtil {
	static MediaPlayer mPlayer;

	public static void playMusic() {
		if (mPlayer != null) {
			return;
		}
		mPlayer = MediaPlayer.create(PreSchoolActivity.getInstance(), R.raw.bg_music);
		// create gives null when it fails; the field then stays null, so the next playMusic tries
		// again.
		if (mPlayer != null) {
			mPlayer.setLooping(true);
			mPlayer.start();
		}
	}

	public static void stopMusic() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}
}
