package com.solbelor.physical.level;

import com.solbelor.debug.DebugConfig;
import com.solbelor.debug.DebugLog;

/**
 * Runs when the held candy reaches the target. Clearing grabbedCandy stops update from queueing
 * this again.
 */
final class DropNodeTask implements Runnable {
  final FrogPuzzleStage owner;

  DropNodeTask(FrogPuzzleStage parent) {
    this.owner = parent;
  }

  @Override
  public final void run() {
    DebugLog debugLog = DebugConfig.logger;
    getClass();
    Object[] logArgs = new Object[1];
    logArgs[0] = "[CD]:FROG";
    this.owner.physicsWorld.b(this.owner.physicsWorld.k().a(this.owner.grabbedCandy));
    this.owner.scene.b().b(this.owner.grabbedCandy);
    this.owner.grabbedCandy = null;
    this.owner.cutRope();
    this.owner.candyEaten = true;
  }
}
