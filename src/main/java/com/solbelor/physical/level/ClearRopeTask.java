/*
 * Posted by RopeLevel2.update once anchor.a(candy) and isNearTarget(candy) both hold; running it
 * hands candy to the physicsWorld and scene removal calls, nulls it, calls cutRope() and sets
 * candyEaten.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class ClearRopeTask implements Runnable {
	final RopeLevel2 scene;

	ClearRopeTask(RopeLevel2 scene) {
		this.scene = scene;
	}

	@Override
	public final void run() {
		LoggerFactory.logger.error(getClass(), "[CD]:FROG");
		scene.physicsWorld.b(scene.physicsWorld.k().a(
				scene.candy));
		scene.scene.b().b(scene.candy);
		scene.candy = null;
		scene.cutRope();
		scene.candyEaten = true;
	}
}
