/*
 * Runnable queued by LevelSix.onTap that frees the candy from its bubble when
 * org.anddev.andengine.b.c.a holds for grabbedCandy and the tap point. It builds a plain candy
 * sprite with a new dynamic body stored in the static body field, swaps the connectors, destroys
 * ropeJoint and nulls grabbedCandy last, since earlier steps read it.
 */
package com.solbelor.physical.level;

import com.solbelor.physical.gameactivity.CutTheRope;

class LevelSixDropTask implements Runnable
{
    final LevelSix level;
    private final float touchX;
    private final float touchY;

    LevelSixDropTask(LevelSix level, float x, float y)
    {
        this.level = level;
        this.touchX = x;
        this.touchY = y;
    }

    public final void run()
    {
        // With no bubbled candy, every tap does nothing.
        if (level.grabbedCandy != null)
        {
            if (org.anddev.andengine.b.c.a(level.grabbedCandy, touchX,
                touchY))
            {
                level.candy = new org.anddev.andengine.d.e.a(
                        level.grabbedCandy.a_(), level.grabbedCandy.f(),
                        CutTheRope.ballCircleTiledRegion);

                level.body = org.anddev.andengine.e.a.a.c.b(level.physicsWorld, level.candy,
                        com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody, level.fixtureDef);

                // Detach the bubble sprite from the physics world
                level.physicsWorld.b(level.physicsWorld
                        .k().a(level.grabbedCandy));

                level.physicsWorld.a(new org.anddev.andengine.e.a.a.a(
                        level.candy, level.body, (byte) 0));

                // Nulling ropeJoint makes LevelSix.release take its else branch and pass this new
                // body to physicsWorld.a.
                if (level.ropeJoint != null)
                {
                    level.ropeJoint.destroy();
                    level.ropeJoint = null;
                }

                level.scene.b(level.grabbedCandy);

                level.scene.b().b(level.grabbedCandy);
                // showGrabGlow reads grabbedCandy for its position, so it must run before
                // grabbedCandy is nulled.
                level.showGrabGlow();
                level.scene.b().a(level.candy);

                level.grabbedCandy = null;
            }
        }
    }
}
