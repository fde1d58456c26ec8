/*
 * Ends the round when the anchor sprite reaches the bubble candy: update hands it over, and run
 * undoes grabbedCandy's pairing, detaches and nulls the sprite, calls cutRope and marks
 * candyEaten.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class RemoveCandyRopeTask implements Runnable {
	final RopeLevelScene2 owner;

	RemoveCandyRopeTask(RopeLevelScene2 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		LoggerFactory.logger.error(getClass(), "[CD]:FROG");
		this.owner.physicsWorld
				.b(this.owner.physicsWorld.k().a(this.owner.grabbedCandy));
		this.owner.scene.b().b(this.owner.grabbedCandy);
		this.owner.grabbedCandy = null;
		this.owner.cutRope();
		this.owner.candyEaten = true;
	}
}
