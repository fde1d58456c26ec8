/*
 * Built from a RightPopTimerListener; removes its owner's bubbleMid and rightPopSprite through
 * engine.c().b().b and nulls both.
 */
package com.solbelor.physical.level;

final class ReleaseRopesTask implements Runnable {
	final RightPopTimerListener owner;

	ReleaseRopesTask(RightPopTimerListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.owner.engine.c().b().b(owner.owner.bubbleMid);
		owner.owner.engine.c().b().b(owner.owner.rightPopSprite);
		owner.owner.bubbleMid = null;
		owner.owner.rightPopSprite = null;
	}
}
