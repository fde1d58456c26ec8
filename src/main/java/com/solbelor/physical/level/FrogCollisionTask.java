package com.solbelor.physical.level;

import com.solbelor.debug.DebugConfig;
import com.solbelor.debug.DebugLog;

/**
 * Eat step for RopeFrogLevel. grabbedCandy is used by the first two calls, so it is nulled only
 * after them.
 */
final class FrogCollisionTask implements Runnable
{
	FrogCollisionTask(RopeFrogLevel ropefroglevel)
	{
		level = ropefroglevel;
	}

	@Override
	public final void run()
	{
		// unused debug log arguments
		DebugLog log = DebugConfig.logger;
		getClass();
		(new Object[1])[0] = "[CD]:FROG";
		level.physicsWorld.b(level.physicsWorld.k().a(
				level.grabbedCandy));
		level.scene.b().b(level.grabbedCandy);
		level.grabbedCandy = null;
		level.cutRope();
		level.candyEaten = true;
	}

	final RopeFrogLevel level;
}
