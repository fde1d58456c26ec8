/*
 * Click handler for the group map's close control: it plays the button sound and finishes the map
 * activity.
 */
package com.solbelor.physical;

import android.view.View;

import com.solbelor.physical.sound.SoundPlayer;

final class GameMapCloseListener implements View.OnClickListener {
	final GameMapActivity activity;

	GameMapCloseListener(final GameMapActivity gameMapActivity) {
		this.activity = gameMapActivity;
	}

	public final void onClick(View view) {
		SoundPlayer.playButton();
		this.activity.finish();
	}
}
