package com.solbelor.physical.level;

final class BonusStarRemoveTask
  implements Runnable
{
  BonusStarRemoveTask(BubbleLevel paramLevel)
  {
	  owner = paramLevel;
  }

  @Override
  public final void run()
  {
    // Detaching and nulling stay between beginRemoval and finishRemoval, so keep any added steps
    // inside that pair.
    this.owner.beginRemoval();
    this.owner.scene.b().b(this.owner.bonusStar);
    this.owner.bonusStar = null;
    this.owner.finishRemoval();
  }

  final BubbleLevel owner;
}
