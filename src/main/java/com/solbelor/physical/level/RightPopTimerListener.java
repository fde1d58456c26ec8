package com.solbelor.physical.level;

/**
 * Called when the right countdown sprite has finished; schedules the
 * follow-up task on the engine.
 */
final class RightPopTimerListener implements org.anddev.andengine.d.e.b {
    final FrogBubbleLevel owner;

    RightPopTimerListener(final FrogBubbleLevel level) {
        this.owner = level;
    }

    @Override
    public void a() {
        // The follow-up task gets this listener, which keeps the path back to the level.
        owner.engine.a(new ReleaseRopesTask(this));
    }

}
