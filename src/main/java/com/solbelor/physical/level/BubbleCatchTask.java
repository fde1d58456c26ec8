/*
 * Replaces the level's candy with a bubble-held candy when RopeLevel.update finds
 * bonusStar.a(candy) true. It builds grabbedCandy from the candy's a_() and f(), removes the
 * candy's connector and sprite along with bonusStar, wraps grabbedCandy in a PhysicsBody kept in
 * level.bubble, and moves each uncut rope onto that body.
 */
package com.solbelor.physical.level;

import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.PhysicsBody;

final class BubbleCatchTask implements Runnable {
	final RopeLevel level;
	
	BubbleCatchTask(RopeLevel level) {
		this.level = level;
	}
	
	@Override
	public final void run() {
		level.grabbedCandy = new org.anddev.andengine.d.e.a(
				level.candy.a_(), level.candy.f(),
				CutTheRope.ballBubbleRegion);

		// center the bubble sprite over the candy
		level.grabbedCandy.a(
				level.grabbedCandy.a_() - (
						level.grabbedCandy.j() 
						- level.candy.j()) / 2.0f,
						level.grabbedCandy.f() - (
								level.grabbedCandy.i() 
								- level.candy.i()) / 2.0f);

		level.grabbedCandy.a(200L, -1, null);
		level.physicsWorld.b(level.physicsWorld.k().a(level.candy));
		level.scene.b().b(level.candy);
		level.scene.b().b(level.bonusStar);

		// Nulling bonusStar stops update from passing another BubbleCatchTask, since that check
		// needs bonusStar to be non-null.
		level.bonusStar = null;

		level.bubble = new PhysicsBody(level.scene, 
				level.physicsWorld, level.grabbedCandy);

		// Each rope is checked on its own, so with one rope cut the other two still get the bubble
		// body.
		if (!level.ropeRight.isCut()) {
			level.ropeRight.attachEnd(level.bubble.getBody());
		}
		if (!level.ropeLeft.isCut()) {
			level.ropeLeft.attachEnd(level.bubble.getBody());
		}
		if (!level.ropeCenter.isCut()) {
			level.ropeCenter.attachEnd(level.bubble.getBody());
		}

		// The static RopeLevel.body goes to physicsWorld.a only after the ropes have the bubble
		// body; the field keeps its old value until BubblePopTask assigns a new one.
		level.physicsWorld.a(RopeLevel.body);
		level.scene.b().a(level.grabbedCandy);
		level.scene.a((org.anddev.andengine.d.c.e) level.grabbedCandy);
	}
}
