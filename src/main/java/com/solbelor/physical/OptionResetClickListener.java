package com.solbelor.physical;

import android.content.Intent;
import android.view.View;

import com.solbelor.physical.sound.SoundPlayer;

/**
 * Opens the reset confirmation screen. Nothing is cleared until its yes button is pressed.
 */
final class OptionResetClickListener implements
		View.OnClickListener {
	final OptionActivity activity;

	OptionResetClickListener(
			final OptionActivity optionActivity) {
		this.activity = optionActivity;
	}

	public final void onClick(View view) {
		SoundPlayer.playButton();
		Intent intent = new Intent(this.activity,
				ResetWarningActivity.class);
		activity.startActivity(intent);
	}
}
