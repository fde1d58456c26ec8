/*
 * Runnable queued by FrogStage15.update at the frog: removes the candy's connector and sprite,
 * nulls candy, calls cutRope, then sets candyEaten to stop requeueing.
 */
package com.solbelor.physical.level;

final class FrogStage15CandyEaten
  implements Runnable
{
  final FrogStage15 stage;
  
  FrogStage15CandyEaten(FrogStage15 stage)
  {
    this.stage = stage;
  }
  
  @Override
  public final void run()
  {
    this.stage.physicsWorld.b(this.stage.physicsWorld.k().a(this.stage.candy));
    this.stage.scene.b().b(this.stage.candy);
    this.stage.candy = null;
    this.stage.cutRope();
    this.stage.candyEaten = true;
  }
}
