/*
 * Runnable that the stage hands to its physics world once the free candy is at the frog. It passes
 * the candy to the world and scene calls, nulls candy, calls cutRope and sets candyEaten.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class CandyEatTask2 implements Runnable {
  final FrogPuzzleStage owner;

  CandyEatTask2(FrogPuzzleStage parent) {
    this.owner = parent;
  }

  @Override
  public final void run() {
    LoggerFactory.logger.error(getClass(), "[CD]:FROG");
    this.owner.physicsWorld.b(this.owner.physicsWorld.k().a(this.owner.candy));
    this.owner.scene.b().b(this.owner.candy);
    this.owner.candy = null;
    this.owner.cutRope();
    this.owner.candyEaten = true;
  }
}
