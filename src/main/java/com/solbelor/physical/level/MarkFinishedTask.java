/*
 * Through the listener's level, passes popEffect to scene.b().b and sets the level's failed flag.
 */
package com.solbelor.physical.level;

final class MarkFinishedTask implements Runnable {

    final OnLoadedListener owner;

    MarkFinishedTask(OnLoadedListener onloadedlistener)
    {
        owner = onloadedlistener;
    }

    @Override
    public final void run()
    {
        owner.level.scene.b().b(owner.level.popEffect);
        owner.level.failed = true;
    }
}
