/*
 * Runnable queued by FrogStage15.update while pendingFinish holds and cleared is false. It removes
 * the stick connectors and sprites, ropeTop, cutSprite, both spike walls and the tips. It then
 * destroys both ropes and all three bodies, and sets cleared so it is not queued again and release
 * skips the same teardown.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class FrogStage15Eat
  implements Runnable
{
  final FrogStage15 stage;
  
  FrogStage15Eat(FrogStage15 stage)
  {
    this.stage = stage;
  }
  
  @Override
  public final void run()
  {
    LoggerFactory.logger.error(getClass(), "frog eat");
    this.stage.physicsWorld.b(this.stage.physicsWorld.k().a(this.stage.leftStick));
    this.stage.physicsWorld.b(this.stage.physicsWorld.k().a(this.stage.rightStick));
    this.stage.scene.b().b(this.stage.leftStick);
    this.stage.scene.b().b(this.stage.rightStick);
    this.stage.scene.b().b(this.stage.ropeTop);
    this.stage.scene.b().b(this.stage.cutSprite);
    this.stage.scene.b().b(this.stage.leftWall);
    this.stage.scene.b().b(this.stage.rightWall);
    this.stage.removeTips(this.stage.scene);
    this.stage.ropeLeft.destroy();
    this.stage.ropeRight.destroy();
    this.stage.physicsWorld.a(FrogStage15.body);
    this.stage.physicsWorld.a(this.stage.leftStickBody);
    this.stage.physicsWorld.a(this.stage.rightStickBody);
    this.stage.cutSprite = null;
    this.stage.cleared = true;
    // Any bubble not yet popped is removed from the scene and nulled, so the null checks in
    // release skip it.
    if (this.stage.bubbleHigh != null)
    {
      this.stage.scene.b().b(this.stage.bubbleHigh);
      this.stage.bubbleHigh = null;
    }
    if (this.stage.bubbleLow != null)
    {
      this.stage.scene.b().b(this.stage.bubbleLow);
      this.stage.bubbleLow = null;
    }
    if (this.stage.bubbleMid != null)
    {
      this.stage.scene.b().b(this.stage.bubbleMid);
      this.stage.bubbleMid = null;
    }
  }
}
