/*
 * Leaves the reset warning after the button sound, so no saved progress is touched.
 */
package com.solbelor.physical;

import android.view.View;

import com.solbelor.physical.sound.SoundPlayer;

final class ResetCancelClickListener implements
		View.OnClickListener {
	final ResetWarningActivity activity;

	ResetCancelClickListener(final ResetWarningActivity resetWarningActivity) {
		this.activity = resetWarningActivity;
	}

	public final void onClick(View view) {
		SoundPlayer.playButton();
		this.activity.finish();
	}
}
