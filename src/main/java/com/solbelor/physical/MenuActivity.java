/*
 * Shows a four-button menu (continue, skip, select and main menu) in the game's font, each button
 * handing the activity to its own listener. This class has no onPause or onResume, so within it
 * music is paused only through the home key.
 */
package com.solbelor.physical;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.solbelor.physical.sound.MusicPlayer;

public class MenuActivity extends Activity {
	private Button continueButton;
	private Button skipButton;
	private Button selectButton;
	private Button mainMenuButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.menu);

		Typeface type = Typeface.createFromAsset(this.getAssets(),
				"font/Plok.ttf");

		continueButton = (Button) findViewById(R.id.continue_game);
		skipButton = (Button) findViewById(R.id.skip_game);
		selectButton = (Button) findViewById(R.id.select_game);
		mainMenuButton = (Button) findViewById(R.id.Mainmenu_game);

		continueButton.setTypeface(type);
		skipButton.setTypeface(type);
		selectButton.setTypeface(type);
		mainMenuButton.setTypeface(type);

		// The button labelled continue uses the cancel listener, and skip uses the back listener.
		continueButton.setOnClickListener(new MenuCancelListener(this));
		skipButton.setOnClickListener(new MenuBackListener(this));
		selectButton.setOnClickListener(new MenuChoiceGameListener(this));
		mainMenuButton.setOnClickListener(new MenuMainMenuListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Home pauses music and is consumed; back finishes but returns false, so the key counts as
		// unhandled; search is swallowed.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			MusicPlayer.pause();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return false;
	}
}
