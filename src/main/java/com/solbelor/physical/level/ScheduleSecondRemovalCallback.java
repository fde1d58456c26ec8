/*
 * Callback whose a() hands a RemoveThirdSpriteTask for the same level to engine.a, leading to the
 * removal of burstLow.
 */
package com.solbelor.physical.level;

final class ScheduleSecondRemovalCallback
  implements org.anddev.andengine.d.e.b
{
  final BaseLevel level;

  ScheduleSecondRemovalCallback(BaseLevel level)
  {
    this.level = level;
  }

  @Override
  public final void a()
  {
    this.level.engine.a(new RemoveThirdSpriteTask(this));
  }
}
