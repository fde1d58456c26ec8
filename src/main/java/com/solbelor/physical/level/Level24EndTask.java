package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

/**
 * Final teardown, queued while pendingFinish is set. Setting cleared = true stops Level24.update
 * from queuing it again. candy and grabbedCandy are left for release(), which chooses between them
 * by grabbedCandy.
 */
final class Level24EndTask implements Runnable {
	final Level24 owner;

	Level24EndTask(Level24 level24) {
		owner = level24;
	}

	@Override
	public final void run() {
		LoggerFactory.logger.error(getClass(), "[CD]:FROG");
		owner.physicsWorld.b(owner.physicsWorld.k().a(
				owner.ground));
		owner.scene.b().b(owner.ground);
		owner.scene.b().b(owner.cutSprite);
		owner.scene.b().b(owner.ropeTop);
		owner.rope.destroy();
		owner.physicsWorld.a(owner.groundBody);
		// Destroyed and nulled here so release() does not repeat it.
		if (owner.spider != null) {
			owner.spider.destroy();
			owner.spider = null;
		}
		owner.cutSprite = null;
		owner.cleared = true;
		if (owner.leftBubble != null) {
			owner.scene.b(owner.leftBubble);
			owner.scene.b().b(owner.leftBubble);
			owner.leftBubble = null;
		}
		if (owner.rightBubble != null) {
			owner.scene.b(owner.rightBubble);
			owner.scene.b().b(owner.rightBubble);
			owner.rightBubble = null;
		}
		if (owner.bubbleHigh != null) {
			owner.engine.c().b().b(owner.bubbleHigh);
			owner.bubbleHigh = null;
		}
		if (owner.bubbleLow != null) {
			owner.engine.c().b().b(owner.bubbleLow);
			owner.bubbleLow = null;
		}
		if (owner.bubbleMid != null) {
			owner.engine.c().b().b(owner.bubbleMid);
			owner.bubbleMid = null;
		}
	}
}
