/*
 * Runnable for the first stage's win: it logs a fixed marker, detaches the candy's pairing and
 * sprite, passes LevelOne.body to physicsWorld.a, calls cutRope and sets candyEaten.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class LevelOneWinTask
  implements Runnable
{
  final LevelOne level;

  LevelOneWinTask(LevelOne level)
  {
    this.level = level;
  }

  @Override
  public final void run()
  {
    LoggerFactory.logger.error(getClass(), "[CD]:FROG");
    this.level.physicsWorld.b(this.level.physicsWorld.k().a(this.level.candy));
    this.level.scene.b().b(this.level.candy);
    this.level.physicsWorld.a(LevelOne.body);
    this.level.cutRope();
    this.level.candyEaten = true;
  }
}
