/*
 * Tears down a TwoRopeStage in one pass. The block connectors and sprites, cutSprite and ropeTop
 * leave the scene, and both ropes are destroyed. TwoRopeStage.body and the two block bodies then
 * go to physicsWorld.a before cleared is set.
 */
package com.solbelor.physical.level;

final class ResetLevelTask implements Runnable {
	final TwoRopeStage gameScene;
	ResetLevelTask(TwoRopeStage gameScene) {
		this.gameScene = gameScene;
	}
	
	@Override
	public final void run() {
		gameScene.physicsWorld.b(gameScene.physicsWorld.k().a(gameScene.blockTop));
		gameScene.physicsWorld.b(gameScene.physicsWorld.k().a(gameScene.blockBottom));
		gameScene.scene.b().b(gameScene.blockTop);
		gameScene.scene.b().b(gameScene.blockBottom);
		gameScene.scene.b().b(gameScene.cutSprite);
		gameScene.scene.b().b(gameScene.ropeTop);
		gameScene.ropeLeft.destroy();
		gameScene.ropeRight.destroy();
		gameScene.physicsWorld.a(TwoRopeStage.body);
		gameScene.physicsWorld.a(gameScene.blockTopBody);
		gameScene.physicsWorld.a(gameScene.blockBottomBody);
		gameScene.cutSprite = null;
		gameScene.cleared = true;

		// Any of these may already be null, for instance after BubbleWrapTask nulls bonusStar;
		// bonusStar is removed through engine.c().b() rather than scene.b().
		if (gameScene.bubbleHigh != null) {
			gameScene.scene.b().b(gameScene.bubbleHigh);
			gameScene.bubbleHigh = null;
		}
		if (gameScene.bubbleLow != null) {
			gameScene.scene.b().b(gameScene.bubbleLow);
			gameScene.bubbleLow = null;
		}
		if (gameScene.bubbleMid != null) {
			gameScene.scene.b().b(gameScene.bubbleMid);
			gameScene.bubbleMid = null;
		}
		if (gameScene.bonusStar != null) {
			gameScene.engine.c().b().b(gameScene.bonusStar);
			gameScene.bonusStar = null;
		}
	}
}
