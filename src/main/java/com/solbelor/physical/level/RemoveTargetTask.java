package com.solbelor.physical.level;

import com.solbelor.debug.DebugConfig;
import com.solbelor.debug.DebugLog;

final class RemoveTargetTask implements Runnable
{
    final TwinRopeLevel level;

    RemoveTargetTask(TwinRopeLevel v)
    {
        this.level = v;
    }

    public final void run()
    {
        DebugLog debugLog = DebugConfig.log;
        (new Object[1])[0] = "[CD]:FROG";
        // The candy's connector is unregistered and its sprite detached before cutRope runs. Its
        // body is not destroyed here.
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
