package com.solbelor.physical.level;

/**
 * Queued by update when the plain candy reaches the anchor. It removes the candy's connector and
 * sprite, nulls the field, calls cutRope, and sets candyEaten so update stops queuing it.
 */
final class RemoveCandyTask2 implements Runnable
{
    final FrogCandyStage owner;
    
    RemoveCandyTask2(final FrogCandyStage stage) {
        this.owner = stage;
    }
    
    @Override
    public final void run() {
        // The connector is looked up while candy is still set; nulling it first would break this
        // lookup.
        this.owner.physicsWorld.b(this.owner.physicsWorld.k().a(this.owner.candy));
        this.owner.scene.b().b(this.owner.candy);
        this.owner.candy = null;
        this.owner.cutRope();
        this.owner.candyEaten = true;
    }
}
