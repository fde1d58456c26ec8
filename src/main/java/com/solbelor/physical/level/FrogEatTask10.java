/*
 * Detaches and nulls the owner's candy, which stops update from posting this task again, then
 * calls cutRope and sets candyEaten.
 */
package com.solbelor.physical.level;

final class FrogEatTask10 implements Runnable {
	final FrogRopeLevel owner;

	FrogEatTask10(FrogRopeLevel f) {
		owner = f;
	}

	@Override
	public void run() {
		owner.physicsWorld.b(owner.physicsWorld.k()
				.a(owner.candy));
		owner.scene.b().b(owner.candy);

		owner.candy = null;

		owner.cutRope();
		owner.candyEaten = true;
	}
}
