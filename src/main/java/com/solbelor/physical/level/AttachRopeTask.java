/*
 * Moves the candy into its grabbed form at frogHole: grabbedCandy is built at frogHole's a_() and
 * f() position, candy is handed to physicsWorld.b and scene.b().b, ropeConnector is created around
 * grabbedCandy, and frogHole is nulled.
 */
package com.solbelor.physical.level;

import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.PhysicsBody;

final class AttachRopeTask implements Runnable {
	AttachRopeTask(FrogEatLevel level) {
		this.level = level;
	}

	final FrogEatLevel level;


	@Override
	public void run() {
		level.grabbedCandy = new org.anddev.andengine.d.e.a(
				level.frogHole.a_(),
				level.frogHole.f(),
				CutTheRope.ballBubbleRegion);
		level.grabbedCandy.a(200, -1, null);
		level.physicsWorld.b(level.physicsWorld.k()
				.a(level.candy));
		level.scene.b().b(level.candy);
		level.ropeConnector = new PhysicsBody(
				level.scene,
				level.physicsWorld,
				level.grabbedCandy);
		level.physicsWorld
				.a(level.body);
		level.scene.b().a(
				level.grabbedCandy);
		level.scene
				.a((org.anddev.andengine.d.c.e) level.grabbedCandy);
		level.scene.b().b(
				level.frogHole);
		// With frogHole null, update stops handing out this task.
		level.frogHole = null;
	}
}
