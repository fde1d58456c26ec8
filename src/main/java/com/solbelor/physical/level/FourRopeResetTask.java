/*
 * Tears down a FourRopeStage after its update sees pendingFinish on an uncleared stage and queues
 * this task through physicsWorld.a. For each anchor sprite it looks up physicsWorld.k().a(sprite)
 * and passes the result to physicsWorld.b. It then removes the sprites from the scene, destroys
 * the four ropes and hands body and the four anchor bodies to physicsWorld.a. Setting cleared
 * stops update from queueing it again and makes release skip the same teardown.
 */
package com.solbelor.physical.level;

final class FourRopeResetTask implements Runnable {
    final FourRopeStage stage;

    FourRopeResetTask(FourRopeStage stage) {
        this.stage = stage;
    }

    @Override
    public final void run() {
		stage.physicsWorld.b(stage.physicsWorld
				.k().a(stage.anchorSpriteA));
		stage.physicsWorld.b(stage.physicsWorld
				.k().a(stage.anchorSpriteB));
		stage.physicsWorld
				.b(stage.physicsWorld.k().a(
						stage.anchorSpriteC));
		stage.physicsWorld
		.b(stage.physicsWorld.k().a(
				stage.anchorSpriteD));
		stage.scene.b().b(stage.anchorSpriteA);
		stage.scene.b().b(stage.anchorSpriteB);
		stage.scene.b().b(stage.anchorSpriteC);
		stage.scene.b().b(stage.anchorSpriteD);
		stage.scene.b().b(stage.cutSprite);
		stage.scene.b().b(stage.ropeTop);
		stage.hookA.destroy();
		stage.hookB.destroy();
		stage.hookD.destroy();
		stage.hookC.destroy();
		stage.physicsWorld.a(stage.body);
		stage.physicsWorld.a(stage.anchorBodyA);
		stage.physicsWorld.a(stage.anchorBodyB);
		stage.physicsWorld.a(stage.anchorBodyC);
		stage.physicsWorld.a(stage.anchorBodyD);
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
