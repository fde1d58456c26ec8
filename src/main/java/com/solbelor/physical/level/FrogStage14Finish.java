/*
 * Runnable queued by FrogStage14.update while pendingFinish holds and cleared is false; it tears
 * the level down after a win. It removes the platform and block connectors and sprites, destroys
 * the four ropes or the leftover hinge segments, and destroys every body. It then sets cleared, so
 * update stops queueing it and release skips what is already gone. The bonus item and any unpopped
 * bubbles are removed and nulled last.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class FrogStage14Finish
  implements Runnable
{
  final FrogStage14 stage;
  
  FrogStage14Finish(FrogStage14 stage)
  {
    this.stage = stage;
  }
  
  @Override
  public final void run()
  {
    LoggerFactory.logger.error(getClass(), "[CD]:FROG");
    // FrogStage14CandyEaten already removed the candy sprite and connector; only its body is
    // destroyed here.
    this.stage.physicsWorld.b(this.stage.physicsWorld.k().a(this.stage.platformLeft));
    this.stage.physicsWorld.b(this.stage.physicsWorld.k().a(this.stage.platformRight));
    this.stage.physicsWorld.b(this.stage.physicsWorld.k().a(this.stage.leftBlock));
    this.stage.physicsWorld.b(this.stage.physicsWorld.k().a(this.stage.rightBlock));
    this.stage.scene.b().b(this.stage.platformLeft);
    this.stage.scene.b().b(this.stage.platformRight);
    this.stage.scene.b().b(this.stage.leftBlock);
    this.stage.scene.b().b(this.stage.rightBlock);
    this.stage.scene.b().b(this.stage.cutSprite);
    this.stage.scene.b().b(this.stage.ropeTop);
    this.stage.ropeLeft.destroy();
    this.stage.ropeRight.destroy();
    // Same rule as in release: a block whose rope was never made still has its hinge segments,
    // since createRope removes them only on attachment.
    if (this.stage.leftBlockRope != null) {
      this.stage.leftBlockRope.destroy();
    } else {
      this.stage.leftBlockHinge.removeSegments();
    }
    if (this.stage.rightBlockRope != null) {
      this.stage.rightBlockRope.destroy();
    } else {
      this.stage.rightBlockHinge.removeSegments();
    }
    this.stage.physicsWorld.a(this.stage.platformLeftBody);
    this.stage.physicsWorld.a(this.stage.platformRightBody);
    this.stage.physicsWorld.a(this.stage.leftBlockBody);
    this.stage.physicsWorld.a(this.stage.rightBlockBody);
    this.stage.physicsWorld.a(FrogStage14.body);
    this.stage.cutSprite = null;
    // cleared goes true only after every destroy call above, and release checks it so the same
    // ropes and bodies are not destroyed twice.
    this.stage.cleared = true;
    if (this.stage.bonusItem != null)
    {
      this.stage.scene.b(this.stage.bonusItem);
      this.stage.scene.b().b(this.stage.bonusItem);
      this.stage.bonusItem = null;
    }
    // Bubbles that update already popped are null and skipped.
    if (this.stage.bubbleHigh != null)
    {
      this.stage.engine.c().b().b(this.stage.bubbleHigh);
      this.stage.bubbleHigh = null;
    }
    if (this.stage.bubbleLow != null)
    {
      this.stage.engine.c().b().b(this.stage.bubbleLow);
      this.stage.bubbleLow = null;
    }
    if (this.stage.bubbleMid != null)
    {
      this.stage.engine.c().b().b(this.stage.bubbleMid);
      this.stage.bubbleMid = null;
    }
  }
}
