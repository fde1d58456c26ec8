/*
 * Runnable queued by LevelSix.update once bonusStar.a(candy) holds while no ropeJoint exists; it
 * swaps the candy sprite and body for a bubbled sprite held by a new PhysicsBody stored in
 * ropeJoint. Because body is passed to physicsWorld.a here, release does not pass it again while
 * ropeJoint is set.
 */
package com.solbelor.physical.level;

import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.PhysicsBody;

class LevelSixGrabTask implements Runnable
{
    final LevelSix level;

    LevelSixGrabTask(LevelSix level)
    {
        this.level = level;
    }

    public final void run()
    {
        level.grabbedCandy = new org.anddev.andengine.d.e.a(
                level.candy.a_(), level.candy.f(), CutTheRope.ballBubbleRegion);

        level.grabbedCandy.a(200L, -1, null);
        level.physicsWorld.b(level.physicsWorld
                .k().a(level.candy));

        level.physicsWorld.a(level.body);

        level.scene.b().b(level.candy);
        level.scene.b().b(level.bonusStar);

        level.bonusStar = null;

        level.ropeJoint = new PhysicsBody(level.scene, level.physicsWorld,
                level.grabbedCandy);

        level.scene.b().a(level.grabbedCandy);
        level.scene.a((org.anddev.andengine.d.c.e) level.grabbedCandy);
    }
}
