/*
 * Restarts the current level in place. It removes the level sprites, makes the two gameScene
 * calls, reloads the same levelInfo, then restores the flag, HUD buttons and covers. Without a
 * level it does nothing.
 */
package com.solbelor.physical.gameactivity;

import com.solbelor.physical.config.GameConfig;

final class ReloadLevelTask implements Runnable {
	final CutTheRope rope;
	
	ReloadLevelTask(final CutTheRope pCutTheRopeActivity) {
		this.rope = pCutTheRopeActivity;
	}

	@Override
	public final void run() {
		if (this.rope.levelInfo != null) {
			this.rope.removeLevelSprites();

			this.rope.gameScene.b().d();
			this.rope.gameScene.a();

			this.rope.levelInfo.reload(this.rope.gameScene);

			// Restarting the timer makes the next saveProgress time bonus count from the reload.
			GameConfig.startTime = System.currentTimeMillis();

			this.rope.isLevelLost = false;
			this.rope.addHudButtons(this.rope.gameScene);
			this.rope.refreshCovers();
		}
	}
}
