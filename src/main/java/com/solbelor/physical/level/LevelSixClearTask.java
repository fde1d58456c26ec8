/*
 * Runnable queued from LevelSix.update while pendingFinish is set and cleared is not. It removes
 * the pump connector and sprites, destroys the rope, passes the candy and pump bodies to
 * physicsWorld.a and sets cleared, so release skips that teardown later.
 */
package com.solbelor.physical.level;

class LevelSixClearTask implements Runnable
{
    final LevelSix level;

    LevelSixClearTask(LevelSix level)
    {
        this.level = level;
    }

    public final void run()
    {
        level.physicsWorld.b(level.physicsWorld
            .k().a(level.pump));
        level.scene.b().b(level.pump);
        level.scene.b().b(level.cutSprite);

        level.scene.b().b(level.ropeTop);
        level.removeTitle(level.scene);
        level.rope.destroy();
        level.physicsWorld.a(level.body);
        level.physicsWorld.a(level.pumpBody);
        level.cutSprite = null;
        level.cleared = true;

        // Only bubbles still present are removed; bonusStar and the best-score text stay for
        // release.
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
