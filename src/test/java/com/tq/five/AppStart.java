package com.tq.five;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.web.StubWebServer;

/**
 * The start example. It does the host's part: serves the stand-in web server (stubs/server) as the
 * JVM's HTTP proxy, signs the installed package, launches the manifest's launcher activity the way Android does, lets its main
 * thread run, and saves what shows as target/start.png. Run it by name (README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		StubWebServer server = StubWebServer.start(new File("stubs/server"));
		// The app's HTTP requests go through this proxy to the local server.
		server.useAsProxy();
		try {
			Context app = RuntimeEnvironment.getApplication();
			// An installed app is signed.
			shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
					new Signature[] { new Signature("0123456789abcdef") };
			// Finds the launcher the way the system does, from the manifest's launch intent.
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
			// About 3 s of main-looper turns so background threads can post their results.
			for (int i = 0; i < 30; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(100);
			}
			View screen = activity.getWindow().getDecorView();
			// createBitmap throws if the window has zero width or height.
			Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(shot);
			screen.draw(canvas);
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				View window = dialog.getWindow().getDecorView();
				// Centres the dialog: each offset is (screen size − dialog size) / 2.
				canvas.translate((shot.getWidth() - window.getWidth()) / 2f, (shot.getHeight() - window.getHeight()) / 2f);
				window.draw(canvas);
			}
			File out = new File("target/start.png").getAbsoluteFile();
			try (FileOutputStream stream = new FileOutputStream(out)) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
			}
			System.out.println("Screenshot: " + out);
		} finally {
			// Runs even when the test fails, so the JVM's proxy setting does not leak into other
			// tests.
			server.clearProxy();
			server.stop();
		}
	}
}
