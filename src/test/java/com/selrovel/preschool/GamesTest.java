/*
 * Plays the four tap games and the fill-in-the-letter game through AppDriver and checks what a
 * child would notice: which clips are asked for, what the score and toasts read, which views
 * leave, fade or switch off, and when the clap dialog appears. Numbers are compared as indexes:
 * numberShown finds an image's index in num_1to100, and the same index picks its clip in
 * SPK_NUMBER and its name in STRING_NUMBER. A new round is recognised as one more number clip
 * after the clap dialog is dismissed.
 */
package com.selrovel.preschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.idcl.preschool.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {

	/**
	 * The numbers whose clips the app has asked for, in order.
	 */
	static List<Integer> spokenNumbers(AppDriver app) {
		List<Integer> numbers = new ArrayList<Integer>();
		// Each clip is checked against every entry of SPK_NUMBER, so a number clip asked for twice
		// is counted twice, and a clip that is no number, such as the clap, adds nothing.
		for (DataSource clip : app.clips) {
			for (int i = 0; i < Constants.SPK_NUMBER.length; i++) {
				if (AppDriver.spoke(Collections.singletonList(clip), Constants.SPK_NUMBER[i])) {
					numbers.add(i);
				}
			}
		}
		return numbers;
	}

	/**
	 * Opens the screen of the home control id with no clip asked for yet.
	 */
	static AppDriver open(int id) {
		// The splash has already passed inside the AppDriver constructor; clearing the clips drops
		// what played on the way to the home screen, so the first number recorded belongs to the
		// opened game.
		AppDriver app = new AppDriver();
		app.clips.clear();
		app.click(id);
		return app;
	}

	static int numberShown(View image) {
		// Throws instead of returning -1, so a view showing any other picture fails the test at
		// once.
		int resource = AppDriver.imageOf(image);
		for (int i = 0; i < Constants.num_1to100.length; i++) {
			if (Constants.num_1to100[i] == resource) {
				return i;
			}
		}
		throw new AssertionError("no number image");
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	static void dismissClapScreen() {
		// The latest dialog is the last one shown in this test, so this fails when none appeared;
		// the 100 ms idle lets anything the game posts after the dismissal run before the next
		// check.
		assertTrue(AppDriver.dialog().isShowing());
		AppDriver.dialog().dismiss();
		AppDriver.idle(100);
	}

	@Test
	public void tappedBalloonPopsScoresAndSaysItsNumber() {
		AppDriver app = open(R.id.ball_balloon);
		ViewGroup sky = app.view(R.id.BalloonLayout);
		// Gives the game 500 ms of main-thread time to put a balloon in the sky before child 0 is
		// taken.
		AppDriver.idle(500);
		View balloon = sky.getChildAt(0);
		int number = numberShown(balloon);
		AppDriver.click(balloon);
		assertEquals(-1, sky.indexOfChild(balloon));
		assertEquals("Score: 1", text(app.view(R.id.score)));
		assertTrue(app.spoke(Constants.SPK_NUMBER[number]));
	}

	@Test
	public void balloonReachingTheTopLeavesWithoutScoring() {
		AppDriver app = open(R.id.ball_balloon);
		ViewGroup sky = app.view(R.id.BalloonLayout);
		AppDriver.idle(500);
		View balloon = sky.getChildAt(0);
		// After 3 s the balloon must still be in the sky with its top above the sky's bottom edge;
		// 7 s later, 10.5 s after opening, it must have left, while newer balloons keep the sky
		// from being empty.
		AppDriver.idle(3000);
		assertTrue(sky.indexOfChild(balloon) >= 0 && balloon.getY() < sky.getHeight());
		AppDriver.idle(7000);
		assertEquals(-1, sky.indexOfChild(balloon));
		assertTrue(sky.getChildCount() > 0);
		assertEquals("Score: 0", text(app.view(R.id.score)));
	}

	@Test
	public void pickingTheSpokenImageEarnsTheClapScreenAndANewRound() {
		AppDriver app = open(R.id.ball_brain);
		// Because open cleared the clips, the first number clip is the round's spoken target.
		int target = spokenNumbers(app).get(0);
		ViewGroup choices = app.view(R.id.ChoiceLayout);
		for (int i = 0; i < 3; i++) {
			if (numberShown(choices.getChildAt(i)) == target) {
				AppDriver.click(choices.getChildAt(i));
			}
		}
		assertTrue(app.spoke(R.raw.clap));
		dismissClapScreen();
		// One number clip from the first round plus one from the new round.
		assertEquals(2, spokenNumbers(app).size());
	}

	@Test
	public void brainGameShowsThreeDifferentImagesAndRefusesAWrongOne() {
		AppDriver app = open(R.id.ball_brain);
		int target = spokenNumbers(app).get(0);
		ViewGroup choices = app.view(R.id.ChoiceLayout);
		Set<Integer> shown = new HashSet<Integer>();
		View wrong = null;
		for (int i = 0; i < 3; i++) {
			shown.add(numberShown(choices.getChildAt(i)));
			// wrong ends as the last choice not showing the target; with three different images
			// and the target among them, that is one of two views.
			wrong = (numberShown(choices.getChildAt(i)) != target) ? choices.getChildAt(i) : wrong;
		}
		assertEquals(3, shown.size());
		assertTrue(shown.contains(target));
		AppDriver.click(wrong);
		assertEquals("Try again!", ShadowToast.getTextOfLatestToast());
		// A null latest dialog means no dialog at all, the clap screen included, was shown during
		// this test.
		assertNull(AppDriver.dialog());
	}

	@Test
	public void tappingTheTenInOrderEarnsTheClapScreenAndTheNextTen() {
		AppDriver app = open(R.id.ball_zigzag);
		ViewGroup path = app.view(R.id.ZigZagLayout);
		// The path starts at index 0 of num_1to100 and child i must speak SPK_NUMBER[i], so the
		// ten children are tapped in child order.
		assertEquals(Constants.num_1to100[0], AppDriver.imageOf(path.getChildAt(0)));
		for (int i = 0; i < 10; i++) {
			AppDriver.click(path.getChildAt(i));
			assertTrue(app.spoke(Constants.SPK_NUMBER[i]));
		}
		dismissClapScreen();
		// The same views are reused for the next ten: child 0 now shows index 10 and its alpha is
		// back to fully opaque.
		assertEquals(Constants.num_1to100[10], AppDriver.imageOf(path.getChildAt(0)));
		assertEquals(1f, path.getChildAt(0).getAlpha(), 0);
	}

	@Test
	public void zigZagTapOutOfOrderChangesNothing() {
		AppDriver app = open(R.id.ball_zigzag);
		ViewGroup path = app.view(R.id.ZigZagLayout);
		// Child 3 is out of turn, so no clip may be recorded and its alpha stays 1; the later tap
		// on child 0 proves the path still waited for the first number and fades that view.
		AppDriver.click(path.getChildAt(3));
		assertTrue(app.clips.isEmpty());
		assertEquals(1f, path.getChildAt(3).getAlpha(), 0);
		AppDriver.click(path.getChildAt(0));
		assertTrue(app.spoke(Constants.SPK_NUMBER[0]));
		assertTrue(path.getChildAt(0).getAlpha() < 1f);
	}

	/**
	 * The label of the match game's column that reads the name of number.
	 */
	static View labelOf(ViewGroup labels, int number) {
		// The whole text is compared, so a label must read exactly the STRING_NUMBER entry.
		for (int i = 0; i < labels.getChildCount(); i++) {
			if (text(labels.getChildAt(i)).equals(Constants.STRING_NUMBER[number])) {
				return labels.getChildAt(i);
			}
		}
		throw new AssertionError("no label");
	}

	@Test
	public void matchingTheThreePairsEarnsTheClapScreenAndANewRound() {
		AppDriver app = open(R.id.ball_match);
		ViewGroup images = app.view(R.id.ImageColumn);
		ViewGroup labels = app.view(R.id.LabelColumn);
		for (int i = 0; i < 3; i++) {
			View image = images.getChildAt(i);
			// The image is tapped first and must speak its number, then the label with its name;
			// once the pair matches, both views must be disabled.
			AppDriver.click(image);
			assertTrue(app.spoke(Constants.SPK_NUMBER[numberShown(image)]));
			View label = labelOf(labels, numberShown(image));
			AppDriver.click(label);
			assertFalse(label.isEnabled() || image.isEnabled());
		}
		dismissClapScreen();
		for (int i = 0; i < 3; i++) {
			assertTrue(images.getChildAt(i).isEnabled() && labels.getChildAt(i).isEnabled());
		}
	}

	@Test
	public void wrongLabelClearsThePick() {
		AppDriver app = open(R.id.ball_match);
		ViewGroup images = app.view(R.id.ImageColumn);
		ViewGroup labels = app.view(R.id.LabelColumn);
		View image = images.getChildAt(0);
		AppDriver.click(image);
		assertEquals(0xFFFFD54F, ((ColorDrawable) image.getBackground()).getColor());
		View right = labelOf(labels, numberShown(image));
		// The label after the right one, wrapping round, is never the right one: a right label at
		// index 2 gives index 0.
		View wrong = labels.getChildAt((labels.indexOfChild(right) + 1) % 3);
		AppDriver.click(wrong);
		// The wrong label clears the pick: the highlight goes back to transparent and both views
		// stay enabled for another try.
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) image.getBackground()).getColor());
		assertTrue(image.isEnabled() && wrong.isEnabled());
		// With no image picked, the right label alone matches nothing, so it stays enabled.
		AppDriver.click(right);
		assertTrue(right.isEnabled());
	}

	@Test
	public void rightLetterFillsTheBlankAndEarnsTheClapScreen() {
		AppDriver app = open(R.id.ball_fill);
		String name = Constants.STRING_NUMBER[spokenNumbers(app).get(0)];
		ViewGroup word = app.view(R.id.WordLayout);
		ViewGroup choices = app.view(R.id.ChoiceLayout);
		assertEquals(name.length(), word.getChildCount());
		// The blank is the first letter view with empty text; the word has one view per letter, so
		// blank also indexes the name.
		int blank = 0;
		while (!text(word.getChildAt(blank)).isEmpty()) {
			blank++;
		}
		String letter = name.substring(blank, blank + 1);
		Set<String> offered = new HashSet<String>();
		View right = null;
		for (int i = 0; i < 3; i++) {
			offered.add(text(choices.getChildAt(i)));
			right = text(choices.getChildAt(i)).equals(letter) ? choices.getChildAt(i) : right;
		}
		assertEquals(3, offered.size());
		for (int i = 0; i < 3; i++) {
			// Every wrong letter must give the toast and leave the blank empty, and none may bring
			// up the clap dialog.
			if (choices.getChildAt(i) != right) {
				AppDriver.click(choices.getChildAt(i));
				assertEquals("Try again!", ShadowToast.getTextOfLatestToast());
				assertEquals("", text(word.getChildAt(blank)));
			}
		}
		assertNull(AppDriver.dialog());
		AppDriver.click(right);
		assertEquals(letter, text(word.getChildAt(blank)));
		assertTrue(app.spoke(R.raw.clap));
		dismissClapScreen();
		assertEquals(2, spokenNumbers(app).size());
	}
}
