/*
 * Candy removal for FrogLevelOne. When run, it unlinks and removes the candy, then nulls
 * level.candy so update's candy check fails. It then calls cutRope and sets candyEaten.
 */
package com.solbelor.physical.level;

/**
 * removes the candy once it has reached the frog
 */
final class ReleaseCandyTask implements Runnable
{
    final FrogLevelOne level;

    ReleaseCandyTask(FrogLevelOne lvl)
    {
        level = lvl;
    }

    @Override
    public final void run()
    {
        level.physicsWorld.b(level.physicsWorld.k().a(level.candy));
        level.scene.b().b(level.candy);

        level.candy = null;
        level.cutRope();

        level.candyEaten = true;
    }
}
