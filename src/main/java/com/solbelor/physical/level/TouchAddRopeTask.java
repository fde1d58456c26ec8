package com.solbelor.physical.level;

import com.solbelor.physical.gameactivity.CutTheRope;

/**
 * Swaps the grabbed bubble candy for a free dynamic candy at the same position when the touch
 * lands on it.
 */
final class TouchAddRopeTask implements Runnable {
	final FrogBubbleLevel scene;
	private final float touchX;
	private final float touchY;

	TouchAddRopeTask(FrogBubbleLevel scene, float touchX, float touchY) {
		this.scene = scene;
		this.touchX = touchX;
		this.touchY = touchY;
	}

	@Override
	public final void run() {
		// grabbedCandy is nulled at the end, so a second tap after the swap does nothing.
		if ((scene.grabbedCandy != null)
				&& (org.anddev.andengine.b.c.a(scene.grabbedCandy, touchX, touchY))) {
			scene.candy = new org.anddev.andengine.d.e.a(
					scene.grabbedCandy.a_(), scene.grabbedCandy.f(),
					CutTheRope.ballCircleTiledRegion);
			FrogBubbleLevel.body = org.anddev.andengine.e.a.a.c.b(scene.physicsWorld,
					scene.candy, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody,
					FrogBubbleLevel.fixtureDef);
			scene.physicsWorld.b(scene.physicsWorld.k().a(
					scene.grabbedCandy));

			scene.physicsWorld.a(new org.anddev.andengine.e.a.a.a(scene.candy,
					FrogBubbleLevel.body, (byte) 0));
			// Only an uncut right rope is hooked to the new body.
			if ((scene.candyRope != null) && (!scene.candyRope.isCut()))
				scene.candyRope.attachEnd(FrogBubbleLevel.body);
			if (scene.connector != null) {
				scene.connector.destroy();
				scene.connector = null;
			}
			scene.scene.b(scene.grabbedCandy);
			scene.scene.b().b(scene.grabbedCandy);
			scene.showGrabGlow();
			scene.scene.b().a(scene.candy);
			scene.grabbedCandy = null;
		}
	}
}
