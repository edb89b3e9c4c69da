package com.tq.five;

/**
 * The screen's size in pixels, kept where GameView reads it.
 */
public class ScreenSize {
	public static int width;
	public static int height;

	/**
	 * Each construction overwrites the statics, so the latest one built holds for every reader.
	 */
	public ScreenSize(int width, int height) {
		ScreenSize.width = width;
		ScreenSize.height = height;
	}
}
