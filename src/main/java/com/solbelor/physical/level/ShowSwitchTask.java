/*
 * Queued by FrogScene.update when candy meets switchSprite. It builds grabbedCandy at
 * switchSprite's a_() and f(), passes candy's physics object to physicsWorld.b and body to
 * physicsWorld.a, and wraps grabbedCandy in a new PhysicsBody stored as rightBubble.
 */
package com.solbelor.physical.level;

import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.PhysicsBody;

final class ShowSwitchTask implements Runnable
{
	final FrogScene level;

	ShowSwitchTask(FrogScene level)
	{
		this.level = level;
	}

	@Override
	public final void run()
	{
		this.level.grabbedCandy = new org.anddev.andengine.d.e.a(
				this.level.switchSprite.a_(),
				this.level.switchSprite.f(),
				CutTheRope.ballBubbleRegion);

		this.level.grabbedCandy.a(200, -1, null);

		this.level.physicsWorld.b(this.level.physicsWorld.k().a(
				this.level.candy));
		this.level.scene.b().b(this.level.candy);

		this.level.rightBubble = new PhysicsBody(this.level.scene,
				this.level.physicsWorld,
				this.level.grabbedCandy);

		this.level.physicsWorld
				.a(this.level.body);
		this.level.scene.b().a(this.level.grabbedCandy);
		this.level.scene.a((org.anddev.andengine.d.c.e) this.level.grabbedCandy);
		this.level.scene.b().b(this.level.switchSprite);
		// Nulling switchSprite stops update from queuing this task again.
		this.level.switchSprite = null;
	}
}
