/*
 * Ends a MultiRopeLevel catch: hands candy to the physicsWorld and scene calls, nulls it, cuts the
 * rope and sets candyEaten.
 */
package com.solbelor.physical.level;

final class FrogReleaseTask implements Runnable
{
	final MultiRopeLevel level;

	FrogReleaseTask(MultiRopeLevel multiropelevel)
	{
		level = multiropelevel;
	}

	@Override
	public final void run()
	{
		level.physicsWorld.b(level.physicsWorld.k().a(level.candy));
		level.scene.b().b(level.candy);
		level.candy = null;
		level.cutRope();
		level.candyEaten = true;
	}
}
