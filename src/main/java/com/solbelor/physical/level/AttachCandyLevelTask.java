/*
 * Swaps CandyRopeLevel's grabbedCandy for a new candy sprite with its own dynamic body when the
 * static check org.anddev.andengine.b.c.a accepts the stored point against grabbedCandy.
 * CandyRopeLevel.onTap builds this task and passes it to physicsWorld.a instead of doing the work
 * inline.
 */
package com.solbelor.physical.level;

import com.solbelor.physical.gameactivity.CutTheRope;

final class AttachCandyLevelTask implements Runnable {
  final CandyRopeLevel level;
  
  private final float touchX;
  private final float touchY;
  
  AttachCandyLevelTask(CandyRopeLevel candyRopeLevel, float x, float y) {
    this.level = candyRopeLevel;
    this.touchX = x;
    this.touchY = y;
  }
  
  @Override
  public final void run() {
    if ((this.level.grabbedCandy != null) && (org.anddev.andengine.b.c.a(this.level.grabbedCandy, this.touchX, this.touchY))) {
      if (!this.level.ropeAttached) {
        this.level.ropeAttached = true;
      }
      this.level.candy = new org.anddev.andengine.d.e.a(this.level.grabbedCandy.a_(), this.level.grabbedCandy.f(), CutTheRope.ballCircleTiledRegion);
      // body and fixtureDef are static fields, reached here through the class; ResetCandyLevelTask
      // later passes this same CandyRopeLevel.body to physicsWorld.a.
      CandyRopeLevel.body = org.anddev.andengine.e.a.a.c.b(this.level.physicsWorld, this.level.candy, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody, CandyRopeLevel.fixtureDef);
      this.level.physicsWorld.b(this.level.physicsWorld.k().a(this.level.grabbedCandy));
      this.level.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.level.candy, CandyRopeLevel.body, (byte)0));
      // A rope that is already cut gets no new end.
      if (!this.level.rope.isCut()) {
        this.level.rope.attachEnd(CandyRopeLevel.body);
      }
      // Nulling pivot stops update from calling applyGravity on the destroyed body.
      if (this.level.pivot != null)
      {
        this.level.pivot.destroy();
        this.level.pivot = null;
      }
      this.level.scene.b(this.level.grabbedCandy);
      this.level.scene.b().b(this.level.grabbedCandy);
      this.level.showGrabGlow();
      this.level.scene.b().a(this.level.candy);
      // With grabbedCandy null, a repeat run does nothing and release takes its candy branch.
      this.level.grabbedCandy = null;
    }
  }
}
