/*
 * Drives MainActivity under Robolectric with the ad configuration served over HTTP, and checks
 * when banners appear, rotate, close and stop. Each test starts with a fresh AdManager, a 60000 ms
 * interval and a first-use day of yesterday in TestHost's preferences. play launches the game
 * online and waits for AdManager to initialize. Steps then wait through TestHost.later for the
 * milliseconds a rotation needs.
 */
package com.tq.five;

import static org.junit.Assert.*;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;

import ads.mediation.AdManager;
import com.baidu.mobads.AdView;
import com.inmobi.ads.InMobiBanner;
import com.qq.e.ads.banner2.UnifiedBannerView;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.web.StubWebServer;

/** Ads on a launch from the second day of use. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	StubWebServer server;
	ActivityController<MainActivity> game;

	@Before
	public void secondDayOfUse() {
		// AdManager is a shared singleton; clearing it keeps one test's rotation or closed state
		// out of the next.
		AdManager.instance = null;
		AdManager.requestInterval = "60000";
		MainActivity.connectedCount = 0;
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -1);
		TestHost.app().getSharedPreferences(TestHost.PREFS, 0).edit().putBoolean("ysxy", true)
				.putInt("FirstYear", day.get(Calendar.YEAR)).putInt("FirstMonth", day.get(Calendar.MONTH) + 1)
				.putInt("FirstDay", day.get(Calendar.DAY_OF_MONTH)).commit();
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
			server.clearProxy();
		}
	}

	static void network(boolean up) {
		NetworkInfo.State state = up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state);
		// The broadcast is sticky, so receivers registered after it still see the latest state.
		TestHost.app().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
		TestHost.later(0);
	}

	static void await(BooleanSupplier done) {
		// Polls every 100 ms for up to 60 s of wall-clock time and fails with "timed out" after
		// that.
		for (long end = System.currentTimeMillis() + 60_000; !done.getAsBoolean(); TestHost.settle(100))
			assertTrue("timed out", System.currentTimeMillis() < end);
	}

	static SharedPreferences kept() {
		return TestHost.app().getSharedPreferences(TestHost.app().getPackageName(), 0);
	}

	static boolean rotating() {
		return AdManager.adHandler.hasCallbacks(AdManager.rotateRunnable);
	}

	static View banner(MainActivity main) {
		return main.adLayout.getChildCount() == 0 ? null : main.adLayout.getChildAt(0);
	}

	/** Launches the game online and lets the configuration arrive (the first rotation is 1 s away). */
	MainActivity play() {
		TestHost.welcome();
		network(true);
		game = Robolectric.buildActivity(MainActivity.class).setup();
		await(() -> AdManager.getInstance().initialized);
		return game.get();
	}

	static void only(double baidu, double gdt) {
		AdManager.baiduRatio = baidu;
		AdManager.gdtRatio = gdt;
		AdManager.anwoRatio = AdManager.inmobiRatio = 0;
	}

	@Test
	public void secondDayFetchesKeepsAndRotatesBannersByTheConfiguration() throws Exception {
		server = TestHost.serve();
		MainActivity main = play();
		// Right after launch the banner is an InMobiBanner, and the served configuration has been
		// both stored and loaded.
		assertTrue(banner(main) instanceof InMobiBanner);
		assertEquals("2026-12-01", kept().getString("configtime", ""));
		assertEquals("bd-place-2001", kept().getString("baiduPLACEID", ""));
		assertEquals(0.4, AdManager.baiduRatio, 0);
		assertEquals(0.1, AdManager.inmobiRatio, 0);
		TestHost.later(1000);
		View first = banner(main);
		assertTrue(first instanceof AdView || first instanceof UnifiedBannerView);
		assertTrue(first.isShown());

		// Forces the network not shown first. 29 s later the banner is unchanged and 1 s more
		// swaps it, since the served interval is 30 s.
		only(first instanceof AdView ? 0 : 1, first instanceof AdView ? 1 : 0);
		TestHost.later(29_000);
		assertSame(first, banner(main));
		TestHost.later(1000);
		assertNotSame(first.getClass(), banner(main).getClass());
	}

	@Test
	public void startingAgainKeepsOneRotation() throws Exception {
		server = TestHost.serve();
		play();
		int shows = shows();
		// Two more starts within one interval add exactly one show, so starting again does not
		// queue a second rotation.
		AdManager.getInstance().startLoading();
		AdManager.getInstance().startLoading();
		TestHost.later(1000);
		assertEquals(shows + 1, shows());
	}

	static int shows() {
		return AdManager.baiduShowCount + AdManager.gdtShowCount + AdManager.anwoShowCount + AdManager.inmobiShowCount;
	}

	@Test
	public void closeIsIgnoredUntilTheBannerIsClickedThenTheAdsGo() throws Exception {
		server = TestHost.serve();
		MainActivity main = play();
		only(1, 0);
		TestHost.later(2500);
		AdView baidu = (AdView) banner(main);
		ImageView close = (ImageView) main.adLayout.getChildAt(1);
		// Before the banner is clicked, the close icon does nothing. After a click it empties the
		// layout and stops the rotation, and a network cycle does not restart it.
		close.performClick();
		assertFalse(main.adClosed);
		assertSame(baidu, banner(main));

		baidu.performClick();
		TestHost.later(0);
		close.performClick();
		assertTrue(main.adClosed);
		assertEquals(0, main.adLayout.getChildCount());
		assertFalse(rotating());
		network(false);
		network(true);
		assertFalse(rotating());
	}

	@Test
	public void gdtCloseEndsTheAdsAfterNineShows() throws Exception {
		server = TestHost.serve();
		MainActivity main = play();
		// Anwo and InMobi showed as they loaded: 2 shows; then alternate to 9.
		for (int i = 0; i < 7; i++) {
			only(i % 2, (i + 1) % 2);
			TestHost.later(Long.parseLong(AdManager.requestInterval));
		}
		UnifiedBannerView gdt = (UnifiedBannerView) banner(main);
		((View) gdt.getChildAt(1)).performClick();
		TestHost.later(0);
		assertTrue(main.adClosed);
		assertEquals(0, main.adLayout.getChildCount());
	}

	@Test
	public void adsStopWithTheNetworkAndStartAgainWithItAndInTheNextGame() throws Exception {
		server = TestHost.serve();
		MainActivity main = play();
		only(1, 0);
		TestHost.later(1000);
		View baidu = banner(main);
		// Losing the network cancels the rotation, so 120 s pass with the same banner. Regaining
		// it queues the rotation again, and 1 s later the forced banner shows.
		network(false);
		assertFalse(rotating());
		only(0, 1);
		TestHost.later(120_000);
		assertSame(baidu, banner(main));
		network(true);
		assertTrue(rotating());
		TestHost.later(1000);
		assertTrue(banner(main) instanceof UnifiedBannerView);

		// A new MainActivity shows a banner of the same kind within 1 s. The next rotation, one
		// interval plus 1.5 s later, brings the forced banner with its close icon at child 1.
		game.pause().stop().destroy();
		MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestHost.later(1000);
		assertTrue(banner(next) instanceof UnifiedBannerView);
		assertTrue(banner(next).isShown());
		only(1, 0);
		TestHost.later(Long.parseLong(AdManager.requestInterval) + 1500);
		assertTrue(banner(next) instanceof AdView);
		assertTrue(next.adLayout.getChildAt(1) instanceof ImageView);
	}

	@Test
	public void withTheServerDownTheKeptConfigurationIsUsed() throws Exception {
		kept().edit().putBoolean("configsave", true).putString("configtime", "2026-11-01").putString("interval", "45000")
				.putString("baiduAPPID", "kept-app").putString("baiduPLACEID", "kept-place").putString("baiduRATIO", "1")
				.putString("gdtRATIO", "0").putString("anwoRATIO", "0").putString("inmobiRATIO", "0").commit();
		// The server stops at once, so the fetch fails and the stored configuration supplies the
		// place id, the 45000 ms interval and a first ratio of 1.
		server = TestHost.serve();
		server.stop();
		MainActivity main = play();
		assertEquals("kept-place", AdManager.baiduPlaceId);
		assertEquals("45000", AdManager.requestInterval);
		TestHost.later(1000);
		assertTrue(banner(main) instanceof AdView);
	}
}
