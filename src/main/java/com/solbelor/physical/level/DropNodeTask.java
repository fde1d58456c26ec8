/*
 * Counterpart of the candy-eat task for the held candy. Update hands it over when grabbedCandy is
 * at the frog; it passes that sprite to the world and scene calls, nulls grabbedCandy, calls
 * cutRope and sets candyEaten.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class DropNodeTask implements Runnable {
  final FrogPuzzleStage owner;

  DropNodeTask(FrogPuzzleStage parent) {
    this.owner = parent;
  }

  @Override
  public final void run() {
    LoggerFactory.logger.error(getClass(), "[CD]:FROG");
    this.owner.physicsWorld.b(this.owner.physicsWorld.k().a(this.owner.grabbedCandy));
    this.owner.scene.b().b(this.owner.grabbedCandy);
    this.owner.grabbedCandy = null;
    this.owner.cutRope();
    this.owner.candyEaten = true;
  }
}
