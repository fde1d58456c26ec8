/*
 * Tears down a cleared FrogSceneTwo level when run. It passes the platform, cannon, cutSprite,
 * ropeTop and both pumps through the physics world and scene calls, destroys the rope, and
 * disposes either the bubble wrapper or the shared static body. It then marks the level cleared
 * and drops any bubbles still present.
 */
package com.solbelor.physical.level;

final class ClearLevelTask4 implements Runnable
{
	final FrogSceneTwo owner;
	
	ClearLevelTask4(FrogSceneTwo owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		owner.physicsWorld.b(owner.physicsWorld.k().a(owner.platform));
		owner.scene.b(owner.cannon);
		owner.scene.b().b(owner.cannon);
		owner.scene.b().b(owner.platform);
		owner.scene.b().b(owner.cutSprite);
		owner.scene.b().b(owner.ropeTop);
		owner.scene.b().b(owner.pumpA);
		owner.scene.b().b(owner.pumpB);
		owner.pumpA = null; owner.pumpB = null;
		owner.rope.destroy();
		// rightBubble and FrogSceneTwo.body are alternatives. PlaceBubbleTask makes the bubble
		// after handing the body off, and SpawnBodyTask destroys the bubble when it makes a new
		// body, so only the one in use is disposed.
		if(owner.rightBubble != null)
		{
			owner.rightBubble.destroy();
			owner.rightBubble = null;
		} 
		else
		{
			owner.physicsWorld.a(FrogSceneTwo.body);
		}
		owner.physicsWorld.a(owner.platformBody);
		owner.cutSprite = null;
		owner.cleared = true;
		if(owner.bubbleHigh != null)
		{
			owner.scene.b().b(owner.bubbleHigh);
			owner.bubbleHigh = null;
		}
		if(owner.bubbleLow != null)
		{
			owner.scene.b().b(owner.bubbleLow);
			owner.bubbleLow = null;
		}
		if(owner.bubbleMid != null)
		{
			owner.scene.b().b(owner.bubbleMid);
			owner.bubbleMid = null;
		}
	}
}
