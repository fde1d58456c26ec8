/*
 * Runs once FrogRopeLevel.update posts it for pendingFinish on a level not yet cleared, removing
 * the block pairs and objects plus cutSprite and destroying ropes and bodies. It sets cleared, so
 * update stops posting it and a later release skips its own physics teardown. The candy is left
 * alone here, since FrogEatTask10 detaches and nulls it.
 */
package com.solbelor.physical.level;

/**
 * Tears down the hooks, ropes, frog, pumps and bubbles when the level finishes, and the eaten
 * candy's body.
 */
final class LevelEndTask2 implements Runnable {
	/**
	 * Level whose package-private fields this task reads, tears down and nulls.
	 */
	final FrogRopeLevel owner;

	LevelEndTask2(FrogRopeLevel level) {
		owner = level;
	}

	@Override
	public void run() {
		owner.physicsWorld.b(owner.physicsWorld.k()
				.a(owner.leftBlock));
		owner.physicsWorld.b(owner.physicsWorld.k()
				.a(owner.rightBlock));
		owner.physicsWorld.b(owner.physicsWorld.k()
				.a(owner.topBlock));

		owner.scene.b().b(owner.leftBlock);
		owner.scene.b().b(owner.rightBlock);
		owner.scene.b().b(owner.topBlock);
		owner.scene.b().b(owner.cutSprite);
		owner.scene.b().b(owner.ropeTop);
		owner.scene.b().b(owner.frog);
		owner.frog = null;
		owner.leftRope.destroy();
		owner.rightRope.destroy();
		// Same exclusive choice as in release: when a middle rope exists the spring's segments
		// were already removed at its creation.
		if (owner.middleRope != null) {
			owner.middleRope.destroy();
		}else {
			owner.spring.removeSegments();
		}
		
		owner.physicsWorld.a(owner.leftBody);
		owner.physicsWorld.a(owner.rightBody);
		owner.physicsWorld.a(owner.topBody);
		// body is reached through the class name, so it is a static field declared above
		// FrogRopeLevel and shared by every level instance.
		owner.physicsWorld.a(FrogRopeLevel.body);

        owner.cutSprite = null;
		// Setting cleared here is what stops update from posting this task again on the next
		// frame.
		owner.cleared = true;
		if (owner.ball != null) {
			owner.scene.b(owner.ball);
			owner.scene.b().b(owner.ball);
			owner.ball = null;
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
