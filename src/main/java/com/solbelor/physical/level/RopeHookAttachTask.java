/*
 * Runnable that TwoRopeStage.onTap builds with the tap point and hands to physicsWorld. When run,
 * it replaces the stage's grabbedCandy with a new candy and DynamicBody, ties ropeRight to that
 * body if it is uncut, destroys ropeHook and nulls grabbedCandy, all through TwoRopeStage's
 * package fields.
 */
package com.solbelor.physical.level;

import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.solbelor.physical.gameactivity.CutTheRope;

import org.anddev.andengine.e.a.a.c;

final class RopeHookAttachTask implements Runnable {
	final TwoRopeStage stage;
	private final float touchY;
	private final float touchX;

	RopeHookAttachTask(final TwoRopeStage initialize,
			final float touchX, final float touchY) {
		this.stage = initialize;
		this.touchY = touchY;
		this.touchX = touchX;
	}

	@Override
	public final void run() {
		// A no-op unless grabbedCandy is set and its test against the tap point passes, so once
		// grabbedCandy is null, further runs change nothing.
		if ((this.stage.grabbedCandy != null)
				&& org.anddev.andengine.b.c.a(this.stage.grabbedCandy,
						this.touchX, this.touchY)) {
			// Replace the grabbed sprite with a fresh dynamic candy at the same spot
			this.stage.candy = new org.anddev.andengine.d.e.a(
					this.stage.grabbedCandy.a_(), this.stage.grabbedCandy.f(),
					CutTheRope.ballCircleTiledRegion);

			this.stage.body = c.b(
					this.stage.physicsWorld, this.stage.candy,
					BodyType.DynamicBody, this.stage.fixtureDef);
			this.stage.physicsWorld.b(this.stage.physicsWorld.k()
					.a(this.stage.grabbedCandy));
			this.stage.physicsWorld
					.a(new org.anddev.andengine.e.a.a.a(
							this.stage.candy, this.stage.body, (byte) 0));
			if (!this.stage.ropeRight.isCut()) {
				this.stage.ropeRight.attachEnd(this.stage.body);
			}
			// Drop the hook that held the grabbed sprite
			if (this.stage.ropeHook != null) {
				this.stage.ropeHook.destroy();
				this.stage.ropeHook = null;
			}
			this.stage.scene.b(this.stage.grabbedCandy);
			this.stage.scene.b().b(this.stage.grabbedCandy);

			this.stage.showGrabGlow();

			this.stage.scene.b().a(this.stage.candy);
			// Nulled last because the steps above still pass grabbedCandy on; once it is null,
			// TwoRopeStage.release takes its candy branch.
			this.stage.grabbedCandy = null;
		}
	}
}
