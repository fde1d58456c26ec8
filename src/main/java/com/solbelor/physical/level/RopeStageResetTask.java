/*
 * Runnable that RopeStage.update queues while pendingFinish is set and cleared is false. It makes
 * the same physicsWorld and scene calls for the six blocks as release, also passes cutSprite and
 * ropeTop to the scene, destroys all six ropes and passes body and the block bodies to
 * physicsWorld.a. It then sets cleared, which makes release skip those steps and update stop
 * queuing resets.
 */
package com.solbelor.physical.level;

final class RopeStageResetTask implements Runnable
{
  final RopeStage stage;

  RopeStageResetTask(RopeStage initialize)
  {
    this.stage = initialize;
  }

  @Override
  public final void run()
  {
    this.stage.physicsWorld.b(this.stage.physicsWorld.k().a(this.stage.blockTopLeft));
    this.stage.physicsWorld.b(this.stage.physicsWorld.k().a(this.stage.blockBottomCenter));
    this.stage.physicsWorld.b(this.stage.physicsWorld.k().a(this.stage.blockTopRight));
    this.stage.physicsWorld.b(this.stage.physicsWorld.k().a(this.stage.blockMidCenter));
    this.stage.physicsWorld.b(this.stage.physicsWorld.k().a(this.stage.blockLowerLeft));
    this.stage.physicsWorld.b(this.stage.physicsWorld.k().a(this.stage.blockLowerRight));

    this.stage.scene.b().b(this.stage.blockTopLeft);
    this.stage.scene.b().b(this.stage.blockBottomCenter);
    this.stage.scene.b().b(this.stage.blockTopRight);
    this.stage.scene.b().b(this.stage.blockMidCenter);
    this.stage.scene.b().b(this.stage.blockLowerLeft);
    this.stage.scene.b().b(this.stage.blockLowerRight);
    // release never passes cutSprite on, so this task is where it is handled; it is nulled below.
    this.stage.scene.b().b(this.stage.cutSprite);
    this.stage.scene.b().b(this.stage.ropeTop);
    this.stage.ropeUpperLeft.destroy();
    this.stage.ropeUpperCenter.destroy();
    this.stage.ropeUpperRight.destroy();
    this.stage.ropeLowerCenter.destroy();
    this.stage.ropeLowerLeft.destroy();
    this.stage.ropeLowerRight.destroy();

    this.stage.physicsWorld.a(this.stage.body);

    this.stage.physicsWorld.a(this.stage.blockTopLeftBody);
    this.stage.physicsWorld.a(this.stage.blockBottomCenterBody);
    this.stage.physicsWorld.a(this.stage.blockTopRightBody);
    this.stage.physicsWorld.a(this.stage.blockMidCenterBody);
    this.stage.physicsWorld.a(this.stage.blockLowerLeftBody);
    this.stage.physicsWorld.a(this.stage.blockLowerRightBody);

    this.stage.cutSprite = null;
    this.stage.cleared = true;
    // Bubbles still present go through scene.b().b and are nulled, so release's later null checks
    // skip them.
    if (stage.bubbleHigh != null) {
      this.stage.scene.b().b(this.stage.bubbleHigh);
      this.stage.bubbleHigh = null;
    }

    if (stage.bubbleLow != null) {
      this.stage.scene.b().b(this.stage.bubbleLow);
      this.stage.bubbleLow = null;
    }

    if (stage.bubbleMid != null)
    {
      this.stage.scene.b().b(this.stage.bubbleMid);
      this.stage.bubbleMid = null;
    }
  }
}
