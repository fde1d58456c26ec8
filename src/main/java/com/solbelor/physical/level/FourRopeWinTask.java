/*
 * Queued by FourRopeStage.update on a win, it drops the candy's connector and sprite, calls
 * cutRope, then nulls candy and sets candyEaten.
 */
package com.solbelor.physical.level;

final class FourRopeWinTask implements Runnable {
    final FourRopeStage stage;

    FourRopeWinTask(FourRopeStage stage) {
        this.stage = stage;
    }

    @Override
    public final void run() {
		stage.physicsWorld.b(stage.physicsWorld
				.k().a(stage.candy));
		stage.scene.b().b(stage.candy);
		stage.cutRope();
		stage.candy = null;
		stage.candyEaten = true;
    }
}
