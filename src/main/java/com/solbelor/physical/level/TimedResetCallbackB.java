/*
 * Callback set on overlay in PipeLevel.load; a() hands ResetTask to engine.a.
 */
package com.solbelor.physical.level;

final class TimedResetCallbackB implements org.anddev.andengine.d.e.b {
	TimedResetCallbackB(PipeLevel level) {
		this.level = level;
	}

	final PipeLevel level;


	@Override
	public void a() {
		level.engine.a(new ResetTask(this));
	}
}
