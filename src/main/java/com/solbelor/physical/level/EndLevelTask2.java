package com.solbelor.physical.level;

import com.solbelor.debug.DebugConfig;
import com.solbelor.debug.DebugLog;

final class EndLevelTask2 implements Runnable {
	final FrogBubbleLevel scene;

	EndLevelTask2(FrogBubbleLevel l2level) {
		this.scene = l2level;
	}

	@Override
	public final void run() {
		// remnant of a stripped debug trace
		DebugLog logger = DebugConfig.log;
		getClass();
		(new Object[1])[0] = "[CD]:FROG";
		// Both anchor bodies are looked up through their sprites, so this must come before those
		// sprites leave the scene.
		scene.physicsWorld.b(scene.physicsWorld.k().a(
				scene.topAnchor));
		scene.physicsWorld.b(scene.physicsWorld.k().a(
				scene.middleAnchor));
		scene.scene.b().b(scene.topAnchor);
		scene.scene.b().b(scene.middleAnchor);
		scene.scene.b().b(scene.cutSprite);
		scene.scene.b().b(scene.ropeTop);
		scene.scene.b(scene.hook);
		scene.scene.b().b(scene.hook);
		scene.leftRope.destroy();
		// Only rightRope may be absent; leftRope must be non-null here.
		if (scene.rightRope != null)
			scene.rightRope.destroy();
		scene.physicsWorld.a(scene.topAnchorBody);
		scene.physicsWorld.a(scene.middleAnchorBody);
		scene.physicsWorld.a(FrogBubbleLevel.body);
		scene.cutSprite = null;
		scene.cleared = true;
		// A popped bubble's field is already null, so only bubbles still present are removed.
		if (scene.bubbleHigh != null) {
			scene.engine.c().b().b(scene.bubbleHigh);
			scene.engine.c().b().b(scene.leftPopSprite);
			scene.bubbleHigh = null;
			FrogBubbleLevel.access$100(scene);
		}
		if (scene.bubbleLow != null) {
			scene.engine.c().b().b(scene.bubbleLow);
			scene.engine.c().b().b(scene.lowPopSprite);
			scene.bubbleLow = null;
			FrogBubbleLevel.access$500(scene);
		}
		if (scene.bubbleMid != null) {
			scene.engine.c().b().b(scene.bubbleMid);
			scene.engine.c().b().b(scene.rightPopSprite);
			scene.bubbleMid = null;
			FrogBubbleLevel.access$300(scene);
		}
		if (scene.hookSprite != null) {
			scene.engine.c().b().b(scene.hookSprite);
			FrogBubbleLevel.access$1400(scene);
		}
	}
}
