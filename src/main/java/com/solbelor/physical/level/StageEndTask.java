/*
 * Win teardown for TwinRopeLevel: it undoes the physics registrations of both anchors, passes the
 * level's rope pieces to scene.b().b, destroys both ropes before their bodies and the static
 * TwinRopeLevel.body, then sets cleared and clears whichever pinwheels and bubbles remain.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class StageEndTask implements Runnable
{
    final TwinRopeLevel level;

    StageEndTask(TwinRopeLevel v)
    {
        this.level = v;
    }

    public final void run()
    {
        LoggerFactory.logger.error(getClass(), "[CD]:FROG");
        this.level.physicsWorld.b(
                this.level.physicsWorld
                        .k()
                        .a(
                                this.level.anchorLeft));
        this.level.physicsWorld.b(
                this.level.physicsWorld
                        .k()
                        .a(
                                this.level.anchorRight));

        this.level.scene.b()
                .b(this.level.anchorLeft);
        this.level.scene.b()
                .b(this.level.anchorRight);
        this.level.scene.b()
                .b(this.level.cutSprite);
        this.level.scene.b()
                .b(this.level.ropeTop);
        this.level.scene.b()
                .b(this.level.rampLeft);
        this.level.scene.b()
                .b(this.level.rampRight);

        // Ropes are destroyed before bodyLeft, bodyRight and the shared body are handed to
        // physicsWorld.a, the same rope-then-body order FinishStageTask uses.
        this.level.ropeLeft.destroy();
        this.level.ropeRight.destroy();
        this.level.physicsWorld.a(this.level.bodyLeft);
        this.level.physicsWorld.a(this.level.bodyRight);
        this.level.physicsWorld.a(TwinRopeLevel.body);

        this.level.candy = null;
        this.level.cutSprite = null;
        // TwinRopeLevel.body is not reset, so the static field still refers to the body handed to
        // physicsWorld.a above.
        this.level.cleared = true;

        // Pinwheels, like ropeHook in RopeStage2, go to both scene.b and scene.b().b; null ones
        // are skipped.
        if (this.level.pinwheelLeft != null)
        {
            this.level.scene.b(this.level.pinwheelLeft);
            this.level.scene.b()
                    .b(this.level.pinwheelLeft);
            this.level.pinwheelLeft = null;
        }
        if (this.level.pinwheelRight != null)
        {
            this.level.scene.b(this.level.pinwheelRight);
            this.level.scene.b()
                    .b(this.level.pinwheelRight);
            this.level.pinwheelRight = null;
        }
        if (this.level.bubbleHigh != null)
        {
            this.level.engine.c().b()
                    .b(this.level.bubbleHigh);
            this.level.bubbleHigh = null;
        }

        // platform is cleared only inside the bubbleLow branch, so if bubbleLow is already null,
        // platform is left as it is.
        if (this.level.bubbleLow != null)
        {
            this.level.engine.c().b()
                    .b(this.level.bubbleLow);
            this.level.engine.c().b()
                    .b(this.level.platform);
            this.level.platform = null;
            this.level.bubbleLow = null;
        }
        if (this.level.bubbleMid != null)
        {
            this.level.engine.c().b()
                    .b(this.level.bubbleMid);
            this.level.bubbleMid = null;
        }
    }
}
