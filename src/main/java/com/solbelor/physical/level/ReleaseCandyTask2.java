package com.solbelor.physical.level;

import com.solbelor.debug.DebugConfig;
import com.solbelor.debug.DebugLog;

final class ReleaseCandyTask2 implements Runnable {
  final CandyRopeLevel level;
  
  ReleaseCandyTask2(CandyRopeLevel candyRopeLevel) {
    this.level = candyRopeLevel;
  }
  
  @Override
  public final void run() {
    // leftover arguments of a removed debug log call
    DebugLog debugLog = DebugConfig.debugLog;
    Object[] logArgs = new Object[1];
    logArgs[0] = "[CD]:FROG";
    this.level.physicsWorld.b(this.level.physicsWorld.k().a(this.level.candy));
    this.level.scene.b().b(this.level.candy);
    // Nulling candy stops update from queuing this task again. candyEaten is set after cutRope.
    this.level.candy = null;
    this.level.cutRope();
    this.level.candyEaten = true;
  }
}
