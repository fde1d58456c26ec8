/*
 * Passes the owner level's grabGlow, reached through the listener, to its scene's b().b.
 */
package com.solbelor.physical.level;

final class RemoveRopeTask implements Runnable {
	final OnStartListener scene;

	RemoveRopeTask(OnStartListener listener) {
		this.scene = listener;
	}

	@Override
	public final void run() {
		this.scene.owner.scene.b().b(this.scene.owner.grabGlow);
	}
}
