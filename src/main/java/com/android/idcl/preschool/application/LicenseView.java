package com.android.idcl.preschool.application;

import android.view.View;

import com.android.idcl.preschool.corelayout.CoreView;
import com.android.idcl.preschool.utils.IDCLUtils;
import com.selrovel.preschool.R;

/**
 * Shown instead of home by a paid build whose licence could not be confirmed: it says so, offers
 * the store page and leaves the app on back.
 */
public class LicenseView extends CoreView {

	public LicenseView() {
		mi_resID = R.layout.license_screen;
	}

	@Override
	public void InitView() {
		inflateMainView();
		mMainView.findViewById(R.id.store).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IDCLUtils.goToPlayStore(mAppInstance, mAppInstance.getPackageName());
			}
		});
		mAppInstance.setContentView(mMainView);
	}

	@Override
	public void GoToPreviousScreen() {
		mAppInstance.goToBackground();
	}
}
