/*
 * Drives the native engine directly through WelcomeActivity: GetChess clears its board, Judge
 * places a stone for side 1 or 2, UrgentPoint writes the engine's reply for side 1 into a
 * two-element array, and Undo takes back a pair of stones.
 */
package com.tq.five;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The native engine (five.c) through the methods WelcomeActivity declares: 1 computer, 2 player. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	private WelcomeActivity engine;

	@Before
	public void emptyBoard() {
		engine = Robolectric.buildActivity(WelcomeActivity.class).get();
		engine.GetChess();
		engine.setSkill(1); // the most random level: the hard rules must hold even here
	}

	/**
	 * Points come as row, column pairs, and each placement must be accepted with 1.
	 */
	private void put(int who, int... points) {
		for (int i = 0; i < points.length; i += 2) {
			assertEquals(1, engine.Judge(points[i], points[i + 1], null, (char) who));
		}
	}

	private int[] answer() {
		int[] point = new int[2];
		engine.UrgentPoint((byte) 1, point);
		return point;
	}

	@Test
	public void computerTakesItsFiveElseBlocksEveryFour() {
		// Both sides hold an open four, so taking its own five at 3,2 or 3,7 must beat blocking.
		put(1, 3, 3, 3, 4, 3, 5, 3, 6);
		put(2, 9, 3, 9, 4, 9, 5, 9, 6);
		int[] own = answer();
		assertTrue(own[0] == 3 && (own[1] == 2 || own[1] == 7));

		engine.GetChess();
		put(1, 4, 4);
		// The stone at 4,4 already caps the diagonal's lower end, so 9,9 is the only block.
		put(2, 5, 5, 6, 6, 7, 7, 8, 8);
		assertArrayEquals(new int[] { 9, 9 }, answer());

		engine.GetChess();
		put(1, 0, 0);
		put(2, 10, 1, 10, 2, 10, 4, 10, 5); // broken four
		assertArrayEquals(new int[] { 10, 3 }, answer());
	}

	@Test
	public void engineKeepsTheBoard() {
		assertArrayEquals(new int[] { 7, 7 }, answer()); // an empty board opens at the centre
		put(1, 7, 7);
		put(2, 8, 8);
		// A point that is already taken is refused with 0.
		assertEquals(0, engine.Judge(7, 7, null, (char) 2));
		// Clears both stones so the same points can be refilled with the colours swapped.
		engine.Undo(7, 7, 8, 8);
		put(2, 7, 7);
		put(1, 8, 8);

		engine.GetChess();
		for (int i = 0; i < 15; i++) {
			for (int j = 0; j < 15; j++) {
				// (i + j) % 2 alternates the two colours over all 225 points.
				put(1 + (i + j) % 2, i, j);
			}
		}
		int[] none = new int[2];
		assertEquals(0, engine.UrgentPoint((byte) 1, none));
		assertArrayEquals(new int[] { -1, -1 }, none);
	}
}
