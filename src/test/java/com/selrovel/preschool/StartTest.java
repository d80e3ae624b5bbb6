/*
 * Tests the activity's screen stack from launch. The splash lasts about three seconds before home
 * appears, each home control pushes its screen, and back returns home. Back on home moves the task
 * to the back. Two further tests check the banner placed in ADLayout and the licence screen pushed
 * directly.
 */
package com.selrovel.preschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.android.idcl.preschool.application.AlphaPaintView;
import com.android.idcl.preschool.application.BalloonGameView;
import com.android.idcl.preschool.application.BrainGameView;
import com.android.idcl.preschool.application.FillBlankGameView;
import com.android.idcl.preschool.application.GridView;
import com.android.idcl.preschool.application.HomeView;
import com.android.idcl.preschool.application.LicenseView;
import com.android.idcl.preschool.application.MatchGameView;
import com.android.idcl.preschool.application.ObjectPaintView;
import com.android.idcl.preschool.application.SettingsView;
import com.android.idcl.preschool.application.SplashView;
import com.android.idcl.preschool.application.ZigZagView;
import com.android.idcl.preschool.utils.IDCLUtils;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashThenHomeWhoseControlsOpenTheirScreensAndBackLeaves() {
		PreSchoolActivity activity = Robolectric.buildActivity(PreSchoolActivity.class).setup().get();
		// At 2.9 s the splash is still current; 200 ms later, past 3 s, home has replaced it.
		AppDriver.idle(2900);
		assertTrue(activity.getCurrentScreen() instanceof SplashView);
		AppDriver.idle(200);
		assertTrue(activity.getCurrentScreen() instanceof HomeView);

		// controls and screens are parallel arrays: the i-th control must open exactly the i-th
		// screen class. Both grid options open GridView.
		int[] controls = { R.id.ball_alpha_paint, R.id.ball_alpha_object_paint, R.id.ball_balloon, R.id.ball_brain,
				R.id.ball_zigzag, R.id.ball_match, R.id.ball_fill, R.id.option1, R.id.option2, R.id.settings };
		Class<?>[] screens = { AlphaPaintView.class, ObjectPaintView.class, BalloonGameView.class, BrainGameView.class,
				ZigZagView.class, MatchGameView.class, FillBlankGameView.class, GridView.class, GridView.class,
				SettingsView.class };
		for (int i = 0; i < controls.length; i++) {
			AppDriver.click(activity.findViewById(controls[i]));
			assertEquals(screens[i], activity.getCurrentScreen().getClass());
			activity.onBackPressed();
			AppDriver.idle(100);
			assertTrue(activity.getCurrentScreen() instanceof HomeView);
		}
		// After all the round trips, home must still be fully shown, and back from it moves the
		// task to the back.
		assertTrue(activity.findViewById(R.id.ball_fill).isShown());
		activity.onBackPressed();
		assertTrue(shadowOf(activity).isTaskMovedToBack());
	}

	@Test
	public void freeBuildScreenShowsTheBannerInItsAdLayout() {
		AppDriver app = new AppDriver();
		app.click(R.id.option1);
		// The banner is the first child of ADLayout: an AdView whose first child is the label
		// reading "Ad".
		ViewGroup banner = app.view(R.id.ADLayout);
		AdView ad = (AdView) banner.getChildAt(0);
		assertEquals("Ad", ((TextView) ad.getChildAt(0)).getText().toString());
	}

	@Test
	public void licenceIsNotConfirmedByDefaultAndItsScreenOffersTheStoreAndLeaves() {
		AppDriver app = new AppDriver();
		// The licensed status starts as something other than 0. The pushed licence screen's store
		// control opens the store page, and back from that screen moves the task to the back
		// rather than showing home.
		assertNotEquals(0, IDCLUtils.getAppLicensed());
		app.activity.pushScreen(new LicenseView(), false);
		app.click(R.id.store);
		assertEquals("market://details?id=com.selrovel.numerouknow",
				shadowOf(app.activity).getNextStartedActivity().getDataString());
		app.back();
		assertTrue(shadowOf(app.activity).isTaskMovedToBack());
	}
}
