/*
 * Runs when update sees anchor overlap grabbedCandy near the target: it unregisters and removes
 * grabbedCandy, nulls it, calls cutRope and sets candyEaten.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class ReleaseHookTask implements Runnable
{
    final RopeStage2 level;

    ReleaseHookTask(RopeStage2 v)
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
                                this.level.grabbedCandy));

        this.level.scene.b()
                .b(this.level.grabbedCandy);
        this.level.grabbedCandy = null;
        this.level.cutRope();
        // candyEaten turns off the fanSprite capture check in update.
        this.level.candyEaten = true;
    }
}
