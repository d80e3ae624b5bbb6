package com.android.idcl.preschool.picasso.versionmanager;

/**
 * Told of a newer version on the update server; returns whether the update dialog is shown.
 */
public interface OnReceiveListener {
	boolean onReceive(int versionCode, String versionName);
}
