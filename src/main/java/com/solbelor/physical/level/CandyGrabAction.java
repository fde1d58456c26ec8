/*
 * Turns BubbleLevel's candy back from its grabbed form when a tap lands on grabbedCandy. A fresh
 * candy sprite and dynamic body replace grabbedCandy and ropeLink, and every uncut rope is moved
 * onto the new body.
 */
package com.solbelor.physical.level;

import com.solbelor.physical.gameactivity.CutTheRope;

final class CandyGrabAction
  implements Runnable
{
  final BubbleLevel owner;
  private final float touchX;
  private final float touchY;
  
  CandyGrabAction(BubbleLevel owner, float touchX, float touchY)
  {
    this.owner = owner;
    this.touchX = touchX;
    this.touchY = touchY;
  }
  
  @Override
  public final void run()
  {
    // Does nothing when no grabbed form exists or when b.c.a rejects the touch point.
    if ((this.owner.grabbedCandy != null) && (org.anddev.andengine.b.c.a(this.owner.grabbedCandy, this.touchX, this.touchY)))
    {
      this.owner.candy = new org.anddev.andengine.d.e.a(this.owner.grabbedCandy.a_(), this.owner.grabbedCandy.f(), CutTheRope.ballCircleTiledRegion);
      // The new body must exist before the uncut ropes are attached to it. grabbedCandy is nulled
      // last because every earlier step reads it.
      BubbleLevel.body = org.anddev.andengine.e.a.a.c.b(this.owner.physicsWorld, this.owner.candy, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody, BubbleLevel.fixtureDef);
      this.owner.physicsWorld.b(this.owner.physicsWorld.k().a(this.owner.grabbedCandy));
      this.owner.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.owner.candy, BubbleLevel.body, (byte)0));
      if (!this.owner.ropeRight.isCut()) {
        this.owner.ropeRight.attachEnd(BubbleLevel.body);
      }
      if (!this.owner.ropeLeft.isCut()) {
        this.owner.ropeLeft.attachEnd(BubbleLevel.body);
      }
      if (this.owner.ropeLink != null)
      {
        this.owner.ropeLink.destroy();
        BubbleLevel.clearRopeLink(this.owner);
      }
      this.owner.scene.b(this.owner.grabbedCandy);
      this.owner.scene.b().b(this.owner.grabbedCandy);
      this.owner.showGrabGlow();
      this.owner.scene.b().a(this.owner.candy);
      this.owner.grabbedCandy = null;
    }
  }
}
