/*
 * Turns a bubble-held candy back into a plain candy when a tap passes the
 * org.anddev.andengine.b.c.a test against grabbedCandy. It builds a new candy sprite and a dynamic
 * body from grabbedCandy's values and links the two. It then moves each uncut rope to that body,
 * destroys level.bubble and removes grabbedCandy.
 */
package com.solbelor.physical.level;

import com.solbelor.physical.gameactivity.CutTheRope;

final class BubblePopTask implements Runnable {
	final RopeLevel level;
	
	BubblePopTask(RopeLevel level, float touchX, float touchY) {
		this.level = level;
		this.touchX = touchX;
		this.touchY = touchY;
	}
	
	/**
	 * The tap point is fixed when onTap builds the task.
	 */
	private final float touchX;
	private final float touchY;

	@Override
	public final void run() {
		if (level.grabbedCandy != null
				&& org.anddev.andengine.b.c.a(level.grabbedCandy, touchX, touchY)) {
			level.candy = new org.anddev.andengine.d.e.a(
					level.grabbedCandy.a_(), level.grabbedCandy.f(),
					CutTheRope.ballCircleTiledRegion);

			// Replaces the static RopeLevel.body, so onCut and later tasks act on this new dynamic
			// body.
			RopeLevel.body = org.anddev.andengine.e.a.a.c.b(level.physicsWorld, level.candy, 
					com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody, RopeLevel.fixtureDef);

			level.physicsWorld.b(level.physicsWorld.k().a(level.grabbedCandy));
			level.physicsWorld.a(
					new org.anddev.andengine.e.a.a.a(
							level.candy, RopeLevel.body, (byte)0));

			if (!level.ropeRight.isCut()) {
				level.ropeRight.attachEnd(RopeLevel.body);
			}
			if (!level.ropeLeft.isCut()) {
				level.ropeLeft.attachEnd(RopeLevel.body);
			}
			if (!level.ropeCenter.isCut()) {
				level.ropeCenter.attachEnd(RopeLevel.body);
			}

			if (level.bubble != null) {
				level.bubble.destroy();
				level.bubble = null;
			}

			level.scene.b(level.grabbedCandy);
			level.scene.b().b(level.grabbedCandy);
			level.showGrabGlow();
			level.scene.b().a(level.candy);
			// With grabbedCandy null, later taps fail the first test and release takes its candy
			// branch.
			level.grabbedCandy = null;
		}
	}
}
