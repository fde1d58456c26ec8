/*
 * Runs through TimedResetCallbackB. It nulls PipeLevel's bubbleHigh and overlay, so update and
 * release skip them without raising popCount.
 */
package com.solbelor.physical.level;

final class ResetTask implements Runnable {
	ResetTask(TimedResetCallbackB callback) {
		this.callback = callback;
	}

	final TimedResetCallbackB callback;


	@Override
	public void run() {
		callback.level.engine.c().b().b(
				callback.level.bubbleHigh);
		callback.level.engine
				.c()
				.b()
				.b(callback.level.overlay);
		callback.level.bubbleHigh = null;
		callback.level.overlay = null;
	}
}
