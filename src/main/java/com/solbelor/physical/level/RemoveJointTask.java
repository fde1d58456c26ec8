/*
 * Runs through TimedResetCallback. It nulls FrogEatLevel's bubbleLow and bubbleOverlay, so update
 * and release skip them and popCount is not raised.
 */
package com.solbelor.physical.level;

final class RemoveJointTask implements Runnable {
	RemoveJointTask(TimedResetCallback callback) {
		this.callback = callback;
	}

	final TimedResetCallback callback;


	@Override
	public void run() {
		callback.level.engine.c().b().b(callback.level.bubbleLow);
		callback.level.engine.c().b().b(callback.level.bubbleOverlay);
		callback.level.bubbleLow = null;
		callback.level.bubbleOverlay = null;
	}
}
