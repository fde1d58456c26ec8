/*
 * Tears down a PipeLevel in the manner of ResetCandyLevelTask: platform's connector is removed,
 * platform, cutSprite and ropeTop go to scene.b().b, the gate is destroyed, platformBody and the
 * static PipeLevel.body go to physicsWorld.a, and both pipes and any unpopped bubbles are cleared.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class ResetLevelTask3 implements Runnable {
  final PipeLevel scene;
  
  ResetLevelTask3(PipeLevel pipeLevel) {
    this.scene = pipeLevel;
  }
  
  @Override
  public final void run() {
    LoggerFactory.logger.error(getClass(), "[CD]:FROG");
    this.scene.physicsWorld.b(this.scene.physicsWorld.k().a(this.scene.platform));
    this.scene.scene.b().b(this.scene.platform);
    this.scene.scene.b().b(this.scene.cutSprite);
    this.scene.scene.b().b(this.scene.ropeTop);
    this.scene.gate.destroy();
    this.scene.physicsWorld.a(this.scene.platformBody);
    this.scene.physicsWorld.a(PipeLevel.body);
    this.scene.cutSprite = null;
    // cleared is set here, so code that checks it can skip the teardown already done.
    this.scene.cleared = true;
    if (this.scene.leftPipe != null)
    {
      this.scene.scene.b(this.scene.leftPipe);
      this.scene.scene.b().b(this.scene.leftPipe);
      this.scene.leftPipe = null;
    }
    if (this.scene.rightPipe != null)
    {
      this.scene.scene.b(this.scene.rightPipe);
      this.scene.scene.b().b(this.scene.rightPipe);
      this.scene.rightPipe = null;
    }
    // overlay is removed and nulled only in this branch, alongside bubbleHigh.
    if (this.scene.bubbleHigh != null) {
      this.scene.engine.c().b().b(this.scene.bubbleHigh);
      this.scene.engine.c().b().b(this.scene.overlay);
      this.scene.bubbleHigh = null;
      this.scene.overlay = null;
    }
    if (this.scene.bubbleLow != null)
    {
      this.scene.engine.c().b().b(this.scene.bubbleLow);
      this.scene.bubbleLow = null;
    }
    if (this.scene.bubbleMid != null)
    {
      this.scene.engine.c().b().b(this.scene.bubbleMid);
      this.scene.bubbleMid = null;
    }
  }
}
