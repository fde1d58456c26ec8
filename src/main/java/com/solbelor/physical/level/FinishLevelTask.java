/*
 * Runs wrapCandyInBubble on the FrogBubbleLevel, then removes hookSprite from the scene and nulls
 * it.
 */
package com.solbelor.physical.level;

final class FinishLevelTask implements Runnable {
	final FrogBubbleLevel scene;

	FinishLevelTask(FrogBubbleLevel l2level) {
		this.scene = l2level;
	}

	@Override
	public final void run() {
		scene.wrapCandyInBubble();
		scene.scene.b().b(scene.hookSprite);
		scene.hookSprite = null;
	}
}
