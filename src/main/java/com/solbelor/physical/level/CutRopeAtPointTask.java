/*
 * Handles a tap inside the physics world. If the tap lands on the grabbed candy, a plain candy
 * sprite and a dynamic body replace it at the same position. Ropes that are still whole move their
 * end onto the new body, and the hook is destroyed. The grabbed sprite is then swapped for the new
 * candy in the scene, with a glow shown.
 */
package com.solbelor.physical.level;

import com.solbelor.physical.gameactivity.CutTheRope;

final class CutRopeAtPointTask implements Runnable {
  final FrogPuzzleStage owner;
  private final float touchX;
  private final float touchY;

  CutRopeAtPointTask(FrogPuzzleStage parent, float touchX, float touchY) {
    this.owner = parent;
    this.touchX = touchX;
    this.touchY = touchY;
  }

  @Override
  public final void run() {
    // A missing grabbed candy or a tap that misses it leaves the stage unchanged, so repeated taps
    // do nothing until the candy is held again.
    if ((this.owner.grabbedCandy != null) && (org.anddev.andengine.b.c.a(this.owner.grabbedCandy, this.touchX, this.touchY))) {
      this.owner.candy = new org.anddev.andengine.d.e.a(this.owner.grabbedCandy.a_(), this.owner.grabbedCandy.f(), CutTheRope.ballCircleTiledRegion);
      this.owner.body = org.anddev.andengine.e.a.a.c.b(this.owner.physicsWorld, this.owner.candy, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody, this.owner.fixtureDef);
      this.owner.physicsWorld.b(this.owner.physicsWorld.k().a(this.owner.grabbedCandy));
      this.owner.physicsWorld.a(new org.anddev.andengine.e.a.a.a(
        this.owner.candy, this.owner.body, (byte) 0));
      // Only ropes that exist and are not cut are moved onto the new body.
      if ((this.owner.leftRope != null) && (!this.owner.leftRope.isCut()))
        this.owner.leftRope.attachEnd(this.owner.body);
      if ((this.owner.rightRope != null) && (!this.owner.rightRope.isCut()))
        this.owner.rightRope.attachEnd(this.owner.body);
      // Nulling ropeHook stops update from calling applyGravity on it, and release then treats the
      // candy as free.
      if (this.owner.ropeHook != null) {
        this.owner.ropeHook.destroy();
        this.owner.ropeHook = null;
      }

      this.owner.scene.b(this.owner.grabbedCandy);
      this.owner.scene.b().b(this.owner.grabbedCandy);
      this.owner.showGrabGlow();
      this.owner.scene.b().a(this.owner.candy);
      // From here update, release and the cushion check work with candy and body instead of the
      // grabbed form.
      this.owner.grabbedCandy = null;
    }
  }
}
