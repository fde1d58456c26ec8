package com.solbelor.physical.level;

/**
 * Called when the left countdown sprite has finished; schedules the removal
 * of the left star on the engine.
 */
final class LeftPopTimerListener implements org.anddev.andengine.d.e.b {
    final FrogBubbleLevel owner;

    LeftPopTimerListener(final FrogBubbleLevel level) {
        this.owner = level;
    }

    @Override
    public void a() {
        // The removal is handed to the engine as a Runnable instead of being done inside this
        // callback.
        owner.engine.a(new LeftPopTimerTask(this));
    }

}
