/*
 * Runnable that finishes the first stage: it takes the hook's pairing, sprites, tips, rope and
 * hook body away, then nulls candy and cutSprite and sets cleared, so release skips that teardown.
 */
package com.solbelor.physical.level;

final class LevelOneFinishTask
  implements Runnable
{
  final LevelOne level;

  LevelOneFinishTask(LevelOne level)
  {
    this.level = level;
  }

  @Override
  public final void run()
  {
    this.level.physicsWorld.b(this.level.physicsWorld.k().a(this.level.ropeAnchorSprite));
    this.level.scene.b().b(this.level.ropeAnchorSprite);
    this.level.scene.b().b(this.level.cutSprite);
    this.level.scene.b().b(this.level.ropeTop);
    this.level.removeFromLayer(this.level.scene);
    this.level.ropeGroup.destroy();
    this.level.physicsWorld.a(this.level.ropeBody);
    this.level.candy = null;
    this.level.cutSprite = null;
    this.level.cleared = true;
  }
}
