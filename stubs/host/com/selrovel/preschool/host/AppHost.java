/*
 * The host's part of a run, as Android would do it: starts PreSchoolActivity in Robolectric with
 * the update server's stand-in (UpdateServer, serving stubs/server), lets the splash's 3 s pass,
 * writes a PNG of what the screen shows to target/screen.png and prints which screen is current.
 * The README's start command runs it.
 */
package com.selrovel.preschool.host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.selrovel.preschool.PreSchoolActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	@Test
	public void start() throws Exception {
		HttpServer server = UpdateServer.start(new java.io.File("stubs/server"), UpdateServer.proxyPort());
		try {
			PreSchoolActivity activity = Robolectric.buildActivity(PreSchoolActivity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			View screen = activity.getWindow().getDecorView();
			Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(picture));
			OutputStream out = new FileOutputStream("target/screen.png");
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Current screen: " + activity.getCurrentScreen().getClass().getSimpleName()
					+ " (picture: target/screen.png)");
		} finally {
			server.stop(0);
		}
	}
}
