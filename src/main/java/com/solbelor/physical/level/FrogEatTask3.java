/*
 * Tears down FrogLevelOne's objects in one pass when run. It calls physicsWorld.b for the stands
 * and top blocks and takes their sprites, the bouncers, ropeTop and cutSprite out of the scene. It
 * then destroys each rope that exists, destroys the five bodies and drops any bubble still
 * present. It sets cleared to true, which stops FrogLevelOne.update from building another
 * FrogEatTask3 and makes FrogLevelOne.release skip its own unlink and body steps.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

/**
 * runs on the physics world when the level is finishing; removes the level's
 * sprites, ropes, bodies and remaining bubbles
 */
final class FrogEatTask3 implements Runnable
{
    /**
     * Level whose fields are read and cleared here; set only by the constructor.
     */
    final FrogLevelOne level;

    FrogEatTask3(FrogLevelOne lvl)
    {
        level = lvl;
    }

    @Override
    public final void run()
    {
        LoggerFactory.logger.error(getClass(), "frog eat");

        level.physicsWorld.b(level.physicsWorld.k()
                .a(level.leftStand));
        level.physicsWorld.b(level.physicsWorld.k().a(level.rightStand));
        level.physicsWorld.b(level.physicsWorld.k().a(level.topLeftBlock));
        level.physicsWorld.b(level.physicsWorld.k().a(level.topRightBlock));

        level.scene.b().b(level.topLeftBlock);
        level.scene.b().b(level.topRightBlock);

        level.scene.b().b(level.leftStand);
        level.scene.b().b(level.rightStand);
        level.scene.b().b(level.ropeTop);
        level.scene.b().b(level.cutSprite);

        level.scene.b().b(level.leftBouncer);
        level.scene.b().b(level.rightBouncer);

        level.leftRope.destroy();
        level.rightRope.destroy();

        // The top ropes are built by FrogLevelOne.update only once the candy has come near a
        // block, so either may still be null.
        if (level.topLeftRope != null)
            level.topLeftRope.destroy();
        if (level.topRightRope != null)
            level.topRightRope.destroy();

        level.physicsWorld.a(FrogLevelOne.body);
        level.physicsWorld.a(level.leftStandBody);
        level.physicsWorld.a(level.rightStandBody);
        level.physicsWorld.a(level.topLeftBlockBody);
        level.physicsWorld.a(level.topRightBlockBody);

        level.cutSprite = null;
        level.cleared = true;

        // A bubble is still non-null only if update has not popped it, so each removal is guarded.
        if (level.bubbleHigh != null)
        {
            level.scene.b().b(level.bubbleHigh);
            level.bubbleHigh = null;
        }

        if (level.bubbleLow != null)
        {
            level.scene.b().b(level.bubbleLow);
            level.bubbleLow = null;
        }

        if (level.bubbleMid != null)
        {
            level.scene.b().b(level.bubbleMid);
            level.bubbleMid = null;
        }
    }
}
