/*
 * Teardown for a FrogBubbleLevel: hands both anchor sprites' physics entries to physicsWorld.b,
 * removes the anchors, cut sprite, rope top and hook from the scene, and destroys leftRope and
 * candyRope when present. It then passes topAnchorBody, middleAnchorBody and the static
 * FrogBubbleLevel.body to physicsWorld.a, sets cleared, and removes every bubble and pop sprite
 * still present.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class EndLevelTask2 implements Runnable {
	final FrogBubbleLevel scene;

	EndLevelTask2(FrogBubbleLevel l2level) {
		this.scene = l2level;
	}

	@Override
	public final void run() {
		LoggerFactory.logger.error(getClass(), "[CD]:FROG");
		scene.physicsWorld.b(scene.physicsWorld.k().a(
				scene.topAnchor));
		scene.physicsWorld.b(scene.physicsWorld.k().a(
				scene.middleAnchor));
		scene.scene.b().b(scene.topAnchor);
		scene.scene.b().b(scene.middleAnchor);
		scene.scene.b().b(scene.cutSprite);
		scene.scene.b().b(scene.ropeTop);
		scene.scene.b(scene.hook);
		scene.scene.b().b(scene.hook);
		scene.leftRope.destroy();
		// Only candyRope may be absent; leftRope must be non-null here.
		if (scene.candyRope != null)
			scene.candyRope.destroy();
		scene.physicsWorld.a(scene.topAnchorBody);
		scene.physicsWorld.a(scene.middleAnchorBody);
		// The static body is the one TouchAddRopeTask stores when it swaps in the candy.
		scene.physicsWorld.a(FrogBubbleLevel.body);
		scene.cutSprite = null;
		// Set before the bubble cleanup below, which does not depend on it.
		scene.cleared = true;
		// Each bubble may already be null after a pop or a DelayedReleaseTask or ReleaseRopesTask;
		// its paired pop sprite is removed and nulled with it so the pair stays in step.
		if (scene.bubbleHigh != null) {
			scene.engine.c().b().b(scene.bubbleHigh);
			scene.engine.c().b().b(scene.leftPopSprite);
			scene.bubbleHigh = null;
			scene.leftPopSprite = null;
		}
		if (scene.bubbleLow != null) {
			scene.engine.c().b().b(scene.bubbleLow);
			scene.engine.c().b().b(scene.lowPopSprite);
			scene.bubbleLow = null;
			scene.lowPopSprite = null;
		}
		if (scene.bubbleMid != null) {
			scene.engine.c().b().b(scene.bubbleMid);
			scene.engine.c().b().b(scene.rightPopSprite);
			scene.bubbleMid = null;
			scene.rightPopSprite = null;
		}
		if (scene.hookSprite != null) {
			scene.engine.c().b().b(scene.hookSprite);
			scene.hookSprite = null;
		}
	}
}
