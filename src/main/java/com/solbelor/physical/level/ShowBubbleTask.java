/*
 * Swaps the loose candy for a bubble-wrapped sprite once update sees the candy meet the bubble:
 * grabbedCandy is built at the bubble's spot, candy loses its connector and scene entry, and
 * frogController wraps the new sprite.
 */
package com.solbelor.physical.level;

import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.PhysicsBody;

final class ShowBubbleTask implements Runnable
{
	final FrogStage	stage;

	ShowBubbleTask(final FrogStage stage) {
		super();
		this.stage = stage;
	}

	@Override
	public final void run() {
		this.stage.grabbedCandy = new org.anddev.andengine.d.e.a(this.stage.bubble.a_(),
				this.stage.bubble.f(), CutTheRope.ballBubbleRegion);
		this.stage.grabbedCandy.a(200L, -1, null);
		this.stage.physicsWorld.b(this.stage.physicsWorld.k().a(this.stage.candy));
		this.stage.scene.b().b(this.stage.candy);
		this.stage.frogController = new PhysicsBody(this.stage.scene, this.stage.physicsWorld,
				this.stage.grabbedCandy);
		// FrogStage.body goes to physicsWorld.a only after its connector is removed; release
		// relies on this when it skips that body in the grabbed state.
		this.stage.physicsWorld.a(FrogStage.body);
		this.stage.scene.b().a(this.stage.grabbedCandy);
		this.stage.scene.a((org.anddev.andengine.d.c.e) this.stage.grabbedCandy);
		this.stage.scene.b().b(this.stage.bubble);
		this.stage.bubble = null;
	}
}
