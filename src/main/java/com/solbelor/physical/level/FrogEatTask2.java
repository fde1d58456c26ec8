/*
 * Tears down the level once the frog has eaten. It detaches the block connectors and sprites plus
 * cutSprite, ropeTop and the walls, destroys all four ropes and then the block bodies, drops
 * spiderRope and any leftover star and bubble sprites, and sets cleared.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class FrogEatTask2
  implements Runnable
{
  final FrogLevelScene scene;

  FrogEatTask2(FrogLevelScene level)
  {
    this.scene = level;
  }

  @Override
  public final void run()
  {
    LoggerFactory.logger.error(getClass(), "frog eat");
    this.scene.physicsWorld.b(this.scene.physicsWorld.k().a(this.scene.leftUpperBlock));
    this.scene.physicsWorld.b(this.scene.physicsWorld.k().a(this.scene.rightUpperBlock));
    this.scene.physicsWorld.b(this.scene.physicsWorld.k().a(this.scene.leftLowerBlock));
    this.scene.physicsWorld.b(this.scene.physicsWorld.k().a(this.scene.rightLowerBlock));
    this.scene.scene.b().b(this.scene.leftUpperBlock);
    this.scene.scene.b().b(this.scene.rightUpperBlock);
    this.scene.scene.b().b(this.scene.leftLowerBlock);
    this.scene.scene.b().b(this.scene.rightLowerBlock);
    this.scene.scene.b().b(this.scene.cutSprite);
    this.scene.scene.b().b(this.scene.ropeTop);
    this.scene.scene.b().b(this.scene.leftWall);
    this.scene.scene.b().b(this.scene.rightWall);
    // The ropes go first because each one is anchored to one of the block bodies destroyed just
    // after.
    this.scene.topLeftHook.destroy();
    this.scene.topRightHook.destroy();
    this.scene.bottomLeftHook.destroy();
    this.scene.bottomRightHook.destroy();
    this.scene.physicsWorld.a(this.scene.leftUpperBody);
    this.scene.physicsWorld.a(this.scene.rightUpperBody);
    this.scene.physicsWorld.a(this.scene.leftLowerBody);
    this.scene.physicsWorld.a(this.scene.rightLowerBody);
    if (this.scene.spiderRope != null)
    {
      this.scene.spiderRope.destroy();
      this.scene.spiderRope = null;
    }
    this.scene.cutSprite = null;
    // cleared stops update from queuing this task again and tells release to skip the ropes and
    // bodies removed here.
    this.scene.cleared = true;
    // Stars not yet popped and an uncaught bubble are detached and nulled, so release finds
    // nothing of them left to remove.
    if (this.scene.bubbleHigh != null)
    {
      this.scene.scene.b().b(this.scene.bubbleHigh);
      this.scene.bubbleHigh = null;
    }
    if (this.scene.bubbleLow != null)
    {
      this.scene.scene.b().b(this.scene.bubbleLow);
      this.scene.bubbleLow = null;
    }
    if (this.scene.bubbleMid != null)
    {
      this.scene.scene.b().b(this.scene.bubbleMid);
      this.scene.bubbleMid = null;
    }
    if (this.scene.bonusStar != null)
    {
      this.scene.scene.b().b(this.scene.bonusStar);
      this.scene.bonusStar = null;
    }
  }
}
