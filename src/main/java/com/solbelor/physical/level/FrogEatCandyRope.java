/*
 * The carried-candy twin of FrogEatCandy: update picks it when grabbedCandy, not candy, is near
 * the target. It tears down grabbedCandy the same way and nulls it, while the rope field stays set
 * for LevelReset or release to destroy.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class FrogEatCandyRope implements Runnable
{
	final RopeLevel3	level;

	FrogEatCandyRope(RopeLevel3 level)
	{
		this.level = level;
	}

	@Override
	public void run()
	{
		LoggerFactory.logger.error(getClass(), "[CD]:FROG");
		this.level.physicsWorld.b(this.level.physicsWorld.k()
				.a(this.level.grabbedCandy));
		this.level.scene.b().b(this.level.grabbedCandy);
		this.level.grabbedCandy = null;
		this.level.cutRope();
		this.level.candyEaten = true;
	}
}
