package com.solbelor.physical.level;

final class RightHookRemoveTask
  implements Runnable
{
  final BubbleLevel owner;

  RightHookRemoveTask(BubbleLevel paramLevel)
  {
	  owner = paramLevel;
  }

  @Override
  public final void run()
  {
    // The hook is detached before clearRightHook, all inside the beginRemoval and finishRemoval
    // pair.
    this.owner.beginRemoval();
    this.owner.scene.b().b(this.owner.rightHook);
    this.owner.clearRightHook();
    this.owner.finishRemoval();
  }
}
