/*
 * Runnable that the stage hands to its physics world once pendingFinish is set and the level is
 * not yet cleared. It passes both hook sprites to the world and scene calls, and passes the cut
 * sprite, bouncer and rope top to the scene. It destroys any ropes and passes both static bodies
 * to the world, then the hook or the candy body. Last it sets cleared and removes and nulls each
 * remaining bubble and the cushion.
 */
package com.solbelor.physical.level;

import com.solbelor.logger.LoggerFactory;

final class ClearLevelTask2 implements Runnable {
  final FrogPuzzleStage owner;

  ClearLevelTask2(FrogPuzzleStage parent) {
    this.owner = parent;
  }

  @Override
  public final void run() {
    LoggerFactory.logger.error(getClass(), "[CD]:FROG");
    this.owner.physicsWorld.b(this.owner.physicsWorld.k().a(this.owner.anchorSprite));
    this.owner.physicsWorld.b(this.owner.physicsWorld.k().a(this.owner.pivotSprite));
    this.owner.scene.b().b(this.owner.anchorSprite);
    this.owner.scene.b().b(this.owner.pivotSprite);

    this.owner.scene.b().b(this.owner.cutSprite);
    this.owner.scene.b().b(this.owner.bouncer);
    this.owner.scene.b().b(this.owner.ropeTop);
   
    // Either rope can still be null, because update creates each one only once the candy comes
    // within range of its hook.
    if (this.owner.leftRope != null)
      this.owner.leftRope.destroy();
    if (this.owner.rightRope != null)
      this.owner.rightRope.destroy();
    this.owner.physicsWorld.a(this.owner.anchorBody);
    this.owner.physicsWorld.a(this.owner.pivotBody);
    // The held candy goes with its hook; a free candy's body is destroyed here.
    if (this.owner.ropeHook != null) {
      this.owner.ropeHook.destroy();
    } else {
      this.owner.physicsWorld.a(this.owner.body);
    }
    
    this.owner.cutSprite = null;
    // Setting cleared stops update from handing over this task again, and it makes release skip
    // the body teardown done here.
    this.owner.cleared = true;
    // Bubbles already popped in update are null by now, so only the remaining ones reach the
    // engine call.
    if (this.owner.bubbleHigh != null) {
      this.owner.engine.c().b().b(this.owner.bubbleHigh);
      this.owner.bubbleHigh = null;
    }

    if (this.owner.bubbleLow != null) {
      this.owner.engine.c().b().b(this.owner.bubbleLow);
      this.owner.bubbleLow = null;
    }

    if (this.owner.bubbleMid != null) {
      this.owner.engine.c().b().b(this.owner.bubbleMid);
      this.owner.bubbleMid = null;
    }
    if (this.owner.cushion != null) {
      this.owner.engine.c().b().b(this.owner.cushion);
      this.owner.cushion = null;
    }
  }
}
