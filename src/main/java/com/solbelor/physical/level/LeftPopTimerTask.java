/*
 * Runnable that LeftPopTimerListener hands to engine.a when the left countdown finishes. It
 * removes bubbleHigh and leftPopSprite and nulls both, so update and release skip that star
 * afterwards.
 */
package com.solbelor.physical.level;

/**
 * Removes the left star and its countdown sprite.
 */
final class LeftPopTimerTask implements Runnable {
    final LeftPopTimerListener owner;

    LeftPopTimerTask(final LeftPopTimerListener timerListener) {
        owner = timerListener;
    }

    @Override
    public void run() {
        owner.owner.engine.c().b().b(
                owner.owner.bubbleHigh);
        owner.owner.engine.c().b().b(
                owner.owner.leftPopSprite);
        owner.owner.bubbleHigh = null;
        owner.owner.leftPopSprite = null;
    }
}
