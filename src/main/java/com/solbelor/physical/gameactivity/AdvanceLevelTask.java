/*
 * Replaces the current level with the next-numbered one. It removes the level sprites, makes the
 * two gameScene calls, builds the new level through LevelFactory, then clears the lost flag and
 * restores the HUD buttons and covers.
 */
package com.solbelor.physical.gameactivity;

import com.solbelor.physical.level.LevelFactory;

final class AdvanceLevelTask implements Runnable {
	final CutTheRope rope;
	
	AdvanceLevelTask(CutTheRope pCutTheRopeActivity) {
		this.rope = pCutTheRopeActivity;
	}

	@Override
	public final void run() {
		this.rope.removeLevelSprites();

		this.rope.gameScene.b().d();

		this.rope.gameScene.a();
		// The next number is read from the old levelInfo before the field is reassigned, so
		// levelInfo must be non-null when this task runs.
		this.rope.levelInfo = LevelFactory.create(this.rope,
				this.rope.levelInfo.getLevelNumber() + 1,
				this.rope.engine, this.rope.physicsWorld, this.rope.gameScene,
				this.rope.mScreenWidth, this.rope.mScreenHeight);

		this.rope.isLevelLost = false;
		this.rope.addHudButtons(this.rope.gameScene);
		this.rope.refreshCovers();
	}
}
