/*
 * TwinRopeLevel.load passes this callback to platform.a. When a() fires, it queues a
 * ClearBodiesTask on the owner's engine.
 */
package com.solbelor.physical.level;

final class PlatformCallback2 implements org.anddev.andengine.d.e.b
{
	PlatformCallback2(TwinRopeLevel tworopelevel)
	{
		owner = tworopelevel;
	}

	@Override
	public final void a()
	{
		owner.engine.a(new ClearBodiesTask(this));
	}

	final TwinRopeLevel owner;
}
