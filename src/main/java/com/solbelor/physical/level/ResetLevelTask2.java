/*
 * Tears down FrogLevel26's platform rig in the same order that ClearLevelTask3 uses. First the
 * three platforms' sprite-body pairings are undone. Then their sprites, plus cutSprite, ropeTop
 * and sensor, are detached, and the three ropes are destroyed. Only after that are the platform
 * bodies and body passed to physicsWorld.a. Setting cleared marks the teardown as done.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class ResetLevelTask2 implements Runnable {
	final FrogLevel26 owner;

	ResetLevelTask2(FrogLevel26 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		LoggerFactory.logger.error(getClass(), "[CD]:FROG");
		this.owner.physicsWorld
				.b(this.owner.physicsWorld.k().a(this.owner.leftPlatform));
		this.owner.physicsWorld
				.b(this.owner.physicsWorld.k().a(this.owner.middlePlatform));
		this.owner.physicsWorld
				.b(this.owner.physicsWorld.k().a(this.owner.rightPlatform));
		this.owner.scene.b().b(this.owner.leftPlatform);
		this.owner.scene.b().b(this.owner.middlePlatform);
		this.owner.scene.b().b(this.owner.rightPlatform);
		this.owner.scene.b().b(this.owner.cutSprite);
		this.owner.scene.b().b(this.owner.ropeTop);
		this.owner.scene.b().b(this.owner.sensor);
		this.owner.leftRope.destroy();
		this.owner.middleRope.destroy();
		this.owner.rightRope.destroy();
		this.owner.physicsWorld.a(this.owner.leftPlatformBody);
		this.owner.physicsWorld.a(this.owner.middlePlatformBody);
		this.owner.physicsWorld.a(this.owner.rightPlatformBody);
		this.owner.physicsWorld.a(this.owner.body);
		this.owner.cutSprite = null;
		this.owner.cleared = true;
		// The cannon and the three bubbles are optional; each is removed only if present and then
		// nulled, so a later pass skips it.
		if (this.owner.cannon != null) {
			this.owner.scene.b(this.owner.cannon);
			this.owner.scene.b().b(this.owner.cannon);
			this.owner.cannon = null;
		}
		if (this.owner.bubbleHigh != null) {
			this.owner.engine.c().b().b(this.owner.bubbleHigh);
			this.owner.bubbleHigh = null;
		}
		if (this.owner.bubbleLow != null) {
			this.owner.engine.c().b().b(this.owner.bubbleLow);
			this.owner.bubbleLow = null;
		}
		if (this.owner.bubbleMid != null) {
			this.owner.engine.c().b().b(this.owner.bubbleMid);
			this.owner.bubbleMid = null;
		}
	}
}
