/*
 * Flips the stored sound-effect setting on each tap, updates the button label and passes the new
 * value to SoundPlayer.
 */
package com.solbelor.physical;

import android.content.Context;
import android.view.View;

import com.solbelor.physical.config.GameConfig;
import com.solbelor.physical.sound.SoundPlayer;

final class OptionSoundToggleListener implements
		View.OnClickListener {
	final OptionActivity activity;

	OptionSoundToggleListener(
			final OptionActivity optionActivity) {
		this.activity = optionActivity;
	}

	public final void onClick(View view) {
		SoundPlayer.playButton();
		// Sound effects count as on until the first toggle stores false.
		activity.soundPrefs = this.activity
				.getSharedPreferences(GameConfig.soundEffectPrefKey, Context.MODE_PRIVATE);
		boolean enabled = activity.soundPrefs.getBoolean(
				GameConfig.soundEffectAbleKey, true);
		// Example: a stored true writes false, shows sound_off and disables effects; the next tap
		// writes true and shows sounds_on.
		if (enabled) {
			this.activity.soundPrefs.edit()
					.putBoolean(GameConfig.soundEffectAbleKey, false)
					.commit();
			this.activity.soundButton.setText(R.string.sound_off);
		} else {
			this.activity.soundPrefs.edit()
					.putBoolean(GameConfig.soundEffectAbleKey, true)
					.commit();
			this.activity.soundButton
					.setText(R.string.sounds_on);
		}
		// Runs after either branch with the new value, so SoundPlayer matches what was just
		// committed.
		SoundPlayer.setEnabled(!enabled);
	}
}
