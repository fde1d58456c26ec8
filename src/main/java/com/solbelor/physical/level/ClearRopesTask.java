/*
 * Tears down a RopeLevel once update sees pendingFinish. The three anchor connectors and sprites,
 * cutSprite and ropeTop leave the scene, and all three ropes are destroyed. The anchor bodies and
 * RopeLevel.body go to physicsWorld.a, and any bubble still set is removed.
 */
package com.solbelor.physical.level;

final class ClearRopesTask implements Runnable {
	final RopeLevel level;
	ClearRopesTask(RopeLevel level) {
		this.level = level;
	}
	
	@Override
	public final void run() {
		level.physicsWorld.b(level.physicsWorld.k().a(level.anchorLeft));
		level.physicsWorld.b(level.physicsWorld.k().a(level.anchorRight));
		level.physicsWorld.b(level.physicsWorld.k().a(level.anchorCenter));
		level.scene.b().b(level.anchorLeft);
		level.scene.b().b(level.anchorRight);
		level.scene.b().b(level.anchorCenter);
		level.scene.b().b(level.cutSprite);
		level.scene.b().b(level.ropeTop);
		level.ropeLeft.destroy();
		level.ropeRight.destroy();
		level.ropeCenter.destroy();
		level.physicsWorld.a(level.anchorLeftBody);
		level.physicsWorld.a(level.anchorRightBody);
		level.physicsWorld.a(level.anchorCenterBody);
		level.physicsWorld.a(RopeLevel.body);
		level.cutSprite = null;
		// With cleared set, update skips its target and failure checks, and release skips the
		// teardown already done here.
		level.cleared = true;

		if (level.bubbleHigh != null) {
			level.scene.b().b(level.bubbleHigh);
			level.bubbleHigh = null;
		}
		if (level.bubbleLow != null) {
			level.scene.b().b(level.bubbleLow);
			level.bubbleLow = null;
		}
		if (level.bubbleMid != null) {
			level.scene.b().b(level.bubbleMid);
			level.bubbleMid = null;
		}
	}
}
