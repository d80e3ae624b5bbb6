package com.android.idcl.preschool.picasso;

import android.app.Activity;

/**
 * The colour dialog under the name that CharAnimator and CharDisplay use.
 */
public class ColorPickerDialog extends ColorPlatterDialog {

	public interface OnColorChangedListener extends ColorPlatterDialog.OnColorChangedListener {
	}

	public ColorPickerDialog(Activity activity, OnColorChangedListener listener, int color) {
		super(activity, listener, color);
	}
}
