/*
 * Ends a RopeFrogLevel stage. RopeFrogLevel.update queues it while pendingFinish is set and
 * cleared is not. It takes down the anchor, the rope top, the springs, the rope, ropeBody, the
 * cannon, the pinwheels and any bubbles still set. It then sets cleared, which stops update from
 * queueing it again.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class FrogFallTask implements Runnable
{
	FrogFallTask(RopeFrogLevel ropefroglevel)
	{
		level = ropefroglevel;
	}

	@Override
	public final void run()
	{
		LoggerFactory.logger.error(getClass(), "[CD]:FROG");

		level.physicsWorld.b(level.physicsWorld.k().a(
				level.anchorSprite));
		level.scene.b().b(level.anchorSprite);
		level.scene.b().b(level.cutSprite);
		level.scene.b().b(level.ropeTop);
		level.scene.b().b(level.springRight);
		level.scene.b().b(level.springLeft);
		level.springRight = null;
		level.springLeft = null;
		level.ropeSet.destroy();
		level.physicsWorld.a(level.ropeBody);
		level.cannon.destroy();
		level.cutSprite = null;
		// With cleared set, release skips the physicsWorld calls for the candy and anchorSprite
		// and skips the ropeBody call, because this task has already made the anchorSprite and
		// ropeBody calls.
		level.cleared = true;

		// Each pinwheel also goes to scene.b, which undoes the scene.a registration that load gave
		// it.
		if (level.pinwheelA != null)
		{
			level.scene.b(level.pinwheelA);
			level.scene.b().b(level.pinwheelA);
			level.pinwheelA = null;
		}

		if (level.pinwheelB != null)
		{
			level.scene.b(level.pinwheelB);
			level.scene.b().b(level.pinwheelB);
			level.pinwheelB = null;
		}

		if (level.pinwheelC != null)
		{
			level.scene.b(level.pinwheelC);
			level.scene.b().b(level.pinwheelC);
			level.pinwheelC = null;
		}

		if (level.bubbleHigh != null)
		{
			level.engine.c().b().b(level.bubbleHigh);
			level.bubbleHigh = null;
		}

		if (level.bubbleLow != null)
		{
			level.engine.c().b().b(level.bubbleLow);
			level.bubbleLow = null;
		}

		if (level.bubbleMid != null)
		{
			level.engine.c().b().b(level.bubbleMid);
			level.bubbleMid = null;
		}
	}

	final RopeFrogLevel level;
}
