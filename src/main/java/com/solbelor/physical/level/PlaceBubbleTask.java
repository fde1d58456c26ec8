/*
 * Wraps a FrogSceneTwo candy in a bubble at the bonusStar's position. A new grabbedCandy sprite
 * replaces the candy and bonusStar, the static FrogSceneTwo.body is handed to the physics world,
 * and a PhysicsBody around grabbedCandy becomes rightBubble. SpawnBodyTask undoes this when
 * grabbedCandy is touched.
 */
package com.solbelor.physical.level;

import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.PhysicsBody;

final class PlaceBubbleTask implements Runnable
{
	final FrogSceneTwo owner;
	
	PlaceBubbleTask(final FrogSceneTwo owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		// bonusStar must be non-null here, because it is read before being nulled below.
		owner.grabbedCandy = new org.anddev.andengine.d.e.a(
							owner.bonusStar.a_(),
							owner.bonusStar.f(),
							CutTheRope.ballBubbleRegion);
		owner.grabbedCandy.a(200L, -1, null);
		owner.physicsWorld.b(owner.physicsWorld.k().a(owner.candy));
		owner.physicsWorld.a(FrogSceneTwo.body);
		owner.scene.b().b(owner.candy);
		owner.scene.b().b(owner.bonusStar);
		owner.bonusStar = null;
		owner.rightBubble = new PhysicsBody(owner.scene, owner.physicsWorld, owner.grabbedCandy);
		owner.scene.b().a(owner.grabbedCandy);
		owner.scene.a((org.anddev.andengine.d.c.e) owner.grabbedCandy);
	}
}
