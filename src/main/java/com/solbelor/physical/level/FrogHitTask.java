package com.solbelor.physical.level;

import com.solbelor.debug.DebugLog;
import com.solbelor.debug.DebugLogger;

/**
 * removes the candy once the frog has caught it
 */
final class FrogHitTask implements Runnable
{
    final FrogLevelTwo level;

    FrogHitTask(FrogLevelTwo l)
    {
        level = l;
    }

    /**
     * Unlike ReleaseCandyTask, this leaves level.candy set, so later update calls still read the
     * same candy sprite.
     */
    @Override
    public final void run()
    {
       // debug log message, produces no output
       DebugLogger logger = DebugLog.logger;
       getClass();
       (new Object[1])[0] = "[CD]:FROG";
       level.physicsWorld.b(level.physicsWorld.k().a(level.candy));
       level.scene.b().b(level.candy);
       level.cutRope();
       level.candyEaten = true;
    }
}
