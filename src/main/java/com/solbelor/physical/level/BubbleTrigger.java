/*
 * Runs as a task that update hands to physicsWorld.a when the candy touches bubble while no
 * PhysicsBody exists. It swaps the free candy for grabbedCandy, built at the candy's position from
 * the ball bubble region. A new PhysicsBody wrapping grabbedCandy goes into rope. Nulling bubble
 * at the end, together with rope being set, keeps update from handing this task over again.
 */
package com.solbelor.physical.level;

import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.PhysicsBody;

final class BubbleTrigger implements Runnable
{
	final RopeLevel3	level;

	BubbleTrigger(RopeLevel3 level)
	{
		this.level = level;
	}

	@Override
	public void run()
	{
		this.level.grabbedCandy = new org.anddev.andengine.d.e.a(
				this.level.candy.a_(), this.level.candy.f(), CutTheRope.ballBubbleRegion);
		this.level.grabbedCandy.a(200, -1, null);
		this.level.physicsWorld.b(this.level.physicsWorld.k()
				.a(this.level.candy));
		this.level.scene.b().b(this.level.candy);
		this.level.rope = new PhysicsBody(this.level.scene, this.level.physicsWorld,
				this.level.grabbedCandy);
		// An existing bottom rope is re-pointed from the old candy body to the new rope body. That
		// body then gets a push of 25 along x at its world centre.
		if (this.level.bottomRope != null)
		{
			this.level.bottomRope.attachEnd(this.level.rope.getBody());
			this.level.rope.getBody().applyForce(new com.badlogic.gdx.math.Vector2(25, 0),
					this.level.rope.getBody().getWorldCenter(), true);
		}
		this.level.physicsWorld.a(this.level.body);
		this.level.scene.b().a(this.level.grabbedCandy);
		this.level.scene.a((org.anddev.andengine.d.c.e) this.level.grabbedCandy);
		this.level.scene.b().b(this.level.bubble);
		this.level.bubble = null;
	}
}
