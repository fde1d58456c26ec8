/*
 * Queued by CandyRopeLevel.update once candy reaches the anchor target: drops candy's physics
 * connector and sprite, nulls candy so update stops re-queuing, calls cutRope and sets candyEaten.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class ReleaseCandyTask2 implements Runnable {
  final CandyRopeLevel level;
  
  ReleaseCandyTask2(CandyRopeLevel candyRopeLevel) {
    this.level = candyRopeLevel;
  }
  
  @Override
  public final void run() {
    LoggerFactory.logger.error(getClass(), "[CD]:FROG");
    this.level.physicsWorld.b(this.level.physicsWorld.k().a(this.level.candy));
    this.level.scene.b().b(this.level.candy);
    this.level.candy = null;
    this.level.cutRope();
    this.level.candyEaten = true;
  }
}
