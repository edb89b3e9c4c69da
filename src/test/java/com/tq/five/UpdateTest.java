/*
 * Checks the update check that the game screen runs against the stub server: an offer for a newer
 * version that installs and is not repeated the same day, silence when the server lists the
 * installed version, and a toast when there is no network. startGame opens the welcome and game
 * screens and gives the check 1.5 s to report back.
 */
package com.tq.five;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.web.StubWebServer;

/** The daily update check. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	StubWebServer server;

	@After
	public void stop() {
		// Every test assigns a server, so it is used here without a null check.
		server.clearProxy();
		server.stop();
	}

	static void startGame() {
		TestHost.welcome();
		TestHost.launch(MainActivity.class);
		TestHost.settle(1500);
	}

	@Test
	public void newerVersionIsOfferedOnceADayAndInstalled() throws Exception {
		server = TestHost.serve();
		System.setProperty("http.proxyPort", "1"); // plain http reaches nothing: the update comes over https
		startGame();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", shadowOf(offer).getTitle().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestHost.settle(1000);
		// Accepting the offer must open one package installer session.
		assertEquals(1, TestHost.app().getPackageManager().getPackageInstaller().getAllSessions().size());

		ShadowAlertDialog.reset();
		// A second start on the same day must not offer the update again.
		startGame();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void installedVersionOnTheServerShowsNothing() throws Exception {
		File root = Files.createTempDirectory("server").toFile();
		new File(root, "update").mkdirs();
		// An update file listing version 1, served from its own temporary root.
		Files.write(new File(root, "update/up_chaojiwuziqi.xml").toPath(),
				"<update><version>1</version><name>1.0</name></update>".getBytes(StandardCharsets.UTF_8));
		server = TestHost.serve(root);
		startGame();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void withoutNetworkTheStatusShows() throws Exception {
		server = TestHost.serve();
		ConnectivityManager manager = (ConnectivityManager) TestHost.app().getSystemService(ConnectivityManager.class);
		// With no active network, only the status toast appears.
		shadowOf(manager).setActiveNetworkInfo(null);
		startGame();
		assertEquals("网络不可用，无法检查更新", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
