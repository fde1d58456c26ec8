/*
 * Replaces FrogLevel25's candy with a grabbedCandy sprite on a new bubbleRig after update sees the
 * candy at bonusStar. Each uncut rope is reattached to the rig's body.
 */
package com.solbelor.physical.level;

import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.PhysicsBody;

final class SpawnBubbleTask implements  Runnable
{
	final FrogLevel25 owner;

	SpawnBubbleTask(FrogLevel25 level)
	{
		owner = level;
	}

	@Override
	public final void run()
	{
		owner.grabbedCandy = new org.anddev.andengine.d.e.a(owner.candy.a_(), owner.candy.f(), CutTheRope.ballBubbleRegion);
		owner.grabbedCandy.a(200, -1, null);
		owner.physicsWorld.b(owner.physicsWorld.k().a(owner.candy));
		owner.scene.b().b(owner.candy);
		// Nulling bonusStar, together with setting bubbleRig below, ends update's spawn check.
		owner.scene.b().b(owner.bonusStar);
		owner.bonusStar = null;
		
		owner.bubbleRig = new PhysicsBody(owner.scene, owner.physicsWorld, owner.grabbedCandy);
		if(!owner.leftRope.isCut())
		{
			owner.leftRope.attachEnd(owner.bubbleRig.getBody());
		}
		if(!owner.rightRope.isCut())
		{
			owner.rightRope.attachEnd(owner.bubbleRig.getBody());
		}
		// The old candy body is passed to physicsWorld.a here, so release skips it while
		// grabbedCandy is set.
		owner.physicsWorld.a(owner.body);
		owner.scene.b().a(owner.grabbedCandy);
		owner.scene.a((org.anddev.andengine.d.c.e) owner.grabbedCandy);
	}
}
