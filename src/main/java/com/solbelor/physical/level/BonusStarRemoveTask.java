package com.solbelor.physical.level;

final class BonusStarRemoveTask
  implements Runnable
{
  BonusStarRemoveTask(BubbleLevel level)
  {
	  owner = level;
  }

  @Override
  public final void run()
  {
    // Detaching and nulling stay between swapToGrabbedCandy and resetActionPending, so keep any
    // added steps inside that pair.
    BubbleLevel.swapToGrabbedCandy(this.owner);
    this.owner.scene.b().b(this.owner.bonusStar);
    this.owner.bonusStar = null;
    BubbleLevel.resetActionPending(this.owner);
  }

  final BubbleLevel owner;
}
