/*
 * Opens the level-choice screen for group 1 after the button sound; ChoiceGameItemClickListener
 * maps that screen's positions to levels 10 to 18.
 */
package com.solbelor.physical;

import android.content.Intent;
import android.view.View;

import com.solbelor.physical.config.GameConfig;
import com.solbelor.physical.sound.SoundPlayer;

final class GameMapGroup1ClickListener implements View.OnClickListener {
	final GameMapActivity activity;

	GameMapGroup1ClickListener(final GameMapActivity gameMapActivity) {
		this.activity = gameMapActivity;
	}

	public final void onClick(View view) {
		SoundPlayer.playButton();
		Intent intent = new Intent(this.activity,
				ChoiceGameActivity.class);
		// The choice screen reads this back with a default of -1 and ignores every tap on -1, so
		// it must be set.
		intent.putExtra(GameConfig.gameBoxNumberKey, 1);
		activity.startActivity(intent);
	}
}
