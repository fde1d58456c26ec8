/*
 * Runnable built by ScheduleSecondRemovalCallback that detaches the burstLow sprite of that
 * callback's level from the scene.
 */
package com.solbelor.physical.level;

final class RemoveThirdSpriteTask
  implements Runnable
{
  final ScheduleSecondRemovalCallback callback;

  RemoveThirdSpriteTask(ScheduleSecondRemovalCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    this.callback.level.scene.b().b(this.callback.level.burstLow);
  }
}
