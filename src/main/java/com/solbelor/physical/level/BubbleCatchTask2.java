/*
 * Runs when the plain candy meets the bubble: it shows an animated bubble candy where the bubble
 * was and removes the candy and bubble sprites. It then moves the candy onto a new PhysicsBody.
 */
package com.solbelor.physical.level;

import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.PhysicsBody;

final class BubbleCatchTask2
  implements Runnable
{
  final FrogLevelScene scene;

  BubbleCatchTask2(FrogLevelScene level)
  {
    this.scene = level;
  }

  @Override
  public final void run()
  {
    this.scene.grabbedCandy = new org.anddev.andengine.d.e.a(this.scene.bonusStar.a_(), this.scene.bonusStar.f(), CutTheRope.ballBubbleRegion);
    this.scene.grabbedCandy.a(200L, -1, null);
    this.scene.physicsWorld.b(this.scene.physicsWorld.k().a(this.scene.candy));
    this.scene.scene.b().b(this.scene.candy);
    this.scene.scene.b().b(this.scene.bonusStar);
    this.scene.bonusStar = null;
    this.scene.spiderRope = new PhysicsBody(this.scene.scene, this.scene.physicsWorld, this.scene.grabbedCandy);
    // Only the uncut top ropes move to the new body; the old candy body is destroyed just below.
    if (!this.scene.topRightHook.isCut())
      this.scene.topRightHook.attachEnd(this.scene.spiderRope.getBody());
    if (!this.scene.topLeftHook.isCut())
      this.scene.topLeftHook.attachEnd(this.scene.spiderRope.getBody());
    this.scene.physicsWorld.a(this.scene.body);
    this.scene.scene.b().a(this.scene.grabbedCandy);
    this.scene.scene.a((org.anddev.andengine.d.c.e) this.scene.grabbedCandy);
  }
}
