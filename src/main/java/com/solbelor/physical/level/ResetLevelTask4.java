package com.solbelor.physical.level;

import com.solbelor.log.DebugLog;
import com.solbelor.log.DebugLogger;

/**
 * teardown for FrogBubbleLevel2: removes the top block, rope, hammers, bubble and bodies, then
 * sets cleared
 */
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
    // debug trace, produces no output
    DebugLogger logger = DebugLog.instance;
    (new Object[1])[0] = "[CD]:FROG";
    this.level.physicsWorld.b(this.level.physicsWorld.k().a(this.level.topBlock));
    this.level.scene.b().b(this.level.topBlock);
    this.level.scene.b().b(this.level.cutSprite);
    this.level.scene.b().b(this.level.ropeTop);
    this.level.scene.b().b(this.level.leftHammer);
    this.level.scene.b().b(this.level.rightHammer);
    this.level.scene.b().b(this.level.bubble);
    FrogBubbleLevel2.clearPhase1(this.level);
    FrogBubbleLevel2.clearPhase2(this.level);
    FrogBubbleLevel2.clearPhase3(this.level);
    this.level.rope.destroy();
    this.level.physicsWorld.a(this.level.topBody);
    this.level.physicsWorld.a(FrogBubbleLevel2.body);
    this.level.candy = null;
    this.level.cutSprite = null;
    this.level.cleared = true;
    // the side balls and bubbles are optional, so each one is null-checked; levels without them
    // skip these steps
    if (this.level.leftBall != null)
    {
      this.level.scene.b(this.level.leftBall);
      this.level.scene.b().b(this.level.leftBall);
      FrogBubbleLevel2.clearPhase4(this.level);
    }
    if (this.level.rightBall != null)
    {
      this.level.scene.b(this.level.rightBall);
      this.level.scene.b().b(this.level.rightBall);
      FrogBubbleLevel2.clearPhase5(this.level);
    }
    // a bubble popped earlier is already null and is skipped; nulling it here stops a second run
    // from removing it again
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
