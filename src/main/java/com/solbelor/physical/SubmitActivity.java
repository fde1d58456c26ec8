/*
 * Lets the player submit the stored total score under a name. onCreate fills the screen from
 * preferences, and SubmitClickListener reads the fields set there and hands them to
 * ScoreSubmitTask. Results come back as messages to the SubmitScoreHandler this activity exposes
 * through ISubmitScore. Back finishes the screen, and music follows its pause and resume.
 */
package com.solbelor.physical;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbelor.util.preference.DefaultPreferenceUtil;
import com.solbelor.gamebox.ISubmitScore;
import com.solbelor.physical.config.GameConfig;
import com.solbelor.physical.sound.MusicPlayer;

public class SubmitActivity extends Activity implements ISubmitScore {
	/**
	 * Returns the handler created with the activity; ScoreSubmitTask receives this activity as its
	 * handler provider.
	 */
	@Override
	public final Handler getHandler() {
		return this.handler;
	}

	/**
	 * Set by SubmitClickListener from the text field on each submit tap; null until the first tap.
	 */
	String name = null;
	private Button submitButton;
	private Button cancelButton;

	EditText nameInput;
	private TextView scoreText;

	/**
	 * score and savedName are filled in onCreate and read by SubmitClickListener; savedName tells
	 * it whether the typed name is new.
	 */
	int score;
	String savedName;

	/**
	 * Created with the activity through Handler's no-argument constructor, so it is bound to the
	 * looper of the thread that constructs the activity.
	 */
	private Handler handler = new SubmitScoreHandler(this);
	private LinearLayout buttonLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.submit);

		Typeface tf = Typeface.createFromAsset(getAssets(), "font/Plok.ttf");

		this.buttonLayout = (LinearLayout) findViewById(R.id.submit);
		this.scoreText = (TextView) findViewById(R.id.total_score);
		this.nameInput = (EditText) findViewById(R.id.input_name);
		this.submitButton = (Button) findViewById(R.id.submit_btn);
		this.cancelButton = (Button) findViewById(R.id.cancel_btn);

		scoreText.setTypeface(tf);
		nameInput.setTypeface(tf);
		submitButton.setTypeface(tf);
		cancelButton.setTypeface(tf);

		scoreText.setText(R.string.total_score);
		// Extra values 1 to 5 choose notice1 to notice5 as the background. A missing extra counts
		// as 1, and any other value keeps the layout's own background.
		int sourceLevel = getIntent().getIntExtra(GameConfig.gameBoxNumberKey, 1);
		switch (sourceLevel) {
		case 1:
			this.buttonLayout.setBackgroundResource(R.drawable.notice1);
			break;
		case 2:
			this.buttonLayout.setBackgroundResource(R.drawable.notice2);
			break;
		case 3:
			this.buttonLayout.setBackgroundResource(R.drawable.notice3);
			break;
		case 4:
			this.buttonLayout.setBackgroundResource(R.drawable.notice4);
			break;
		case 5:
			this.buttonLayout.setBackgroundResource(R.drawable.notice5);
			break;
		}
		// The last used name comes from default preferences and falls back to the inputname
		// placeholder, which SubmitClickListener rejects.
		this.savedName = DefaultPreferenceUtil.getString(this, "gamebox_name", getString(R.string.inputname));
		// A missing total score reads as 0.
		this.score = getSharedPreferences(GameConfig.totalScorePrefKey,
				Activity.MODE_PRIVATE).getInt(GameConfig.totalScoreKey, 0);
		scoreText
				.setText(getString(R.string.total_score) + ": " + this.score);
		this.nameInput.setText(this.savedName);

		// Listeners are installed last, after every field they read has been set.
		this.submitButton.setOnClickListener(new SubmitClickListener(this));
		this.cancelButton.setOnClickListener(new SubmitCancelClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// HOME and SEARCH are consumed, BACK finishes the screen, and other keys fall through with
		// false.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return false;
	}

	@Override
	protected void onPause() {
		// Music pauses before super.onPause and starts after super.onResume, following this
		// screen's time in front.
		MusicPlayer.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MusicPlayer.start();
	}

}
