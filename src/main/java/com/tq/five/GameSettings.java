package com.tq.five;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's stored choices: first move and difficulty, sound and music, background and stone
 * style, and the hero board's best record per difficulty. load() copies them into the statics
 * that the screens read.
 */
public class GameSettings {
	static final String PREFS = "gamesettings";

	/**
	 * These defaults must match the ones in load(), which overwrites them.
	 */
	public static int backgroundIndex = 1;
	public static int boardStyle = 0;
	public static int soundOn = 1;
	public static int musicOn = 1;
	/** Who moves first: 0 the player, 1 the computer. */
	public static int whoFirst = 0;
	/** The difficulty, 1 to 4. */
	public static int skill = 1;

	private final SharedPreferences prefs;

	public GameSettings(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Call this before reading the statics, or they keep their defaults.
	 */
	public void load() {
		backgroundIndex = prefs.getInt("background", 1);
		boardStyle = prefs.getInt("boardStyle", 0);
		soundOn = prefs.getInt("soundOn", 1);
		musicOn = prefs.getInt("musicOn", 1);
		whoFirst = prefs.getInt("whofirst", 0);
		skill = prefs.getInt("skill", 1);
	}

	/** Keeps the first move and the difficulty chosen on the welcome screen. */
	public void saveChoices() {
		// Reads the welcome screen's statics, so set those first.
		whoFirst = WelcomeActivity.whofirst;
		skill = WelcomeActivity.skill;
		prefs.edit().putInt("whofirst", whoFirst).putInt("skill", skill).commit();
	}

	/** Reads the stored sound switch into WelcomeActivity.isplay and returns it. */
	public boolean loadSoundSwitch() {
		// With nothing stored, sound counts as on.
		WelcomeActivity.isplay = prefs.getBoolean("isplay", true);
		return WelcomeActivity.isplay;
	}

	/**
	 * Keeps the sound switch and the game's sound and music switches. Sound switched on while both
	 * game switches are off turns both on.
	 */
	public void saveSoundState() {
		soundOn = GameView.soundOn;
		musicOn = GameView.musicOn;
		// Example: sound switch on, sound 0 and music 0 gives stored sound 1 and music 1.
		if (WelcomeActivity.isplay && soundOn == 0 && musicOn == 0) {
			soundOn = 1;
			musicOn = 1;
		}
		prefs.edit().putBoolean("isplay", WelcomeActivity.isplay).putInt("soundOn", soundOn)
				.putInt("musicOn", musicOn).commit();
	}

	public boolean isMusicOn() {
		// Music counts as on only when its own switch is 1 and the sound switch is on too.
		return musicOn == 1 && WelcomeActivity.isplay;
	}

	public void saveLook(int background, int style) {
		backgroundIndex = background;
		boardStyle = style;
		prefs.edit().putInt("background", background).putInt("boardStyle", style).commit();
	}

	/** The record's steps at a difficulty; 0 means no record yet. */
	public int getSkillSteps(int skill) {
		// Keys run steps1 to steps4, one per difficulty.
		return prefs.getInt("steps" + skill, 0);
	}

	public String getSkillName(int skill) {
		return prefs.getString("name" + skill, "暂无");
	}

	public void saveScore(int skill, String name, int steps) {
		prefs.edit().putString("name" + skill, name).putInt("steps" + skill, steps).commit();
	}

	public void resetSkills() {
		SharedPreferences.Editor editor = prefs.edit();
		// Covers difficulties 1 to 4 only; keys for other numbers stay.
		for (int skill = 1; skill <= 4; skill++) {
			editor.remove("name" + skill).remove("steps" + skill);
		}
		editor.commit();
	}
}
