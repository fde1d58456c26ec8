/*
 * Tears down a MultiRopeLevel stage in one pass. The three pegs, the cut sprite, the rope top,
 * both spinners and any bubbles still set go through the physicsWorld and scene calls. All three
 * ropes are destroyed, four bodies go to physicsWorld.a, and cleared is set.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class FrogEatTask6 implements Runnable
{
	FrogEatTask6(MultiRopeLevel multiropelevel)
	{
		level = multiropelevel;
	}

	@Override
	public final void run()
	{
		LoggerFactory.logger.error(getClass(), "frog eat");
		level.physicsWorld.b(level.physicsWorld.k().a(level.leftPeg));
		level.physicsWorld.b(level.physicsWorld.k().a(level.middlePeg));
		level.physicsWorld.b(level.physicsWorld.k().a(level.rightPeg));
		level.scene.b().b(level.leftPeg);
		level.scene.b().b(level.middlePeg);
		level.scene.b().b(level.rightPeg);
		level.scene.b().b(level.cutSprite);
		level.scene.b().b(level.ropeTop);
		level.scene.b().b(level.leftSpinner);
		level.scene.b().b(level.rightSpinner);
		// The spinners are nulled right after their scene calls, so nothing later hands them over
		// a second time.
		level.leftSpinner = null;
		level.rightSpinner = null;
		level.leftRope.destroy();
		level.centerRope.destroy();
		level.rightRope.destroy();
		level.physicsWorld.a(level.body);
		level.physicsWorld.a(level.leftPegBody);
		level.physicsWorld.a(level.middlePegBody);
		level.physicsWorld.a(level.rightPegBody);
		level.cutSprite = null;
		level.cleared = true;

		// Any bubble field may already be null, so only bubbles that are still set are passed to
		// the scene call and then nulled.
		if (level.bubbleHigh != null)
		{
			level.scene.b().b(level.bubbleHigh);
			level.bubbleHigh = null;
		}

		if (level.bubbleLow != null)
		{
			level.scene.b().b(level.bubbleLow);
			level.bubbleLow = null;
		}

		if (level.bubbleMid != null)
		{
			level.scene.b().b(level.bubbleMid);
			level.bubbleMid = null;
		}
	}

	final MultiRopeLevel level;
}
