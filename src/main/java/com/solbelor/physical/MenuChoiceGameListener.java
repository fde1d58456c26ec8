/*
 * Sets result code 995, reopens the level-choice screen for the same group, and then finishes this
 * menu.
 */
package com.solbelor.physical;

import android.content.Intent;
import android.view.View;

import com.solbelor.physical.config.GameConfig;
import com.solbelor.physical.sound.SoundPlayer;

final class MenuChoiceGameListener implements View.OnClickListener {
	final MenuActivity activity;

	MenuChoiceGameListener(final MenuActivity menuActivity) {
		this.activity = menuActivity;
	}

	public final void onClick(View view) {
		SoundPlayer.playButton();
		this.activity.setResult(995);
		Intent intent = new Intent(this.activity,
				ChoiceGameActivity.class);
		// The group is copied from this menu's own intent. If it is missing, -1 is passed on and
		// the choice screen ignores every tap.
		intent.putExtra(GameConfig.gameBoxNumberKey, activity.getIntent().getIntExtra(GameConfig.gameBoxNumberKey, -1));
		activity.startActivity(intent);
		this.activity.finish();
	}
}
