package com.solbelor.physical.level;

import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.PhysicsBody;

/**
 * Queued by update when the plain candy touches switchSprite. It builds grabbedCandy from the
 * switch's a_() and f() values, and removes the plain candy's connector, sprite and body. It then
 * wraps grabbedCandy in a PhysicsBody helper and adds it to the scene. Finally it removes and
 * nulls the switch.
 */
final class ResetRopeTask implements Runnable
{
    final FrogCandyStage owner;
    
    ResetRopeTask(final FrogCandyStage stage) {
        this.owner = stage;
    }
    
    @Override
    public final void run() {
        this.owner.grabbedCandy = new org.anddev.andengine.d.e.a(this.owner.switchSprite.a_(), this.owner.switchSprite.f(), CutTheRope.ballBubbleRegion);
        this.owner.grabbedCandy.a(200L, -1, null);
        // The candy field itself is left set. release and onDirectionChanged tell the grabbed state
        // apart by grabbedCandy and bubbleController.
        this.owner.physicsWorld.b(this.owner.physicsWorld.k().a(this.owner.candy));
        this.owner.scene.b().b(this.owner.candy);
        // update calls applyGravity on this helper each frame, and onDirectionChanged pushes its
        // body.
        this.owner.bubbleController = new PhysicsBody(this.owner.scene, this.owner.physicsWorld, this.owner.grabbedCandy);
        this.owner.physicsWorld.a(this.owner.body);
        this.owner.scene.b().a(this.owner.grabbedCandy);
        // Registered with scene.a; DropCandyTask2 reverses this with scene.b when the bubble is
        // tapped.
        this.owner.scene.a((org.anddev.andengine.d.c.e) this.owner.grabbedCandy);
        this.owner.scene.b().b(this.owner.switchSprite);
        // With switchSprite null, update's switch check can never queue this task again.
        this.owner.switchSprite = null;
    }
}
