package com.android.idcl.preschool.picasso.versionmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.android.idcl.preschool.utils.IDCLUtils;
import com.selrovel.preschool.BuildConfig;
import com.selrovel.preschool.R;

/**
 * Reads the newest version from the update server, a text file with its version code on the
 * first line and its name on the second, and offers a newer one: update now, remind me later or
 * ignore this version.
 */
public class WVersionManager {
	Activity mActivity;
	SharedPreferences mPrefs;
	String mVersionContentUrl, mUpdateUrl;
	String mUpdateNowLabel, mRemindMeLaterLabel, mIgnoreThisVersionLabel;
	int mReminderTimer;
	OnReceiveListener mOnReceiveListener;

	public WVersionManager(Activity activity) {
		mActivity = activity;
		mPrefs = activity.getSharedPreferences("wversionmanager", 0);
	}

	public void setVersionContentUrl(String url) {
		mVersionContentUrl = url;
	}

	public void setUpdateUrl(String url) {
		mUpdateUrl = url;
	}

	public void setUpdateNowLabel(String label) {
		mUpdateNowLabel = label;
	}

	public void setRemindMeLaterLabel(String label) {
		mRemindMeLaterLabel = label;
	}

	public void setIgnoreThisVersionLabel(String label) {
		mIgnoreThisVersionLabel = label;
	}

	/**
	 * How many minutes "remind me later" holds the question back.
	 */
	public void setReminderTimer(int minutes) {
		mReminderTimer = minutes;
	}

	public void setOnReceiveListener(OnReceiveListener listener) {
		mOnReceiveListener = listener;
	}

	/**
	 * Reads the version file off the main thread. Without an answer, or with a bad file, nothing
	 * is shown.
	 *
	 * @param always offer the newer version even if it is ignored or its reminder is pending
	 */
	public void checkVersion(final boolean always) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String[] lines = new String(IDCLUtils.download(mVersionContentUrl), "UTF-8").split("\n");
					final int versionCode = Integer.parseInt(lines[0].trim());
					final String versionName = lines[1].trim();
					if (versionCode <= BuildConfig.VERSION_CODE || !always
							&& (versionCode == mPrefs.getInt("ignored_version", 0)
							|| System.currentTimeMillis() < mPrefs.getLong("remind_at", 0))) {
						return;
					}
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mOnReceiveListener == null || mOnReceiveListener.onReceive(versionCode, versionName)) {
								showDialog(versionCode, versionName);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	void showDialog(final int versionCode, String versionName) {
		new AlertDialog.Builder(mActivity)
				.setMessage(mActivity.getString(R.string.checkversion_message, versionName))
				.setPositiveButton(mUpdateNowLabel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUpdateUrl)));
					}
				})
				.setNeutralButton(mRemindMeLaterLabel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mPrefs.edit().putLong("remind_at", System.currentTimeMillis() + mReminderTimer * 60000L).commit();
					}
				})
				.setNegativeButton(mIgnoreThisVersionLabel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mPrefs.edit().putInt("ignored_version", versionCode).commit();
					}
				})
				.show();
	}
}
