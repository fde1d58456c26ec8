/*
 * Runnable queued by FrogTrapLevel.update when the candy overlaps anchor near targetPoint. It
 * removes the candy's connector and sprite, nulls candy, calls cutRope and sets candyEaten.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

/**
 * Removes the candy once the frog has caught it.
 */
final class FrogEatenTask implements Runnable {
    final FrogTrapLevel owner;

    FrogEatenTask(final FrogTrapLevel level) {
        this.owner = level;
    }

    @Override
    public void run() {
        LoggerFactory.logger.error(getClass(), "[CD]:FROG");
        owner.physicsWorld.b(
                owner.physicsWorld.k().a(owner.candy));
        owner.scene.b().b(owner.candy);
        owner.candy = null;
        owner.cutRope();
        owner.candyEaten = true;
    }
}
