/*
 * Swaps RopeStage2's plain candy for a bubble-carried grabbedCandy when update finds target
 * overlapping candy with no pendulum. The new sprite takes target's coordinates, is driven by a
 * fresh PhysicsBody, and replaces candy in the scene; target is then dropped, so the swap cannot
 * recur until the next load.
 */
package com.solbelor.physical.level;

import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.PhysicsBody;

import org.anddev.andengine.d.e.a;

final class RestartHookTask implements Runnable
{
    final RopeStage2 level;

    RestartHookTask(RopeStage2 v)
    {
        this.level = v;
    }

    public final void run()
    {
        this.level.grabbedCandy = new a(
                this.level.target.a_(), this.level.target.f(),
                CutTheRope.ballBubbleRegion);
        this.level.grabbedCandy.a(200, -1, null);

        this.level.physicsWorld.b(
                this.level.physicsWorld
                        .k().a(this.level.candy));
        this.level.scene.b()
                .b(this.level.candy);

        this.level.pendulum = new PhysicsBody(
                this.level.scene,
                this.level.physicsWorld,
                this.level.grabbedCandy);

        // The static field keeps pointing at this body; TouchDropTask later assigns a new dynamic
        // one.
        this.level.physicsWorld.a(RopeStage2.body);
        this.level.scene.b()
                .a(this.level.grabbedCandy);
        this.level.scene.a(
                (org.anddev.andengine.d.c.e) this.level.grabbedCandy);
        this.level.scene.b()
                .b(this.level.target);
        this.level.target = null;
    }
}
