/*
 * Runnable that logs a fixed marker at error level, hands the scene's candy to the physicsWorld
 * and scene removal calls, then calls cutRope() and sets candyEaten.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class ClearGameTask implements Runnable {
	final FrogBubbleLevel scene;

	ClearGameTask(FrogBubbleLevel scene) {
		this.scene = scene;
	}

	@Override
	public final void run() {
		LoggerFactory.logger.error(getClass(), "[CD]:FROG");
		scene.physicsWorld.b(scene.physicsWorld.k().a(
				scene.candy));
		scene.scene.b().b(scene.candy);
		// Nulled only after both calls above have used the reference.
		scene.candy = null;
		scene.cutRope();
		scene.candyEaten = true;
	}
}
