/*
 * Does for PipeLevel what AttachCandyLevelTask does for CandyRopeLevel. Once the check b.c.a
 * accepts the stored point against grabbedCandy, it builds a candy sprite with a dynamic body held
 * in the static PipeLevel.body, drops the grabbed candy's connector and sprite, hooks the gate's
 * end to the new body unless the gate is cut, and destroys ropeConnector.
 */
package com.solbelor.physical.level;

import com.solbelor.physical.gameactivity.CutTheRope;

final class AttachCandyTask implements Runnable {
  final PipeLevel scene;
  
  private final float touchX;
  private final float touchY;
  
  AttachCandyTask(PipeLevel pipeLevel, float x, float y) {
    this.scene = pipeLevel;
    this.touchX = x;
    this.touchY = y;
  }
  
  @Override
  public final void run() {
    if ((this.scene.grabbedCandy != null) && (org.anddev.andengine.b.c.a(this.scene.grabbedCandy, this.touchX, this.touchY))) {
      if (!this.scene.activated) {
        this.scene.activated = true;
      }
      this.scene.candy = new org.anddev.andengine.d.e.a(this.scene.grabbedCandy.a_(), this.scene.grabbedCandy.f(), CutTheRope.ballCircleTiledRegion);
      PipeLevel.body = org.anddev.andengine.e.a.a.c.b(this.scene.physicsWorld, this.scene.candy, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody, PipeLevel.fixtureDef);
      this.scene.physicsWorld.b(this.scene.physicsWorld.k().a(this.scene.grabbedCandy));
      this.scene.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.scene.candy, PipeLevel.body, (byte)0));
      // Only an uncut gate gets the new body as its end.
      if (!this.scene.gate.isCut()) {
        this.scene.gate.attachEnd(PipeLevel.body);
      }
      if (this.scene.ropeConnector != null)
      {
        this.scene.ropeConnector.destroy();
        this.scene.ropeConnector = null;
      }
      this.scene.scene.b(this.scene.grabbedCandy);
      this.scene.scene.b().b(this.scene.grabbedCandy);
      this.scene.showGrabGlow();
      this.scene.scene.b().a(this.scene.candy);
      // Clearing grabbedCandy makes a second run of this task a no-op.
      this.scene.grabbedCandy = null;
    }
  }
}
