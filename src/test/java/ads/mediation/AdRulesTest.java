/*
 * Tests AdManager's ratio and configuration rules on a Robolectric application with no game
 * screen. Each test starts from a fresh singleton with ratios 0.4, 0.3, 0.2 and 0.1 for the four
 * networks. It then checks how the ratios are renormalised and when a served configuration
 * replaces the stored one.
 */
package ads.mediation;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad rotator's rules, without the game screen. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
	AdManager ads;

	@Before
	public void configured() {
		AdManager.instance = null;
		ads = AdManager.getInstance();
		ads.context = RuntimeEnvironment.getApplication();
		AdManager.baiduRatio = 0.4;
		AdManager.gdtRatio = 0.3;
		AdManager.anwoRatio = 0.2;
		AdManager.inmobiRatio = 0.1;
	}

	@Test
	public void aNetworkWhoseSdkFailsGetsNoShareAndTheOthersAreRenormalised() {
		// Dropping the first network leaves 0.6 to share: 0.3/0.6 = 0.5, 0.2/0.6 ≈ 0.33 and
		// 0.1/0.6 ≈ 0.17, each expected exactly at two decimals; platform 1 is never drawn.
		ads.adjustRates(0);
		assertEquals(0, AdManager.baiduRatio, 0);
		assertEquals(0.5, AdManager.gdtRatio, 0);
		assertEquals(0.33, AdManager.anwoRatio, 0);
		assertEquals(0.17, AdManager.inmobiRatio, 0);
		for (int i = 0; i < 1000; i++)
			assertNotEquals(1, ads.randomPlatform());

		// With three networks dropped, the last one holds the whole share, so every draw is
		// platform 4.
		ads.adjustRates(1);
		ads.adjustRates(2);
		assertEquals(1, AdManager.inmobiRatio, 0);
		for (int i = 0; i < 1000; i++)
			assertEquals(4, ads.randomPlatform());
	}

	@Test
	public void aNewerServedConfigurationReplacesTheKeptOneAnOlderOneDoesNot() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferences kept = app.getSharedPreferences(app.getPackageName(), 0);
		// The stored configuration has an earlier time than the served one, so saving replaces it
		// and the statics take the served values.
		kept.edit().putBoolean("configsave", true).putString("configtime", "2026-11-30").putString("interval", "45000")
				.putString("baiduPLACEID", "kept-place").putString("baiduRATIO", "1").commit();
		List<AdManager.AdConfig> served;
		try (InputStream in = new FileInputStream("stubs/server/update/net.uuapps.play.fivechess/chaojiwuziqi3.xml")) {
			served = ads.parseConfig(in);
		}
		ads.saveConfig(served);
		assertEquals("2026-12-01", kept.getString("configtime", ""));
		assertEquals("bd-place-2001", kept.getString("baiduPLACEID", ""));
		assertEquals("0.3", kept.getString("gdtRATIO", ""));
		assertEquals("bd-place-2001", AdManager.baiduPlaceId);
		assertEquals("1500000000004", AdManager.inmobiPlaceId);
		assertEquals(0.4, AdManager.baiduRatio, 0);
		assertEquals("30000", AdManager.requestInterval);

		// Now the stored time is later than the served one, so the stored values stay and are the
		// ones loaded.
		kept.edit().putString("configtime", "2027-01-01").putString("interval", "45000")
				.putString("baiduPLACEID", "kept-place").putString("baiduRATIO", "1").commit();
		ads.saveConfig(served);
		assertEquals("2027-01-01", kept.getString("configtime", ""));
		assertEquals("kept-place", AdManager.baiduPlaceId);
		assertEquals(1, AdManager.baiduRatio, 0);
		assertEquals("45000", AdManager.requestInterval);
	}
}
