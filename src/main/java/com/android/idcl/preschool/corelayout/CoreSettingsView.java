/*
 * Settings screen. Each switch is set from its stored status (1 is on, any other value off) before
 * its listener is attached, so the initial setChecked stores nothing and starts no music. A change
 * stores 1 or 0; music also starts or stops at once, while the games read the speech status each
 * time they are about to speak. The worksheet button calls a hook for subclasses.
 */
package com.android.idcl.preschool.corelayout;

import android.view.View;
import android.widget.CompoundButton;

import com.android.idcl.preschool.utils.AppRater;
import com.android.idcl.preschool.utils.BgMusicPlayerUtil;
import com.android.idcl.preschool.utils.IDCLUtils;
import com.selrovel.preschool.R;

/**
 * Settings: background music and speech on or off, each stored; the worksheet; the rate dialog.
 */
public class CoreSettingsView extends CoreView {

	public CoreSettingsView() {
		mi_resID = R.layout.settings_screen;
	}

	@Override
	public void InitView() {
		inflateMainView();
		CompoundButton music = (CompoundButton) mMainView.findViewById(R.id.music);
		music.setChecked(IDCLUtils.getMusicStatus() == 1);
		music.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				IDCLUtils.setMusicStatus(isChecked ? 1 : 0);
				if (isChecked) {
					BgMusicPlayerUtil.playMusic();
				} else {
					BgMusicPlayerUtil.stopMusic();
				}
			}
		});
		CompoundButton speech = (CompoundButton) mMainView.findViewById(R.id.speech);
		speech.setChecked(IDCLUtils.getSpeakStatus() == 1);
		speech.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				IDCLUtils.setSpeakStatus(isChecked ? 1 : 0);
			}
		});
		mMainView.findViewById(R.id.worksheet).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadWorksheet();
			}
		});
		mMainView.findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppRater.showRateDialog(mAppInstance, null);
			}
		});
		// RestoreView comes last so every listener is in place before the view is shown, and the
		// free build's banner is requested.
		RestoreView();
	}

	@Override
	public void GoToPreviousScreen() {
		onBackButtonPressed(mAppInstance);
	}

	/**
	 * Opens the handwriting worksheet.
	 */
	protected void loadWorksheet() {
	}
}
