/*
 * Drives the number playground through AppDriver under Robolectric with native graphics, so guide
 * views really render into bitmaps. Each test opens the playground from a home grid option and
 * checks the word in NumberCharTextView, the digit images, the spoken clip and the ball count. It
 * then steps with the arrows or swipes and checks how the layouts, arrows and drawing guide
 * follow. SettingsTest reuses the static helpers openPlayground and word, passing its own
 * AppDriver so that settings changed earlier stay in force.
 */
package com.selrovel.preschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.idcl.preschool.application.PlaygroundView;
import com.android.idcl.preschool.picasso.CharDisplay;
import com.android.idcl.preschool.utils.Constants;
import com.android.idcl.preschool.utils.IDCLUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaygroundTest {

	/**
	 * Opens grid option (R.id.option1 or option2) and its item at position.
	 */
	static AppDriver openPlayground(int option, int position) {
		return openPlayground(new AppDriver(), option, position);
	}

	/**
	 * Clicks the option, scrolls the grid so the holder at position gets bound, and lets 100 ms of
	 * main-looper time pass before clicking that row. Without the scroll,
	 * findViewHolderForAdapterPosition can return null for a row off screen and the click would
	 * throw. It asserts the playground is current before returning.
	 */
	static AppDriver openPlayground(AppDriver app, int option, int position) {
		app.click(option);
		RecyclerView grid = app.view(R.id.Grid);
		grid.scrollToPosition(position);
		AppDriver.idle(100);
		AppDriver.click(grid.findViewHolderForAdapterPosition(position).itemView);
		assertTrue(app.screen() instanceof PlaygroundView);
		return app;
	}

	/**
	 * Reads the spelled-out number the playground is showing, such as "FIVE".
	 */
	static String word(AppDriver app) {
		return ((TextView) app.view(R.id.NumberCharTextView)).getText().toString();
	}

	@Test
	public void oneToTenItemShowsItsNumberSpeaksItAndCountsItsBalls() throws Exception {
		// Position 4 of the first grid is the fifth item, so the word is FIVE, one digit image
		// shows and the second is gone. The spoken clip is SPK_NUMBER[4], one below the number.
		// Balls appear over time, so await polls until five are laid out.
		final AppDriver app = openPlayground(R.id.option1, 4);
		assertEquals("FIVE", word(app));
		ImageView digit = app.view(R.id.image1);
		assertTrue(digit.isShown() && digit.getDrawable() != null);
		assertEquals(View.GONE, app.view(R.id.image2).getVisibility());
		AppDriver.await(() -> app.spoke(Constants.SPK_NUMBER[4]));
		final ViewGroup balls = app.view(R.id.BallLayout);
		AppDriver.await(() -> balls.getChildCount() == 5);
	}

	@Test
	public void oneToHundredRowOpensTheNumberAndTheArrowMovesToTheNextWithItsGuide() throws Exception {
		// Row 2 of the second grid opens the row index times ten plus one: 2 × 10 + 1 = 21. The
		// right arrow steps to 22, whose clip is SPK_NUMBER[21], again the number minus one.
		final AppDriver app = openPlayground(R.id.option2, 2);
		assertEquals("TWENTY ONE", word(app));
		assertTrue(app.view(R.id.image2).isShown());
		assertEquals(View.VISIBLE, app.view(R.id.left_arrow).getVisibility());
		app.click(R.id.right_arrow);
		assertEquals("TWENTY TWO", word(app));
		AppDriver.await(() -> app.spoke(Constants.SPK_NUMBER[21]));

		ViewGroup sheetLayout = app.view(R.id.DrawingSheetLayout);
		CharDisplay guide = (CharDisplay) sheetLayout.getChildAt(0);
		// Runs 80 animation frames so the guide has drawn part of its stroke, then renders it and
		// counts pixels whose value is not 0 (fully transparent black); more than 200 means
		// something visible was drawn.
		AppDriver.frames(guide, 80);
		Bitmap picture = Bitmap.createBitmap(guide.getWidth(), guide.getHeight(), Bitmap.Config.ARGB_8888);
		guide.draw(new Canvas(picture));
		int guidePixels = 0;
		for (int x = 0; x < picture.getWidth(); x++) {
			for (int y = 0; y < picture.getHeight(); y++) {
				guidePixels += (picture.getPixel(x, y) != 0) ? 1 : 0;
			}
		}
		assertTrue(guidePixels > 200);
	}

	@Test
	public void guideOfTwelveDrawsTheSameBesideAnotherGuideAndWhenReplayed() {
		Context context = new AppDriver().activity;
		CharDisplay alone = new CharDisplay(context, 240, 140, 11, Constants.GRID_TYPE_1to100, false, false);
		// First renders a guide alone for 400 frames as the reference and checks it is not blank.
		// A second guide with the same arguments is then stepped in the same frames as one built
		// with 56, and it must match the reference pixel for pixel. After startPaintChar, 400 more
		// frames must end at the same picture again.
		AppDriver.framesTogether(400, alone);
		Bitmap twelve = AppDriver.picture(alone, 240, 140);
		assertFalse(twelve.sameAs(Bitmap.createBitmap(240, 140, Bitmap.Config.ARGB_8888)));

		CharDisplay guide = new CharDisplay(context, 240, 140, 11, Constants.GRID_TYPE_1to100, false, false);
		CharDisplay other = new CharDisplay(context, 240, 140, 56, Constants.GRID_TYPE_1to100, false, false);
		AppDriver.framesTogether(400, guide, other);
		assertTrue(twelve.sameAs(AppDriver.picture(guide, 240, 140)));
		guide.startPaintChar();
		AppDriver.framesTogether(400, guide);
		assertTrue(twelve.sameAs(AppDriver.picture(guide, 240, 140)));
	}

	@Test
	public void digitOfNumberAtPosition() {
		// getIndexNumber(n, p) gives the p-th digit counted from the left, starting at 1. For 100,
		// position 1 is 1 and position 3 is 0; for 57, position 1 is 5 and position 2 is 7.
		assertEquals(1, IDCLUtils.getIndexNumber(100, 1));
		assertEquals(0, IDCLUtils.getIndexNumber(100, 3));
		assertEquals(5, IDCLUtils.getIndexNumber(57, 1));
		assertEquals(7, IDCLUtils.getIndexNumber(57, 2));
	}

	@Test
	public void guideWidensAtTenAndNarrowsBackAtNine() {
		// From ONE, eight right clicks reach NINE. One more reaches TEN, whose guide's layout
		// width must be exactly twice the single-digit width, with the second digit image shown.
		// Going back to NINE restores the width and hides that image.
		AppDriver app = openPlayground(R.id.option2, 0);
		for (int i = 0; i < 8; i++) {
			app.click(R.id.right_arrow);
		}
		assertEquals("NINE", word(app));
		ViewGroup sheetLayout = app.view(R.id.DrawingSheetLayout);
		int single = sheetLayout.getChildAt(0).getLayoutParams().width;
		app.click(R.id.right_arrow);
		assertEquals(2 * single, sheetLayout.getChildAt(0).getLayoutParams().width);
		assertTrue(app.view(R.id.image2).isShown());
		app.click(R.id.left_arrow);
		assertEquals(single, sheetLayout.getChildAt(0).getLayoutParams().width);
		assertEquals(View.GONE, app.view(R.id.image2).getVisibility());
	}

	@Test
	public void hundredHasItsOwnRowAndNoNextArrow() {
		// Row 9 opens 9 × 10 + 1 = 91, so nine clicks reach ONE HUNDRED. It uses NumberLayout1
		// with a third image, image31, in place of NumberLayout, and hides the right arrow.
		// Stepping left to NINETY NINE swaps the layouts back.
		AppDriver app = openPlayground(R.id.option2, 9);
		for (int i = 0; i < 9; i++) {
			app.click(R.id.right_arrow);
		}
		assertEquals("ONE HUNDRED", word(app));
		assertEquals(View.VISIBLE, app.view(R.id.NumberLayout1).getVisibility());
		assertEquals(View.GONE, app.view(R.id.NumberLayout).getVisibility());
		assertNotNull(((ImageView) app.view(R.id.image31)).getDrawable());
		assertEquals(View.GONE, app.view(R.id.right_arrow).getVisibility());
		app.click(R.id.left_arrow);
		assertEquals("NINETY NINE", word(app));
		assertEquals(View.VISIBLE, app.view(R.id.NumberLayout).getVisibility());
		assertEquals(View.GONE, app.view(R.id.NumberLayout1).getVisibility());
	}

	@Test
	public void swipesStopAtTheFirstAndLastNumbers() {
		// Each drag passes through three points on MainScreenLayout. Left to right from ONE must
		// leave ONE in place, while right to left moves on to TWO. In the first grid TEN is the
		// last item, so a right-to-left swipe there leaves TEN.
		AppDriver app = openPlayground(R.id.option2, 0);
		View screen = app.view(R.id.MainScreenLayout);
		AppDriver.drag(screen, 50, 50, 150, 50, 250, 50);
		AppDriver.idle(100);
		assertEquals("ONE", word(app));
		AppDriver.drag(screen, 250, 50, 150, 50, 50, 50);
		AppDriver.idle(100);
		assertEquals("TWO", word(app));

		app = openPlayground(R.id.option1, 9);
		assertEquals("TEN", word(app));
		AppDriver.drag(app.view(R.id.MainScreenLayout), 250, 50, 150, 50, 50, 50);
		AppDriver.idle(100);
		assertEquals("TEN", word(app));
	}
}
