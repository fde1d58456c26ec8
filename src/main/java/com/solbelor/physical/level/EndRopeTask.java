/*
 * Posted by RopeLevel2.update while pendingFinish is set and cleared is false. It removes the
 * anchor, cut sprite, rope top and arrow, destroys cutter, hands anchorBody and RopeLevel2.body to
 * physicsWorld.a, sets cleared, then removes the bubble sprites that are still present.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class EndRopeTask implements Runnable {
	final RopeLevel2 scene;

	EndRopeTask(RopeLevel2 l2level) {
		this.scene = l2level;
	}

	@Override
	public final void run() {
		LoggerFactory.logger.error(getClass(), "[CD]:FROG");
		scene.physicsWorld.b(scene.physicsWorld.k().a(
				scene.anchorSprite));
		scene.scene.b().b(scene.anchorSprite);
		scene.scene.b().b(scene.cutSprite);
		scene.scene.b().b(scene.ropeTop);
		scene.scene.b().b(scene.arrowSprite);
		scene.arrowSprite = null;
		scene.cutter.destroy();
		scene.physicsWorld.a(scene.anchorBody);
		scene.physicsWorld.a(RopeLevel2.body);
		scene.cutSprite = null;
		// cleared stops update from posting this task again and makes release skip the physics
		// calls already done here.
		scene.cleared = true;
		if (scene.bubble != null) {
			// bubble is passed to scene.b as well, matching the scene.a call made for it in load.
			scene.scene.b(scene.bubble);
			scene.scene.b().b(scene.bubble);
			scene.bubble = null;
		}
		if (scene.bubbleHigh != null) {
			scene.engine.c().b().b(scene.bubbleHigh);
			scene.bubbleHigh = null;
		}
		if (scene.bubbleLow != null) {
			scene.engine.c().b().b(scene.bubbleLow);
			scene.bubbleLow = null;
		}
		if (scene.bubbleMid != null) {
			scene.engine.c().b().b(scene.bubbleMid);
			scene.bubbleMid = null;
		}
	}
}
