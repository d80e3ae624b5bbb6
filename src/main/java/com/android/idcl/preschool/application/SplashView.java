/*
 * Shows the splash layout, then after a delay decides where the app goes. RestoreView sets the
 * layout and posts message 0 with a 3000 ms delay, and the handler runs the start-up steps when it
 * arrives. A paid build without a licence goes to LicenseView. Otherwise HomeView becomes home
 * and, unless the view was paused, the rhyme download, music, rating prompt and version check
 * start. Going back removes the pending message, so none of this runs after leaving.
 */
package com.android.idcl.preschool.application;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;

import com.android.idcl.preschool.picasso.versionmanager.OnReceiveListener;
import com.android.idcl.preschool.picasso.versionmanager.WVersionManager;
import com.android.idcl.preschool.utils.AppRater;
import com.android.idcl.preschool.utils.BgMusicPlayerUtil;
import com.android.idcl.preschool.utils.IDCLUtils;
import com.selrovel.preschool.PreSchoolActivity;
import com.selrovel.preschool.R;

public class SplashView extends ViewController {

    /**
     * Only message 0 is acted on. After its case, execution falls through to default and then
     * super.handleMessage, unless an early return skips that.
     */
    private Handler splashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    PreSchoolActivity.getInstance().setCurrentScreenSize();
                    // When the paid build reports a licence value other than 0, background music
                    // is stopped and the licence screen replaces the normal start.
                    if (!IDCLUtils.isFreeApp() && IDCLUtils.getAppLicensed() != 0) {
                        if (IDCLUtils.getMusicStatus() == 1) {
                            BgMusicPlayerUtil.stopMusic();
                        }

                        mAppInstance.pushScreen(new LicenseView(), false);
                        return;
                    }
                    else {
                        HomeView mHomeView = new HomeView();
                        mAppInstance.setHome(mHomeView);
                        mAppInstance.pushScreen(mHomeView);

                        // mPaused is set by OnPause, so a splash paused before the delay ends
                        // still pushes HomeView but starts no downloads, music or version check.
                        if (!mPaused) {

                            if (IDCLUtils.getStoragePermission() == 1) {
                                // The rhyme check runs on its own thread, and only when storage
                                // permission state is 1.
                                new Thread(new Runnable() {
                                    public void run() {
                                        IDCLUtils.checkForBackgroundRhymesAndDownload(mAppInstance.getApplicationContext());
                                    }

                                }).start();
                            }

                            if (IDCLUtils.getMusicStatus() == 1) {
                                BgMusicPlayerUtil.playMusic();
                            }
                            // The version check runs only when AppRater.app_launched returns false
                            // and a connection is available.
                            if (!AppRater.app_launched(mAppInstance)) {

                                // skip the version check when there is no internet connection
                                if (!IDCLUtils.checkInternetConnection(mAppInstance.getApplicationContext())) {
                                    return;
                                }
                                WVersionManager mWVersionManager = new WVersionManager(mAppInstance);
                                mWVersionManager.setVersionContentUrl("http://updates.example/app/"
                                        + mAppInstance.getPackageName() + ".txt");
                                mWVersionManager.setUpdateNowLabel(mAppInstance.getResources().getString(
                                        R.string.checkversion_update_now));
                                mWVersionManager.setRemindMeLaterLabel(mAppInstance.getResources().getString(
                                        R.string.checkversion_remind_later));
                                mWVersionManager.setIgnoreThisVersionLabel(mAppInstance.getResources().getString(
                                        R.string.checkversion_ignore));
                                mWVersionManager.setUpdateUrl("market://details?id=" + mAppInstance.getPackageName());
                                mWVersionManager.setReminderTimer(1000);

                                // The listener returns true for every version it receives.
                                mWVersionManager.setOnReceiveListener(new OnReceiveListener() {

                                    public boolean onReceive(int versionCode, String versionName) {

                                        return true;
                                    }
                                });
                                mWVersionManager.checkVersion(false);

                            }

                        }
                    }

                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    PreSchoolActivity mAppInstance;
    boolean mPaused = false;

    public SplashView() {
        super();
        mi_resID = R.layout.splash;
        mAppInstance = PreSchoolActivity.getInstance();

        // The layout is chosen once, here, from the orientation at construction time.
        int orientation = mAppInstance.getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mi_resID = R.layout.splash_landscape;
        }

    }

    public void SaveScreenElements() {

    }

    /**
     * The first display and a restore follow the same path, each posting a new delayed message.
     */
    public void InitView() {

        RestoreView();
    }

    // Restore the SplashView
    public void RestoreView() {
        mAppInstance.setContentView(mi_resID);
        Message msg = new Message();
        msg.what = 0;

        splashHandler.sendMessageDelayed(msg, 3000);
    }

    public void OnPause() {
        mPaused = true;
        super.OnPause();
    }

    public void GoToPreviousScreen() {
        // Dropping the pending message 0 stops HomeView from being pushed after the app has gone
        // to the background.
        splashHandler.removeMessages(0);
        mAppInstance.goToBackground();
    }

    @Override
    public boolean CreateOptionsMenu(Menu menu) {
        // The splash offers no options menu.
        return false;
    }

    @Override
    public boolean HandleOptionsItemSelected(MenuItem item) {

        return false;
    }
}
