/*
 * Turns a tapped bubble candy back into a plain candy: it builds a candy sprite and a dynamic body
 * at the bubble's position, moves the uncut top ropes onto it, destroys the PhysicsBody and
 * removes the bubble sprite. It undoes what BubbleCatchTask2 set up.
 */
package com.solbelor.physical.level;

import com.solbelor.physical.gameactivity.CutTheRope;

final class CandyGrabTask
  implements Runnable
{
  final FrogLevelScene scene;
  private final float touchX;
  private final float touchY;

  CandyGrabTask(FrogLevelScene level, float x, float y)
  {
    this.scene = level;
    this.touchX = x;
    this.touchY = y;
  }

  @Override
  public final void run()
  {
    // Nothing happens unless a bubble candy exists and the tap position hits it.
    if ((this.scene.grabbedCandy != null) && (org.anddev.andengine.b.c.a(this.scene.grabbedCandy, this.touchX, this.touchY)))
    {
      this.scene.candy = new org.anddev.andengine.d.e.a(this.scene.grabbedCandy.a_(), this.scene.grabbedCandy.f(), CutTheRope.ballCircleTiledRegion);
      this.scene.candy.a(this.scene.grabbedCandy.a_(), this.scene.grabbedCandy.f());
      // This body is dynamic, unlike the static body in load, so the candy falls as soon as the
      // bubble is gone.
      this.scene.body = org.anddev.andengine.e.a.a.c.b(this.scene.physicsWorld, this.scene.candy, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody, this.scene.fixtureDef);
      this.scene.physicsWorld.b(this.scene.physicsWorld.k().a(this.scene.grabbedCandy));
      this.scene.candy.y();
      this.scene.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.scene.candy, this.scene.body, (byte)0));
      if (!this.scene.topRightHook.isCut())
        this.scene.topRightHook.attachEnd(this.scene.body);
      if (!this.scene.topLeftHook.isCut())
        this.scene.topLeftHook.attachEnd(this.scene.body);
      if (this.scene.spiderRope != null)
      {
        this.scene.spiderRope.destroy();
        this.scene.spiderRope = null;
      }
      // Reverses the scene registration that BubbleCatchTask2 made with the bubble sprite, before
      // the sprite is detached.
      this.scene.scene.b(this.scene.grabbedCandy);
      this.scene.scene.b().b(this.scene.grabbedCandy);
      this.scene.showGrabGlow();
      this.scene.scene.b().a(this.scene.candy);
      this.scene.grabbedCandy = null;
    }
  }
}
