/*
 * Handed to physicsWorld.a by update when pendingFinish is set and the level is not yet cleared.
 * It tears the level down: hook lookups go to physicsWorld.b, while the hooks, cutSprite and
 * ropeTop go to scene.b().b. Both ropes and any PhysicsBody are destroyed, and the hook and candy
 * bodies go to physicsWorld.a. Setting cleared stops update from handing it over again and makes
 * release skip the physics steps already done here.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class LevelReset implements Runnable
{
	final RopeLevel3	level;

	LevelReset(RopeLevel3 level)
	{
		this.level = level;
	}

	@Override
	public void run()
	{
		LoggerFactory.logger.error(getClass(), "[CD]:FROG");
		level.physicsWorld.b(level.physicsWorld.k().a(level.topPlatform));
		level.physicsWorld.b(level.physicsWorld.k().a(level.bottomPlatform));
		level.scene.b().b(level.topPlatform);
		level.scene.b().b(level.bottomPlatform);

		level.scene.b().b(level.cutSprite);

		level.scene.b().b(level.ropeTop);


		if (this.level.topRope != null)
		{
			this.level.topRope.destroy();
		}
		if (this.level.bottomRope != null)
		{
			this.level.bottomRope.destroy();
		}
		level.physicsWorld.a(level.topPlatformBody);
		level.physicsWorld.a(level.bottomPlatformBody);
		level.physicsWorld.a(level.body);
		if (this.level.rope != null)
		{
			this.level.rope.destroy();
		}
		this.level.cutSprite = null;

		level.cleared = true;
		// Each bubble sprite may already be gone, through a pop in update, DeferredRemoval or
		// BubbleTrigger, so each one is checked for null first. bubbleHigh and switchSprite always
		// go together.
		if (level.bubbleHigh != null)
		{
			level.engine.c().b().b(level.bubbleHigh);
			level.engine.c().b().b(level.switchSprite);
			level.bubbleHigh = null;
			level.switchSprite = null;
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
		if (level.bubble != null)
		{
			level.engine.c().b().b(level.bubble);

			level.bubble = null;
		}

	}
}
