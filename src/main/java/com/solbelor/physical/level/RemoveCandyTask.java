package com.solbelor.physical.level;

import com.solbelor.log.DebugConfig;
import com.solbelor.log.DebugLog;

/**
 * Drops FrogLevel26's caught candy, cuts the rope and sets candyEaten last.
 */
final class RemoveCandyTask implements Runnable {
	final FrogLevel26 owner;

	RemoveCandyTask(FrogLevel26 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// remains of a debug log call
		DebugLog logger = DebugConfig.logger;
		getClass();
		(new Object[1])[0] = "[CD]:FROG";
		// This uses owner.candy, so it must come before the field is set to null below.
		this.owner.physicsWorld
				.b(this.owner.physicsWorld.k().a(this.owner.candy));
		this.owner.scene.b().b(this.owner.candy);
		this.owner.candy = null;
		this.owner.cutRope();
		this.owner.candyEaten = true;
	}
}
