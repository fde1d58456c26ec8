/*
 * Click handler for the level-choice screen's back control: it plays the button sound, then
 * finishes the activity it was built with.
 */
package com.solbelor.physical;

import android.view.View;

import com.solbelor.physical.sound.SoundPlayer;

final class ChoiceGameBackListener 	implements View.OnClickListener {
	final ChoiceGameActivity activity;

	ChoiceGameBackListener(final ChoiceGameActivity choiceGameActivity) {
		this.activity = choiceGameActivity;
	}

	public final void onClick(View view) {
		SoundPlayer.playButton();
		this.activity.finish();
	}
}
