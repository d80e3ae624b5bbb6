/*
 * Exercises the tracing and colouring screens with real pixels, since native graphics mode makes
 * bitmaps hold what is drawn. Completion is checked on a worker thread, so the clap dialog is
 * awaited with AppDriver.await, which also sleeps in real time. Other tests cover the pixel rule
 * behind completion, that a digit's animation draws the same whatever else is drawn, that each
 * mode keeps its own sheet, and that the colour platter and digit grid dialogs act on the screen.
 */
package com.selrovel.preschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import com.android.idcl.preschool.application.AlphaPaintView;
import com.android.idcl.preschool.application.ObjectPaintView;
import com.android.idcl.preschool.picasso.CharAnimator;
import com.android.idcl.preschool.picasso.DrawingSheet;
import com.android.idcl.preschool.utils.Constants;
import com.android.idcl.preschool.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintTest {

	static DrawingSheet sheet(AppDriver app) {
		// A mode switch can put a different sheet here, so callers fetch it again instead of
		// keeping an old one.
		return (DrawingSheet) ((ViewGroup) app.view(R.id.DrawingSheetLayout)).getChildAt(0);
	}

	static void awaitClapScreen() throws Exception {
		AppDriver.await(() -> AppDriver.dialog() != null && AppDriver.dialog().isShowing());
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T find(View root, Class<T> kind) {
		if (kind.isInstance(root)) {
			return (T) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), kind);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void tracingTheWholeGlyphEarnsTheClapScreenAndTheNextDigit() throws Exception {
		AppDriver app = new AppDriver();
		app.click(R.id.ball_alpha_paint);
		assertTrue(app.screen() instanceof AlphaPaintView);
		ViewGroup layout = app.view(R.id.DrawingSheetLayout);
		// 120 frames of 200 ms each give the digit's animation 24 s of app time before tracing
		// starts; on the first digit the left arrow is hidden.
		AppDriver.frames((CharAnimator) layout.getChildAt(1), 120);
		assertEquals(View.INVISIBLE, app.view(R.id.left_arrow).getVisibility());

		DrawingSheet sheet = sheet(app);
		// One short stroke must not count as complete; the dialog may be absent or merely not
		// showing.
		AppDriver.drag(sheet, 10, 10, 20, 10);
		AppDriver.idle(500);
		assertTrue(AppDriver.dialog() == null || !AppDriver.dialog().isShowing());
		// Horizontal strokes 10 px apart over the whole sheet cover the glyph.
		AppDriver.paintAll(sheet, sheet.getWidth(), sheet.getHeight(), 10);
		awaitClapScreen();
		AppDriver.dialog().dismiss();
		AppDriver.idle(100);
		// After the clap the next digit is shown, and with a digit before it the left arrow
		// returns.
		assertEquals(View.VISIBLE, app.view(R.id.left_arrow).getVisibility());
	}

	@Test
	public void colouringThePictureEarnsTheClapScreenAndTheNextPicture() throws Exception {
		AppDriver app = new AppDriver();
		app.click(R.id.ball_alpha_object_paint);
		assertTrue(app.screen() instanceof ObjectPaintView);
		Gallery gallery = app.view(R.id.OptionItem);
		assertEquals(0, gallery.getSelectedItemPosition());
		DrawingSheet sheet = sheet(app);
		// Strokes go to the layout holding the sheet, sized by the sheet.
		AppDriver.paintAll(app.view(R.id.DrawingSheetLayout), sheet.getWidth(), sheet.getHeight(), 10);
		awaitClapScreen();
		AppDriver.dialog().dismiss();
		AppDriver.idle(100);
		// The gallery moves to picture 1 and the sheet starts blank: its centre pixel is white
		// again.
		assertEquals(1, gallery.getSelectedItemPosition());
		assertEquals(Color.WHITE, sheet.getBitmap().getPixel(sheet.getWidth() / 2, sheet.getHeight() / 2));
	}

	@Test
	public void aDigitPickedFromTheGridAfterTheLastDigitsClapEarnsItsOwnClap() throws Exception {
		AppDriver app = new AppDriver();
		app.click(R.id.ball_alpha_paint);
		// Digit 9 is picked and completed first; digit 3, picked from the grid after that clap,
		// must then earn its own.
		for (int digit : new int[] { 9, 3 }) {
			app.click(R.id.show_grid);
			GridView grid = find(AppDriver.dialog().getWindow().getDecorView(), GridView.class);
			// Position and id are both given as the digit.
			grid.performItemClick(grid.getAdapter().getView(digit, null, grid), digit, digit);
			AppDriver.idle(100);
			AppDriver.frames(((ViewGroup) app.view(R.id.DrawingSheetLayout)).getChildAt(1), 120);
			DrawingSheet sheet = sheet(app);
			AppDriver.paintAll(sheet, sheet.getWidth(), sheet.getHeight(), 10);
			awaitClapScreen();
			AppDriver.dialog().dismiss();
			AppDriver.idle(100);
		}
	}

	@Test
	public void leavingTheColouringWhileItsCheckRunsNeitherCrashesNorClaps() throws Exception {
		final List<Throwable> failures = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Failures thrown on any thread, the checking worker included, are collected instead of
		// lost; finally puts the old handler back.
		Thread.setDefaultUncaughtExceptionHandler((thread, failure) -> failures.add(failure));
		try {
			AppDriver app = new AppDriver();
			app.click(R.id.ball_alpha_object_paint);
			DrawingSheet sheet = sheet(app);
			AppDriver.paintAll(app.view(R.id.DrawingSheetLayout), sheet.getWidth(), sheet.getHeight(), 10);
			app.back();
			// Waits until no thread has checkPaintCompleted on its stack, so the check has ended
			// before the outcome is judged.
			AppDriver.await(() -> Thread.getAllStackTraces().values().stream()
					.noneMatch(stack -> Arrays.toString(stack).contains("checkPaintCompleted")));
			AppDriver.idle(100);
			assertEquals(Collections.emptyList(), failures);
			assertFalse(AppDriver.dialog() != null && AppDriver.dialog().isShowing());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
	}

	@Test
	public void glyphOfTwelveDrawsTheSameBesideAnotherGlyphAndWhenReplayed() {
		Context context = new AppDriver().activity;
		CharAnimator alone = new CharAnimator(context, 240, 140, 11, 1, false, false, Constants.ALPHAPAINT_SPEAK_LIST);
		// framesTogether does not idle, so the animator advances only by being drawn; 400 draws
		// must leave a non-blank bitmap.
		AppDriver.framesTogether(400, alone);
		assertFalse(alone.getBitmap().sameAs(Bitmap.createBitmap(240, 140, Bitmap.Config.ARGB_8888)));

		CharAnimator glyph = new CharAnimator(context, 240, 140, 11, 1, false, false, Constants.ALPHAPAINT_SPEAK_LIST);
		CharAnimator other = new CharAnimator(context, 240, 140, 56, 1, false, false, Constants.ALPHAPAINT_SPEAK_LIST);
		// Drawn by turns with glyph 56, and again replayed after startPaintChar, the glyph must
		// end on exactly the picture drawn alone.
		AppDriver.framesTogether(400, glyph, other);
		assertTrue(alone.getBitmap().sameAs(glyph.getBitmap()));
		glyph.startPaintChar();
		AppDriver.framesTogether(400, glyph);
		assertTrue(alone.getBitmap().sameAs(glyph.getBitmap()));
	}

	@Test
	public void paintCountsAsCompleteWithElevenUnpaintedPixelsAtMost() {
		Bitmap glyph = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		Bitmap painting = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		painting.eraseColor(Color.RED);
		// i % 10 and i / 10 whiten the ten pixels of row 0 and then (0, 1), eleven in all, against
		// a fully transparent glyph; whitening (5, 5) too makes twelve, one too many.
		for (int i = 0; i < 11; i++) {
			painting.setPixel(i % 10, i / 10, Color.WHITE);
		}
		assertTrue(Utils.checkPaintCompleted(painting, glyph));
		painting.setPixel(5, 5, Color.WHITE);
		assertFalse(Utils.checkPaintCompleted(painting, glyph));
	}

	@Test
	public void eachModeKeepsItsPainting() {
		AppDriver app = new AppDriver();
		app.click(R.id.ball_alpha_paint);
		DrawingSheet glyphSheet = sheet(app);
		// Pixel (40, 20) lies between the down point at x 20 and the move to x 60, so it is
		// painted only if the stroke is drawn as a line.
		AppDriver.drag(glyphSheet, 20, 20, 60, 20);
		app.click(R.id.switch_mode);
		DrawingSheet freeSheet = sheet(app);
		assertNotEquals(glyphSheet, freeSheet);
		AppDriver.drag(freeSheet, 20, 100, 60, 100);
		app.click(R.id.switch_mode);
		// Switching back returns the very same sheet object, its stroke still there.
		assertSame(glyphSheet, sheet(app));
		assertNotEquals(Color.WHITE, glyphSheet.getBitmap().getPixel(40, 20));
		app.click(R.id.switch_mode);
		assertNotEquals(Color.WHITE, sheet(app).getBitmap().getPixel(40, 100));
	}

	@Test
	public void chosenColourIsStoredAndComesBack() {
		AppDriver app = new AppDriver();
		app.click(R.id.ball_alpha_paint);
		app.click(R.id.change_color);
		Dialog platter = AppDriver.dialog();
		// Child 4 of the platter's grid is the swatch that sets the blue below, and the pick
		// closes the platter.
		AppDriver.click(find(platter.getWindow().getDecorView(), android.widget.GridLayout.class).getChildAt(4));
		assertFalse(platter.isShowing());
		int blue = 0xFF1E88E5;
		assertEquals(blue, sheet(app).getColor());
		// Leaving and opening the screen again must bring back the stored colour.
		app.back();
		app.click(R.id.ball_alpha_paint);
		assertEquals(blue, sheet(app).getColor());
	}

	@Test
	public void gridDialogPickShowsThatDigit() {
		AppDriver app = new AppDriver();
		app.click(R.id.ball_alpha_paint);
		app.click(R.id.switch_mode);
		TextView digit = app.view(R.id.CharTextView);
		// In this mode the digit is shown as text, starting at 0.
		assertEquals("0", digit.getText().toString());
		app.click(R.id.show_grid);
		GridView grid = find(AppDriver.dialog().getWindow().getDecorView(), GridView.class);
		grid.performItemClick(grid.getAdapter().getView(7, null, grid), 7, 7);
		AppDriver.idle(100);
		assertEquals("7", digit.getText().toString());
		assertFalse(AppDriver.dialog().isShowing());
	}
}
