/*
 * Shows the stored look and music choices and writes them back on OK. onCreate loads GameSettings
 * and checks the matching buttons. save turns the checked buttons into numbers, stores them,
 * copies them into MainActivity and GameView, and saves the sound switch.
 */
package com.tq.five;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import net.uuapps.play.fivechess.R;

/**
 * The settings screen: background 1 to 6, stone style and music. OK keeps the choices where
 * GameSettings and MainActivity read them and returns.
 */
public class SettingActivity extends Activity {
	/**
	 * Index i stands for background i + 1, so GameSettings.backgroundIndex must lie in 1 to 6 for
	 * onCreate's lookup.
	 */
	static final int[] BACKGROUNDS = { R.id.bg1, R.id.bg2, R.id.bg3, R.id.bg4, R.id.bg5, R.id.bg6 };

	private GameSettings settings;
	private RadioGroup backgroundGroup;
	private RadioGroup stoneGroup;
	private CheckBox musicCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		settings = new GameSettings(this);
		settings.load();
		backgroundGroup = (RadioGroup) findViewById(R.id.background_group);
		stoneGroup = (RadioGroup) findViewById(R.id.stone_group);
		musicCheck = (CheckBox) findViewById(R.id.music_check);
		backgroundGroup.check(BACKGROUNDS[GameSettings.backgroundIndex - 1]);
		stoneGroup.check(GameSettings.boardStyle == 1 ? R.id.stone1 : R.id.stone0);
		musicCheck.setChecked(settings.isMusicOn());
		findViewById(R.id.setting_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	void save() {
		int background = 1;
		// If the checked id matches none of the six, background stays 1.
		for (int i = 0; i < BACKGROUNDS.length; i++) {
			if (backgroundGroup.getCheckedRadioButtonId() == BACKGROUNDS[i]) {
				background = i + 1;
			}
		}
		int style = stoneGroup.getCheckedRadioButtonId() == R.id.stone1 ? 1 : 0;
		settings.saveLook(background, style);
		MainActivity.backgroundIndex = background;
		MainActivity.boardStyle = style;
		// The sound switch follows the music as the game's music button sets it.
		GameView.soundOn = GameSettings.soundOn;
		GameView.musicOn = musicCheck.isChecked() ? 1 : 0;
		if (musicCheck.isChecked()) {
			WelcomeActivity.isplay = true;
		} else if (GameView.soundOn == 0) {
			WelcomeActivity.isplay = false;
		}
		settings.saveSoundState();
	}
}
