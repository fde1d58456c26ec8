/*
 * Removes the candy's connector and sprite, nulls candy, calls cutRope and sets candyEaten, which
 * stops update from passing this task again.
 */
package com.solbelor.physical.level;

final class HookRemoveTask implements Runnable {
	final RopeLevel level;
	
	HookRemoveTask(RopeLevel level) {
		this.level = level;
	}
	
	@Override
	public final void run() {
		level.physicsWorld.b(level.physicsWorld.k().a(level.candy));
		level.scene.b().b(level.candy);
		level.candy = null;
		level.cutRope();
		level.candyEaten = true;
	}
}
