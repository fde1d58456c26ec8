/*
 * Callback whose a() hands a RemoveSecondSpriteTask for the same level to engine.a, leading to the
 * removal of burstMid.
 */
package com.solbelor.physical.level;

final class ScheduleFirstRemovalCallback
  implements org.anddev.andengine.d.e.b
{
  final BaseLevel level;

  ScheduleFirstRemovalCallback(BaseLevel level)
  {
    this.level = level;
  }

  @Override
  public final void a()
  {
    this.level.engine.a(new RemoveSecondSpriteTask(this));
  }
}
