/*
 * Runnable that TwoRopeStage.update queues once its eat test passes; it nulls the stage's candy
 * after the physicsWorld and scene calls use it, calls cutRope, and sets candyEaten so update
 * stops queuing it.
 */
package com.solbelor.physical.level;

final class TwoRopeStageCandyEatTask implements Runnable {
	final TwoRopeStage stage;

	TwoRopeStageCandyEatTask(final TwoRopeStage initialize) {
		this.stage = initialize;
	}

	@Override
	public final void run() {
		this.stage.physicsWorld.b(this.stage.physicsWorld.k()
				.a(this.stage.candy));
		this.stage.scene.b().b(this.stage.candy);
		this.stage.candy = null;
		this.stage.cutRope();
		this.stage.candyEaten = true;
	}
}
