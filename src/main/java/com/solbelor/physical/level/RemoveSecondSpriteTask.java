/*
 * Runnable built by ScheduleFirstRemovalCallback that detaches the burstMid sprite of that
 * callback's level from the scene.
 */
package com.solbelor.physical.level;

final class RemoveSecondSpriteTask
  implements Runnable
{
  final ScheduleFirstRemovalCallback callback;

  RemoveSecondSpriteTask(ScheduleFirstRemovalCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    this.callback.level.scene.b().b(this.callback.level.burstMid);
  }
}
