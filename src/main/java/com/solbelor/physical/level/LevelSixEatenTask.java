/*
 * Runnable queued by LevelSix.update when the candy is near the target; it removes the candy
 * connector and sprite, nulls candy, then calls cutRope and sets candyEaten.
 */
package com.solbelor.physical.level;

class LevelSixEatenTask implements Runnable
{
    final LevelSix level;

    LevelSixEatenTask(LevelSix level)
    {
        this.level = level;
    }

    public final void run()
    {
        level.physicsWorld.b(level.physicsWorld
            .k().a(level.candy));
        level.scene.b().b(level.candy);
        level.candy = null;

        level.cutRope();
        level.candyEaten = true;
    }
}
