package com.solbelor.physical.level;

/**
 * Callback given to platform in TwinRopeLevel.load. It hands a ClearBodiesTask to the level's
 * engine through engine.a.
 */
final class PlatformCallback2 implements org.anddev.andengine.d.e.b
{
	PlatformCallback2(TwinRopeLevel tworopelevel)
	{
		level = tworopelevel;
	}

	@Override
	public final void a()
	{
		level.engine.a(new ClearBodiesTask(this));
	}

	final TwinRopeLevel level;
}
