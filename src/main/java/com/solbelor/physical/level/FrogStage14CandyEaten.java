/*
 * Runnable queued by FrogStage14.update when the candy reaches the frog: removes the candy's
 * connector and sprite, nulls candy, calls cutRope, then sets candyEaten.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class FrogStage14CandyEaten
  implements Runnable
{
  final FrogStage14 stage;
  
  FrogStage14CandyEaten(FrogStage14 stage)
  {
    this.stage = stage;
  }
  
  @Override
  public final void run()
  {
    LoggerFactory.logger.error(getClass(), "[CD]:FROG");
    this.stage.physicsWorld.b(this.stage.physicsWorld.k().a(this.stage.candy));
    this.stage.scene.b().b(this.stage.candy);
    this.stage.candy = null;
    this.stage.cutRope();
    this.stage.candyEaten = true;
  }
}
