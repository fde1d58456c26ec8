/*
 * Plays the button sound and opens a fixed social page address through a generic VIEW intent, so
 * any app that handles web links may show it.
 */
package com.solbelor.physical;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solbelor.physical.sound.SoundPlayer;

final class MainMenuFacebookListener implements View.OnClickListener {
	final MainMenu menu;

	MainMenuFacebookListener(final MainMenu mainMenu) {
		this.menu = mainMenu;
	}

	public final void onClick(View view) {
		SoundPlayer.playButton();
		Uri uri = Uri
				.parse("http://www.facebook.com/pages/Example-Studio/100000000000000");
		Intent intent = new Intent(
				"android.intent.action.VIEW", uri);
		this.menu.startActivity(intent);
	}
}
