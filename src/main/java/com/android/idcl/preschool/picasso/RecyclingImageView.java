package com.android.idcl.preschool.picasso;

import android.content.Context;
import android.widget.ImageView;

/**
 * The image view of ObjectPaintView's picture gallery.
 */
public class RecyclingImageView extends ImageView {

	public RecyclingImageView(Context context) {
		super(context);
	}
}
