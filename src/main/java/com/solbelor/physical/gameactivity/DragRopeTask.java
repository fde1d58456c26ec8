/*
 * Carries the position of one move event and, when run, appends it to the activity's
 * ropeController trail, which must be non-null.
 */
package com.solbelor.physical.gameactivity;

final class DragRopeTask implements Runnable {

	final CutTheRopeActivity activity;
	private final float touchX, touchY;

	DragRopeTask(CutTheRopeActivity h, float x, float y) {
		this.activity = h;
		this.touchX = x;
		this.touchY = y;
	}

	@Override
	public final void run() {
		this.activity.ropeController.addPoint(this.touchX, this.touchY);
	}
}
