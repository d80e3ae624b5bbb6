/*
 * Checks the more-apps list rows, that label and swatch colours contrast with the background of
 * the dialog holding them, that favourites toggle and outlive the activity, and that a portrait
 * grid in choosing mode marks a tapped item as favourite. The adapter and dialogs are built by
 * hand against the activity AppDriver starts, not opened from the home screen.
 */
package com.selrovel.preschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.idcl.preschool.corelayout.CoreGridViewPortrait;
import com.android.idcl.preschool.picasso.IconListAdapter;
import com.android.idcl.preschool.utils.Constants;
import com.android.idcl.preschool.utils.IDCLUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

	@Test
	public void rowsTellFreeFromPaidAndATapOpensTheStorePage() {
		AppDriver app = new AppDriver();
		AlertDialog dialog = new AlertDialog.Builder(app.activity).create();
		dialog.show();
		// The three vectors run in parallel as titles, icons and package names; the first row has
		// an empty package name.
		IconListAdapter adapter = new IconListAdapter(app.activity,
				new Vector<String>(Arrays.asList("Our apps", "Numbers", "Letters")),
				new Vector<Integer>(Arrays.asList(R.drawable.icon, R.drawable.icon, R.drawable.icon)),
				new Vector<String>(Arrays.asList("", "com.example.numbers", "com.example.letters.paid")), dialog);
		ListView list = new ListView(app.activity);
		// The row with the empty package name shows its title alone, while these two package names
		// add (Free) and (Paid) after theirs.
		String[] labels = { "Our apps", "Numbers (Free)", "Letters (Paid)" };
		for (int i = 0; i < labels.length; i++) {
			View row = adapter.getView(i, null, list);
			assertEquals(labels[i], ((TextView) row.findViewById(R.id.text)).getText().toString());
		}
		// Tapping the paid row must start a store view of its package and dismiss the dialog
		// handed to the adapter.
		adapter.getView(2, null, list).performClick();
		Intent store = shadowOf(app.activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.example.letters.paid", store.getDataString());
		assertFalse(dialog.isShowing());
	}

	/**
	 * Whether color stands out in brightness from the background of the dialog's theme.
	 */
	static boolean standsOut(int color, Dialog dialog) {
		TypedValue background = new TypedValue();
		dialog.getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
		// Color.luminance runs from 0 for black to 1 for white, so more than 0.5 apart means dark
		// on light or light on dark; black on white differs by 1.
		return Math.abs(Color.luminance(color) - Color.luminance(background.data)) > 0.5f;
	}

	@Test
	public void dialogLabelsAndTheBlackSwatchStandOutFromTheirDialog() {
		AppDriver app = new AppDriver();
		// Only created, never shown; it is used for its theme.
		AlertDialog moreApps = new AlertDialog.Builder(app.activity).create();
		IconListAdapter adapter = new IconListAdapter(app.activity, new Vector<String>(Arrays.asList("Numbers")),
				new Vector<Integer>(Arrays.asList(R.drawable.icon)), new Vector<String>(Arrays.asList("")), moreApps);
		View row = adapter.getView(0, null, new ListView(app.activity));
		assertTrue(standsOut(((TextView) row.findViewById(R.id.text)).getCurrentTextColor(), moreApps));

		IDCLUtils.showImageDialog(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888), app.activity, null, false,
				true, "7", 0);
		Dialog read = AppDriver.dialog();
		// The text is taken as the second child of the dialog's content root.
		View content = ((ViewGroup) read.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(standsOut(((TextView) ((ViewGroup) content).getChildAt(1)).getCurrentTextColor(), read));
		read.dismiss();

		app.click(R.id.ball_alpha_paint);
		app.click(R.id.change_color);
		Dialog platter = AppDriver.dialog();
		// Child 7 of the colour grid is the black swatch of the test's name.
		View black = PaintTest.find(platter.getWindow().getDecorView(), GridLayout.class).getChildAt(7);
		assertTrue(standsOut(((GradientDrawable) black.getBackground()).getColor().getDefaultColor(), platter));
	}

	@Test
	public void favouriteTogglesAndIsRememberedAfterARestart() {
		AppDriver app = new AppDriver();
		// Each call flips the stored state and returns the new one: 1, then 0, then 1.
		assertEquals(1, IDCLUtils.setFavourite(app.activity, "7"));
		assertEquals(0, IDCLUtils.setFavourite(app.activity, "7"));
		assertEquals(1, IDCLUtils.setFavourite(app.activity, "7"));
		// A second AppDriver builds a new activity, so the favourite must be kept outside the
		// first one; 8 was never set and reads 0.
		AppDriver restarted = new AppDriver();
		assertEquals(1, IDCLUtils.isFavourite(restarted.activity, "7"));
		assertEquals(0, IDCLUtils.isFavourite(restarted.activity, "8"));
	}

	@Test
	public void gridInChoosingModeMarksAndUnmarksTheTappedItem() {
		AppDriver app = new AppDriver();
		// The anonymous subclass's initializer runs inside its constructor, so the four images and
		// names are set before pushScreen calls InitView.
		app.activity.pushScreen(new CoreGridViewPortrait(true) {
			{
				mImgItemList = Arrays.copyOf(Constants.num_1to100, 4);
				mStrItemList = new String[] { "1", "2", "3", "4" };
			}
		});
		AppDriver.idle(100);
		// Item 1 carries the name 2, the favourite key checked below.
		View item = ((RecyclerView) app.view(R.id.Grid)).getChildAt(1);
		AppDriver.click(item);
		assertEquals(Color.RED, ((ColorDrawable) item.getBackground()).getColor());
		assertEquals(1, IDCLUtils.isFavourite(app.activity, "2"));
		AppDriver.click(item);
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) item.getBackground()).getColor());
		assertEquals(0, IDCLUtils.isFavourite(app.activity, "2"));
	}
}
