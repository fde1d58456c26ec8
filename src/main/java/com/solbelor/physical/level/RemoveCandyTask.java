/*
 * Does the same steps as RemoveCandyRopeTask for FrogLevel26's candy: the pairing is undone, the
 * sprite is detached and nulled, then cutRope runs and candyEaten is set.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class RemoveCandyTask implements Runnable {
	final FrogLevel26 owner;

	RemoveCandyTask(FrogLevel26 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		LoggerFactory.logger.error(getClass(), "[CD]:FROG");
		this.owner.physicsWorld
				.b(this.owner.physicsWorld.k().a(this.owner.candy));
		this.owner.scene.b().b(this.owner.candy);
		this.owner.candy = null;
		this.owner.cutRope();
		this.owner.candyEaten = true;
	}
}
