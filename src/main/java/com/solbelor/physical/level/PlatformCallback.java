/*
 * Listener given to switchSprite.a in load. When its a() runs, it changes no state itself and only
 * passes a DeferredRemoval to engine.a.
 */
package com.solbelor.physical.level;

final class PlatformCallback implements org.anddev.andengine.d.e.b
{
	final RopeLevel3	owner;

	PlatformCallback(RopeLevel3 owner)
	{
		this.owner = owner;
	}

	@Override
	public void a()
	{
		this.owner.engine.a(new DeferredRemoval(this));
	}
}
