/*
 * Queued by ThreeRopeStage.update on a win; unlike FourRopeWinTask it sets only candyEaten and
 * leaves candy non-null.
 */
package com.solbelor.physical.level;

final class ThreeRopeWinTask implements Runnable {
    final ThreeRopeStage stage;

    ThreeRopeWinTask(ThreeRopeStage stage) {
        this.stage = stage;
    }

    @Override
    public final void run() {
		stage.physicsWorld.b(stage.physicsWorld
				.k().a(stage.candy));
		stage.scene.b().b(stage.candy);
		stage.cutRope();
		stage.candyEaten = true;
    }
}
