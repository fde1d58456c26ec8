/*
 * Runnable for Level5Scene that puts the candy into a bubble: it replaces the tip text with a
 * second label kept in cutSprite2, builds a bubbled grabbedCandy sprite held by a new PhysicsBody
 * in bubble, and moves the right rope onto that body when it is uncut. It then removes the old
 * candy connector, body and sprite and the bonus star.
 */
package com.solbelor.physical.level;

import com.solbelor.physical.R;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.PhysicsBody;

class ShowTipTask implements Runnable
{
    final Level5Scene level;

    ShowTipTask(Level5Scene level)
    {
        this.level = level;
    }

    public final void run()
    {
        // The new label is placed at tipLabel's coordinates, so it appears where the first tip
        // was.
        level.cutSprite2 = new org.anddev.andengine.d.f.b(level.tipLabel.a_(),
            level.tipLabel.f(), CutTheRope.font,
            level.context.getString(R.string.tips_level_5_T));

        level.removeTips(level.scene);

        level.grabbedCandy = new org.anddev.andengine.d.e.a(level.candy.a_(),
                level.candy.f(), CutTheRope.ballBubbleRegion);
        level.grabbedCandy.a(200L, -1, null);

        level.bubble = new PhysicsBody(level.scene, level.physicsWorld,
            level.grabbedCandy);

        level.bubble.applyGravity();

        if (!level.rightRope.isCut())
        {
            level.rightRope.attachEnd(level.bubble.getBody());
        }

        level.physicsWorld.b(level.physicsWorld.k().a(
            level.candy));
        // The old body is passed to physicsWorld.a only after the rope has been moved to the
        // bubble's body.
        level.physicsWorld.a(level.body);

        level.scene.b().b(level.candy);
        level.scene.b().b(level.bonusStar);

        level.bonusStar = null;

        level.scene.b().a(level.cutSprite2);
        level.scene.b().a(level.grabbedCandy);
        level.scene.a((org.anddev.andengine.d.c.e) level.grabbedCandy);
    }
}
