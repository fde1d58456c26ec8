/*
 * Closes the menu screen with result code 996 after the button sound; setResult comes before
 * finish so the code is delivered.
 */
package com.solbelor.physical;

import android.view.View;

import com.solbelor.physical.sound.SoundPlayer;

final class MenuBackListener implements View.OnClickListener {
	final MenuActivity activity;

	MenuBackListener(final MenuActivity menuActivity) {
		this.activity = menuActivity;
	}

	public final void onClick(View view) {
		SoundPlayer.playButton();
		this.activity.setResult(996);
		this.activity.finish();
	}
}
