/*
 * Opens the HighScore screen after the button sound, passing this game's package name as the
 * package_name extra for that screen to use.
 */
package com.solbelor.physical;

import android.content.Intent;
import android.view.View;

import com.solbelor.gamebox.HighScore;
import com.solbelor.physical.sound.SoundPlayer;

final class MainMenuHighScoreListener implements View.OnClickListener {
	final MainMenu menu;

	MainMenuHighScoreListener(final MainMenu mainMenu) {
		this.menu = mainMenu;
	}

	public final void onClick(View view) {
		SoundPlayer.playButton();
		Intent intent = new Intent(this.menu, HighScore.class);
		intent.putExtra("package_name", "com.solbelor.physical");
		this.menu.startActivity(intent);
	}
}
