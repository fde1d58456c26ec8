/*
 * Handles the main menu's intro animation. While it runs, resumeMusic is false; when it ends, the
 * first page is swapped for the menu buttons and music starts.
 */
package com.solbelor.physical;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

import com.solbelor.physical.config.GameConfig;
import com.solbelor.physical.sound.MusicPlayer;

final class MainMenuAnimationListener implements
		Animation.AnimationListener {
	final MainMenu menu;

	MainMenuAnimationListener(final MainMenu mainMenu) {
		this.menu = mainMenu;
	}

	public final void onAnimationEnd(Animation animation) {
		this.menu.firstPage.setVisibility(View.GONE);
		this.menu.mainMenuButtons.setVisibility(View.VISIBLE);
		// Only screenType 2 also opens the notice screen over the menu.
		if (GameConfig.screenType == 2) {
			Intent intent = new Intent(
					this.menu, NoticeActivity.class);
			this.menu.startActivity(intent);
		}
		MusicPlayer.start();
		// resumeMusic becomes true only after MusicPlayer.start has run.
		this.menu.resumeMusic = true;
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		this.menu.resumeMusic = false;
	}
}
