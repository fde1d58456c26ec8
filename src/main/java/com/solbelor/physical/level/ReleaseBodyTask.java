/*
 * Consumes a FrogSceneTwo candy: it passes the candy through the physics world and scene, nulls
 * it, cuts the rope and sets candyEaten.
 */
package com.solbelor.physical.level;

final class ReleaseBodyTask implements Runnable
{
	final FrogSceneTwo owner;
	
	ReleaseBodyTask(FrogSceneTwo owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		owner.physicsWorld.b(owner.physicsWorld.k().a(owner.candy));
		owner.scene.b().b(owner.candy);
		owner.candy = null;
		owner.cutRope();
		owner.candyEaten = true;
	}
}
