/*
 * Queued by FrogLevel.update on eating: it removes the candy and its entry, nulls candy so update
 * stops queuing this, calls cutRope and sets candyEaten.
 */
package com.solbelor.physical.level;

final class CandyEatenAction
  implements Runnable
{
  final FrogLevel level;
  
  CandyEatenAction(FrogLevel level)
  {
    this.level = level;
  }
  
  @Override
  public final void run()
  {
    this.level.physicsWorld.b(this.level.physicsWorld.k().a(this.level.candy));
    this.level.scene.b().b(this.level.candy);
    this.level.candy = null;
    this.level.cutRope();
    this.level.candyEaten = true;
  }
}
