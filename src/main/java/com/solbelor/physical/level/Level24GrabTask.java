/*
 * Handles a tap in Level24. Only when grabbedCandy exists and b.c.a returns true for the tap point
 * does it build a new candy at grabbedCandy's a_() and f() with a fresh DynamicBody body. It then
 * pairs them for physicsWorld.a, destroys spider and drops grabbedCandy.
 */
package com.solbelor.physical.level;

import com.solbelor.physical.gameactivity.CutTheRope;

final class Level24GrabTask implements Runnable {

	final Level24 owner;
	private final float touchX;
	private final float touchY;

	Level24GrabTask(Level24 level24, float x1, float y1) {
		owner = level24;
		touchX = x1;
		touchY = y1;
	}

	@Override
	public final void run() {
		if (owner.grabbedCandy != null
				&& org.anddev.andengine.b.c.a(owner.grabbedCandy, touchX, touchY)) {
			owner.candy = new org.anddev.andengine.d.e.a(
					owner.grabbedCandy.a_(), owner.grabbedCandy.f(),
					CutTheRope.ballCircleTiledRegion);
			owner.body = org.anddev.andengine.e.a.a.c.b(owner.physicsWorld, owner.candy,
					com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody, owner.fixtureDef);
			owner.physicsWorld.b(owner.physicsWorld.k().a(
					owner.grabbedCandy));
			owner.physicsWorld.a(new org.anddev.andengine.e.a.a.a(
					owner.candy, owner.body, (byte) 0));
			if (owner.spider != null) {
				owner.spider.destroy();
				owner.spider = null;
			}
			owner.scene.b(owner.grabbedCandy);
			owner.scene.b().b(owner.grabbedCandy);
			owner.showGrabGlow();
			owner.scene.b().a(owner.candy);
			// Nulling grabbedCandy makes later grab tasks do nothing and sends release down the
			// candy branch.
			owner.grabbedCandy = null;
		}
	}
}
