/*
 * Restarts the current level like ReloadLevelTask, but first clears the level and its HUD buttons
 * and makes only the gameScene.a() call before reload. It logs at error level on every run.
 */
package com.solbelor.physical.gameactivity;

import com.solbelor.logger.LoggerFactory;
import com.solbelor.physical.config.GameConfig;

final class ResetLevelTask implements Runnable {
	final CutTheRope rope;
	
	ResetLevelTask(CutTheRope pCutTheRopeActivity) {
		this.rope = pCutTheRopeActivity;
	}

	@Override
	public final void run() {
		LoggerFactory.logger.error(getClass(), "reset level");

		if (this.rope.levelInfo != null) {
			this.rope.levelInfo.clear();
			this.rope.removeHudButtons();

			this.rope.gameScene.a();
			this.rope.levelInfo.reload(this.rope.gameScene);

			// startTime is reset so the time bonus measures only the new attempt.
			GameConfig.startTime = System.currentTimeMillis();

			this.rope.isLevelLost = false;
			this.rope.addHudButtons(this.rope.gameScene);
			this.rope.refreshCovers();
		}
	}
}
