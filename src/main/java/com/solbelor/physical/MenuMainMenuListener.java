/*
 * Sets result code 994, opens a new MainMenu, and finishes this screen after the button sound.
 */
package com.solbelor.physical;

import android.content.Intent;
import android.view.View;

import com.solbelor.physical.sound.SoundPlayer;

final class MenuMainMenuListener implements View.OnClickListener {
	final MenuActivity activity;

	MenuMainMenuListener(final MenuActivity menuActivity) {
		this.activity = menuActivity;
	}

	public final void onClick(View view) {
		SoundPlayer.playButton();
		this.activity.setResult(994);
		Intent intent = new Intent(this.activity,
				MainMenu.class);
		activity.startActivity(intent);
		this.activity.finish();
	}
}
