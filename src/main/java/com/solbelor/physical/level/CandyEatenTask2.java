/*
 * Runs once the frog has the bubble candy: it removes that candy's connector and sprite, calls
 * cutRope, and sets candyEaten so update stops queuing this task.
 */
package com.solbelor.physical.level;

final class CandyEatenTask2
  implements Runnable
{
  final FrogLevelScene scene;

  CandyEatenTask2(FrogLevelScene level)
  {
    this.scene = level;
  }

  @Override
  public final void run()
  {
    this.scene.physicsWorld.b(this.scene.physicsWorld.k().a(this.scene.grabbedCandy));
    this.scene.scene.b().b(this.scene.grabbedCandy);
    this.scene.grabbedCandy = null;
    this.scene.cutRope();
    this.scene.candyEaten = true;
  }
}
