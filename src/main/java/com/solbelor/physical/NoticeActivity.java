/*
 * Shows one notice text and an OK button in the game's font, full screen and in portrait, with the
 * OK button wired to its own listener. Music is paused when the activity pauses and started again
 * on every resume.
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
import android.widget.TextView;

import com.solbelor.physical.sound.MusicPlayer;

public class NoticeActivity extends Activity {

	private TextView noticeText;
	private Button okButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.notice);

		Typeface type = Typeface.createFromAsset(this.getAssets(),
				"font/Plok.ttf");

		noticeText = (TextView) findViewById(R.id.notice_text);

		noticeText.setTypeface(type);

		okButton = (Button) findViewById(R.id.notice_ok);

		okButton.setTypeface(type);
		okButton.setOnClickListener(new NoticeCloseListener(this));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Home is consumed without touching the music; back finishes but returns false; search is
		// swallowed.
		if (keyCode == KeyEvent.KEYCODE_HOME) {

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
	protected void onResume() {

		super.onResume();

		// Music starts on every resume, including the first one right after onCreate.
		MusicPlayer.start();

	}
}
