package com.solbelor.physical.level;

import com.solbelor.debug.DebugConfig;
import com.solbelor.debug.DebugLog;

/**
 * Frog eats the plain candy.
 */
final class FrogEatCandy implements Runnable
{
	final RopeLevel3	level;

	FrogEatCandy(RopeLevel3 level)
	{
		this.level = level;
	}

	@Override
	public void run()
	{
		// evaluates the debug logger and its arguments without producing output
		DebugLog logger = DebugConfig.logger;
		getClass();
		(new Object[1])[0] = "[CD]:FROG";
		// The candy's entry is removed before its sprite, and the field is nulled so update stops
		// tracking it.
		this.level.physicsWorld.b(this.level.physicsWorld.k()
				.a(this.level.candy));
		this.level.scene.b().b(this.level.candy);
		this.level.candy = null;
		this.level.cutRope();
		this.level.candyEaten = true;
	}
}
