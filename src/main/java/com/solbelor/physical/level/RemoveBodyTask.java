/*
 * Eats the plain candy for FrogEatLevel.update: nulls candy, calls cutRope and sets candyEaten, so
 * update stops handing this task out.
 */
package com.solbelor.physical.level;

final class RemoveBodyTask implements Runnable {
	RemoveBodyTask(FrogEatLevel level) {
		this.level = level;
	}

	final FrogEatLevel level;


	@Override
	public void run() {
		level.physicsWorld.b(level.physicsWorld.k().a(
				level.candy));
		level.scene.b().b(level.candy);
		level.candy = null;
		level.cutRope();
		level.candyEaten = true;
	}
}
