/*
 * Closes the options screen after the button sound; each toggle has already committed its own
 * setting.
 */
package com.solbelor.physical;

import android.view.View;

import com.solbelor.physical.sound.SoundPlayer;

final class OptionCloseClickListener implements
		View.OnClickListener {
	final OptionActivity activity;

	OptionCloseClickListener(
			final OptionActivity optionActivity) {
		this.activity = optionActivity;
	}

	public final void onClick(View view) {
		SoundPlayer.playButton();
		activity.finish();
	}
}
