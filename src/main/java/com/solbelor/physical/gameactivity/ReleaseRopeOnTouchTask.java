/*
 * Resets the rope trail when run; the scene-wide touch handler passes it to engine.a on release in
 * low-resolution mode.
 */
package com.solbelor.physical.gameactivity;

final class ReleaseRopeOnTouchTask implements Runnable {

	final CutTheRopeActivity activity;

	ReleaseRopeOnTouchTask(final CutTheRopeActivity h) {
		this.activity = h;
	}

	@Override
	public final void run() {
		this.activity.ropeController.reset();
	}
}
