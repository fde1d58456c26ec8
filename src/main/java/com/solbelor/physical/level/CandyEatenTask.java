/*
 * Runnable that removes the candy's connector and sprite, calls cutRope, then sets candyEaten and
 * nulls candy, in that order.
 */
package com.solbelor.physical.level;

class CandyEatenTask implements Runnable
{
    final BaseLevel level;

    CandyEatenTask(BaseLevel level)
    {
        this.level = level;
    }

    public final void run()
    {
        level.physicsWorld.b(level.physicsWorld
            .k().a(level.candy));
        level.scene.b().b(level.candy);

        level.cutRope();

        level.candyEaten = true;
        level.candy = null;
    }
}
