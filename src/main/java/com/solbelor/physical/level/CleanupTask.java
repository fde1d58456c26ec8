/*
 * Tears down a FrogLevelTwo in one pass: the four stands and blocks have their physicsWorld.k().a
 * lookups passed to physicsWorld.b, six sprites go to scene.b().b, the ropes are destroyed, five
 * bodies go to physicsWorld.a, and candy, cutSprite and the bubbles are nulled with cleared set.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class CleanupTask implements Runnable {
	final FrogLevelTwo owner;

	CleanupTask(FrogLevelTwo frogleveltwo) {
		owner = frogleveltwo;
	}

	@Override
	public final void run() {
		LoggerFactory.logger.error(getClass(), "[CD]:FROG");
		owner.physicsWorld.b(owner.physicsWorld.k().a(owner.leftStand));
		owner.physicsWorld.b(owner.physicsWorld.k().a(owner.rightStand));
		owner.physicsWorld.b(owner.physicsWorld.k().a(owner.centerBlock));
		owner.physicsWorld.b(owner.physicsWorld.k().a(owner.rightBlock));
		owner.scene.b().b(owner.leftStand);
		owner.scene.b().b(owner.rightStand);
		owner.scene.b().b(owner.centerBlock);
		owner.scene.b().b(owner.rightBlock);
		owner.scene.b().b(owner.cutSprite);
		owner.scene.b().b(owner.ropeTop);
		owner.leftRope.destroy();
		owner.rightRope.destroy();
		// centerRope and rightRope2 may be null; in that case removeSegments is called on the
		// matching anchor instead of destroy.
		if (owner.centerRope != null)
			owner.centerRope.destroy();
		else
			owner.centerRopeAnchor.removeSegments();
		if (owner.rightRope2 != null)
			owner.rightRope2.destroy();
		else
			owner.rightRopeAnchor.removeSegments();
		owner.physicsWorld.a(owner.leftStandBody);
		owner.physicsWorld.a(owner.rightStandBody);
		owner.physicsWorld.a(owner.centerBlockBody);
		owner.physicsWorld.a(owner.rightBlockBody);
		owner.physicsWorld.a(owner.body);
		// candy is only nulled here: unlike the four blocks, its lookup is not passed to
		// physicsWorld.b in this task.
		owner.candy = null;
		owner.cutSprite = null;
		owner.cleared = true;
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
