/*
 * Finishes a catch queued by RopeFrogLevel.update: hands grabbedCandy to the physicsWorld and
 * scene calls, cuts the rope and sets candyEaten.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class FrogCollisionTask implements Runnable
{
	FrogCollisionTask(RopeFrogLevel ropefroglevel)
	{
		level = ropefroglevel;
	}

	@Override
	public final void run()
	{
		LoggerFactory.logger.error(getClass(), "[CD]:FROG");
		level.physicsWorld.b(level.physicsWorld.k().a(
				level.grabbedCandy));
		level.scene.b().b(level.grabbedCandy);
		// The catch check in update needs grabbedCandy to be non-null, so nulling it here stops
		// that check from queueing this task again.
		level.grabbedCandy = null;
		level.cutRope();
		level.candyEaten = true;
	}

	final RopeFrogLevel level;
}
