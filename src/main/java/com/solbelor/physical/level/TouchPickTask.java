/*
 * Pops the bubble candy when a tap hits it, turning it back into a plain candy with a dynamic body
 * at the same a_(), f() position. The hit test is org.anddev.andengine.b.c.a on grabbedCandy and
 * the tap point. On a hit, the new sprite and body are paired and every uncut hook rope is
 * re-attached to the new body. Then bubbleController is destroyed and nulled, and grabbedCandy is
 * detached and nulled, so update goes back to its plain-candy branch.
 */
package com.solbelor.physical.level;

import com.solbelor.physical.gameactivity.CutTheRope;

final class TouchPickTask implements Runnable {
	final RopeLevelScene2 owner;
	/**
	 * Tap point from onTap, fixed at construction so run sees the point as it was when the task
	 * was handed over.
	 */
	private final float touchX;
	private final float touchY;

	TouchPickTask(RopeLevelScene2 owner, float x, float y) {
		this.owner = owner;
		touchX = x;
		touchY = y;
	}

	@Override
	public final void run() {
		if ((owner.grabbedCandy != null)
				&& (org.anddev.andengine.b.c.a(owner.grabbedCandy, this.touchX,
						this.touchY))) {
			owner.candy = new org.anddev.andengine.d.e.a(
					owner.grabbedCandy.a_(), owner.grabbedCandy.f(),
					CutTheRope.ballCircleTiledRegion);
			owner.body = org.anddev.andengine.e.a.a.c.b(
					owner.physicsWorld, owner.candy,
					com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody, owner.fixtureDef);
			owner.physicsWorld.b(owner.physicsWorld
					.k().a(owner.grabbedCandy));
			owner.physicsWorld
					.a(new org.anddev.andengine.e.a.a.a(owner.candy, owner.body, (byte) 0));
			if ((owner.leftRopeJoint != null)
					&& (!owner.leftRopeJoint.isCut())) {
				owner.leftRopeJoint.attachEnd(owner.body);
			}
			if ((owner.rightRopeJoint != null)
					&& (!owner.rightRopeJoint.isCut())) {
				owner.rightRopeJoint.attachEnd(owner.body);
			}
			if ((this.owner.centerRopeJoint != null)
					&& (!this.owner.centerRopeJoint.isCut())) {
				this.owner.centerRopeJoint.attachEnd(this.owner.body);
			}
			if ((this.owner.bottomRopeJoint != null)
					&& (!this.owner.bottomRopeJoint.isCut())) {
				this.owner.bottomRopeJoint.attachEnd(this.owner.body);
			}
			if (this.owner.bubbleController != null) {
				this.owner.bubbleController.destroy();
				this.owner.bubbleController = null;
			}
			this.owner.scene.b(this.owner.grabbedCandy);
			this.owner.scene.b().b(this.owner.grabbedCandy);
			// The glow is shown before the plain candy sprite is attached in place of the bubble.
			this.owner.showGrabGlow();
			this.owner.scene.b().a(this.owner.candy);
			this.owner.grabbedCandy = null;
		}
	}
}
