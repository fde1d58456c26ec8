/*
 * Tears down RopeLevelScene2's rope rig once a finish is pending. update hands this task to
 * physicsWorld.a on every frame while pendingFinish is set and cleared is not. run ends by setting
 * cleared, so later frames stop handing it over and release skips the teardown already done here.
 * The order is fixed: sprite-body pairings first, then scene detachment, then ropes, then the
 * static bodies, then the optional pieces. Neither candy sprite is touched here;
 * RemoveCandyRopeTask and release deal with those.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class ClearLevelTask3 implements Runnable {
	final RopeLevelScene2 owner;

	ClearLevelTask3(RopeLevelScene2 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		LoggerFactory.logger.error(getClass(), "[CD]:FROG");
		// The k().a/b pairing is undone for exactly the six sprites that load paired with static
		// bodies.
		this.owner.physicsWorld.b(this.owner.physicsWorld.k().a(
				this.owner.anchorA));
		this.owner.physicsWorld.b(this.owner.physicsWorld.k().a(
				this.owner.anchorB));
		this.owner.physicsWorld
				.b(this.owner.physicsWorld.k().a(this.owner.hookA));
		this.owner.physicsWorld
				.b(this.owner.physicsWorld.k().a(this.owner.hookB));
		this.owner.physicsWorld
				.b(this.owner.physicsWorld.k().a(this.owner.hookC));
		this.owner.physicsWorld
				.b(this.owner.physicsWorld.k().a(this.owner.hookD));
		this.owner.scene.b().b(this.owner.anchorA);
		this.owner.scene.b().b(this.owner.anchorB);
		this.owner.scene.b().b(this.owner.hookA);
		this.owner.scene.b().b(this.owner.hookB);
		this.owner.scene.b().b(this.owner.hookC);
		this.owner.scene.b().b(this.owner.hookD);
		this.owner.scene.b().b(this.owner.cutSprite);
		this.owner.scene.b().b(this.owner.ropeTop);
		this.owner.leftRope.destroy();
		this.owner.rightRope.destroy();
		// A hook whose rope was never made still has its ring segments, because createRope calls
		// removeSegments only when it builds a rope. So each hook is cleared one way or the other.
		if (this.owner.leftRopeJoint != null) {
			this.owner.leftRopeJoint.destroy();
		} else {
			this.owner.hookAAnchor.removeSegments();
		}
		if (this.owner.rightRopeJoint != null) {
			this.owner.rightRopeJoint.destroy();
		} else {
			this.owner.hookBAnchor.removeSegments();
		}
		if (this.owner.centerRopeJoint != null) {
			this.owner.centerRopeJoint.destroy();
		} else {
			this.owner.hookCAnchor.removeSegments();
		}
		if (this.owner.bottomRopeJoint != null) {
			this.owner.bottomRopeJoint.destroy();
		} else {
			this.owner.hookDAnchor.removeSegments();
		}
		// Bodies reach physicsWorld.a only after every rope joined to them has been destroyed
		// above.
		this.owner.physicsWorld.a(this.owner.anchorABody);
		this.owner.physicsWorld.a(this.owner.anchorBBody);
		this.owner.physicsWorld.a(this.owner.hookABody);
		this.owner.physicsWorld.a(this.owner.hookBBody);
		this.owner.physicsWorld.a(this.owner.hookCBody);
		this.owner.physicsWorld.a(this.owner.hookDBody);
		if (this.owner.bubbleController != null) {
			this.owner.bubbleController.destroy();
			this.owner.bubbleController = null;
		}
		this.owner.cutSprite = null;
		this.owner.cleared = true;
		// Optional pieces are null-checked and then nulled, so release finds nothing of them left
		// to remove.
		if (this.owner.rotatingPlatform != null) {
			this.owner.scene.b(this.owner.rotatingPlatform);
			this.owner.scene.b().b(this.owner.rotatingPlatform);
			this.owner.rotatingPlatform = null;
		}
		if (this.owner.bubbleHigh != null) {
			this.owner.engine.c().b().b(this.owner.bubbleHigh);
			this.owner.bubbleHigh = null;
		}
		if (this.owner.bubbleLow != null) {
			this.owner.engine.c().b().b(this.owner.bubbleLow);
			this.owner.bubbleLow = null;
		}
		if (this.owner.bubbleMid != null) {
			this.owner.engine.c().b().b(this.owner.bubbleMid);
			this.owner.bubbleMid = null;
		}
		if (this.owner.bonusStar != null) {
			this.owner.engine.c().b().b(this.owner.bonusStar);
			this.owner.bonusStar = null;
		}
	}
}
