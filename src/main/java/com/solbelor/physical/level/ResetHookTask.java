/*
 * Runs when the free candy touches the cushion and turns it into the held form. A grabbed sprite
 * is built at the candy's position and the old candy goes to the world and scene calls. ropeHook
 * is made around the new sprite and the right rope's end moves to its body. A force of -25 on x
 * pushes that body, and then the old body and the cushion are removed.
 */
package com.solbelor.physical.level;

import com.solbelor.physical.rope.PhysicsBody;
import com.solbelor.physical.gameactivity.CutTheRope;

final class ResetHookTask implements Runnable {
  final FrogPuzzleStage owner;

  ResetHookTask(FrogPuzzleStage parent) {
    this.owner = parent;
  }

  @Override
  public final void run() {
    // The new sprite takes the free candy's position, so the hand-over happens without a jump.
    this.owner.grabbedCandy = new org.anddev.andengine.d.e.a(this.owner.candy.a_(), this.owner.candy.f(), CutTheRope.ballBubbleRegion);
    this.owner.grabbedCandy.a(200L, -1, null);
    this.owner.physicsWorld.b(this.owner.physicsWorld.k().a(this.owner.candy));
    this.owner.scene.b().b(this.owner.candy);

    this.owner.ropeHook = new PhysicsBody(this.owner.scene, 
      this.owner.physicsWorld, this.owner.grabbedCandy);
    // Precondition: rightRope must already be non-null here.
    this.owner.rightRope.attachEnd(this.owner.ropeHook.getBody());

    this.owner.ropeHook.getBody().applyForce(new com.badlogic.gdx.math.Vector2(-25.0F, 0.0F), this.owner.ropeHook.getBody().getWorldCenter(), true);

    // The old body is removed only after the rope has moved to the hook body.
    this.owner.physicsWorld.a(this.owner.body);
    this.owner.scene.b().a(this.owner.grabbedCandy);
    this.owner.scene.a((org.anddev.andengine.d.c.e) this.owner.grabbedCandy);
    this.owner.scene.b().b(this.owner.cushion);
    // Nulling cushion stops update from handing over this task again.
    this.owner.cushion = null;
  }
}
