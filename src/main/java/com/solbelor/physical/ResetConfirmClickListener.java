/*
 * Wipes all saved progress when the reset warning is confirmed, then closes the warning screen.
 */
package com.solbelor.physical;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.solbelor.physical.config.GameConfig;
import com.solbelor.physical.sound.SoundPlayer;
import com.solbelor.physical.util.GameUtils;

final class ResetConfirmClickListener implements
		View.OnClickListener {
	final ResetWarningActivity resetActivity;

	ResetConfirmClickListener(
			final ResetWarningActivity resetWarningActivity) {
		this.resetActivity = resetWarningActivity;
	}

	public final void onClick(View view) {
		SoundPlayer.playButton();
		Context context = this.resetActivity;
		// Unlock only the first level again and clear the total score
		context.getSharedPreferences(GameConfig.currentGamePrefKey,
				Context.MODE_PRIVATE).edit()
				.putInt(GameConfig.currentGameKey, 1)
				.commit();
		// Per-level data lives in a preferences file named by gameScoreKey, and that same key also
		// suffixes each level's score entry.
		SharedPreferences scorePrefs = context
				.getSharedPreferences(GameConfig.gameScoreKey,
						Context.MODE_PRIVATE);
		context.getSharedPreferences(GameConfig.totalScorePrefKey,
				Context.MODE_PRIVATE).edit()
				.putInt(GameConfig.totalScoreKey, 0).commit();
		// Clear the stored state and score of every level
		for (int i = 1; i <= GameConfig.gameCount; i++) {
			String levelKey = GameUtils.getLevelKey(i);
			// Each level gets -1 under its level key and 0 under that key plus gameScoreKey. The
			// loop covers levels 1 to gameCount inclusive and commits each write on its own.
			scorePrefs.edit()
					.putInt(levelKey, -1).commit();
			scorePrefs
					.edit()
					.putInt(levelKey + GameConfig.gameScoreKey, 0)
					.commit();
		}
		// Finishing returns to whichever screen opened the warning.
		this.resetActivity.finish();
	}
}
