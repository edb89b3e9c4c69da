/*
 * Drives WelcomeActivity's image buttons and SettingActivity. Each image's state is read from the
 * resource id its background was created from, and the choices from WelcomeActivity's static
 * fields. The tests check that choices reach the game board and return on the next launch after
 * reset has overwritten the statics. They also check that two-player mode disables the computer
 * choices, and that settings picked from the game menu take effect when the result comes back.
 */
package com.tq.five;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import net.uuapps.play.fivechess.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The welcome screen, its choices, and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

	@Before
	public void reset() {
		// The choices are static, so each test begins from the mode danjiimage selects, player
		// first, level 1.
		WelcomeActivity.viewType = 1;
		WelcomeActivity.whofirst = 0;
		WelcomeActivity.skill = 1;
	}

	static int drawn(View view) {
		// The resource id that the view's background drawable was created from, as Robolectric
		// records it.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void launchShowsEveryChoice() {
		WelcomeActivity welcome = TestHost.welcome();
		ImageView[] images = { welcome.danjiimage, welcome.liangrenduiyiimage, welcome.playimage,
				welcome.computerimage, welcome.shengyinimage, welcome.chujiimage, welcome.zhongjiimage,
				welcome.gaojiimage, welcome.chaojiimage, welcome.beginimage, welcome.settingimage, welcome.quit };
		for (ImageView image : images) {
			// Each image must be visible and laid out with a width.
			assertTrue(image.isShown());
			assertTrue(image.getWidth() > 0);
		}
		assertEquals(R.drawable.danjiduiyi2, drawn(welcome.danjiimage));
		assertEquals(R.drawable.playblack2, drawn(welcome.playimage));
		assertEquals(R.drawable.chuji2, drawn(welcome.chujiimage));
		assertEquals(R.drawable.begin, drawn(welcome.beginimage));
	}

	@Test
	public void choicesReachTheGameAndComeBackOnTheNextLaunch() {
		WelcomeActivity welcome = TestHost.welcome();
		TestHost.click(welcome.computerimage);
		TestHost.click(welcome.gaojiimage);
		TestHost.click(welcome.shengyinimage);
		// Choosing computerimage, gaojiimage and shengyinimage switches each one to its other
		// drawable.
		assertEquals(R.drawable.computerblack2, drawn(welcome.computerimage));
		assertEquals(R.drawable.gaoji2, drawn(welcome.gaojiimage));
		assertEquals(R.drawable.shengyin, drawn(welcome.shengyinimage));
		assertFalse(WelcomeActivity.isplay);
		welcome.beginimage.performClick();
		assertEquals(MainActivity.class.getName(), TestHost.nextStarted(welcome).getComponent().getClassName());
		MainActivity game = TestHost.launch(MainActivity.class);
		GameView board = (GameView) game.findViewById(R.id.GameView);
		// The player now takes white and black moves first, so the computer opens; the sound
		// choice has turned sound off.
		assertEquals(ChessPiece.WHITE, board.playerColor);
		assertEquals(ChessPiece.BLACK, board.currentColor);
		assertEquals(0, GameView.soundOn);

		// Overwrites the statics before relaunching, so the values read back must come from
		// storage.
		reset();
		welcome = TestHost.welcome();
		assertEquals(1, WelcomeActivity.whofirst);
		assertEquals(3, WelcomeActivity.skill);
		assertFalse(WelcomeActivity.isplay);
		assertEquals(R.drawable.computerblack2, drawn(welcome.computerimage));
		assertEquals(R.drawable.gaoji2, drawn(welcome.gaojiimage));
		assertEquals(R.drawable.shengyin, drawn(welcome.shengyinimage));
	}

	@Test
	public void twoPlayerModeDisablesTheComputerChoices() {
		WelcomeActivity welcome = TestHost.welcome();
		TestHost.click(welcome.liangrenduiyiimage);
		assertEquals(0, WelcomeActivity.viewType);
		assertEquals(R.drawable.liangrenduiyi2, drawn(welcome.liangrenduiyiimage));
		// Two-player mode makes the computer-only images unclickable; going back restores them and
		// resets playtype to black.
		assertFalse(welcome.chaojiimage.isClickable());
		assertFalse(welcome.computerimage.isClickable());
		TestHost.click(welcome.danjiimage);
		assertEquals(1, WelcomeActivity.viewType);
		assertTrue(welcome.chaojiimage.isClickable());
		assertEquals(ChessPiece.BLACK, WelcomeActivity.playtype);
	}

	@Test
	public void backToSinglePlayerByEitherImageIsPlayerFirstAtTheSavedLevel() {
		for (int k = 0; k < 2; k++) {
			WelcomeActivity welcome = TestHost.welcome();
			TestHost.click(welcome.computerimage);
			TestHost.click(welcome.gaojiimage);
			TestHost.click(welcome.liangrenduiyiimage);
			// When k is 0 the two-player image is clicked a second time, and when k is 1
			// danjiimage is clicked; either way the game is back to player first at level 1.
			TestHost.click(k == 0 ? welcome.liangrenduiyiimage : welcome.danjiimage);
			assertEquals(0, WelcomeActivity.whofirst);
			assertEquals(1, WelcomeActivity.skill);
			TestHost.click(welcome.gaojiimage); // the level left behind is not still set
			assertEquals(3, WelcomeActivity.skill);
			reset();
		}
	}

	@Test
	public void settingsFromTheGameMenuShowOnReturn() {
		WelcomeActivity welcome = TestHost.welcome();
		welcome.settingimage.performClick();
		assertEquals(SettingActivity.class.getName(), TestHost.nextStarted(welcome).getComponent().getClassName());

		MainActivity game = TestHost.launch(MainActivity.class);
		// Gives the game screen 1.3 s of startup work before opening its menu.
		TestHost.settle(1300);
		TestHost.menu(game, "设置");
		Intent open = shadowOf(game).getNextStartedActivityForResult().intent;
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
		// Picks background 3 and stone style 1, and flips the music switch.
		settings.findViewById(R.id.bg3).performClick();
		settings.findViewById(R.id.stone1).performClick();
		settings.findViewById(R.id.music_check).performClick();
		settings.findViewById(R.id.setting_ok).performClick();
		assertTrue(settings.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

		// Delivering the result to the game applies the new background colour, stone skin and
		// music state.
		shadowOf(game).receiveResult(open, Activity.RESULT_OK, null);
		assertEquals(Color.parseColor("#4E342E"), MainActivity.backgroundBitmap.getPixel(5, 5));
		assertEquals(1, GameView.skinIndex);
		assertFalse(new GameSettings(game).isMusicOn());

		// A fresh GameSettings loads the same values from storage.
		GameSettings stored = new GameSettings(game);
		stored.load();
		assertEquals(3, GameSettings.backgroundIndex);
		assertEquals(1, GameSettings.boardStyle);
		assertEquals(0, GameSettings.musicOn);
	}
}
