/*
 * Runs when the candy reaches the anchor. It passes the candy's lookup to physicsWorld.b, calls
 * scene.b().b and cutRope, and sets candyEaten; candy itself stays non-null.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class Level23CutTask implements Runnable {
	final Level23 owner;

	Level23CutTask(Level23 level23) {
		owner = level23;
	}

	@Override
	public final void run() {
		LoggerFactory.logger.error(getClass(), "[CD]:FROG");
		owner.physicsWorld.b(owner.physicsWorld.k().a(owner.candy));
		owner.scene.b().b(owner.candy);
		owner.cutRope();
		owner.candyEaten = true;
	}
}
