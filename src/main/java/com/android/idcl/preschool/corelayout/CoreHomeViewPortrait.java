/*
 * Base home screen. InitView inflates home_screen, loads the bounce animation into myBounceAnim
 * for subclasses, and wires the two options and settings to hooks. It then shows the view directly
 * rather than through CoreView.RestoreView, so this class never requests a banner. Subclasses fill
 * in the empty hooks, including the game loaders and the task run after storage permission.
 */
package com.android.idcl.preschool.corelayout;

import android.content.pm.PackageManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.android.idcl.preschool.application.SettingsView;
import com.android.idcl.preschool.utils.IDCLUtils;
import com.selrovel.preschool.R;

/**
 * The home screen's frame: its layout, the bounce animation of the balls, the two number grid
 * options and the settings control. Back at home leaves the app.
 */
public class CoreHomeViewPortrait extends CoreView {
	protected Animation myBounceAnim;

	public CoreHomeViewPortrait() {
		mi_resID = R.layout.home_screen;
	}

	@Override
	public void InitView() {
		inflateMainView();
		myBounceAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
		mMainView.findViewById(R.id.option1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOption1Click();
			}
		});
		mMainView.findViewById(R.id.option2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOption2Click();
			}
		});
		mMainView.findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Settings is pushed on the screen stack; home stays below it and comes back
				// through RestoreView.
				mAppInstance.pushScreen(new SettingsView());
			}
		});
		mAppInstance.setContentView(mMainView);
	}

	@Override
	public void RestoreView() {
		mAppInstance.setContentView(mMainView);
	}

	@Override
	public void GoToPreviousScreen() {
		mAppInstance.goToBackground();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 1 with a first result of granted counts; an empty result array is
		// ignored.
		if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			IDCLUtils.setStoragePermission(1);
			// The stored flag is set before the subclass hook runs, so the hook already sees the
			// permission recorded.
			setTaskOnStoragePermissionGranted();
		}
	}

	/**
	 * Runs when the storage permission has been granted here.
	 */
	protected void setTaskOnStoragePermissionGranted() {
	}

	protected void loadBrainGameView() {
	}

	protected void loadMatchGameView() {
	}

	protected void loadFillBlankGameView() {
	}

	protected void onOption1Click() {
	}

	protected void onOption2Click() {
	}
}
