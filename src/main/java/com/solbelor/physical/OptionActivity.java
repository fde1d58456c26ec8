/*
 * Shows the settings screen, where the sound and music buttons read on or off from two preference
 * files. The sound, music, reset and back buttons each get a listener that receives this activity.
 * Both flags default to true when nothing is saved. Music pauses with the activity and restarts on
 * every resume.
 */
package com.solbelor.physical;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.solbelor.physical.config.GameConfig;
import com.solbelor.physical.sound.MusicPlayer;

public class OptionActivity extends Activity {
	/**
	 * The two toggle buttons and two preference stores have package visibility, so listeners in
	 * the same package can reach them through the activity they hold.
	 */
	Button soundButton;
	Button musicButton;
	private Button resetButton;
	private Button backButton;
	SharedPreferences soundPrefs;
	SharedPreferences musicPrefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.options);

		Typeface type = Typeface.createFromAsset(this.getAssets(),
				"font/Plok.ttf");

		soundPrefs = getSharedPreferences(GameConfig.soundEffectPrefKey,
				Context.MODE_PRIVATE);
		soundButton = (Button) findViewById(R.id.sound);
		// A missing preference reads as true, so a fresh install shows sound on; the music flag
		// below works the same way.
		boolean soundAble = soundPrefs.getBoolean(
				GameConfig.soundEffectAbleKey, true);
		if (soundAble) {
			soundButton.setText(R.string.sounds_on);
		} else {
			soundButton.setText(R.string.sound_off);
		}
		soundButton.setTypeface(type);

		musicPrefs = getSharedPreferences(GameConfig.musicEffectPrefKey,
				Context.MODE_PRIVATE);
		musicButton = (Button) findViewById(R.id.music);
		boolean musicAble = musicPrefs.getBoolean(
				GameConfig.musicEffectAbleKey, true);
		if (musicAble) {
			musicButton.setText(R.string.music_on);
		} else {
			musicButton.setText(R.string.music_off);
		}
		musicButton.setTypeface(type);

		resetButton = (Button) findViewById(R.id.reset_game);
		resetButton.setTypeface(type);
		// The back button keeps the layout's font, unlike the other three buttons.
		backButton = (Button) findViewById(R.id.back);

		soundButton.setOnClickListener(new OptionSoundToggleListener(this));
		musicButton.setOnClickListener(new OptionMusicToggleListener(this));
		resetButton.setOnClickListener(new OptionResetClickListener(this));
		backButton.setOnClickListener(new OptionCloseClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// There is no back branch: home and search are consumed, and every other key, back
		// included, returns false.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}

		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return false;
	}

	@Override
	protected void onPause() {
		MusicPlayer.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();

		MusicPlayer.start();

	}
}
