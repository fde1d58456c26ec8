/*
 * Level23's end step, handed over by update while pendingFinish is set. It passes ground's lookup
 * to physicsWorld.b, destroys the rope, gives groundBody and body to physicsWorld.a, and nulls
 * candy and cutSprite. It then drops the pumps and bubbles with the same null-checked steps as
 * release.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class Level23EndTask implements Runnable {
	final Level23 owner;

	Level23EndTask(Level23 level23) {
		owner = level23;
	}

	@Override
	public final void run() {
		LoggerFactory.logger.error(getClass(), "[CD]:FROG");
		owner.physicsWorld.b(owner.physicsWorld.k().a(
				owner.ground));
		owner.scene.b().b(owner.ground);
		owner.scene.b().b(owner.cutSprite);
		owner.scene.b().b(owner.ropeTop);
		owner.removeTips(owner.scene);
		owner.rope.destroy();
		owner.physicsWorld.a(owner.groundBody);
		owner.physicsWorld.a(owner.body);
		owner.candy = null;
		owner.cutSprite = null;
		// cleared stops update from handing over another end task, and it makes release skip the
		// rope and body steps already done here.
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
		if (owner.bottomBubble != null) {
			owner.scene.b(owner.bottomBubble);
			owner.scene.b().b(owner.bottomBubble);
			owner.bottomBubble = null;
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
