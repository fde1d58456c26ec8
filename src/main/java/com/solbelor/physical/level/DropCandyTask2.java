/*
 * Runs on the physics world's task queue after FrogCandyStage.onTap, and acts only while a bubble
 * candy exists and the static check c.a on grabbedCandy and the tap point passes. It builds a new
 * candy sprite from grabbedCandy's a_() and f() values and gives it a dynamic body. It then drops
 * the bubble's connector and PhysicsBody helper, swaps the bubble sprite for the new candy in the
 * scene, and clears grabbedCandy so the stage is back in its plain candy state.
 */
package com.solbelor.physical.level;

import com.solbelor.physical.gameactivity.CutTheRope;

final class DropCandyTask2 implements Runnable
{
    private final float touchX;
    private final float touchY;
    final FrogCandyStage owner;
    
    DropCandyTask2(final FrogCandyStage stage, final float touchX, final float touchY) {
        this.owner = stage;
        this.touchX = touchX;
        this.touchY = touchY;
    }
    
    @Override
    public final void run() {
        // With no bubble candy, every tap is ignored, so taps in the rope state change nothing.
        if (this.owner.grabbedCandy != null && org.anddev.andengine.b.c.a(this.owner.grabbedCandy, this.touchX, this.touchY)) {
            this.owner.candy = new org.anddev.andengine.d.e.a(this.owner.grabbedCandy.a_(), this.owner.grabbedCandy.f(), CutTheRope.ballCircleTiledRegion);
            // The body is dynamic from the start, unlike the static one built in load, so the
            // released candy falls at once.
            this.owner.body = org.anddev.andengine.e.a.a.c.b(this.owner.physicsWorld, this.owner.candy, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody, this.owner.fixtureDef);
            this.owner.physicsWorld.b(this.owner.physicsWorld.k().a(this.owner.grabbedCandy));
            this.owner.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.owner.candy, this.owner.body, (byte)0));
            // The helper is destroyed and nulled here because update fires the switch only while
            // bubbleController is null.
            if (this.owner.bubbleController != null) {
                this.owner.bubbleController.destroy();
                this.owner.bubbleController = null;
            }
            this.owner.scene.b(this.owner.grabbedCandy);
            this.owner.scene.b().b(this.owner.grabbedCandy);
            this.owner.showGrabGlow();
            this.owner.scene.b().a(this.owner.candy);
            // Cleared last because every line above still reads it; from then on update,
            // onDirectionChanged and release see only the plain candy.
            this.owner.grabbedCandy = null;
        }
    }
}
