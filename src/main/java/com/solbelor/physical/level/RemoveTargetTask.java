/*
 * For TwinRopeLevel: undoes the physics registration of candy, passes candy to scene.b().b, then
 * calls cutRope; the candy field itself is not nulled here.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class RemoveTargetTask implements Runnable
{
    final TwinRopeLevel level;

    RemoveTargetTask(TwinRopeLevel v)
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
                                this.level.candy));

        this.level.scene.b()
                .b(this.level.candy);
        this.level.cutRope();
    }
}
