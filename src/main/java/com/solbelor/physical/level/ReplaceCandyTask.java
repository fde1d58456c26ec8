/*
 * Swaps the plain candy for the bubble candy once update sees the bonus star hit it. A
 * grabbedCandy sprite is built at the star's a_(), f() position and wrapped in a PhysicsBody held
 * as bubbleController. Every uncut hook rope is then re-attached to that new body. After that, the
 * old candy's pairing, sprite and body are dropped, and the star is removed and nulled, so update
 * does not start the swap again.
 */
package com.solbelor.physical.level;

import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.PhysicsBody;

final class ReplaceCandyTask implements Runnable {
	final RopeLevelScene2 owner;

	ReplaceCandyTask(RopeLevelScene2 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.grabbedCandy = new org.anddev.andengine.d.e.a(owner.bonusStar.a_(), owner.bonusStar.f(),
				CutTheRope.ballBubbleRegion);
		this.owner.grabbedCandy.a(200L, -1, null);
		this.owner.physicsWorld.b(this.owner.physicsWorld.k()
				.a(this.owner.candy));
		this.owner.scene.b().b(this.owner.candy);
		this.owner.candy = null;
		this.owner.bubbleController = new PhysicsBody(this.owner.scene,
				this.owner.physicsWorld, this.owner.grabbedCandy);

		// Cut or still-null hook ropes are skipped; update builds any missing one later against
		// the bubble body.
		if ((this.owner.leftRopeJoint != null)
				&& (!this.owner.leftRopeJoint.isCut())) {
			this.owner.leftRopeJoint.attachEnd(this.owner.bubbleController
					.getBody());
		}
		if ((this.owner.rightRopeJoint != null)
				&& (!this.owner.rightRopeJoint.isCut())) {
			this.owner.rightRopeJoint.attachEnd(this.owner.bubbleController
					.getBody());
		}
		if ((this.owner.bottomRopeJoint != null)
				&& (!this.owner.bottomRopeJoint.isCut())) {
			this.owner.bottomRopeJoint.attachEnd(this.owner.bubbleController
					.getBody());
		}
		if ((this.owner.centerRopeJoint != null)
				&& (!this.owner.centerRopeJoint.isCut())) {
			this.owner.centerRopeJoint.attachEnd(this.owner.bubbleController
					.getBody());
		}
		this.owner.physicsWorld
				.a(this.owner.body);
		this.owner.scene.b().a(this.owner.grabbedCandy);
		this.owner.scene.a((org.anddev.andengine.d.c.e) this.owner.grabbedCandy);
		this.owner.scene.b().b(this.owner.bonusStar);
		this.owner.bonusStar = null;
	}
}
