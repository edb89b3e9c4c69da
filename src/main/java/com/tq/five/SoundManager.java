package com.tq.five;

import android.content.Context;
import android.media.SoundPool;

import net.uuapps.play.fivechess.R;

/**
 * The game's sounds: the move sound, the win sound and the looping background music.
 */
public class SoundManager {
	/**
	 * One per process, built on the application context so no activity is held.
	 */
	private static SoundManager instance;

	private final SoundPool pool;
	private final int moveSound;
	private final int winSound;
	private final int musicSound;
	private int musicStream;
	private boolean musicWanted;

	private SoundManager(Context context) {
		// At most three sounds play at once.
		pool = new SoundPool.Builder().setMaxStreams(3).build();
		// Music asked for before its sound has loaded starts when it has.
		pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				// Loading is asynchronous, so music wanted earlier starts only when its sample
				// reports loaded.
				if (sampleId == musicSound && musicWanted) {
					playMusic();
				}
			}
		});
		moveSound = pool.load(context, R.raw.move, 1);
		winSound = pool.load(context, R.raw.win, 1);
		musicSound = pool.load(context, R.raw.bgmusic, 1);
	}

	public static synchronized SoundManager getInstance(Context context) {
		if (instance == null) {
			instance = new SoundManager(context.getApplicationContext());
		}
		return instance;
	}

	/** Plays a move (type 1). */
	public static void playSound(Context context, int type) {
		SoundManager sounds = getInstance(context);
		sounds.pool.play(sounds.moveSound, 1f, 1f, 1, 0, 1f);
	}

	public static void playWinSound(Context context, String color) {
		SoundManager sounds = getInstance(context);
		sounds.pool.play(sounds.winSound, 1f, 1f, 1, 0, 1f);
	}

	public void playMusic() {
		musicWanted = true;
		// 0 means not playing. play returns 0 when it fails, for example before loading ends, so a
		// later call or the load listener retries.
		if (musicStream == 0) {
			// Lowest priority, half volume, loops until stopped.
			musicStream = pool.play(musicSound, 0.5f, 0.5f, 0, -1, 1f);
		}
	}

	public void stopMusic() {
		// Clears the wish first so a late load completion does not start the music. pause() alone
		// leaves the wish set.
		musicWanted = false;
		pause();
	}

	/** Resumes the music when the game's music switch is on. */
	public void play() {
		if (GameView.musicOn == 1) {
			playMusic();
		}
	}

	public void pause() {
		if (musicStream != 0) {
			pool.stop(musicStream);
			musicStream = 0;
		}
	}
}
