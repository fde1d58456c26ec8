/*
 * Runnable that takes down FrogBubbleLevel2 after its finish. It logs a fixed marker, removes the
 * pairing and sprite of topBlock, and detaches cutSprite, ropeTop, both hammers and bubble. It
 * then passes the rope, topBody and the candy body on for teardown, nulls candy and cutSprite, and
 * sets cleared.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class ResetLevelTask4
  implements Runnable
{
  final FrogBubbleLevel2 level;

  ResetLevelTask4(FrogBubbleLevel2 level)
  {
    this.level = level;
  }

  @Override
  public final void run()
  {
    LoggerFactory.logger.error(getClass(), "[CD]:FROG");
    this.level.physicsWorld.b(this.level.physicsWorld.k().a(this.level.topBlock));
    this.level.scene.b().b(this.level.topBlock);
    this.level.scene.b().b(this.level.cutSprite);
    this.level.scene.b().b(this.level.ropeTop);
    this.level.scene.b().b(this.level.leftHammer);
    this.level.scene.b().b(this.level.rightHammer);
    this.level.scene.b().b(this.level.bubble);
    this.level.leftHammer = null;
    this.level.rightHammer = null;
    this.level.bubble = null;
    this.level.rope.destroy();
    this.level.physicsWorld.a(this.level.topBody);
    this.level.physicsWorld.a(FrogBubbleLevel2.body);
    this.level.candy = null;
    this.level.cutSprite = null;
    this.level.cleared = true;
    // The balls and the three stars are each guarded by a null check and nulled after removal, so
    // a field that is already null is skipped and a later pass skips it too.
    if (this.level.leftBall != null)
    {
      this.level.scene.b(this.level.leftBall);
      this.level.scene.b().b(this.level.leftBall);
      this.level.leftBall = null;
    }
    if (this.level.rightBall != null)
    {
      this.level.scene.b(this.level.rightBall);
      this.level.scene.b().b(this.level.rightBall);
      this.level.rightBall = null;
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
