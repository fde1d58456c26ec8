/*
 * Runnable that FrogLevel3.update hands to physicsWorld.a while pendingFinish is set and cleared
 * is not. It takes down the five blocks, ropeTop, cutSprite, both rotating sprites, all five ropes
 * and the candy and block bodies in one pass. It then sets cleared, which stops update from
 * handing over more tasks and makes release skip the rope and body teardown.
 */
package com.solbelor.physical.level;

final class FrogEatTask implements Runnable {
    final FrogLevel3 owner;

    FrogEatTask(FrogLevel3 frogLevel3)
    {
        owner = frogLevel3;
    }

    @Override
    public final void run()
    {
        owner.physicsWorld.b(owner.physicsWorld.k().a(owner.blockLowLeft));
        owner.physicsWorld.b(owner.physicsWorld.k().a(owner.blockMidLeft));
        owner.physicsWorld.b(owner.physicsWorld.k().a(owner.blockHighLeft));
        owner.physicsWorld.b(owner.physicsWorld.k().a(owner.blockLowRight));
        owner.physicsWorld.b(owner.physicsWorld.k().a(owner.blockHighRight));
        owner.scene.b().b(owner.blockLowLeft);
        owner.scene.b().b(owner.blockMidLeft);
        owner.scene.b().b(owner.blockHighLeft);
        owner.scene.b().b(owner.blockLowRight);
        owner.scene.b().b(owner.blockHighRight);
        owner.scene.b().b(owner.ropeTop);
        owner.scene.b().b(owner.cutSprite);
        owner.scene.b().b(owner.rotatingSpriteLeft);
        owner.scene.b().b(owner.rotatingSpriteRight);
        owner.ropeOne.destroy();
        owner.ropeTwo.destroy();
        owner.ropeThree.destroy();
        owner.ropeFour.destroy();
        owner.ropeFive.destroy();
        // The bodies go to physicsWorld.a only after every rope is destroyed, the same order
        // release uses.
        owner.physicsWorld.a(owner.body);
        owner.physicsWorld.a(owner.blockLowLeftBody);
        owner.physicsWorld.a(owner.blockMidLeftBody);
        owner.physicsWorld.a(owner.blockHighLeftBody);
        owner.physicsWorld.a(owner.blockLowRightBody);
        owner.physicsWorld.a(owner.blockHighRightBody);
        owner.cutSprite = null;
        owner.cleared = true;
        // Each bubble is null-checked because update may already have popped it and nulled the
        // field.
        if (owner.bubbleHigh != null) {
            owner.scene.b().b(owner.bubbleHigh);
            owner.bubbleHigh = null;
        }
        if (owner.bubbleLow != null) {
            owner.scene.b().b(owner.bubbleLow);
            owner.bubbleLow = null;
        }
        if (owner.bubbleMid != null) {
            owner.scene.b().b(owner.bubbleMid);
            owner.bubbleMid = null;
        }
    }
}
