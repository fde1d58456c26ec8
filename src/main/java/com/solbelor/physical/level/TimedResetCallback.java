/*
 * Callback set on bubbleOverlay in FrogEatLevel.load; a() hands RemoveJointTask to engine.a.
 */
package com.solbelor.physical.level;

final class TimedResetCallback implements org.anddev.andengine.d.e.b {
	TimedResetCallback(FrogEatLevel level) {
		this.level = level;
	}

	final FrogEatLevel level;


	@Override
	public void a() {
		level.engine.a(new RemoveJointTask(this));
	}
}
