package com.android.idcl.preschool.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.android.idcl.preschool.corelayout.CoreView;
import com.android.idcl.preschool.picasso.GifMovieView;
import com.selrovel.preschool.BuildConfig;
import com.selrovel.preschool.PreSchoolActivity;
import com.selrovel.preschool.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * Helpers the screens share: stored settings, random picks, bitmaps, dialogs, the storage
 * permission, the store page and the files from the update server.
 */
public class IDCLUtils {
	/**
	 * The app's storage, whose Common/tessdata holds the OCR data; "" until initTessDataPath.
	 */
	public static String DATA_PATH = "";
	/**
	 * Plays clips on the main thread; PreSchoolActivity makes it at start.
	 */
	public static MediaPlayerUtil mMediaPlayerHandler;

	static final Random mRandom = new Random();

	static SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(PreSchoolActivity.getInstance().getApplicationContext());
	}

	static void setSetting(String name, int value) {
		getPreferences().edit().putInt(name, value).commit();
	}

	/**
	 * 1 while speech is on (the default), 0 when off.
	 */
	public static int getSpeakStatus() {
		return getPreferences().getInt("speak_status", 1);
	}

	public static void setSpeakStatus(int status) {
		setSetting("speak_status", status);
	}

	/**
	 * 1 while background music is on (the default), 0 when off.
	 */
	public static int getMusicStatus() {
		return getPreferences().getInt("music_status", 1);
	}

	public static void setMusicStatus(int status) {
		setSetting("music_status", status);
	}

	/**
	 * 0 while not asked yet, 1 when granted, 2 when denied for good.
	 */
	public static int getStoragePermission() {
		return getPreferences().getInt("storage_permission", 0);
	}

	public static void setStoragePermission(int state) {
		setSetting("storage_permission", state);
	}

	/**
	 * 0 only once a paid build's licence has been confirmed; nothing in this app confirms it.
	 */
	public static int getAppLicensed() {
		return getPreferences().getInt("app_licensed", 1);
	}

	public static int getAnimatorColor() {
		return getPreferences().getInt("animator_color", Color.rgb(0x1E, 0x88, 0xE5));
	}

	public static void setAnimatorColor(int color) {
		setSetting("animator_color", color);
	}

	/**
	 * A random whole number from 0 to count - 1.
	 */
	public static int getRandom(int count) {
		return mRandom.nextInt(count);
	}

	/**
	 * The digit of number at position, counted from 1 at the left: 100 gives 1, 0 and 0.
	 */
	public static int getIndexNumber(int number, int position) {
		return String.valueOf(number).charAt(position - 1) - '0';
	}

	public static boolean isFreeApp() {
		return "free".equals(BuildConfig.FLAVOR_mode);
	}

	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean isAppInLandscapeMode() {
		return PreSchoolActivity.getInstance().getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE;
	}

	public static boolean hasMarshMallow() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	public static boolean checkInternetConnection(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Decodes the image halved as often as it stays at least reqWidth x reqHeight.
	 */
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
				&& options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	public static Bitmap getScaledBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Shows the image scaled to width x height, as a BitmapDrawable.
	 */
	public static void setScaledImage(Resources res, ImageView view, int resId, int width, int height) {
		view.setImageDrawable(new BitmapDrawable(res,
				getScaledBitmap(BitmapFactory.decodeResource(res, resId), width, height)));
	}

	/**
	 * Asks for the storage permission with request code 1; the answer reaches the current screen.
	 */
	public static void requestStoragePermission(Activity activity) {
		ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
	}

	/**
	 * After a denial for good, offers the app's system settings, where the permission is given.
	 */
	public static void showEnableStoragePermissionFromAppInfo() {
		final Activity activity = PreSchoolActivity.getInstance();
		new AlertDialog.Builder(activity)
				.setMessage(R.string.storage_permission_message)
				.setPositiveButton(R.string.app_settings, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.fromParts("package", activity.getPackageName(), null)));
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	/**
	 * Points DATA_PATH at the app's storage and puts the OCR data shipped as an asset into its
	 * Common/tessdata.
	 */
	public static void initTessDataPath(Activity activity) {
		DATA_PATH = activity.getExternalFilesDir(null).getAbsolutePath();
		File data = new File(DATA_PATH + "/Common/tessdata/eng.traineddata");
		if (data.exists()) {
			return;
		}
		try {
			save(activity.getAssets().open("eng.traineddata"), data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Downloads into the app's storage each rhyme that the update server lists and that is not
	 * there yet.
	 */
	public static void checkForBackgroundRhymesAndDownload(Context context) {
		String url = context.getString(R.string.rhymes_url);
		File folder = new File(context.getExternalFilesDir(null), "rhymes");
		try {
			for (String name : new String(download(url + "list.txt"), "UTF-8").split("\n")) {
				File rhyme = new File(folder, new File(name.trim()).getName());
				if (name.trim().length() > 0 && !rhyme.exists()) {
					save(new ByteArrayInputStream(download(url + rhyme.getName())), rhyme);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The whole answer to a GET of url.
	 */
	public static byte[] download(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			return out.toByteArray();
		} finally {
			connection.disconnect();
		}
	}

	static void save(InputStream in, File file) throws IOException {
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			copy(in, out);
		} finally {
			out.close();
		}
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		for (int read; (read = in.read(buffer)) > 0;) {
			out.write(buffer, 0, read);
		}
		in.close();
	}

	public static void goToPlayStore(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Marks the item, or unmarks it when it was marked; 1 when it is now marked, else 0.
	 */
	public static int setFavourite(Context context, String key) {
		int mark = 1 - isFavourite(context, key);
		context.getSharedPreferences("favourites", 0).edit().putInt(key, mark).commit();
		return mark;
	}

	public static int isFavourite(Context context, String key) {
		return context.getSharedPreferences("favourites", 0).getInt(key, 0);
	}

	/**
	 * Shows a random clap animation with a clap sound; a tap or back closes it.
	 */
	public static Dialog showClapScreen() {
		PreSchoolActivity activity = PreSchoolActivity.getInstance();
		final Dialog dialog = new Dialog(activity, R.style.full_screen_dialog);
		FrameLayout frame = new FrameLayout(activity);
		frame.addView(new GifMovieView(activity), new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		frame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(frame);
		dialog.show();
		MediaPlayerUtil.playAudio(R.raw.clap);
		return dialog;
	}

	/**
	 * Shows what was written with the text it was read as; its next control moves the view to its
	 * next item.
	 *
	 * @param hasNext false at the last item, where no next control is shown
	 * @param isCancelable whether back closes the dialog
	 * @param type the kind of text, as Utils.isOCRmatched takes it
	 */
	public static void showImageDialog(Bitmap bitmap, Activity activity, final CoreView view, boolean hasNext,
			boolean isCancelable, String text, int type) {
		final Dialog dialog = new Dialog(activity);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		ImageView image = new ImageView(activity);
		image.setBackgroundColor(Color.WHITE);
		image.setImageBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false));
		layout.addView(image);
		TextView label = new TextView(activity);
		label.setText(text);
		label.setTextSize(40);
		layout.addView(label);
		if (hasNext) {
			Button next = new Button(activity);
			next.setText(R.string.next);
			next.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					view.dismissDrawingScreenAndGoToNext();
				}
			});
			layout.addView(next);
		}
		dialog.setContentView(layout);
		dialog.setCancelable(isCancelable);
		dialog.show();
	}
}
