package com.solbelor.physical.level;

final class RightHookRemoveTask
  implements Runnable
{
  final BubbleLevel owner;

  RightHookRemoveTask(BubbleLevel level)
  {
	  owner = level;
  }

  @Override
  public final void run()
  {
    // The hook is detached before clearRightHook, all inside the swapToGrabbedCandy and
    // resetActionPending pair.
    BubbleLevel.swapToGrabbedCandy(this.owner);
    this.owner.scene.b().b(this.owner.rightHook);
    BubbleLevel.clearRightHook(this.owner);
    BubbleLevel.resetActionPending(this.owner);
  }
}
