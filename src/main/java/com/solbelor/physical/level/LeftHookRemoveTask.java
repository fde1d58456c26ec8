package com.solbelor.physical.level;

final class LeftHookRemoveTask
  implements Runnable
{
  LeftHookRemoveTask(BubbleLevel paramLevel)
  {
	  owner = paramLevel;
  }

  @Override
  public final void run()
  {
    // The hook is detached before clearLeftHook, all inside the beginRemoval and finishRemoval
    // pair.
    this.owner.beginRemoval();
    this.owner.scene.b().b(this.owner.leftHook);
    this.owner.clearLeftHook();
    this.owner.finishRemoval();
  }

  final BubbleLevel owner;
}
