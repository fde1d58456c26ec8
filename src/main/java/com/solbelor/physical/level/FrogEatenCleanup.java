/*
 * Runnable that FrogTrapLevel.update queues once pendingFinish is set while the level is not
 * cleared. It removes the three anchor connectors, detaches the anchor, target and pillow sprites,
 * and destroys all three ropes. It then passes the anchor bodies and the candy body to
 * physicsWorld.a and sets cleared, which makes release skip repeating this teardown.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

/**
 * Removes the ropes, anchors, hooks and remaining stars of the level
 * and marks it as cleared.
 */
final class FrogEatenCleanup implements Runnable {
    final FrogTrapLevel owner;

    FrogEatenCleanup(final FrogTrapLevel level) {
        this.owner = level;
    }

    @Override
    public void run() {
        LoggerFactory.logger.error(getClass(), "[CD]:FROG");
        owner.physicsWorld.b(
                owner.physicsWorld.k().a(owner.leftRopeAnchor));
        owner.physicsWorld.b(
                owner.physicsWorld.k().a(owner.middleRopeAnchor));
        owner.physicsWorld.b(
                owner.physicsWorld.k().a(owner.rightRopeAnchor));
        owner.scene.b().b(owner.leftRopeAnchor);
        owner.scene.b().b(owner.middleRopeAnchor);
        owner.scene.b().b(owner.rightRopeAnchor);
        owner.scene.b().b(owner.cutSprite);
        owner.scene.b().b(owner.ropeTop);
        owner.scene.b().b(owner.targetSprite);
        owner.leftRope.destroy();
        owner.middleRope.destroy();
        owner.rightRope.destroy();
        owner.physicsWorld.a(owner.leftRopeAnchorBody);
        owner.physicsWorld.a(owner.middleRopeAnchorBody);
        owner.physicsWorld.a(owner.rightRopeAnchorBody);
        owner.physicsWorld.a(owner.body);
        owner.cutSprite = null;
        // cleared also stops update from queuing this task a second time.
        owner.cleared = true;
        // The hooks and stars are null-checked because popping, or an earlier release, may already
        // have removed them.
        if (owner.leftHook != null) {
            owner.scene.b(owner.leftHook);
            owner.scene.b().b(owner.leftHook);
            owner.leftHook = null;
        }
        if (owner.rightHook != null) {
            owner.scene.b(owner.rightHook);
            owner.scene.b().b(owner.rightHook);
            owner.rightHook = null;
        }
        if (owner.bubbleHigh != null) {
            owner.engine.c().b().b(owner.bubbleHigh);
            owner.bubbleHigh = null;
        }
        if (owner.bubbleLow != null) {
            owner.engine.c().b().b(owner.bubbleLow);
            owner.bubbleLow = null;
        }
        if (owner.bubbleMid != null) {
            owner.engine.c().b().b(owner.bubbleMid);
            owner.bubbleMid = null;
        }
    }
}
