/*
 * Ends a FrogStage once the frog eats: run() hands the stage's walls, pump, rope top, cut sprite,
 * mouths, bodies and any bubbles still present to calls on its physics world and scene, destroys
 * both springs, and marks the stage cleared.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class FrogStageEatTask implements Runnable
{
	/**
	 * Shared with the stage, so the fields nulled and set below change that stage directly.
	 */
	final FrogStage	stage;

	FrogStageEatTask(final FrogStage stage) {
		super();
		this.stage = stage;
	}

	@Override
	public final void run() {
		LoggerFactory.logger.error(getClass(), "frog eat");
		this.stage.physicsWorld.b(this.stage.physicsWorld.k().a(this.stage.leftWall));
		this.stage.physicsWorld.b(this.stage.physicsWorld.k().a(this.stage.rightWall));
		this.stage.scene.b(this.stage.pump);
		this.stage.scene.b().b(this.stage.pump);
		this.stage.scene.b().b(this.stage.leftWall);
		this.stage.scene.b().b(this.stage.rightWall);
		this.stage.scene.b().b(this.stage.ropeTop);
		this.stage.scene.b().b(this.stage.cutSprite);
		this.stage.scene.b().b(this.stage.leftMouth);
		this.stage.scene.b().b(this.stage.rightMouth);
		this.stage.leftMouth = null;
		this.stage.leftSpring.destroy();
		this.stage.rightSpring.destroy();
		// body is read from FrogStage itself as a static field, while the two wall bodies come
		// from this stage.
		this.stage.physicsWorld.a(FrogStage.body);
		this.stage.physicsWorld.a(this.stage.leftWallBody);
		this.stage.physicsWorld.a(this.stage.rightWallBody);
		this.stage.cutSprite = null;
		this.stage.cleared = true;
		// Each bubble is handled only while still present, then nulled, so a bubble already gone
		// is skipped.
		if (this.stage.bubbleHigh != null) {
			this.stage.scene.b().b(this.stage.bubbleHigh);
			this.stage.bubbleHigh = null;
		}
		if (this.stage.bubbleLow != null) {
			this.stage.engine.c().b().b(this.stage.bubbleLow);
			this.stage.bubbleLow = null;
		}
		if (this.stage.bubbleMid != null) {
			this.stage.scene.b().b(this.stage.bubbleMid);
			this.stage.bubbleMid = null;
		}
		if (this.stage.bubble != null) {
			this.stage.scene.b().b(this.stage.bubble);
			this.stage.bubble = null;
		}
	}
}
