/*
 * Runnable that detaches the level's burstHigh sprite from the scene, reaching the level through
 * the ReleaseListener it was given.
 */
package com.solbelor.physical.level;

final class RemoveFirstSpriteTask
  implements Runnable
{
  final ReleaseListener listener;

  RemoveFirstSpriteTask(ReleaseListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void run()
  {
    this.listener.level.scene.b().b(this.listener.level.burstHigh);
  }
}
