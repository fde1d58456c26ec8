/*
 * Finishes the level once update sees pendingFinish. It hands the platforms, pipe, ropeTop,
 * cutSprite and bumpers to the scene and physicsWorld calls, destroys both gates, and passes body
 * and both platform bodies to physicsWorld.a. It then sets cleared and clears any bubbles and
 * frogHole still set.
 */
package com.solbelor.physical.level;

final class FrogEatTask5 implements Runnable {
	FrogEatTask5(FrogEatLevel level) {
		this.level = level;
	}

	final FrogEatLevel level;


	@Override
	public void run() {
		this.level.physicsWorld.b(this.level.physicsWorld.k().a(
				this.level.leftPlatform));
		this.level.physicsWorld.b(this.level.physicsWorld.k().a(
				this.level.rightPlatform));
		this.level.scene.b(level.pipe);
		this.level.scene.b().b(level.pipe);
		this.level.scene.b().b(level.leftPlatform);
		this.level.scene.b().b(level.rightPlatform);
		this.level.scene.b().b(level.ropeTop);
		this.level.scene
				.b().b(level.cutSprite);

		this.level.scene.b().b(level.leftBumper);
		this.level.scene.b().b(level.rightBumper);

		this.level.leftGate.destroy();
		this.level.rightGate.destroy();

		this.level.physicsWorld.a(FrogEatLevel.body);
		this.level.physicsWorld.a(this.level.leftPlatformBody);
		this.level.physicsWorld.a(this.level.rightPlatformBody);

		this.level.cutSprite = null;
		// cleared stops update from handing out this task again and makes release skip the
		// physicsWorld steps done here.
		this.level.cleared = true;

		if (level.bubbleHigh != null) {
			this.level.scene.b()
					.b(level.bubbleHigh);
			this.level.bubbleHigh = null;
		}

		if (level.bubbleLow != null) {
			level.engine.c().b()
					.b(level.bubbleLow);
			this.level.engine
					.c()
					.b()
					.b(level.bubbleOverlay);
			this.level.bubbleLow = null;
			this.level.bubbleOverlay = null;
		}
		if (level.bubbleMid != null) {
			this.level.scene.b()
					.b(level.bubbleMid);
			this.level.bubbleMid = null;
		}
		// frogHole is still set here only if AttachRopeTask never ran.
		if (level.frogHole != null) {
			this.level.scene.b()
					.b(level.frogHole);
			this.level.frogHole = null;
		}
	}
}
