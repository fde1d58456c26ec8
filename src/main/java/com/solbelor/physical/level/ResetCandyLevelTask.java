/*
 * Queued by CandyRopeLevel.update once pendingFinish is set: removes topAnchor's connector, passes
 * the level sprites to scene.b().b, destroys the rope, hands anchorBody and the shared static body
 * to physicsWorld.a, and clears spinner and any unpopped bubbles.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class ResetCandyLevelTask implements Runnable {
  final CandyRopeLevel level;
  
  ResetCandyLevelTask(CandyRopeLevel candyRopeLevel) {
    this.level = candyRopeLevel;
  }
  
  @Override
  public final void run() {
    LoggerFactory.logger.error(getClass(), "[CD]:FROG");
    this.level.physicsWorld.b(this.level.physicsWorld.k().a(this.level.topAnchor));
    this.level.scene.b().b(this.level.topAnchor);
    this.level.scene.b().b(this.level.cutSprite);
    this.level.scene.b().b(this.level.ropeTop);
    this.level.scene.b().b(this.level.leftPeg);
    this.level.scene.b().b(this.level.rightPeg);
    this.level.leftPeg = null;
    this.level.rightPeg = null;
    this.level.rope.destroy();
    this.level.physicsWorld.a(this.level.anchorBody);
    this.level.physicsWorld.a(CandyRopeLevel.body);
    this.level.cutSprite = null;
    // Setting cleared stops update re-queuing this task and makes release skip the connector and
    // body steps done here.
    this.level.cleared = true;
    if (this.level.spinner != null)
    {
      this.level.scene.b(this.level.spinner);
      this.level.scene.b().b(this.level.spinner);
      this.level.spinner = null;
    }
    if (this.level.bubbleHigh != null)
    {
      this.level.engine.c().b().b(this.level.bubbleHigh);
      this.level.bubbleHigh = null;
    }
    if (this.level.bubbleLow != null)
    {
      this.level.engine.c().b().b(this.level.bubbleLow);
      this.level.bubbleLow = null;
    }
    if (this.level.bubbleMid != null)
    {
      this.level.engine.c().b().b(this.level.bubbleMid);
      this.level.bubbleMid = null;
    }
  }
}
