/*
 * Callback whose a() hands a new RemoveRopeTask built from this listener to the owner's engine.a.
 */
package com.solbelor.physical.level;

final class OnStartListener implements
		org.anddev.andengine.d.e.b {

	final BaseLevel owner;

	OnStartListener(BaseLevel owner1) {
		this.owner = owner1;
	}

	@Override
	public final void a() {
		owner.engine.a(new RemoveRopeTask(this));
	}
}
