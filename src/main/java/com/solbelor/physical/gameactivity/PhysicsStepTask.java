/*
 * Fades the activity's rope trail when run; GameUpdateHandler passes one to engine.a on each
 * update in low-resolution mode.
 */
package com.solbelor.physical.gameactivity;

final class PhysicsStepTask implements Runnable {

	final GameUpdateHandler updateHandler;
	

	PhysicsStepTask(GameUpdateHandler h) {
		this.updateHandler = h;
	}

	@Override
	public final void run() {
		this.updateHandler.activity.ropeController.fadeTrail();
	}
}
