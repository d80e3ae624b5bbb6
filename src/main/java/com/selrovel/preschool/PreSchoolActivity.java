package com.selrovel.preschool;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.idcl.preschool.application.SplashView;
import com.android.idcl.preschool.application.ViewController;
import com.android.idcl.preschool.picasso.AdHandler;
import com.android.idcl.preschool.utils.IDCLConstants;
import com.android.idcl.preschool.utils.IDCLUtils;
import com.android.idcl.preschool.utils.MediaPlayerUtil;
import com.android.idcl.preschool.utils.Utils;

import java.util.Stack;

/**
 * The app's start and only activity. It keeps the screens on a stack, shows the current one and
 * hands it back, pause, the options menu and permission results.
 */
public class PreSchoolActivity extends Activity {
	static PreSchoolActivity mInstance;
	final Stack<ViewController> mScreens = new Stack<ViewController>();
	ViewController mCurrentScreen;

	public static PreSchoolActivity getInstance() {
		return mInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstance = this;
		IDCLUtils.mMediaPlayerHandler = new MediaPlayerUtil();
		AdHandler.onCreate();
		pushScreen(new SplashView());
	}

	public void pushScreen(ViewController screen) {
		pushScreen(screen, true);
	}

	/**
	 * Shows screen on top; the current screen stays below it when keepCurrent, else it is dropped.
	 */
	public void pushScreen(ViewController screen, boolean keepCurrent) {
		if (keepCurrent && mCurrentScreen != null) {
			mScreens.push(mCurrentScreen);
		}
		mCurrentScreen = screen;
		screen.InitView();
	}

	/**
	 * Goes back to the screen below, restored when it can be, else built again. With none below,
	 * the app goes to the background.
	 */
	public void popScreen() {
		if (mScreens.isEmpty()) {
			goToBackground();
			return;
		}
		mCurrentScreen = mScreens.pop();
		if (mCurrentScreen.CanRestoreView()) {
			mCurrentScreen.RestoreView();
		} else {
			mCurrentScreen.InitView();
		}
	}

	/**
	 * The home screen pushed next becomes the bottom of the stack; the screens before it are
	 * dropped.
	 */
	public void setHome(ViewController home) {
		mScreens.clear();
		mCurrentScreen = null;
	}

	public ViewController getCurrentScreen() {
		return mCurrentScreen;
	}

	public void goToBackground() {
		moveTaskToBack(true);
	}

	/**
	 * Takes the screen size and works out the item sizes from it.
	 */
	public void setCurrentScreenSize() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		IDCLConstants.WIDTH = metrics.widthPixels;
		IDCLConstants.HEIGHT = metrics.heightPixels;
		Utils.setApplicationItemSize();
	}

	/**
	 * dp in pixels on this screen.
	 */
	public int getHeightInDP(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density);
	}

	public void ShowToastInformation(String message, int duration) {
		Toast.makeText(this, message, duration).show();
	}

	@Override
	public void onBackPressed() {
		mCurrentScreen.GoToPreviousScreen();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mCurrentScreen != null) {
			mCurrentScreen.OnPause();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return mCurrentScreen.CreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return mCurrentScreen.HandleOptionsItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		mCurrentScreen.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
