/*
 * Removes the activity's HUD buttons when run; GameUpdateHandler passes it to physicsWorld.a when
 * a level completes.
 */
package com.solbelor.physical.gameactivity;

final class RefreshSceneTask implements Runnable {
	final GameUpdateHandler updateHandler;
	
	RefreshSceneTask(GameUpdateHandler h) {
		this.updateHandler = h;
	}

	@Override
	public final void run() {
		this.updateHandler.activity.removeHudButtons();
	}
}
