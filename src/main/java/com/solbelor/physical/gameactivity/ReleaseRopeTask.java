/*
 * Resets the rope trail when run; the touch-area handler passes it to engine.a on release in
 * low-resolution mode.
 */
package com.solbelor.physical.gameactivity;

final class ReleaseRopeTask implements Runnable {
	final CutTheRopeActivity activity;
	

	ReleaseRopeTask(CutTheRopeActivity h) {
		this.activity = h;
	}

	@Override
	public final void run() {
		this.activity.ropeController.reset();
	}
}
