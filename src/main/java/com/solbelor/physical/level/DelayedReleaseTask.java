/*
 * Posted by DelayedStartListener; removes bubbleLow and lowPopSprite through engine.c().b().b and
 * nulls both so later null checks skip them.
 */
package com.solbelor.physical.level;

final class DelayedReleaseTask implements Runnable {
	final DelayedStartListener owner;

	DelayedReleaseTask(DelayedStartListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.scene.engine.c().b().b(owner.scene.bubbleLow);
		owner.scene.engine.c().b().b(owner.scene.lowPopSprite);
		owner.scene.bubbleLow = null;
		owner.scene.lowPopSprite = null;
	}
}
