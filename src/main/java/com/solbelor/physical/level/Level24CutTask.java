/*
 * Runs when grabbedCandy reaches the anchor. It passes grabbedCandy's lookup to physicsWorld.b and
 * nulls it, so release takes the candy branch; cutRope and candyEaten follow.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class Level24CutTask implements Runnable {
	final Level24 owner;

	Level24CutTask(Level24 level24) {
		owner = level24;
	}

	@Override
	public final void run() {
		LoggerFactory.logger.error(getClass(), "[CD]:FROG");
		owner.physicsWorld.b(owner.physicsWorld.k().a(owner.grabbedCandy));
		owner.scene.b().b(owner.grabbedCandy);
		owner.grabbedCandy = null;
		owner.cutRope();
		owner.candyEaten = true;
	}
}
