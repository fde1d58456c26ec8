/*
 * Full-screen portrait confirmation for wiping progress. It styles its text and two buttons with
 * one bundled font and wires them to ResetConfirmClickListener and ResetCancelClickListener. Music
 * is paused and restarted along with its own pause and resume.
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

public class ResetWarningActivity extends Activity {
	private TextView warningText;
	private Button yesButton;
	private Button cancelButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.warning);

		// One Typeface is loaded from assets and shared by all three views.
		Typeface tf = Typeface.createFromAsset(getAssets(), "font/Plok.ttf");
		this.warningText = (TextView) findViewById(R.id.warning_text);
		warningText.setTypeface(tf);
		this.yesButton = (Button) findViewById(R.id.warning_yes);
		yesButton.setTypeface(tf);
		this.cancelButton = (Button) findViewById(R.id.warning_cancel);
		cancelButton.setTypeface(tf);

		yesButton.setOnClickListener(new ResetConfirmClickListener(this));
		cancelButton.setOnClickListener(new ResetCancelClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// HOME and SEARCH are consumed by returning true. BACK finishes, and every key other than
		// HOME and SEARCH returns false for default handling.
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
		// Music pauses before super.onPause and starts after super.onResume, so the two calls
		// bracket the time this screen is in front.
		MusicPlayer.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MusicPlayer.start();
	}

}
