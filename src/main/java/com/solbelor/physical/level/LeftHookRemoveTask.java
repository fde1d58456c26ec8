package com.solbelor.physical.level;

final class LeftHookRemoveTask
  implements Runnable
{
  LeftHookRemoveTask(BubbleLevel level)
  {
	  owner = level;
  }

  @Override
  public final void run()
  {
    // The hook is detached before clearLeftHook, all inside the swapToGrabbedCandy and
    // resetActionPending pair.
    BubbleLevel.swapToGrabbedCandy(this.owner);
    this.owner.scene.b().b(this.owner.leftHook);
    BubbleLevel.clearLeftHook(this.owner);
    BubbleLevel.resetActionPending(this.owner);
  }

  final BubbleLevel owner;
}
