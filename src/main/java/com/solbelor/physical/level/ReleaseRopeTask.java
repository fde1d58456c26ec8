/*
 * Repeats ReleaseCandyTask2's steps for a PipeLevel: candy's connector and sprite are removed,
 * candy is nulled, cutRope is called and candyEaten is set.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class ReleaseRopeTask implements Runnable {
	final PipeLevel scene;

	ReleaseRopeTask(PipeLevel pipeLevel) {
		this.scene = pipeLevel;
	}

	@Override
	public final void run() {
		LoggerFactory.logger.error(getClass(), "[CD]:FROG");
		this.scene.physicsWorld.b(this.scene.physicsWorld.k().a(
				this.scene.candy));
		this.scene.scene.b().b(this.scene.candy);
		this.scene.candy = null;
		this.scene.cutRope();
		this.scene.candyEaten = true;
	}
}
