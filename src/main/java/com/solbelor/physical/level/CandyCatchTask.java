/*
 * Runnable for Level5Scene that, when org.anddev.andengine.b.c.a holds for the bubbled
 * grabbedCandy and the touch point, swaps that sprite for a new plain candy sprite on a new
 * dynamic body. Each step reads or rewrites the level's fields in place, so grabbedCandy is nulled
 * only after every step that uses it.
 */
package com.solbelor.physical.level;

import com.solbelor.physical.gameactivity.CutTheRope;

class CandyCatchTask implements Runnable
{
    final Level5Scene level;
    private final float touchX;
    private final float touchY;

    CandyCatchTask(Level5Scene level, float x, float y)
    {
        this.level = level;
        this.touchX = x;
        this.touchY = y;
    }

    public final void run()
    {
        // A null grabbedCandy means there is no bubbled candy, so the tap does nothing; a repeat
        // tap after a catch also stops here.
        if (level.grabbedCandy != null)
        {
            if (org.anddev.andengine.b.c.a(level.grabbedCandy, touchX, touchY))
            {
                level.candy = new org.anddev.andengine.d.e.a(
                        level.grabbedCandy.a_(), level.grabbedCandy.f(),
                        CutTheRope.ballCircleTiledRegion);

                // The new body goes into the static body field declared in BaseLevel, so it
                // replaces the value every level reads.
                level.body = org.anddev.andengine.e.a.a.c.b(level.physicsWorld, level.candy,
                        com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody, level.fixtureDef);

                // Detach the bubble sprite from the physics world
                level.physicsWorld.b(level.physicsWorld
                        .k().a(level.grabbedCandy));

                level.physicsWorld.a(new org.anddev.andengine.e.a.a.a(
                        level.candy, level.body, (byte) 0));

                // Only an uncut right rope is moved onto the new body; a cut rope stays detached.
                if (!level.rightRope.isCut())
                {
                    level.rightRope.attachEnd(level.body);
                }

                // The bubble's PhysicsBody is destroyed and nulled so no later code uses it.
                if (level.bubble != null)
                {
                    level.bubble.destroy();
                    level.bubble = null;
                }

                level.scene.b(level.grabbedCandy);

                level.scene.b().b(level.grabbedCandy);
                level.scene.b().b(level.cutSprite2);

                level.cutSprite2 = null;

                level.showGrabGlow();

                level.scene.b().a(level.candy);

                // Nulled last because every earlier step reads grabbedCandy's position or
                // reference.
                level.grabbedCandy = null;
            }
        }
    }
}
