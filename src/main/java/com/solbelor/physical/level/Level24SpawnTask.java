/*
 * Runs once candy touches bonusStar. It creates grabbedCandy at candy's a_() and f(), sends
 * candy's lookup and sprite away, drops bonusStar, builds spider on grabbedCandy and gives body to
 * physicsWorld.a.
 */
package com.solbelor.physical.level;

import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.PhysicsBody;

final class Level24SpawnTask implements Runnable {

    final Level24 owner;

    Level24SpawnTask(Level24 level24)
    {
        owner = level24;
    }

    @Override
    public final void run()
    {
        owner.grabbedCandy = new org.anddev.andengine.d.e.a(owner.candy.a_(), owner.candy.f(), CutTheRope.ballBubbleRegion);
        owner.grabbedCandy.a(200L, -1, null);
        owner.physicsWorld.b(owner.physicsWorld.k().a(owner.candy));
        owner.scene.b().b(owner.candy);
        owner.scene.b().b(owner.bonusStar);
        // Nulling bonusStar stops Level24.update from handing over another spawn task.
        owner.bonusStar = null;
        owner.spider = new PhysicsBody(owner.scene, owner.physicsWorld, owner.grabbedCandy);
        owner.physicsWorld.a(owner.body);
        owner.scene.b().a(owner.grabbedCandy);
        owner.scene.a((org.anddev.andengine.d.c.e) owner.grabbedCandy);
    }
}
