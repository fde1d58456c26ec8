/*
 * Plays the button sound and opens a fixed social profile address through a generic VIEW intent
 * for any app that handles web links.
 */
package com.solbelor.physical;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solbelor.physical.sound.SoundPlayer;

final class MainMenuTwitterListener implements View.OnClickListener {
	final MainMenu menu;

	MainMenuTwitterListener(final MainMenu mainMenu) {
		this.menu = mainMenu;
	}

	public final void onClick(View view) {
		SoundPlayer.playButton();
		Uri uri = Uri.parse("http://twitter.com/examplestudio");
		Intent intent = new Intent(
				"android.intent.action.VIEW", uri);
		this.menu.startActivity(intent);
	}
}
