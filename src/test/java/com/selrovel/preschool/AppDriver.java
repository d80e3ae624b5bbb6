package com.selrovel.preschool;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.android.idcl.preschool.application.ViewController;
import com.android.idcl.preschool.utils.BgMusicPlayerUtil;
import com.android.idcl.preschool.utils.MediaPlayerUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Drives the app in the tests as a child and the host would: the start, taps, touches, frames
 * and time. It records every clip the app asks MediaPlayer to play.
 */
public class AppDriver {
	public final List<DataSource> clips = new ArrayList<DataSource>();
	public final PreSchoolActivity activity;

	/**
	 * Starts the app and lets the splash's 3 s pass.
	 */
	public AppDriver() {
		// Players left by an earlier test's app are gone in a new process.
		BgMusicPlayerUtil.stopMusic();
		MediaPlayerUtil.stopAudio();
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			clips.add(source);
			return new ShadowMediaPlayer.MediaInfo(100000, 0);
		});
		activity = Robolectric.buildActivity(PreSchoolActivity.class).setup().get();
		idle(3500);
	}

	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public ViewController screen() {
		return activity.getCurrentScreen();
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T view(int id) {
		return (T) activity.findViewById(id);
	}

	public void click(int id) {
		click(view(id));
	}

	public static void click(View view) {
		view.performClick();
		idle(100);
	}

	public void back() {
		activity.onBackPressed();
		idle(100);
	}

	public static boolean spoke(List<DataSource> clips, int resId) {
		return clips.contains(DataSource.toDataSource("android.resource://com.selrovel.numerouknow/" + resId));
	}

	public boolean spoke(int resId) {
		return spoke(clips, resId);
	}

	public static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * The resource an image view shows.
	 */
	public static int imageOf(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Drags a finger through the points x0, y0, x1, y1, ... in the view's coordinates.
	 */
	public static void drag(View view, float... points) {
		long start = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i += 2) {
			int action = (i == 0) ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, action, points[i], points[i + 1], 0));
		}
		int last = points.length - 2;
		view.dispatchTouchEvent(MotionEvent.obtain(start, start + last * 10 + 10, MotionEvent.ACTION_UP,
				points[last], points[last + 1], 0));
	}

	/**
	 * Paints the whole view in strokes across it, step pixels apart.
	 */
	public static void paintAll(View view, int width, int height, int step) {
		for (int y = 0; y <= height; y += step) {
			drag(view, 0, y, width / 2f, y, width, y);
		}
	}

	/**
	 * Draws the view count times as the screen's frames would, with time for its redraws between.
	 */
	public static void frames(View view, int count) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888));
		for (int i = 0; i < count; i++) {
			view.draw(canvas);
			idle(200);
		}
	}

	/**
	 * Draws the views by turns, count frames each, as views on one screen are drawn.
	 */
	public static void framesTogether(int count, View... views) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < count; i++) {
			for (View view : views) {
				view.draw(canvas);
			}
		}
	}

	/**
	 * What the view shows, drawn once onto an empty width by height picture.
	 */
	public static Bitmap picture(View view, int width, int height) {
		Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(picture));
		return picture;
	}

	/**
	 * Waits, in real time too, until a worker thread's result has reached the main thread.
	 */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			idle(50);
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("waited in vain");
	}
}
