/*
 * Passes the candy's physicsWorld entry to physicsWorld.b, removes its sprite, calls cutRope and
 * sets candyEaten. Nulling candy ends the eat check in FrogLevel25.update.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class FrogEatTask4 implements  Runnable
{
	final FrogLevel25 owner;
	
	FrogEatTask4(FrogLevel25 pFrogLevel25)
	{
		owner = pFrogLevel25;
	}

	@Override
	public final void run()
	{			
		LoggerFactory.logger.error(getClass(), "[CD]:FROG");
		
		owner.physicsWorld.b(owner.physicsWorld.k().a(owner.candy));
		owner.scene.b().b(owner.candy);
		owner.candy = null;
		owner.cutRope();
		owner.candyEaten = true;
	}
}
