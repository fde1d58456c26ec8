/*
 * Implements a() by setting the level's pendingFinish flag, which each level's update then turns
 * into a queued finish task.
 */
package com.solbelor.physical.level;

final class TriggerListener
  implements org.anddev.andengine.d.e.b
{
  final BaseLevel level;
  
  TriggerListener(BaseLevel level)
  {
    this.level = level;
  }
  
  @Override
  public final void a()
  {
    this.level.pendingFinish = true;
  }
}
