/*
 * Closes the menu screen with result code 997 after the button sound; setResult comes before
 * finish so the code is delivered.
 */
package com.solbelor.physical;

import android.view.View;

import com.solbelor.physical.sound.SoundPlayer;

final class MenuCancelListener implements View.OnClickListener {
	final MenuActivity activity;

	MenuCancelListener(final MenuActivity menuActivity) {
		this.activity = menuActivity;
	}

	public final void onClick(View view) {
		SoundPlayer.playButton();
		this.activity.setResult(997);
		this.activity.finish();
	}
}
