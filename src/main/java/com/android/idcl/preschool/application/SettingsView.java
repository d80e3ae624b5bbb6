/*
 * Adds the worksheet entry to the settings screen behind a storage permission flow. loadWorksheet
 * reads a stored permission state and then opens the OCR worksheet, asks for the permission, or
 * points the user to the app's settings. onRequestPermissionsResult records the outcome of request
 * code 1 and opens the worksheet when permission is granted.
 */
package com.android.idcl.preschool.application;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.android.idcl.preschool.corelayout.CoreSettingsView;
import com.android.idcl.preschool.utils.Constants;
import com.android.idcl.preschool.utils.IDCLUtils;

public class SettingsView extends CoreSettingsView {

    protected void loadWorksheet() {

        // State 1 is stored on grant and state 2 on a denial with no rationale to show. State 0
        // leads to a request, but only when IDCLUtils.hasMarshMallow() holds.
        if (IDCLUtils.getStoragePermission() == 1) {
            openOCRWorksheetView();
        }
        else if (IDCLUtils.getStoragePermission() == 0) {
            if (IDCLUtils.hasMarshMallow()) {
                IDCLUtils.requestStoragePermission(mAppInstance);
            }
        }
        else if (IDCLUtils.getStoragePermission() == 2) {
            IDCLUtils.showEnableStoragePermissionFromAppInfo();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        IDCLUtils.setStoragePermission(1);
                        // The tess data path is set up before the worksheet opens, now that
                        // storage access is granted.
                        IDCLUtils.initTessDataPath(mAppInstance);
                        openOCRWorksheetView();
                    }
                    else if ((grantResults[0] == PackageManager.PERMISSION_DENIED)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(mAppInstance, permissions[0])) {
                        IDCLUtils.setStoragePermission(2);
                    }
                }

                return;
            }

        }
    }

    public void openOCRWorksheetView() {
        // Only the middle slot of the three string arrays carries data, the worksheet check list.
        OCRWorksheetView mOCRWorksheet = new OCRWorksheetView(1,
                new String[][]{new String[0], Constants.WORKSHEET_CHECK_LIST, new String[0]});

        mAppInstance.pushScreen(mOCRWorksheet);
    }
}
