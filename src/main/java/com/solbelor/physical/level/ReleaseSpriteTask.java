/*
 * Does the same as ReleaseBodyTask, but for grabbedCandy, the bubble form that PlaceBubbleTask
 * creates in place of candy.
 */
package com.solbelor.physical.level;

final class ReleaseSpriteTask implements Runnable
{
	final FrogSceneTwo owner;
	
	ReleaseSpriteTask(FrogSceneTwo owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		owner.physicsWorld.b(owner.physicsWorld.k().a(owner.grabbedCandy));
		owner.scene.b().b(owner.grabbedCandy);
		owner.grabbedCandy = null;
		owner.cutRope();
		owner.candyEaten = true;
	}
}
