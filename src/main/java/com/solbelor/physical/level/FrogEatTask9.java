package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

/**
 * Runs once on the physics world's queue after update sees pendingFinish without cleared. It
 * removes the platform connector, the blowers (from both scene lists), the platform, rope top, cut
 * sprite and catchers, then destroys the rope and passes the candy and platform bodies to
 * physicsWorld.a. Setting cleared stops update from queuing it again and makes release skip the
 * same steps. Remaining bubbles and the switch are then removed and nulled.
 */
final class FrogEatTask9 implements Runnable
{
    final FrogCandyStage owner;
    
    FrogEatTask9(final FrogCandyStage stage) {
        this.owner = stage;
    }
    
    @Override
    public final void run() {
        // Logs at error level each time the task runs.
        LoggerFactory.logger.error(getClass(), "frog eat");
        // The platform's connector is removed here, before its body is handed to physicsWorld.a
        // below.
        this.owner.physicsWorld.b(this.owner.physicsWorld.k().a(this.owner.platform));
        this.owner.scene.b(this.owner.leftBlower);
        this.owner.scene.b(this.owner.rightBlower);
        this.owner.scene.b().b(this.owner.rightBlower);
        this.owner.scene.b().b(this.owner.leftBlower);
        this.owner.scene.b().b(this.owner.platform);
        this.owner.scene.b().b(this.owner.ropeTop);
        this.owner.scene.b().b(this.owner.cutSprite);
        this.owner.scene.b().b(this.owner.frogSprite);
        this.owner.scene.b().b(this.owner.cannonSprite);
        this.owner.frogSprite = null;
        this.owner.cannonSprite = null;
        // release skips ropeController.destroy and physicsWorld.a on the same bodies once cleared
        // is set, so it does not repeat these steps if it runs after this task.
        this.owner.ropeController.destroy();
        this.owner.physicsWorld.a(this.owner.body);
        this.owner.physicsWorld.a(this.owner.platformBody);
        this.owner.cutSprite = null;
        // Set before the bubble cleanup, and read by update and release from then on.
        this.owner.cleared = true;
        // Nulling these lets release's null checks skip bubbles already removed here.
        if (this.owner.bubbleHigh != null) {
            this.owner.scene.b().b(this.owner.bubbleHigh);
            this.owner.bubbleHigh = null;
        }
        if (this.owner.bubbleLow != null) {
            this.owner.engine.c().b().b(this.owner.bubbleLow);
            this.owner.bubbleLow = null;
        }
        if (this.owner.bubbleMid != null) {
            this.owner.scene.b().b(this.owner.bubbleMid);
            this.owner.bubbleMid = null;
        }
        if (this.owner.switchSprite != null) {
            this.owner.scene.b().b(this.owner.switchSprite);
            this.owner.switchSprite = null;
        }
    }
}
