/*
 * Shows the level picker: a full-screen portrait grid of the nine levels 1 to 9 drawn by
 * StarAdapter, with a back button. The background is chosen from a number in the starting intent.
 * The grid adapter and both click listeners are rebuilt in every onResume. Background music is
 * paused in onPause and started in onResume.
 */
package com.solbelor.physical;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.solbelor.physical.adapter.StarAdapter;
import com.solbelor.physical.config.GameConfig;
import com.solbelor.physical.sound.MusicPlayer;
import com.solbelor.physical.sound.SoundPlayer;

public class ChoiceGameActivity extends Activity {
	private GridView gridView;
	private int[] levelIds = { 1, 2, 3, 4, 5, 6, 7, 8, 9 };
	private Button backButton;
	private RelativeLayout background;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.choice_game);

		SoundPlayer.init(this);

		background = (RelativeLayout) findViewById(R.id.choice_game);

		Intent intent = getIntent();
		// The box number from the intent picks one of five backgrounds, 0 to 4; the default of -1,
		// or any other value, leaves the layout's own background.
		int image = intent.getIntExtra(GameConfig.gameBoxNumberKey, -1);
		switch (image) {
		case 0:
			background.setBackgroundResource(R.drawable.gamebox_bg_1);
			break;
		case 1:
			background.setBackgroundResource(R.drawable.gamebox_bg_2);
			break;
		case 2:
			background.setBackgroundResource(R.drawable.gamebox_bg_3);
			break;
		case 3:
			background.setBackgroundResource(R.drawable.gamebox_bg_4);
			break;
		case 4:
			background.setBackgroundResource(R.drawable.gamebox_bg_5);
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Home pauses music and is consumed; back finishes the activity but still returns false,
		// so the key counts as unhandled; search is swallowed.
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

	@Override
	protected void onPause() {
		MusicPlayer.pause();
		super.onPause();
	}

	@Override
	public void onResume() {

		super.onResume();
		// The adapter and listeners are created here rather than in onCreate, so new ones replace
		// the old each time the activity comes back to the front.
		gridView = (GridView) findViewById(R.id.choice_grid);
		backButton = (Button) findViewById(R.id.back_choice);
		StarAdapter adapter = new StarAdapter(this, levelIds);
		gridView.setAdapter(adapter);

		backButton.setOnClickListener(new ChoiceGameBackListener(this));
		gridView.setOnItemClickListener(new ChoiceGameItemClickListener(this));

		MusicPlayer.start();
	}
}
