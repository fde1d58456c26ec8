/*
 * Keeps a BaseLevel and, when its a() callback runs, gives a MarkFinishedTask built from itself to
 * level.engine.a.
 */
package com.solbelor.physical.level;

final class                     OnLoadedListener
  implements                    org.anddev.andengine.d.e.b
{
  final BaseLevel     level;

  OnLoadedListener(BaseLevel l)
  {
    level = l;
  }
  
  @Override
  public final void a()
  {
    level.engine.a(new MarkFinishedTask(this));
  }
}
