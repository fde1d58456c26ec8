/*
 * Win teardown for RopeStage2, handed to physicsWorld.a by update on each pass where pendingFinish
 * is set and cleared is still false. It undoes load's registrations for the rope pieces, destroys
 * the Rope and ropeBody, drops any pendulum, sets cleared, and removes whichever bubbles and
 * target remain.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class FinishStageTask implements Runnable
{
    final RopeStage2 level;

    FinishStageTask(RopeStage2 v)
    {
        this.level = v;
    }

    public final void run()
    {
        LoggerFactory.logger.error(getClass(), "[CD]:FROG");
        // Pairs with the physicsWorld.a registration of ropeSprite with ropeBody made in load.
        this.level.physicsWorld.b(
                this.level.physicsWorld
                        .k()
                        .a(
                                this.level.ropeSprite));

        this.level.scene.b()
                .b(this.level.ropeSprite);
        this.level.scene.b()
                .b(this.level.cutSprite);
        this.level.scene.b()
                .b(this.level.ropeTop);
        // ropeHook goes to both scene.b and scene.b().b, matching load, which gave it to scene.a
        // and scene.b().a.
        this.level.scene
                .b(this.level.ropeHook);
        this.level.scene.b().b(
                this.level.ropeHook);
        this.level.scene.b().b(this.level.fanSprite);
        this.level.scene.b()
                .b(this.level.windArea);

        this.level.airController.destroy();
        this.level.physicsWorld.a(this.level.ropeBody);

        if (this.level.pendulum != null)
        {
            this.level.pendulum.destroy();
            this.level.pendulum = null;
        }

        this.level.cutSprite = null;

        // Setting cleared stops update from posting this task again and makes release skip
        // ropeBody and the ropeSprite lookup.
        this.level.cleared = true;
        if (this.level.bubbleHigh != null)
        {
            this.level.engine.c().b()
                    .b(this.level.bubbleHigh);
            this.level.bubbleHigh = null;
        }

        if (this.level.bubbleLow != null)
        {
            this.level.engine.c().b()
                    .b(this.level.bubbleLow);
            this.level.bubbleLow = null;
        }
        if (this.level.bubbleMid != null)
        {
            this.level.engine.c().b()
                    .b(this.level.bubbleMid);
            this.level.bubbleMid = null;
        }

        if (this.level.target != null)
        {
            this.level.engine.c().b()
                    .b(this.level.target);
            this.level.target = null;
        }
    }
}
