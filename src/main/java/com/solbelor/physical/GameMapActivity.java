/*
 * Shows the map of five level groups of nine levels each and works out from saved preferences
 * which groups are open. Each onResume reads the current level and saves it as 1 on first use.
 * When the player is on a group's last level, that level has a score and the next one has none,
 * the current level moves on to the next group's first level. The result sets each group button's
 * text color, white for open and dark gray for locked. It also attaches click listeners for the
 * groups, the coming button and back. Music pauses with the activity and restarts on resume.
 */
package com.solbelor.physical;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.solbelor.physical.config.GameConfig;
import com.solbelor.physical.sound.MusicPlayer;
import com.solbelor.physical.sound.SoundPlayer;
import com.solbelor.physical.util.GameUtils;

public class GameMapActivity extends Activity {

	private Button game0Button;
	private Button game1Button;
	private Button game2Button;
	private Button game3Button;
	private Button game4Button;
	private Button comingButton;
	private Button backButton;
	/**
	 * The level the player is on, counted from 1; read again from preferences in every onResume.
	 */
	private int currentLevel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.game_map);
		
		SoundPlayer.init(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			MusicPlayer.pause();
			return true;
		}

		// Back finishes the activity and consumes the key; home only pauses the music.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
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

		SharedPreferences levelPrefs = getSharedPreferences(
				GameConfig.currentGamePrefKey, Context.MODE_PRIVATE);
		SharedPreferences scorePrefs = getSharedPreferences(
				GameConfig.gameScoreKey, Context.MODE_PRIVATE);

		// A missing value reads as -1, which the branch below treats like 0.
		currentLevel = levelPrefs.getInt(GameConfig.currentGameKey, -1);

		// A value of zero or below, as on first launch, is saved as level 1 so the next visit
		// reads a real level.
		if (currentLevel <= 0) {
			currentLevel = 1;
			levelPrefs.edit().putInt(GameConfig.currentGameKey, currentLevel)
					.commit();
		} else {
			// Scores are stored per level under the key GameUtils builds; -1 stands for no stored
			// score.
			int curLevelScore = scorePrefs.getInt(GameUtils
					.getLevelKey(currentLevel), -1);
			// the last level of a group is done: unlock the next group
			if (currentLevel % 9 == 0) {
				int nextLevelScore = scorePrefs.getInt(GameUtils
						.getLevelKey(currentLevel + 1), -1);
				// Example: level 9 stored with a score of 120 and no score for level 10 moves the
				// current level to 10 and saves it; level 18 works the same way, while a level
				// such as 5 is never advanced here.
				if (curLevelScore >= 0 && nextLevelScore < 0) {
					currentLevel++;
					levelPrefs.edit().putInt(GameConfig.currentGameKey,
							currentLevel).commit();
				}
			}
		}

		Typeface typeFace = Typeface.createFromAsset(this.getAssets(),
				"font/Plok.ttf");

		game0Button = (Button) findViewById(R.id.game0);
		game1Button = (Button) findViewById(R.id.game1);
		game2Button = (Button) findViewById(R.id.game2);
		game3Button = (Button) findViewById(R.id.game3);
		game4Button = (Button) findViewById(R.id.game4);
		comingButton = (Button) findViewById(R.id.game_coming);
		game0Button.setTypeface(typeFace);
		game1Button.setTypeface(typeFace);
		game2Button.setTypeface(typeFace);
		game3Button.setTypeface(typeFace);
		game4Button.setTypeface(typeFace);

		// Group index from the level: levels 1 to 9 give 0, 10 to 18 give 1, and 37 to 45 give 4.
		// Group n and every group before it turn white, and later ones turn dark gray. A level
		// above 45 gives 5, which matches no case, so the colors from the layout stay.
		int buttonStepNumber = (currentLevel - 1) / 9;

		switch (buttonStepNumber) {
		case 0:
			game0Button.setTextColor(Color.WHITE);
			game1Button.setTextColor(Color.DKGRAY);
			game2Button.setTextColor(Color.DKGRAY);
			game3Button.setTextColor(Color.DKGRAY);
			game4Button.setTextColor(Color.DKGRAY);

			break;
		case 1:
			game0Button.setTextColor(Color.WHITE);
			game1Button.setTextColor(Color.WHITE);
			game2Button.setTextColor(Color.DKGRAY);
			game3Button.setTextColor(Color.DKGRAY);
			game4Button.setTextColor(Color.DKGRAY);

			break;
		case 2:
			game0Button.setTextColor(Color.WHITE);
			game1Button.setTextColor(Color.WHITE);
			game2Button.setTextColor(Color.WHITE);
			game3Button.setTextColor(Color.DKGRAY);
			game4Button.setTextColor(Color.DKGRAY);

			break;
		case 3:
			game0Button.setTextColor(Color.WHITE);
			game1Button.setTextColor(Color.WHITE);
			game2Button.setTextColor(Color.WHITE);
			game3Button.setTextColor(Color.WHITE);
			game4Button.setTextColor(Color.DKGRAY);

			break;
		case 4:
			game0Button.setTextColor(Color.WHITE);
			game1Button.setTextColor(Color.WHITE);
			game2Button.setTextColor(Color.WHITE);
			game3Button.setTextColor(Color.WHITE);
			game4Button.setTextColor(Color.WHITE);

			break;
		}

		backButton = (Button) findViewById(R.id.back_map);

		game0Button.setOnClickListener(new GameMapGroup0ClickListener(this));
		game1Button.setOnClickListener(new GameMapGroup1ClickListener(this));
		game2Button.setOnClickListener(new GameMapGroup2ClickListener(this));
		game3Button.setOnClickListener(new GameMapGroup3ClickListener(this));
		game4Button.setOnClickListener(new GameMapGroup4ClickListener(this));
		comingButton.setOnClickListener(new GameMapMoreLevelListener(this));
		backButton.setOnClickListener(new GameMapCloseListener(this));
        
		MusicPlayer.start();
	}

}
