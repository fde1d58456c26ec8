/*
 * Runnable for FrogBubbleLevel2's win: it logs a fixed marker, detaches the candy's pairing and
 * sprite, calls cutRope and sets candyEaten; unlike LevelTwoWinTask, it leaves candy set.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class WinTask
  implements Runnable
{
  final FrogBubbleLevel2 level;

  WinTask(FrogBubbleLevel2 level)
  {
    this.level = level;
  }

  @Override
  public final void run()
  {
    LoggerFactory.logger.error(getClass(), "[CD]:FROG");
    this.level.physicsWorld.b(this.level.physicsWorld.k().a(this.level.candy));
    this.level.scene.b().b(this.level.candy);
    this.level.cutRope();
    this.level.candyEaten = true;
  }
}
