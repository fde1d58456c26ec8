/*
 * Tears down a ThreeRopeStage after update sees pendingFinish and a non-null cutSprite on an
 * uncleared stage. The steps follow FourRopeResetTask for three anchors and three ropes, except
 * that candy is nulled too, which stops update's failure check. cleared then makes release skip
 * its own connector, rope and body teardown.
 */
package com.solbelor.physical.level;

final class ThreeRopeResetTask implements Runnable {
    final ThreeRopeStage stage;

    ThreeRopeResetTask(ThreeRopeStage stage) {
        this.stage = stage;
    }

    @Override
    public final void run() {
		stage.physicsWorld.b(stage.physicsWorld
				.k().a(stage.leftAnchorSprite));
		stage.physicsWorld.b(stage.physicsWorld
				.k().a(stage.centerAnchorSprite));
		stage.physicsWorld
				.b(stage.physicsWorld.k().a(
						stage.rightAnchorSprite));
		stage.scene.b().b(stage.leftAnchorSprite);
		stage.scene.b().b(stage.centerAnchorSprite);
		stage.scene.b().b(stage.rightAnchorSprite);
		stage.scene.b().b(stage.cutSprite);
		stage.scene.b().b(stage.ropeTop);
		stage.leftHook.destroy();
		stage.centerHook.destroy();
		stage.rightHook.destroy();
		stage.physicsWorld.a(stage.body);
		stage.physicsWorld.a(stage.leftAnchorBody);
		stage.physicsWorld.a(stage.centerAnchorBody);
		stage.physicsWorld.a(stage.rightAnchorBody);
		// The candy's own connector is not looked up here, and release looks it up only while
		// cleared is false.
		stage.candy = null;
		stage.cutSprite = null;
		stage.cleared = true;
		if (stage.bubbleHigh != null) {
			stage.scene.b().b(stage.bubbleHigh);
			stage.bubbleHigh = null;
		}
		if (stage.bubbleLow != null) {
			stage.scene.b().b(stage.bubbleLow);
			stage.bubbleLow = null;
		}
		if (stage.bubbleMid != null) {
			stage.scene.b().b(stage.bubbleMid);
			stage.bubbleMid = null;
		}
    }
}
