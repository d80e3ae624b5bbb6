/*
 * Builds a four-column grid of eight swatches in code, each a square of 56 dp, with the swatch
 * equal to the given colour outlined. Tapping a swatch passes its colour to the listener and then
 * dismisses the dialog. A colour not in COLORS gets no outline.
 */
package com.android.idcl.preschool.picasso;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

/**
 * A dialog of colour swatches with the current colour framed; a tap reports the colour and
 * closes it.
 */
public class ColorPlatterDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	static final int[] COLORS = { 0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047,
			0xFF1E88E5, 0xFF8E24AA, 0xFF6D4C41, 0xFF212121 };

	public ColorPlatterDialog(Activity activity, final OnColorChangedListener listener, int color) {
		super(activity);
		// Example: at density 2.0, size is 112 px, the outline 18 px and each margin 14 px.
		int size = (int) (56 * activity.getResources().getDisplayMetrics().density);
		GridLayout platter = new GridLayout(activity);
		platter.setColumnCount(4);
		for (final int swatchColor : COLORS) {
			GradientDrawable swatchShape = new GradientDrawable();
			swatchShape.setColor(swatchColor);
			if (swatchColor == color) {
				swatchShape.setStroke(size / 6, Color.LTGRAY);
			}
			View swatch = new View(activity);
			swatch.setBackground(swatchShape);
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.colorChanged(swatchColor);
					// The listener runs first, so the colour is reported even though the dialog
					// closes right after.
					dismiss();
				}
			});
			GridLayout.LayoutParams params = new GridLayout.LayoutParams();
			params.width = size;
			params.height = size;
			params.setMargins(size / 8, size / 8, size / 8, size / 8);
			platter.addView(swatch, params);
		}
		setContentView(platter);
	}
}
