/*
 * Tests the settings controls and the features they lead to: speech, the rate dialog, the
 * handwriting worksheet, the playground's check button and the storage permission states. The test
 * answers the permission itself through onRequestPermissionsResult, after checking the request
 * used code 1. Writing is simulated with AppDriver drags on the drawing sheet. check waits for the
 * toast that the reading produces.
 */
package com.selrovel.preschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.idcl.preschool.application.OCRWorksheetView;
import com.android.idcl.preschool.application.SettingsView;
import com.android.idcl.preschool.utils.IDCLUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
	/**
	 * Passed with every answer; its single entry lines up with the single result given.
	 */
	static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/**
	 * The child's answer to the storage permission asked for with request code 1.
	 */
	static void answerStorageRequest(AppDriver app, int result) {
		// Fails unless the last request used code 1, so an answer only ever goes to a request the
		// activity made. The 100 ms idle lets the screen change that the answer causes run.
		assertEquals(1, shadowOf(app.activity).getLastRequestedPermission().requestCode);
		app.activity.onRequestPermissionsResult(1, STORAGE, new int[] { result });
		AppDriver.idle(100);
	}

	/**
	 * Writes a 7 across the sheet.
	 */
	static void writeSeven(View sheet) {
		// Two strokes: a bar at y 50 from x 90 to 220, then a diagonal from its right end down to
		// (140, 250).
		AppDriver.drag(sheet, 90, 50, 150, 50, 220, 50);
		AppDriver.drag(sheet, 220, 50, 180, 150, 140, 250);
	}

	static void check(AppDriver app) throws Exception {
		// Resetting first means the await can only end on a toast caused by this click, not one
		// left from earlier.
		ShadowToast.reset();
		app.click(R.id.check);
		AppDriver.await(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	@Test
	public void speechOffSilencesThePlayground() {
		AppDriver app = new AppDriver();
		app.click(R.id.settings);
		// Speech off sets speak status to 0. Clips are cleared after returning so that only what
		// the playground plays is counted, and the two seconds give any spoken number time to
		// appear.
		app.click(R.id.speech);
		assertEquals(0, IDCLUtils.getSpeakStatus());
		app.back();
		app.clips.clear();
		PlaygroundTest.openPlayground(app, R.id.option1, 2);
		AppDriver.idle(2000);
		assertTrue(GamesTest.spokenNumbers(app).isEmpty());
	}

	@Test
	public void rateControlShowsTheRateDialog() {
		AppDriver app = new AppDriver();
		app.click(R.id.settings);
		app.click(R.id.rate);
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate \"Numbers\"", shadowOf(rate).getTitle().toString());
		// The positive button starts an activity whose data is the store's details link for the
		// app's package.
		AppDriver.click(rate.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("market://details?id=com.selrovel.numerouknow",
				shadowOf(app.activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void worksheetReadsTheWrittenNumberAndMovesOn() throws Exception {
		AppDriver app = new AppDriver();
		app.click(R.id.settings);
		app.click(R.id.worksheet);
		// Granting storage lets the worksheet open. From item 1, six right clicks reach 7. A
		// written seven is judged right, and the button in the dialog that follows moves on to 8.
		answerStorageRequest(app, PackageManager.PERMISSION_GRANTED);
		assertTrue(app.screen() instanceof OCRWorksheetView);
		for (int i = 0; i < 6; i++) {
			app.click(R.id.right_arrow);
		}
		TextView item = app.view(R.id.worksheet_text);
		assertEquals("7", item.getText().toString());
		writeSeven(((ViewGroup) app.view(R.id.DrawingSheetLayout)).getChildAt(0));
		check(app);
		assertEquals("Well done, that is right!", ShadowToast.getTextOfLatestToast());
		AppDriver.click(PaintTest.find(AppDriver.dialog().getWindow().getDecorView(), Button.class));
		assertEquals("8", item.getText().toString());
	}

	@Test
	public void playgroundCheckAsksForStorageThenReadsTheWriting() throws Exception {
		// Here check is pressed before any writing, so it first triggers the permission request;
		// once granted, the blank sheet is judged wrong. The playground's sheet is child 1 of
		// DrawingSheetLayout, while the worksheet uses child 0.
		AppDriver app = PlaygroundTest.openPlayground(new AppDriver(), R.id.option2, 0);
		for (int i = 0; i < 6; i++) {
			app.click(R.id.right_arrow);
		}
		View sheet = ((ViewGroup) app.view(R.id.DrawingSheetLayout)).getChildAt(1);
		app.click(R.id.check);
		answerStorageRequest(app, PackageManager.PERMISSION_GRANTED);
		AppDriver.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Not quite, try again!", ShadowToast.getTextOfLatestToast());

		writeSeven(sheet);
		check(app);
		assertEquals("Well done, that is right!", ShadowToast.getTextOfLatestToast());
		AppDriver.dialog().dismiss();

		// After a correct seven, drawing_close is pressed and a five-point zigzag is drawn, which
		// must be judged wrong.
		app.click(R.id.drawing_close);
		AppDriver.drag(sheet, 60, 60, 250, 200, 60, 220, 250, 70, 150, 260);
		check(app);
		assertEquals("Not quite, try again!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void storagePermissionStates() {
		AppDriver app = new AppDriver();
		// The status is 0 before anything is asked and 2 after a denial, with settings still
		// current. A later worksheet tap shows a dialog whose positive button opens the system
		// app-details settings for the package. With the value set to 1, the worksheet opens with
		// no request.
		assertEquals(0, IDCLUtils.getStoragePermission());
		app.click(R.id.settings);
		app.click(R.id.worksheet);
		answerStorageRequest(app, PackageManager.PERMISSION_DENIED);
		assertEquals(2, IDCLUtils.getStoragePermission());
		assertTrue(app.screen() instanceof SettingsView);

		app.click(R.id.worksheet);
		AlertDialog appInfo = (AlertDialog) AppDriver.dialog();
		AppDriver.click(appInfo.getButton(DialogInterface.BUTTON_POSITIVE));
		Intent details = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:com.selrovel.numerouknow", details.getDataString());

		IDCLUtils.setStoragePermission(1);
		app.click(R.id.worksheet);
		assertTrue(app.screen() instanceof OCRWorksheetView);
	}
}
