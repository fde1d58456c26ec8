/*
 * When run, takes the candy out of FrogLevelTwo's physics world and scene, calls cutRope and sets
 * candyEaten; update creates it once anchor.a(candy) and isNearTarget both hold.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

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

    @Override
    public final void run()
    {
       LoggerFactory.logger.error(getClass(), "[CD]:FROG");
       level.physicsWorld.b(level.physicsWorld.k().a(level.candy));
       level.scene.b().b(level.candy);
       level.cutRope();
       level.candyEaten = true;
    }
}
