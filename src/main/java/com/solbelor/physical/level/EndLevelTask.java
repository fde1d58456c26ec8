/*
 * Tears down FrogLevel25's ropes, platforms, sensors and cannons. It runs as a Runnable that
 * FrogLevel25.update hands to physicsWorld while pendingFinish is set and cleared is still false.
 * Setting cleared here stops update from handing over further copies. It also makes a later
 * release skip the rope, body and platform teardown, which would otherwise run a second time.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

/**
 * Clears the level's physics and sprites once pendingFinish is set. Unlike release, it does not
 * call removeBestScore or remove bonusStar.
 */
final class EndLevelTask implements Runnable
{
	final FrogLevel25 owner;
	
	EndLevelTask(FrogLevel25 pFrogLevel25)
	{
		owner = pFrogLevel25;
	}

	@Override
	public final void run()
	{
		LoggerFactory.logger.error(getClass(), "[CD]:FROG");
		
		// Only the two platforms' physicsWorld entries are passed to physicsWorld.b here, the same
		// way release does it when cleared is false. The candy's entry is left to FrogEatTask4.
		owner.physicsWorld.b(owner.physicsWorld.k().a(owner.leftPlatform));
		owner.physicsWorld.b(owner.physicsWorld.k().a(owner.rightPlatform));
		
		owner.scene.b().b(owner.leftPlatform);
		owner.scene.b().b(owner.rightPlatform);
		owner.scene.b().b(owner.cutSprite);
		owner.scene.b().b(owner.ropeTop);
		owner.scene.b().b(owner.leftSensor);
		owner.scene.b().b(owner.rightSensor);
		
		owner.leftRope.destroy();
		owner.rightRope.destroy();
		
		owner.physicsWorld.a(owner.leftPlatformBody);
		owner.physicsWorld.a(owner.rightPlatformBody);
		owner.physicsWorld.a(owner.body);	
		owner.cutSprite = null;
		owner.cleared = true;
		if(owner.leftCannon != null)
		{
			owner.scene.b(owner.leftCannon);
			owner.scene.b().b(owner.leftCannon);
			owner.leftCannon = null;
		}
		if(owner.rightCannon != null)
		{
			owner.scene.b(owner.rightCannon);
			owner.scene.b().b(owner.rightCannon);
			owner.rightCannon = null;
		}
		if(owner.bubbleHigh != null)
		{
			owner.engine.c().b().b(owner.bubbleHigh);
			owner.bubbleHigh = null;
		}
		if(owner.bubbleLow != null)
		{
			owner.engine.c().b().b(owner.bubbleLow);
			owner.bubbleLow = null;
		}
		if(owner.bubbleMid != null)
		{
			owner.engine.c().b().b(owner.bubbleMid);
			owner.bubbleMid = null;
		}
	}
}
