/*
 * Handed to physicsWorld.a by FrogLevel4.update once the anchor test and isNearTarget both pass
 * for the candy. It then passes the candy through the physics world and scene, nulls it, cuts the
 * rope and sets candyEaten.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class FrogEatenTask2 implements Runnable
{
	final FrogLevel4 owner;
	
	FrogEatenTask2(FrogLevel4 owner) 
	{
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		LoggerFactory.logger.error(getClass(), "[CD]:FROG");
		this.owner.physicsWorld.b(this.owner.physicsWorld.k().a(this.owner.candy));
		this.owner.scene.b().b(this.owner.candy);
		// Nulling candy makes update's eaten check fail from now on.
		this.owner.candy = null;
		this.owner.cutRope();
		this.owner.candyEaten = true;
	}
}
