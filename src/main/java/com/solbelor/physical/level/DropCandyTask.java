/*
 * Queued by FrogScene.update when candy meets the anchor near the target; passes
 * physicsWorld.k().a(candy) to physicsWorld.b, nulls candy, calls cutRope and sets candyEaten.
 */
package com.solbelor.physical.level;

final class DropCandyTask implements Runnable
{
	final FrogScene level;

	DropCandyTask(FrogScene level)
	{
		this.level = level;
	}

	@Override
	public final void run()
	{
		this.level.physicsWorld.b(this.level.physicsWorld.k().a(
				this.level.candy));
		this.level.scene.b().b(this.level.candy);
		this.level.candy = null;
		this.level.cutRope();
		this.level.candyEaten = true;
	}
}
