/*
 * Runnable that FrogLevel3.update hands to physicsWorld.a once anchor.a(candy) and isNearTarget
 * hold; it drops the candy, calls cutRope and sets candyEaten.
 */
package com.solbelor.physical.level;

final class CandyDropTask implements Runnable
{
    final FrogLevel3 owner;

    CandyDropTask(FrogLevel3 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        owner.physicsWorld.b(owner.physicsWorld.k().a(owner.candy));
        owner.scene.b().b(owner.candy);
        owner.candy = null;
        owner.cutRope();
        owner.candyEaten = true;
    }
}
