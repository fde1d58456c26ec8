/*
 * Runnable that passes the owner's bubbleLow and platform, reached through its PlatformCallback2,
 * to engine.c().b().b and then nulls both fields.
 */
package com.solbelor.physical.level;

final class ClearBodiesTask implements Runnable
{
    final PlatformCallback2 level;

    ClearBodiesTask(PlatformCallback2 v)
    {
        this.level = v;
    }

    public final void run()
    {
        level.owner.engine.c().b()
                .b(level.owner.bubbleLow);
        this.level.owner.engine.c().b()
                .b(this.level.owner.platform);

        this.level.owner.bubbleLow = null;
        this.level.owner.platform = null;

    }
}
