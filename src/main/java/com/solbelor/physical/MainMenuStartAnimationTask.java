/*
 * A Runnable that, when run, starts the menu's fadeAnimation on firstPageImage; both must be set
 * first.
 */
package com.solbelor.physical;

final class MainMenuStartAnimationTask implements Runnable {
	final MainMenu menu;

	MainMenuStartAnimationTask(final MainMenu mainMenu) {
		this.menu = mainMenu;
	}

	public final void run() {
		this.menu.firstPageImage
				.startAnimation(this.menu.fadeAnimation);
	}
}
