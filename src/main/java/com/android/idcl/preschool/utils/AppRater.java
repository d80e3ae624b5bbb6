/*
 * Counts app launches in a private preferences file named apprater and, once enough launches and
 * days have passed, shows a dialog asking the user to rate the app in the store. app_launched
 * updates the counters and hands its uncommitted editor to showRateDialog, whose Rate and No
 * buttons set the dontshowagain flag that ends all later prompts. Remind later or cancelling the
 * dialog leaves the flag unset, so the prompt can come back on a later launch.
 */
package com.android.idcl.preschool.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.selrovel.preschool.R;

public class AppRater {
	public static boolean app_launched(Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
		// Once the flag is set the method returns at once, so the counters no longer change.
		if (prefs.getBoolean("dontshowagain", false)) {
			return false; 
		}

		SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Wait at least 7 launches and 3 days before opening
		if (launch_count >= 7) {
			// The span is 3*24*60*60*1000 = 259,200,000 ms, which fits in an int. Example: with a
			// first launch at time T, the dialog appears on the seventh or a later launch made at
			// T plus three days or after.
			if (System.currentTimeMillis() >= date_firstLaunch + 
					(3 * 24 * 60 * 60 * 1000)) {
				// The editor reaches the dialog uncommitted, so on this path the new count is
				// saved only if a button commits it.
				showRateDialog(mContext, editor);
				return true;
			}
		}

		editor.commit();
		return false;
	}   

	public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
		String appName = mContext.getResources().getString(R.string.app_name);
		final String APP_PNAME = mContext.getPackageName();

		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);

		dialog.setIcon(R.drawable.icon);
		dialog.setTitle("Rate \"" + appName + "\"");
		dialog.setMessage("If you enjoy using " + appName + ", please take a moment to rate it. Thanks for your support!");
		dialog.setPositiveButton("Rate It", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, 
							Uri.parse("market://details?id=" + APP_PNAME)));
				} catch (ActivityNotFoundException e) {
					// No store app on the device: the dialog closes all the same.
				}
				dialog.dismiss();
				// A null editor is accepted; the choice is then not stored.
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
			}
		});
		dialog.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				dialog.dismiss();
			}
		});
		dialog.setNeutralButton("Remind later", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setCancelable(true);
		dialog.create().show();
	}   
}
