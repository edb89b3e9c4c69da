/*
 * Plays whole games on the game screen by tapping GameView, with WelcomeActivity's static choices
 * set first and its engine reached directly. start opens MainActivity and waits for the loading
 * dialog to close; play turns a board point into a tap, and move also clears the engine so its
 * answers never interfere. The computer's reply is posted with a delay, so each tap against it is
 * followed by advancing the clock 700 ms. End-of-game and button dialogs are read and clicked
 * through the latest shown dialog.
 */
package com.tq.five;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import net.uuapps.play.fivechess.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

/** The game screen against the computer and for two players. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private WelcomeActivity welcome;
	private MainActivity game;
	private GameView g;

	@Before
	public void reset() {
		// The choices are static, so every test sets them: the mode danjiimage selects, player
		// first, and an empty stone table.
		WelcomeActivity.viewType = 1;
		WelcomeActivity.whofirst = 0;
		GameView.chessImages = new Bitmap[3][4];
		welcome = TestHost.welcome();
	}

	/** Opens the game screen and waits until its stones have loaded. */
	private LoadingDialog start() {
		game = TestHost.launch(MainActivity.class);
		g = game.findViewById(R.id.GameView);
		LoadingDialog loading = null;
		// Keeps the last LoadingDialog among all dialogs shown so far.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			loading = d instanceof LoadingDialog ? (LoadingDialog) d : loading;
		}
		assertNotNull("loading dialog", loading);
		// Waits up to 100 rounds of at least 50 ms, about 5 s, for the stones to load.
		for (int i = 0; i < 100 && loading.isShowing(); i++) {
			TestHost.settle(50);
		}
		return loading;
	}

	private void play(int r, int c) {
		// Fifteen lines leave 14 gaps; with a 700 px board a cell is 50 px, so point 3,3 is tapped
		// 150 px right of and below the board's corner. The row goes to x and the column to y.
		float cell = (g.boardRight - g.boardLeft) / 14;
		TestHost.tap(g, g.boardLeft + r * cell, g.boardTop + c * cell);
	}

	private void press(Point button) {
		TestHost.tap(g, button.x + 10, button.y + 10);
	}

	/** A move answered by an engine that has just forgotten the board, so it plays 7,7 and never blocks. */
	private void move(int r, int c) {
		play(r, c);
		// The reset lands between the tap and the answer posted for later.
		welcome.GetChess();
		TestHost.later(700);
	}

	private static String text(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	private static void click(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	@Test
	public void gameScreenShowsBoardAndButtonsOnceStonesLoad() {
		LoadingDialog loading = start();
		assertFalse(loading.isShowing());
		play(3, 3);
		// Draws the view into an offscreen bitmap and compares sample pixels with the images that
		// should lie under them.
		Bitmap shot = Bitmap.createBitmap(g.getWidth(), g.getHeight(), Bitmap.Config.ARGB_8888);
		g.draw(new Canvas(shot));
		assertEquals(MainActivity.backgroundBitmap.getPixel(1, 1), shot.getPixel(1, 1));
		assertEquals(g.boardBitmap.getPixel(1, 1), shot.getPixel((int) g.boardLeft + 10, (int) g.boardTop + 5));
		Bitmap stone = GameView.chessImages[GameView.skinIndex][0];
		float cell = (g.boardRight - g.boardLeft) / 14;
		assertEquals(stone.getPixel(stone.getWidth() / 2, stone.getHeight() / 2),
				shot.getPixel((int) (g.boardLeft + 3 * cell), (int) (g.boardTop + 3 * cell)));
		Point[] buttons = { g.soundPosition, g.musicPosition, g.restartPosition, g.undoPosition, g.hintButtonPosition, g.heroPosition };
		Bitmap[] images = { g.soundBrightBitmap, g.musicBrightBitmap, g.restartBitmap, g.undoBitmap, g.hintBitmap, g.heroBitmap };
		for (int i = 0; i < buttons.length; i++) {
			int y = images[i].getHeight() / 2;
			// Samples each button 4 px in from its left edge at half its height.
			assertEquals(images[i].getPixel(4, y), shot.getPixel(buttons[i].x + 4, buttons[i].y + y));
		}
	}

	@Test
	public void computerAnswersEveryMoveAndWinsAtTwoLevels() {
		for (View level : new View[] { welcome.zhongjiimage, welcome.chaojiimage }) {
			TestHost.click(level);
			start();
			// The player's stones on even points far from the centre never touch, so never block or win.
			for (int d = 7; d >= 0 && !g.messageDialog.isShowing(); d--) {
				for (int r = 0; r < 15 && !g.messageDialog.isShowing(); r += 2) {
					for (int c = 0; c < 15 && !g.messageDialog.isShowing(); c += 2) {
						if (Math.max(Math.abs(r - 7), Math.abs(c - 7)) != d || taken(r, c)) {
							continue;
						}
						int moves = g.moveHistory.size();
						play(r, c);
						TestHost.later(700);
						// Each tap must add the player's stone and the computer's answer.
						assertEquals(moves + 2, g.moveHistory.size());
					}
				}
			}
			// The player moves first as black, so the win must be the computer's, as white.
			assertTrue(text(R.id.dialog_message).startsWith("白棋玩家胜利"));
		}
	}

	private boolean taken(int r, int c) {
		for (ChessMove m : g.moveHistory) {
			if (m.getRow() == r && m.getCol() == c) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void fewestMovesRecordIsNamedShownAndReset() {
		start();
		String[] names = { "Ann", null, "Bob" };
		// Five player stones in row 1 win; each extra stone and each computer answer before the
		// winning stone adds one move, so 1 extra gives 6 + 5 = 11 and none gives 5 + 4 = 9.
		int[] extra = { 1, 1, 0 }; // 11 moves: a record; 11 again: none; 9: a better one
		for (int k = 0; k < 3; k++) {
			for (int i = 0; i < extra[k]; i++) {
				move(12, 12);
			}
			for (int c = 1; c <= 5; c++) {
				move(1, c);
			}
			// A null name marks the game that only ties the record: no name is asked for.
			if (names[k] == null) {
				assertTrue(text(R.id.dialog_message).startsWith("黑棋玩家胜利,共下11手"));
			} else {
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edit_message)).setText(names[k]);
				click(R.id.dialog_button_ok);
				assertEquals("游戏已结束,是否再来一局", text(R.id.dialog_message));
			}
			click(R.id.dialog_button_ok); // again
			assertTrue(g.moveHistory.isEmpty());
		}
		// The record list must hold the 9-move game under Bob, not the 11-move one.
		press(g.heroPosition);
		assertEquals("Bob", text(R.id.skill1name));
		assertEquals("9步", text(R.id.skill1num));
		// Cancel on the record list asks to reset it, and ok confirms the reset.
		click(R.id.dialog_button_cancle); // reset
		click(R.id.dialog_button_ok);
		assertEquals("暂无", text(R.id.skill1name));
		assertEquals("0步", text(R.id.skill1num));

		for (int c = 1; c <= 4; c++) {
			move(1, c);
		}
		// With the record cleared, this 9-move win counts as a new record.
		play(1, 5);
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.edit_message)); // a record again
	}

	@Test
	public void afterThePlayersWinningStoneTheComputerPlacesNone() {
		start();
		for (int c = 1; c <= 4; c++) {
			move(1, c);
		}
		play(1, 5);
		TestHost.later(700);
		// Four answered moves give 8 entries and the winning stone the ninth; no answer follows it
		// even after 700 ms, and taps stay enabled.
		assertEquals(9, g.moveHistory.size());
		assertTrue(g.touchEnabled);
	}

	@Test
	public void tappingATakenPointTellsTheEngineNothing() {
		start();
		play(1, 1);
		TestHost.later(700);
		welcome.GetChess(); // the engine forgets the board, so a stone it is told of shows in its answer
		play(1, 1);
		// The repeated tap adds nothing to the history, and the hint still opens at 7,7, so the
		// engine was not told either.
		assertEquals(2, g.moveHistory.size());
		press(g.hintButtonPosition);
		assertArrayEquals(new int[] { 7, 7 }, g.hintPosition);
	}

	@Test
	public void twoPlayersAlternateAndFiveCountsInEveryDirection() {
		TestHost.click(welcome.liangrenduiyiimage);
		start();
		int[][][] lines = { { { 10, 0 }, { 11, 0 }, { 13, 0 }, { 14, 0 }, { 12, 0 } },
				{ { 0, 10 }, { 0, 11 }, { 0, 13 }, { 0, 14 }, { 0, 12 } },
				{ { 10, 10 }, { 11, 11 }, { 13, 13 }, { 14, 14 }, { 12, 12 } },
				{ { 4, 0 }, { 3, 1 }, { 1, 3 }, { 0, 4 }, { 2, 2 } },
				{ { 2, 14 }, { 3, 14 }, { 4, 14 }, { 6, 14 }, { 7, 14 }, { 5, 14 } } }; // six is five and more
		int[][] apart = { { 5, 5 }, { 9, 5 }, { 5, 9 }, { 9, 9 }, { 7, 3 } };
		for (int k = 0; k < lines.length; k++) {
			// On even lines black plays along the line while white plays the apart points; on odd
			// lines the roles swap, with black still moving first each turn.
			boolean white = k % 2 == 1;
			int[][] line = lines[k];
			for (int i = 0; i < line.length; i++) {
				assertFalse(g.messageDialog.isShowing());
				// Each line's middle stone comes last, so the five is counted across both sides of
				// it; the last line's six ends the game too.
				int[] black = white ? apart[i] : line[i];
				play(black[0], black[1]);
				if (white || i < line.length - 1) {
					int[] next = white ? line[i] : apart[i];
					play(next[0], next[1]);
				}
			}
			assertTrue(g.messageDialog.isShowing());
			assertEquals(white ? "白棋玩家胜利" : "黑棋玩家胜利", text(R.id.dialog_message));
			click(R.id.dialog_button_ok);
		}
	}

	@Test
	public void undoHintAndRestartFromButtonsAndMenu() {
		start();
		play(1, 1);
		TestHost.later(700);
		// Undo takes back the player's stone and the computer's answer together.
		press(g.undoPosition);
		assertTrue(g.moveHistory.isEmpty());
		press(g.hintButtonPosition);
		assertEquals(1, g.hintCount);
		assertArrayEquals(new int[] { 7, 7 }, g.hintPosition); // the engine forgot both stones: it opens

		play(1, 1);
		TestHost.later(700);
		TestHost.menu(game, "悔棋");
		assertTrue(g.moveHistory.isEmpty());

		play(1, 1);
		TestHost.later(700);
		press(g.restartPosition);
		click(R.id.dialog_button_cancle);
		assertEquals(2, g.moveHistory.size());
		press(g.restartPosition);
		click(R.id.dialog_button_ok);
		assertTrue(g.moveHistory.isEmpty());
		// Restarting also clears the hint count.
		assertEquals(0, g.hintCount);

		play(1, 1);
		TestHost.later(700);
		TestHost.menu(game, "重新开始");
		click(R.id.dialog_button_ok);
		assertTrue(g.moveHistory.isEmpty());
		TestHost.menu(game, "提示");
		assertEquals(1, g.hintCount);
		assertArrayEquals(new int[] { 7, 7 }, g.hintPosition);
	}

	@Test
	public void fullBoardIsADraw() {
		start();
		for (int i = 0; i < 15; i++) {
			for (int j = 0; j < 15; j++) {
				if (i + j > 0) {
					// Fills every point but 0,0 in the engine alone, so the screen's history stays
					// empty.
					welcome.Judge(i, j, null, (char) (1 + (i + j) % 2));
				}
			}
		}
		play(0, 0); // the engine's last empty point
		TestHost.later(700);
		assertTrue(text(R.id.dialog_message).startsWith("平局"));
	}

	@Test
	public void soundAndMusicSwitchesActAndAreKeptAndBackAsks() throws Exception {
		start();
		// The SoundPool is private to SoundManager, so it is read by reflection to check which
		// sounds played.
		Field pool = SoundManager.class.getDeclaredField("pool");
		pool.setAccessible(true);
		ShadowSoundPool sounds = shadowOf((SoundPool) pool.get(SoundManager.getInstance(game)));
		sounds.clearPlayed();
		play(1, 1);
		TestHost.later(700);
		assertTrue(sounds.wasResourcePlayed(R.raw.move));
		press(g.soundPosition);
		sounds.clearPlayed();
		play(3, 3);
		TestHost.later(700);
		assertFalse(sounds.wasResourcePlayed(R.raw.move));
		// Music off clears musicOn and isplay; switching it on again starts the background track.
		press(g.musicPosition);
		assertEquals(0, GameView.musicOn);
		assertFalse(WelcomeActivity.isplay);
		press(g.musicPosition);
		assertTrue(sounds.wasResourcePlayed(R.raw.bgmusic));

		// Reopening the screen must keep sound off and music on.
		start();
		assertEquals(0, GameView.soundOn);
		assertEquals(1, GameView.musicOn);

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Back asks for confirmation: cancel stays on the screen, and ok finishes it.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("你确定要返回主界面吗？", text(R.id.dialog_message));
		click(R.id.dialog_button_cancle);
		assertFalse(game.isFinishing());
		game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		click(R.id.dialog_button_ok);
		assertTrue(game.isFinishing());
	}
}
