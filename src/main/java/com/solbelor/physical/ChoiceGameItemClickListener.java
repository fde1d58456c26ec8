/*
 * Turns a tap on the level list into a level launch. The tapped position and the screen's group
 * number give a level number, and CutTheRopeActivity starts only if that level is already
 * unlocked.
 */
package com.solbelor.physical;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solbelor.physical.config.GameConfig;
import com.solbelor.physical.gameactivity.CutTheRopeActivity;
import com.solbelor.physical.sound.MusicPlayer;
import com.solbelor.physical.sound.SoundPlayer;

final class ChoiceGameItemClickListener implements
		AdapterView.OnItemClickListener {
	final ChoiceGameActivity activity;

	ChoiceGameItemClickListener(
			final ChoiceGameActivity choiceGameActivity) {
		this.activity = choiceGameActivity;
	}

	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The group comes from the intent that opened the choice screen; -1 means that intent
		// carried no group.
		int group = this.activity.getIntent().getIntExtra(GameConfig.gameBoxNumberKey, -1);
		SoundPlayer.playButton();
		int currentGame = this.activity.getSharedPreferences(
				GameConfig.currentGamePrefKey, Context.MODE_PRIVATE)
				.getInt(GameConfig.currentGameKey, -1);
		// A missing group, or no stored progress (a missing key reads as -1), makes the tap do
		// nothing.
		if ((group == -1) || (currentGame <= 0))
			return;
		Intent intent = new Intent(this.activity,
				CutTheRopeActivity.class);
		// Each group holds 9 levels; only levels up to the current one may start
		if (position + 1 + group * 9 > currentGame)
			return;
		// Example: group 2, position 4 gives level 4 + 1 + 18 = 23, which starts only when the
		// stored current level is 23 or more. Music pauses only once the level is allowed.
		MusicPlayer.pause();
		intent.putExtra(GameConfig.gameNumberKey, position + 1 + group * 9);
		activity.startActivity(intent);
	}
}
