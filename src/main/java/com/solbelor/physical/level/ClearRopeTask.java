package com.solbelor.physical.level;

import com.solbelor.debug.DebugConfig;
import com.solbelor.debug.DebugLog;

final class ClearRopeTask implements Runnable {
	final RopeLevel2 scene;

	ClearRopeTask(RopeLevel2 scene) {
		this.scene = scene;
	}

	@Override
	public final void run() {
		// remnant of a stripped debug trace
		DebugLog logger = DebugConfig.log;
		getClass();
		(new Object[1])[0] = "[CD]:FROG";
		// The candy's body is looked up through its sprite, so this must run before candy is
		// nulled; candyEaten is set last, after cutRope.
		scene.physicsWorld.b(scene.physicsWorld.k().a(
				scene.candy));
		scene.scene.b().b(scene.candy);
		scene.candy = null;
		scene.cutRope();
		scene.candyEaten = true;
	}
}
