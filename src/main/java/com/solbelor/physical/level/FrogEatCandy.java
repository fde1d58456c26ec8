/*
 * Handed to physicsWorld.a by update when anchor overlaps the free candy and isNearTarget accepts
 * it. It passes the candy's physics lookup to physicsWorld.b and its sprite to scene.b().b. It
 * then nulls candy, calls cutRope and sets candyEaten.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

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
		LoggerFactory.logger.error(getClass(), "[CD]:FROG");
		this.level.physicsWorld.b(this.level.physicsWorld.k()
				.a(this.level.candy));
		this.level.scene.b().b(this.level.candy);
		this.level.candy = null;
		this.level.cutRope();
		this.level.candyEaten = true;
	}
}
