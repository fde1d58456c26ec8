/*
 * Posted by RopeLevel2.onTap with the touch point; it acts only when that point passes the b.c.a
 * check against grabbedCandy. It then swaps grabbedCandy for a new candy sprite at the same
 * a_()/f() with a dynamic body kept in the static RopeLevel2.body, moves the uncut rope's end onto
 * that body, destroys pulley and replaces the old sprite in the scene.
 */
package com.solbelor.physical.level;

import com.solbelor.physical.gameactivity.CutTheRope;

final class CutRopeTask implements Runnable {
	final RopeLevel2 scene;
	private final float touchX;
	private final float touchY;

	CutRopeTask(RopeLevel2 scene, float touchX, float touchY) {
		this.scene = scene;
		this.touchX = touchX;
		this.touchY = touchY;
	}

	@Override
	public final void run() {

		if ((scene.grabbedCandy != null)
				&& (org.anddev.andengine.b.c.a(scene.grabbedCandy, touchX, touchY))) {
			// Setting released here keeps onCut from later changing the type of pulley's body,
			// which is destroyed below.
			if (!scene.released) {
				scene.released = true;
			}
			scene.candy = new org.anddev.andengine.d.e.a(
					scene.grabbedCandy.a_(), scene.grabbedCandy.f(),
					CutTheRope.ballCircleTiledRegion);
			RopeLevel2.body = org.anddev.andengine.e.a.a.c.b(scene.physicsWorld,
					scene.candy, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody,
					RopeLevel2.fixtureDef);
			scene.physicsWorld.b(scene.physicsWorld.k().a(
					scene.grabbedCandy));
			scene.physicsWorld.a(new org.anddev.andengine.e.a.a.a(scene.candy,
					RopeLevel2.body, (byte) 0));
			if (!scene.cutter.isCut()) {
				scene.cutter.attachEnd(RopeLevel2.body);
			}
			// Null check because pulley is only created in load and is nulled here after its first
			// destroy.
			if (scene.pulley != null) {
				scene.pulley.destroy();
				scene.pulley = null;
			}
			scene.scene.b(scene.grabbedCandy);
			scene.scene.b().b(scene.grabbedCandy);
			scene.showGrabGlow();
			scene.scene.b().a(scene.candy);
			// Nulling grabbedCandy makes any later tap fail the first check, so the swap happens
			// at most once per load.
			scene.grabbedCandy = null;
		}
	}
}
