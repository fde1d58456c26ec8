/*
 * Tears down FrogLevel once pendingFinish is set. It removes the four platforms' registered
 * entries and sprites, the ropeTop, cutSprite and bounce sprites, all four ropes, and then the
 * candy and platform bodies. It also removes whichever pop targets remain.
 */
package com.solbelor.physical.level;

final class ClearLevelAction
  implements Runnable
{
  final FrogLevel level;
  
  ClearLevelAction(FrogLevel level)
  {
    this.level = level;
  }
  
  @Override
  public final void run()
  {
    com.solbelor.logger.LoggerFactory.logger.error(getClass(), "frog eat");
    this.level.physicsWorld.b(this.level.physicsWorld.k().a(this.level.leftPlatform));
    this.level.physicsWorld.b(this.level.physicsWorld.k().a(this.level.centerPlatform));
    this.level.physicsWorld.b(this.level.physicsWorld.k().a(this.level.upperPlatform));
    this.level.physicsWorld.b(this.level.physicsWorld.k().a(this.level.topPlatform));
    this.level.scene.b().b(this.level.leftPlatform);
    this.level.scene.b().b(this.level.centerPlatform);
    this.level.scene.b().b(this.level.upperPlatform);
    this.level.scene.b().b(this.level.topPlatform);
    this.level.scene.b().b(this.level.ropeTop);
    this.level.scene.b().b(this.level.cutSprite);
    this.level.scene.b().b(this.level.bounceLow);
    this.level.scene.b().b(this.level.bounceHigh);
    // Ropes are destroyed before the bodies they join are handed to physicsWorld.a.
    this.level.ropeLeft.destroy();
    this.level.ropeCenter.destroy();
    this.level.ropeUpper.destroy();
    this.level.ropeTop2.destroy();
    this.level.physicsWorld.a(FrogLevel.body);
    this.level.physicsWorld.a(this.level.leftPlatformBody);
    this.level.physicsWorld.a(this.level.centerPlatformBody);
    this.level.physicsWorld.a(this.level.upperPlatformBody);
    this.level.physicsWorld.a(this.level.topPlatformBody);
    this.level.cutSprite = null;
    // Setting cleared stops FrogLevel.update from queuing this again. It also makes release skip
    // the rope and body teardown already done here.
    this.level.cleared = true;
    // Pop targets are removed through scene.b() here, while release removes them through
    // engine.c().b().
    if (this.level.bubbleHigh != null)
    {
      this.level.scene.b().b(this.level.bubbleHigh);
      this.level.bubbleHigh = null;
    }
    if (this.level.bubbleLow != null)
    {
      this.level.scene.b().b(this.level.bubbleLow);
      this.level.bubbleLow = null;
    }
    if (this.level.bubbleMid != null)
    {
      this.level.scene.b().b(this.level.bubbleMid);
      this.level.bubbleMid = null;
    }
  }
}
