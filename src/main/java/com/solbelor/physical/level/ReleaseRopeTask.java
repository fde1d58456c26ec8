package com.solbelor.physical.level;

import com.solbelor.debug.DebugConfig;
import com.solbelor.debug.DebugLog;

/**
 * Ends the candy's run at the frog. Afterwards scene.candy is null and candyEaten is true, so
 * update no longer sees a candy to hand over.
 */
final class ReleaseRopeTask implements Runnable {
	final PipeLevel scene;

	ReleaseRopeTask(PipeLevel pipeLevel) {
		this.scene = pipeLevel;
	}

	@Override
	public final void run() {
		// leftover arguments of a removed debug log call
		DebugLog debugLog = DebugConfig.debugLog;
		Object[] logArgs = new Object[1];
		logArgs[0] = "[CD]:FROG";
		this.scene.physicsWorld.b(this.scene.physicsWorld.k().a(
				this.scene.candy));
		this.scene.scene.b().b(this.scene.candy);
		// Nulled before cutRope runs, so anything cutRope reads already sees no candy. candyEaten
		// is set last.
		this.scene.candy = null;
		this.scene.cutRope();
		this.scene.candyEaten = true;
	}
}
