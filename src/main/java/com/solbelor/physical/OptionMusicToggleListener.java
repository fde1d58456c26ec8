/*
 * Flips the stored music setting on each tap and keeps the button label and MusicPlayer in step
 * with the new value.
 */
package com.solbelor.physical;

import android.content.Context;
import android.view.View;

import com.solbelor.physical.config.GameConfig;
import com.solbelor.physical.sound.MusicPlayer;
import com.solbelor.physical.sound.SoundPlayer;

final class OptionMusicToggleListener implements
		android.view.View.OnClickListener {
	final OptionActivity activity;

	OptionMusicToggleListener(
			final OptionActivity optionActivity) {
		this.activity = optionActivity;
	}

	public final void onClick(View view) {
		SoundPlayer.playButton();
		activity.musicPrefs = this.activity
				.getSharedPreferences(GameConfig.musicEffectPrefKey, Context.MODE_PRIVATE);
		// A missing key reads as true, so the first tap on a fresh install turns music off.
		boolean enabled = activity.musicPrefs.getBoolean(
				GameConfig.musicEffectAbleKey, true);
		if (enabled) {
			this.activity.musicPrefs.edit()
					.putBoolean(GameConfig.musicEffectAbleKey, false)
					.commit();
			this.activity.musicButton.setText(R.string.music_off);
			// Turning off pauses playback while the player is still enabled, then disables it;
			// !enabled is the new value, false here.
			MusicPlayer.pause();
			MusicPlayer.setEnabled(!enabled);
		} else {
			this.activity.musicPrefs.edit()
					.putBoolean(GameConfig.musicEffectAbleKey, true)
					.commit();
			this.activity.musicButton.setText(R.string.music_on);
			// Turning on enables the player before start, so start runs in the enabled state.
			MusicPlayer.setEnabled(!enabled);
			MusicPlayer.start();
		}
	}
}
