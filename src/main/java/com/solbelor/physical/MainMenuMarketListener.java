/*
 * Plays the button sound and fires a VIEW intent on a market: URI that searches by publisher, so
 * an app handling that scheme must exist.
 */
package com.solbelor.physical;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solbelor.physical.sound.SoundPlayer;

final class MainMenuMarketListener implements View.OnClickListener {
	final MainMenu menu;

	MainMenuMarketListener(final MainMenu mainMenu) {
		this.menu = mainMenu;
	}

	public final void onClick(View view) {
		SoundPlayer.playButton();
		Uri uri = Uri.parse("market://search?q=pub:\"Example Studio\"");
		Intent intent = new Intent("android.intent.action.VIEW", uri);
		this.menu.startActivity(intent);
	}
}
