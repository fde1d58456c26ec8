/*
 * Does for a TwoRopeStage what BubbleCatchTask does for a RopeLevel, without the centering step.
 * grabbedCandy is built from the candy's a_() and f(), and the candy and bonusStar leave the
 * scene. grabbedCandy is wrapped in a PhysicsBody stored as ropeHook. Only ropeRight is moved onto
 * that body, before TwoRopeStage.body goes to physicsWorld.a.
 */
package com.solbelor.physical.level;

import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.PhysicsBody;

final class BubbleWrapTask implements Runnable {
	final TwoRopeStage gameScene;
	BubbleWrapTask(TwoRopeStage gameScene) {
		this.gameScene = gameScene;
	}
	
	@Override
	public final void run() {
		gameScene.grabbedCandy = new org.anddev.andengine.d.e.a(
				gameScene.candy.a_(), gameScene.candy.f(),
		CutTheRope.ballBubbleRegion);
		gameScene.grabbedCandy.a(200L, -1, null);
		gameScene.physicsWorld.b(gameScene.physicsWorld.k().a(gameScene.candy));
		gameScene.scene.b().b(gameScene.candy);
		gameScene.scene.b().b(gameScene.bonusStar);
		gameScene.bonusStar = null;
		gameScene.ropeHook = new PhysicsBody(gameScene.scene, 
				gameScene.physicsWorld, gameScene.grabbedCandy);
		gameScene.ropeRight.attachEnd(gameScene.ropeHook.getBody());
		gameScene.physicsWorld.a(TwoRopeStage.body);

		gameScene.scene.b().a(gameScene.grabbedCandy);
		gameScene.scene.a((org.anddev.andengine.d.c.e) gameScene.grabbedCandy);
	}
}
