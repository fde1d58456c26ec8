/*
 * Opens the level-choice screen for group 2 after the button sound; ChoiceGameItemClickListener
 * maps that screen's positions to levels 19 to 27.
 */
package com.solbelor.physical;

import android.content.Intent;
import android.view.View;

import com.solbelor.physical.config.GameConfig;
import com.solbelor.physical.sound.SoundPlayer;

final class GameMapGroup2ClickListener implements View.OnClickListener {
	final GameMapActivity activity;

	GameMapGroup2ClickListener(final GameMapActivity gameMapActivity) {
		this.activity = gameMapActivity;
	}

	public final void onClick(View view) {
		SoundPlayer.playButton();
		Intent intent = new Intent(this.activity,
				ChoiceGameActivity.class);
		// The choice screen reads this back with a default of -1 and ignores every tap on -1, so
		// it must be set.
		intent.putExtra(GameConfig.gameBoxNumberKey, 2);
		activity.startActivity(intent);
	}
}
