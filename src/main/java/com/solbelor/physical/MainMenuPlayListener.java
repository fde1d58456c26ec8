/*
 * Plays the button sound and opens the group map, whose group buttons lead on to level choice.
 */
package com.solbelor.physical;

import android.content.Intent;
import android.view.View;

import com.solbelor.physical.sound.SoundPlayer;

final class MainMenuPlayListener implements View.OnClickListener {
	final MainMenu menu;

	MainMenuPlayListener(final MainMenu mainMenu) {
		this.menu = mainMenu;
	}

	public final void onClick(View view) {
		SoundPlayer.playButton();
		Intent intent = new Intent(this.menu, GameMapActivity.class);
		this.menu.startActivity(intent);
	}
}
