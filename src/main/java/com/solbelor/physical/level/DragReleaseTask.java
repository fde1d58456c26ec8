/*
 * Reverses AttachRopeTask when org.anddev.andengine.b.c.a accepts the tap point for grabbedCandy:
 * a plain candy sprite with a new dynamic body takes its a_() and f() position, ropeConnector is
 * destroyed and grabbedCandy is nulled. Otherwise nothing changes.
 */
package com.solbelor.physical.level;

import com.solbelor.physical.gameactivity.CutTheRope;

final class DragReleaseTask implements Runnable {
	DragReleaseTask(FrogEatLevel level, float x, float y) {
		this.level = level;
		this.touchX = x;
		this.touchY = y;
	}

	final FrogEatLevel level;
	/**
	 * Tap point fixed when onTap builds the task.
	 */
	private final float touchX;
	private final float touchY;


	@Override
	public void run() {
		if ((level.grabbedCandy != null)) {
			if (org.anddev.andengine.b.c.a(level.grabbedCandy, touchX,
					touchY)) {
				level.candy = new org.anddev.andengine.d.e.a(level.grabbedCandy
						.a_(), level.grabbedCandy
						.f(), CutTheRope.ballCircleTiledRegion);
				// Replaces level.body, so onCut and onDirectionChanged then act on this dynamic
				// body.
				level.body = org.anddev.andengine.e.a.a.c.b(
						level.physicsWorld, level.candy,
						com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody, level.fixtureDef);
				level.physicsWorld.b(level.physicsWorld.k()
						.a(level.grabbedCandy));
				level.physicsWorld
						.a(new org.anddev.andengine.e.a.a.a(level.candy,
										level.body, (byte) 0));
				if (level.ropeConnector != null) {
					level.ropeConnector.destroy();
					level.ropeConnector = null;
				}
				level.scene.b(level.grabbedCandy);
				level.scene.b().b(
						level.grabbedCandy);
				level.showGrabGlow();
				level.scene.b().a(level.candy);
				// grabbedCandy is nulled last. Until then, update and onDirectionChanged still treat
				// it as the live candy.
				level.grabbedCandy = null;
			}
		}
	}
}
