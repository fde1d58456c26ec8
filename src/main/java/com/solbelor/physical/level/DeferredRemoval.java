/*
 * Passed to engine.a by PlatformCallback. It gives bubbleHigh and switchSprite to the same
 * engine.c().b().b call that release uses, then nulls both fields so that update, LevelReset and
 * release skip them from then on.
 */
package com.solbelor.physical.level;

final class DeferredRemoval implements Runnable
{
	final PlatformCallback	parent;

	DeferredRemoval(PlatformCallback parent)
	{
		this.parent = parent;
	}

	@Override
	public void run()
	{
		this.parent.owner.engine.c().b()
				.b(this.parent.owner.bubbleHigh);
		this.parent.owner.engine.c().b()
				.b(this.parent.owner.switchSprite);
		this.parent.owner.bubbleHigh = null;
		this.parent.owner.switchSprite = null;
	}
}
