/*
 * Tears down a LevelTwo stage that has three anchor sprites with bodies and three rope groups. For
 * each anchor sprite it looks up physicsWorld.k().a(sprite) and passes the result to
 * physicsWorld.b. It then removes the anchors, cutSprite and ropeTop from the scene, calls
 * removeFromLayer, destroys the rope groups and passes body and the anchor bodies to
 * physicsWorld.a. Finally it sets cleared and removes and nulls each remaining bubble.
 */
package com.solbelor.physical.level;

final class GameSceneResetTask implements Runnable {
    final LevelTwo stage;

    GameSceneResetTask(LevelTwo stage) {
        this.stage = stage;
    }

    @Override
    public final void run() {
        stage.physicsWorld.b(stage.physicsWorld.k()
                .a(stage.anchorLeftSprite));
        stage.physicsWorld.b(stage.physicsWorld.k()
                .a(stage.anchorCenterSprite));
        stage.physicsWorld.b(stage.physicsWorld.k().a(
                stage.anchorRightSprite));
        stage.scene.b().b(stage.anchorLeftSprite);
        stage.scene.b().b(stage.anchorCenterSprite);
        stage.scene.b().b(stage.anchorRightSprite);
        stage.scene.b().b(stage.cutSprite);
        stage.scene.b().b(stage.ropeTop);
        stage.removeFromLayer(stage.scene);
        stage.ropeGroupLeft.destroy();
        stage.ropeGroupCenter.destroy();
        stage.ropeGroupRight.destroy();
        stage.physicsWorld.a(stage.body);
        stage.physicsWorld.a(stage.anchorLeftBody);
        stage.physicsWorld.a(stage.anchorCenterBody);
        stage.physicsWorld.a(stage.anchorRightBody);
        stage.cutSprite = null;
        stage.cleared = true;
        if (stage.bubbleHigh != null) {
            stage.scene.b().b(stage.bubbleHigh);
            stage.bubbleHigh = null;
        }
        if (stage.bubbleLow != null) {
            stage.scene.b().b(stage.bubbleLow);
            stage.bubbleLow = null;
        }
        if (stage.bubbleMid != null) {
            stage.scene.b().b(stage.bubbleMid);
            stage.bubbleMid = null;
        }
    }
}
