/*
 * Its a() callback hands the engine a new RemoveFirstSpriteTask built with this listener.
 */
package com.solbelor.physical.level;

final class ReleaseListener implements org.anddev.andengine.d.e.b
{
	final BaseLevel level;

	ReleaseListener(BaseLevel level)
	{
		this.level = level;
	}

	@Override
	public final void a()
	{
		this.level.engine.a(new RemoveFirstSpriteTask(this));
	}
}
