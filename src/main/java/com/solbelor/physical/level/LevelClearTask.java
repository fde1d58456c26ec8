/*
 * Runnable that tears down a cleared Level5Scene: it removes both box connectors and sprites, the
 * cut sprite, rope top and tips, destroys both ropes, passes the candy and box bodies to
 * physicsWorld.a, and sets cleared. Bubbles and the bonus star are removed only if still present,
 * then nulled so nothing removes them twice.
 */
package com.solbelor.physical.level;

class LevelClearTask implements Runnable
{
    final Level5Scene level;

    LevelClearTask(Level5Scene level)
    {
        this.level = level;
    }

    public final void run()
    {
        level.physicsWorld.b(
                level.physicsWorld.k().a(
                        level.topBox));

        level.physicsWorld.b(
                level.physicsWorld.k().a(
                        level.bottomBox));

        level.scene.b().b(level.topBox);
        level.scene.b().b(level.bottomBox);
        level.scene.b().b(level.cutSprite);
        level.scene.b().b(level.ropeTop);

        level.removeTips(level.scene);

        level.leftRope.destroy();
        level.rightRope.destroy();

        level.physicsWorld.a(level.body);
        level.physicsWorld.a(level.topBoxBody);
        level.physicsWorld.a(level.bottomBoxBody);

        level.cutSprite = null;
        level.cleared = true;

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

        if (level.bonusStar != null)
        {
            // Unlike the bubbles above, bonusStar is detached through engine.c().b() rather than
            // level.scene.b().
            level.engine.c().b().b(level.bonusStar);
            level.bonusStar = null;
        }
    }
}
