/*
 * Tests what launch does besides showing screens: the version check, rhyme downloads, background
 * music and the rate prompt. Each new AppDriver launches the app again within one test, so
 * preferences and files persist from launch to launch. UpdateServer serves files from a temporary
 * folder over HTTP on the port named by the JVM's proxy setting. serve starts it on first use and
 * stopAfter stops it; a test that never calls serve runs with nothing listening.
 */
package com.selrovel.preschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import com.android.idcl.preschool.utils.IDCLUtils;
import com.selrovel.preschool.host.UpdateServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartServicesTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Null until serve is first called.
	 */
	HttpServer server;

	/**
	 * Puts a file on the update server's stand-in, starting it first.
	 */
	void serve(String path, String content) throws Exception {
		// Starting lazily lets a test launch once with no server before any file exists, as
		// sameVersionBadFileOrNoServerShowNothing does.
		if (server == null) {
			server = UpdateServer.start(folder.getRoot(), UpdateServer.proxyPort());
		}
		File file = new File(folder.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes("UTF-8"));
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	/**
	 * Gives the start's worker threads, in real time, the time to finish.
	 */
	static void settle() throws Exception {
		// Work done off the main thread doesn't advance with the Robolectric looper alone. Four
		// rounds of 100 ms looper time plus a real 250 ms sleep give those threads about a second
		// to finish and post back. The final idle runs whatever they posted.
		for (int i = 0; i < 4; i++) {
			AppDriver.idle(100);
			Thread.sleep(250);
		}
		AppDriver.idle(100);
	}

	@Test
	public void newerVersionIsOfferedUntilItIsIgnored() throws Exception {
		// The served file holds a version code line and a version name line. A code of 40 brings
		// an offer, while the other test shows 32 does not.
		serve("app/com.selrovel.numerouknow.txt", "40\n2.0\n");
		AppDriver app = new AppDriver();
		AppDriver.await(() -> AppDriver.dialog() != null);
		final AlertDialog first = (AlertDialog) AppDriver.dialog();
		assertEquals("Update now", first.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// "Update now" opens the store page. The next launch offers the update again, now with
		// "Remind me later" and "Ignore this version". After ignoring, the third launch adds no
		// dialog, so exactly two were ever shown.
		AppDriver.click(first.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("market://details?id=com.selrovel.numerouknow",
				shadowOf(app.activity).getNextStartedActivity().getDataString());

		new AppDriver();
		AppDriver.await(() -> AppDriver.dialog() != first);
		AlertDialog offer = (AlertDialog) AppDriver.dialog();
		assertEquals("Remind me later", offer.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		assertEquals("Ignore this version", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		AppDriver.click(offer.getButton(DialogInterface.BUTTON_NEGATIVE));

		new AppDriver();
		settle();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void sameVersionBadFileOrNoServerShowNothing() throws Exception {
		// Three launches — with no server, with code 32, and with a first line that is not a
		// number — must none of them show a dialog.
		new AppDriver();
		settle();
		serve("app/com.selrovel.numerouknow.txt", "32\n1.4.5\n");
		new AppDriver();
		settle();
		serve("app/com.selrovel.numerouknow.txt", "latest\n");
		new AppDriver();
		settle();
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	@Test
	public void listedRhymesAreStoredOnceStorageIsGranted() throws Exception {
		// list.txt names one file per line. While storage is not granted, the rhymes folder under
		// the external files dir is not created. After the permission is set to 1, the next launch
		// stores both files. Changing twinkle.mp3 on the server afterwards leaves the stored copy
		// as it was.
		serve("rhymes/list.txt", "twinkle.mp3\nbaa.mp3\n");
		serve("rhymes/twinkle.mp3", "song one");
		serve("rhymes/baa.mp3", "song two");
		AppDriver app = new AppDriver();
		settle();
		File rhymes = new File(app.activity.getExternalFilesDir(null), "rhymes");
		assertFalse(rhymes.exists());
		IDCLUtils.setStoragePermission(1);

		new AppDriver();
		settle();
		assertEquals("song one", new String(Files.readAllBytes(new File(rhymes, "twinkle.mp3").toPath()), "UTF-8"));
		assertEquals("song two", new String(Files.readAllBytes(new File(rhymes, "baa.mp3").toPath()), "UTF-8"));

		serve("rhymes/twinkle.mp3", "song three");
		new AppDriver();
		settle();
		assertEquals("song one", new String(Files.readAllBytes(new File(rhymes, "twinkle.mp3").toPath()), "UTF-8"));
	}

	@Test
	public void musicPlaysAtStartAndStopsWithTheSetting() {
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// The create listener collects every MediaPlayer made, so the first one is the launch
		// music, which must be playing and looping. Music off sets the status to 0 and takes that
		// player to END. Music on again starts the most recently created player.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		AppDriver app = new AppDriver();
		MediaPlayer music = players.get(0);
		assertTrue(AppDriver.spoke(app.clips, R.raw.bg_music));
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music).getState());
		assertTrue(music.isLooping());
		app.click(R.id.settings);
		app.click(R.id.music);
		assertEquals(0, IDCLUtils.getMusicStatus());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		app.click(R.id.music);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(players.size() - 1)).getState());
	}

	@Test
	public void seventhLaunchThreeDaysAfterTheFirstShowsTheRateDialog() throws Exception {
		AppDriver app = null;
		// Six quick launches show no rate dialog. date_firstlaunch is then moved back by 3 ×
		// 86,400,000 = 259,200,000 ms, written with commit so the next launch reads it. The
		// seventh launch then shows the dialog at once, with no settle needed.
		for (int i = 0; i < 6; i++) {
			app = new AppDriver();
		}
		settle();
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		// Three days pass: the first launch moves back by that much.
		SharedPreferences rater = app.activity.getSharedPreferences("apprater", 0);
		rater.edit().putLong("date_firstlaunch", rater.getLong("date_firstlaunch", 0) - 3 * 86400000L).commit();
		new AppDriver();
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(rate.isShowing());
		assertEquals("Rate \"Numbers\"", shadowOf(rate).getTitle().toString());
	}
}
