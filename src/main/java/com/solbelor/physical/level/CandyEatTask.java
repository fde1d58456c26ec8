/*
 * Runs the candy-eaten step for a BubbleLevel: passes the candy through the physics world and
 * scene, nulls the candy, calls cutRope and sets candyEaten.
 */
package com.solbelor.physical.level;

final class CandyEatTask implements Runnable {
	  final BubbleLevel owner;

	  CandyEatTask(final BubbleLevel level) {
		this.owner = level;
	}
	
	@Override
	public final void run()
	  {
	    BubbleLevel localLevel = this.owner;
	    localLevel.physicsWorld.b(localLevel.physicsWorld.k().a(localLevel.candy));
	    localLevel.scene.b().b(localLevel.candy);
	    localLevel.candy = null;
	    localLevel.cutRope();   //绳子断了
	    localLevel.candyEaten = true;
	  }
}
