/*
 * Runs once a FrogScene level has a pending finish. It passes physicsWorld.k().a(...) for both
 * platforms to physicsWorld.b and the two cannons to scene.b. It passes the cannons and most other
 * sprites to scene.b().b, destroys both ropes and hands the candy and platform bodies to
 * physicsWorld.a. It then nulls frog and cutSprite and sets cleared. The three bubbles and
 * switchSprite are handled only if they are still non-null.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class FrogEatTask7 implements Runnable
{
	final FrogScene level;

	FrogEatTask7(FrogScene level)
	{
		this.level = level;
	}

	@Override
	public final void run()
	{
		LoggerFactory.logger.error(getClass(), "frog eat");

		this.level.physicsWorld.b(this.level.physicsWorld.k().a(
				this.level.leftPlatform));
		this.level.physicsWorld.b(this.level.physicsWorld.k().a(
				this.level.rightPlatform));

		this.level.scene.b(this.level.leftCannon);
		this.level.scene.b(this.level.rightCannon);

		this.level.scene.b().b(this.level.rightCannon);
		this.level.scene.b().b(this.level.leftCannon);
		this.level.scene.b().b(this.level.leftPlatform);
		this.level.scene.b().b(this.level.rightPlatform);
		this.level.scene.b().b(this.level.ropeTop);
		this.level.scene.b().b(this.level.cutSprite);
		this.level.scene.b().b(this.level.rail);
		this.level.scene.b().b(this.level.frog);

		// frog is nulled because FrogScene.update checks it for null before any contact test with
		// it.
		this.level.frog = null;

		this.level.leftRope.destroy();
		this.level.rightRope.destroy();

		this.level.physicsWorld.a(this.level.body);
		this.level.physicsWorld.a(this.level.leftPlatformBody);
		this.level.physicsWorld.a(this.level.rightPlatformBody);

		this.level.cutSprite = null;

		// With cleared set, FrogScene.update stops queuing this task, and release skips the rope
		// and body steps already done here.
		this.level.cleared = true;

		if (this.level.bubbleHigh != null)
		{
			this.level.scene.b().b(this.level.bubbleHigh);
			this.level.bubbleHigh = null;
		}

		if (this.level.bubbleLow != null)
		{
			this.level.engine.c().b().b(this.level.bubbleLow);
			this.level.bubbleLow = null;
		}

		if (this.level.bubbleMid != null)
		{
			this.level.scene.b().b(this.level.bubbleMid);
			this.level.bubbleMid = null;
		}

		if (this.level.switchSprite != null)
		{
			this.level.scene.b().b(this.level.switchSprite);
			this.level.switchSprite = null;
		}
	}
}
