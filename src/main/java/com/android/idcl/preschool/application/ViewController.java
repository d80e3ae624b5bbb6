package com.android.idcl.preschool.application;

import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * Base of every screen. PreSchoolActivity keeps them on a stack and hands the activity's events
 * to the current one.
 */
public class ViewController {
	/**
	 * The layout this screen inflates.
	 */
	protected int mi_resID;

	/**
	 * Builds the screen and shows it; called when it is pushed, or when it comes back and can't
	 * be restored.
	 */
	public void InitView() {
	}

	/**
	 * Shows the screen again when it comes back to the top of the stack.
	 */
	public void RestoreView() {
	}

	public boolean CanRestoreView() {
		return false;
	}

	public void SaveScreenElements() {
	}

	/**
	 * Back was pressed while this screen was shown.
	 */
	public void GoToPreviousScreen() {
	}

	public void OnPause() {
	}

	public boolean CreateOptionsMenu(Menu menu) {
		return false;
	}

	public boolean HandleOptionsItemSelected(MenuItem item) {
		return false;
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	/**
	 * A message from a dialog or helper to the current screen.
	 */
	public void sendMessage(Message msg) {
	}

	/**
	 * A banner ad has loaded for this screen.
	 */
	public void onBannerAdReceive(View adView) {
	}

	public void onRewardAdRewarded() {
	}

	public void onRewardAdClosed() {
	}
}
