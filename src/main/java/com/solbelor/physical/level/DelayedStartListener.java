/*
 * Callback whose a() hands a new DelayedReleaseTask for its FrogBubbleLevel to engine.a.
 */
package com.solbelor.physical.level;

final class DelayedStartListener implements
		org.anddev.andengine.d.e.b {

	final FrogBubbleLevel scene;

	DelayedStartListener(FrogBubbleLevel owner1) {
		this.scene = owner1;
	}

	@Override
	public final void a() {
		scene.engine.a(new DelayedReleaseTask(this));
	}
}
