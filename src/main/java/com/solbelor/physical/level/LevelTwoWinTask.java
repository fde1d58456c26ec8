/*
 * Runnable for the second stage's win: it detaches the candy's pairing and sprite, nulls candy so
 * update stops re-checking the win, calls cutRope and sets candyEaten.
 */
package com.solbelor.physical.level;

final class LevelTwoWinTask
  implements Runnable
{
  final LevelTwo level;

  LevelTwoWinTask(LevelTwo level)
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
