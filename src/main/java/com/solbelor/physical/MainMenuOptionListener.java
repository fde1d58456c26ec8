/*
 * Plays the button sound and opens OptionActivity, where the music, sound and reset listeners act.
 */
package com.solbelor.physical;

import android.content.Intent;
import android.view.View;

import com.solbelor.physical.sound.SoundPlayer;

final class MainMenuOptionListener implements View.OnClickListener {
	final MainMenu menu;

	MainMenuOptionListener(final MainMenu mainMenu) {
		this.menu = mainMenu;
	}

	public final void onClick(View view) {
		SoundPlayer.playButton();
		Intent intent = new Intent(this.menu, OptionActivity.class);
		this.menu.startActivity(intent);
	}
}
