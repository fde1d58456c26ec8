/*
 * Handed to physicsWorld.a by FrogLevel4.update while pendingFinish is set on an uncleared level,
 * and it does that level's teardown. It passes the hook through the physics world, and the hook,
 * cutSprite, ropeTop and mouths through the scene. It then destroys the cutter rope and hands
 * hookBody and the candy body to the physics world. Setting cleared stops update from handing it
 * over again and makes release skip its own teardown; poles and bubbles still present are dropped
 * last.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class LevelEndTask implements Runnable
{
	final FrogLevel4 owner;
	
	LevelEndTask(FrogLevel4 owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		LoggerFactory.logger.error(getClass(), "[CD]:FROG");
		this.owner.physicsWorld.b(this.owner.physicsWorld.k().a(this.owner.hookSprite));
		this.owner.scene.b().b(this.owner.hookSprite);
		this.owner.scene.b().b(this.owner.cutSprite);
		this.owner.scene.b().b(this.owner.ropeTop);
		this.owner.scene.b().b(this.owner.leftMouth);
		this.owner.scene.b().b(this.owner.rightMouth);
		this.owner.rightMouth = null;
		this.owner.cutter.destroy();
		this.owner.physicsWorld.a(this.owner.hookBody);
		this.owner.physicsWorld.a(this.owner.body);
		this.owner.cutSprite = null;
		this.owner.cleared = true;
		if(this.owner.leftPole != null)
		{
			this.owner.scene.b(this.owner.leftPole);
			this.owner.scene.b().b(this.owner.leftPole);
			this.owner.leftPole = null;
		}
		if(this.owner.rightPole != null)
		{
			this.owner.scene.b(this.owner.rightPole);
			this.owner.scene.b().b(this.owner.rightPole);
			this.owner.rightPole = null;
		}
		if(this.owner.bubbleHigh != null)
		{
			this.owner.engine.c().b().b(this.owner.bubbleHigh);
			this.owner.bubbleHigh = null;
		}
		if(this.owner.bubbleLow != null)
		{
			this.owner.engine.c().b().b(this.owner.bubbleLow);
			this.owner.bubbleLow = null;
		}
		if(this.owner.bubbleMid != null)
		{
			this.owner.engine.c().b().b(this.owner.bubbleMid);
			this.owner.bubbleMid = null;
		}
	}
}
