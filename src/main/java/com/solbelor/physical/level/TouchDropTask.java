/*
 * Handles a tap for RopeStage2: when grabbedCandy exists and the tap point passes
 * org.anddev.andengine.b.c.a, the bubble candy is replaced by a plain candy sprite at the same
 * coordinates with a new dynamic body. Otherwise run does nothing.
 */
package com.solbelor.physical.level;

import com.solbelor.physical.gameactivity.CutTheRope;

import org.anddev.andengine.d.e.a;
import org.anddev.andengine.e.a.a.c;

final class TouchDropTask implements Runnable
{
    final RopeStage2 level;
    private final float      touchX;
    private final float      touchY;

    TouchDropTask(
            RopeStage2 v, float x, float y)
    {
        this.level = v;
        this.touchX = x;
        this.touchY = y;
    }

    public final void run()
    {
        if ((this.level.grabbedCandy != null)
                && (org.anddev.andengine.b.c.a(
                        this.level.grabbedCandy, touchX, touchY)))
        {
            this.level.candy = new a(
                    this.level.grabbedCandy.a_(),
                    this.level.grabbedCandy.f(),
                    CutTheRope.ballCircleTiledRegion);
            // The new body goes into the static RopeStage2.body field, replacing the one
            // RestartHookTask handed to physicsWorld.a; it starts dynamic, unlike load's static
            // candy body, so the dropped candy is simulated at once.
            RopeStage2.body = c.b(
                    this.level.physicsWorld,
                    this.level.candy,
                    com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody, RopeStage2.fixtureDef);
            this.level.physicsWorld.b(
                    this.level.physicsWorld
                            .k().a(
                                    this.level.grabbedCandy));
            this.level.physicsWorld.a(
                    new org.anddev.andengine.e.a.a.a(
                            this.level.candy,
                            RopeStage2.body, (byte) 0));
            // The pendulum is torn down so update's target check, which needs pendulum == null,
            // holds again; target itself was nulled by RestartHookTask.
            if (this.level.pendulum != null)
            {
                this.level.pendulum.destroy();
                this.level.pendulum = null;
            }
            this.level.scene.b(this.level.grabbedCandy);
            this.level.scene.b()
                    .b(this.level.grabbedCandy);
            this.level.showGrabGlow();
            this.level.scene.b()
                    .a(this.level.candy);
            this.level.grabbedCandy = null;
        }
    }
}
