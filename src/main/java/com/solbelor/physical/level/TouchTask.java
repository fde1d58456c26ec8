/*
 * Reverses ShowBubbleTask when a tap lands on grabbedCandy, as judged by
 * org.anddev.andengine.b.c.a. A new candy sprite at grabbedCandy's place gets a fresh body that
 * replaces the shared FrogStage.body, the grabbed sprite's connector, PhysicsBody and scene
 * entries are dropped, and grabbedCandy is nulled. A tap elsewhere, or with no grabbedCandy, does
 * nothing.
 */
package com.solbelor.physical.level;

import com.solbelor.physical.gameactivity.CutTheRope;

final class TouchTask implements Runnable
{
	private final float	touchX;
	private final float	touchY;
	final FrogStage		stage;

	TouchTask(final FrogStage stage, final float x, final float y) {
		super();
		this.stage = stage;
		this.touchX = x;
		this.touchY = y;
	}

	@Override
	public final void run() {
		if (this.stage.grabbedCandy != null
				&& org.anddev.andengine.b.c.a(this.stage.grabbedCandy, this.touchX, this.touchY)) {
			this.stage.candy = new org.anddev.andengine.d.e.a(this.stage.grabbedCandy.a_(),
					this.stage.grabbedCandy.f(), CutTheRope.ballCircleTiledRegion);
			// Built as DynamicBody at once, unlike load's StaticBody, because onCut's one-time
			// setType has already run and would not reach this new body.
			FrogStage.body = org.anddev.andengine.e.a.a.c.b(this.stage.physicsWorld, this.stage.candy,
					com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody, FrogStage.fixtureDef);
			this.stage.physicsWorld.b(this.stage.physicsWorld.k()
					.a(this.stage.grabbedCandy));
			this.stage.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.stage.candy, FrogStage.body,
					(byte) 0));
			if (this.stage.frogController != null) {
				this.stage.frogController.destroy();
				this.stage.frogController = null;
			}
			this.stage.scene.b(this.stage.grabbedCandy);
			this.stage.scene.b().b(this.stage.grabbedCandy);
			this.stage.showGrabGlow();
			this.stage.scene.b().a(this.stage.candy);
			this.stage.grabbedCandy = null;
		}
	}
}
