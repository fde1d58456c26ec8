/*
 * Loads the next-numbered level after clearing the current one and its HUD buttons. It then clears
 * the lost flag and restores the HUD buttons and covers; without a loaded level it does nothing.
 */
package com.solbelor.physical.gameactivity;

import com.solbelor.physical.level.LevelFactory;

final class FinishAndAdvanceTask implements Runnable {
	final CutTheRope rope;
	
	FinishAndAdvanceTask(CutTheRope pCutTheRopeActivity) {
		this.rope = pCutTheRopeActivity;
	}

	@Override
	public final void run() {
		if (this.rope.levelInfo != null) {
			this.rope.levelInfo.clear();
			this.rope.removeHudButtons();

			this.rope.gameScene.b().d();
			this.rope.gameScene.a();

			// The argument reads the old level's number after clear() but before the field is
			// reassigned.
			this.rope.levelInfo = LevelFactory.create(this.rope,
					this.rope.levelInfo.getLevelNumber() + 1,
					this.rope.engine, this.rope.physicsWorld, this.rope.gameScene,
					this.rope.mScreenWidth, this.rope.mScreenHeight);

			this.rope.isLevelLost = false;
			this.rope.addHudButtons(this.rope.gameScene);
			this.rope.refreshCovers();
		}
	}
}
