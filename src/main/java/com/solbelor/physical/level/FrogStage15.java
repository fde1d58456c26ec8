/*
 * Sets up and runs level 15 on a ten-row grid. load places the sticks, candy, frog, three bubbles,
 * tip sprites and two spike walls, and ties the candy to both sticks; onCut frees the candy. Each
 * frame, update queues FrogStage15CandyEaten and FrogStage15Eat on the physics world, pops
 * bubbles, flags failure and passes the candy to captureCandy on wall contact. release undoes load
 * but skips, once cleared is set, what FrogStage15Eat has already destroyed.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.solbelor.physical.R;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.Rope;

import org.anddev.andengine.c.a_2;

/**
 * Level 15. Two ropes from static sticks hold the candy between two spike walls. A tip drawing and
 * text label are shown. There is no bonus item, so onDirectionChanged is empty.
 */
public final class FrogStage15
  extends BaseLevel
{
  /**
   * Guards the single switch of the candy body from static to dynamic in onCut; load resets it.
   */
  private boolean bodyActivated = false;
  com.solbelor.physical.rope.Rope ropeLeft;
  com.solbelor.physical.rope.Rope ropeRight;
  org.anddev.andengine.d.e.d leftStick;
  org.anddev.andengine.d.e.d leftWall;
  Body leftStickBody;
  org.anddev.andengine.d.e.d rightStick;
  org.anddev.andengine.d.e.d rightWall;
  Body rightStickBody;
  /**
   * The tip sprites and label leave the scene only through removeTips.
   */
  private org.anddev.andengine.d.e.d tipLeft;
  private org.anddev.andengine.d.e.d tipRight;
  private org.anddev.andengine.d.f.b tipLabel;
  
  public FrogStage15(Context context, a_2 engine, org.anddev.andengine.e.a.a.d world, org.anddev.andengine.d.c.b scene, int width, int height)
  {
    super(context, engine, world, scene, width, height);
  }
  
  @Override
  public final void onDirectionChanged(DirectionalSprite sprite) {}
  
  @Override
  public final int getLevelIndex()
  {
    return 15;
  }
  
  @Override
  public final int getPopCount()
  {
    return this.popCount;
  }
  
  @Override
  public final boolean isCleared()
  {
    return this.cleared;
  }
  
  @Override
  public final boolean isFailed()
  {
    return this.failed;
  }
  
  @Override
  public final void load(org.anddev.andengine.d.c.b scene)
  {
    // On a 480x800 screen, rowHeight is 80 and centerX is 240. That gives sticks at x 96 and 384
    // on y 80, the candy at (240, 216) and the frog at y 600 with ropeTop 10 below it. The bubbles
    // sit at y 320, 440 and 560, and the spike walls at x 120 and 360 on y 400.
    float rowHeight = this.screenHeight / 10;
    float centerX = this.screenWidth / 2;
    int hookHeight = CutTheRope.hookObjRegion.c();
    this.cleared = false;
    this.candyEaten = false;
    this.pendingFinish = false;
    this.popCount = 0;
    this.bodyActivated = false;
    this.failed = false;
    // paused must start false so that update can pass the candy to captureCandy on wall contact,
    // and inputLocked must be false for the eat check to run.
    this.paused = false;
    this.inputLocked = false;
    this.leftStick = new org.anddev.andengine.d.e.d(0.4F * centerX, rowHeight, CutTheRope.hookObjRegion);
    this.leftStick.a(this.leftStick.a_() - this.leftStick.j() / 2.0F, this.leftStick.f());
    this.leftStickBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.leftStick, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
    this.rightStick = new org.anddev.andengine.d.e.d(1.6F * centerX, rowHeight, CutTheRope.hookObjRegion);
    this.rightStick.a(this.rightStick.a_() - this.rightStick.j() / 2.0F, this.rightStick.f());
    this.rightStickBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.rightStick, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
    this.candy = new org.anddev.andengine.d.e.a(centerX, 2.7F * rowHeight, CutTheRope.ballCircleTiledRegion);
    this.candy.a(this.candy.a_() - this.candy.j() / 2.0F, this.candy.f());
    // Static until a rope is cut in onCut.
    this.body = org.anddev.andengine.e.a.a.c.b(this.physicsWorld, this.candy, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
    this.anchor = new org.anddev.andengine.d.e.a(centerX, this.screenHeight * 6 / 8, CutTheRope.frogRegion);
    this.targetPoint = new com.badlogic.gdx.math.Vector2(centerX, this.screenHeight * 6 / 8 + this.anchor.i() / 3.0F);
    this.anchor.a(this.anchor.a_() - this.anchor.j() / 2.0F, this.anchor.f());
    this.ropeTop = new org.anddev.andengine.d.e.d(centerX, this.screenHeight * 6 / 8 + 10, CutTheRope.pillowRegion);
    this.ropeTop.a(this.ropeTop.a_() - this.ropeTop.j() / 2.0F, this.ropeTop.f());
    this.bubbleHigh = new org.anddev.andengine.d.e.a(this.screenWidth / 2, 4.0F * rowHeight, CutTheRope.starRegion);
    this.bubbleHigh.a(this.bubbleHigh.a_() - this.bubbleHigh.j() / 2.0F, this.bubbleHigh.f());
    this.bubbleMid = new org.anddev.andengine.d.e.a(this.screenWidth / 2, this.screenHeight * 5.5F / 10.0F, CutTheRope.starRegion);
    this.bubbleMid.a(this.bubbleMid.a_() - this.bubbleMid.j() / 2.0F, this.bubbleMid.f());
    this.bubbleLow = new org.anddev.andengine.d.e.a(this.screenWidth / 2, this.screenHeight * 7 / 10, CutTheRope.starRegion);
    this.bubbleLow.a(this.bubbleLow.a_() - this.bubbleLow.j() / 2.0F, this.bubbleLow.f());
    this.anchor.a(200L, -1, null);
    this.bubbleMid.a(200L, -1, null);
    this.bubbleHigh.a(200L, -1, null);
    this.bubbleLow.a(200L, -1, null);
    // The tips use fixed pixel offsets. tipLeft sits at y 120, and tipRight sits 10 to the right
    // of tipLeft.a_() + tipLeft.j(), so tipLeft must exist first. The label is placed (-40, -30)
    // from tipLeft and shows the tips_level_15 string.
    this.tipLeft = new org.anddev.andengine.d.e.d(this.screenWidth / 6, 120.0F, CutTheRope.disLineRegion);
    this.tipLeft.c(96.0F);
    this.tipRight = new org.anddev.andengine.d.e.d(this.tipLeft.a_() + this.tipLeft.j() + 10.0F, this.tipLeft.f(), CutTheRope.disLineRegion);
    this.tipRight.c(96.0F);
    this.tipLabel = new org.anddev.andengine.d.f.b(this.tipLeft.a_() - 40.0F, this.tipLeft.f() - 30.0F, CutTheRope.font, this.context.getString(R.string.tips_level_15));
    scene.b().a(this.tipLeft);
    scene.b().a(this.tipRight);
    scene.b().a(this.tipLabel);
    // Each rope starts at its stick's constructor x (0.4 and 1.6 of centerX) and at y hookHeight/2
    // + rowHeight, with the same integer halving of hookHeight. Both ropes end at the candy's
    // constructor point (centerX, 2.7 rows).
    this.ropeLeft = new Rope(new com.badlogic.gdx.math.Vector2(0.4F * centerX, hookHeight / 2 + rowHeight), new com.badlogic.gdx.math.Vector2(centerX, 2.7F * rowHeight), scene, CutTheRope.radarPointRegion, this.physicsWorld, this.leftStickBody, this.body, 0.0F, true);
    this.ropeRight = new Rope(new com.badlogic.gdx.math.Vector2(1.6F * centerX, hookHeight / 2 + rowHeight), new com.badlogic.gdx.math.Vector2(centerX, 2.7F * rowHeight), scene, CutTheRope.radarPointRegion, this.physicsWorld, this.rightStickBody, this.body, 0.0F, true);
    // The walls get no body or connector; update checks leftWall.a(candy) and rightWall.a(candy)
    // instead.
    this.leftWall = new org.anddev.andengine.d.e.d(this.screenWidth / 4, rowHeight * 5.0F, CutTheRope.spikes9Region);
    this.leftWall.a(this.leftWall.a_() - this.leftWall.j() / 2.0F, this.leftWall.f());
    this.leftWall.e(90.0F);
    this.rightWall = new org.anddev.andengine.d.e.d(this.screenWidth * 3 / 4, rowHeight * 5.0F, CutTheRope.spikes9Region);
    this.rightWall.a(this.rightWall.a_() - this.rightWall.j() / 2.0F, this.rightWall.f());
    this.rightWall.e(90.0F);
    this.leftStick.y();
    this.rightStick.y();
    this.candy.y();
    showBestScore(scene);
    scene.b().a(this.leftStick);
    scene.b().a(this.rightStick);
    scene.b().a(this.ropeTop);
    scene.b().a(this.anchor);
    scene.b().a(this.bubbleMid);
    scene.b().a(this.bubbleHigh);
    scene.b().a(this.bubbleLow);
    scene.b().a(this.leftWall);
    scene.b().a(this.rightWall);
    scene.b().a(this.candy);
    // Connectors exist only for the candy and the two sticks. release and FrogStage15Eat later
    // pass physicsWorld.k().a(sprite) for these sprites to physicsWorld.b.
    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.candy, this.body, (byte)0));
    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.leftStick, this.leftStickBody, (byte)0));
    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.rightStick, this.rightStickBody, (byte)0));
  }
  
  @Override
  public final void onCut(float x1, float y1, float x2, float y2)
  {
    // Each uncut rope is tested against the swipe, so one swipe can cut both, and the first cut of
    // either rope frees the candy.
    int i;
    if (!this.ropeLeft.isCut())
    {
      i = this.ropeLeft.findCutIndex(x1, y1, x2, y2);
      if (i != -1)
      {
        this.ropeLeft.cutAt(i);
        if (!this.bodyActivated)
        {
          this.bodyActivated = true;
          this.body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
        }
      }
    }
    if (!this.ropeRight.isCut())
    {
      i = this.ropeRight.findCutIndex(x1, y1, x2, y2);
      if (i != -1)
      {
        this.ropeRight.cutAt(i);
        if (!this.bodyActivated)
        {
          this.bodyActivated = true;
          this.body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
        }
      }
    }
  }
  
  @Override
  public final void onTap(float x, float y) {}
  
  @Override
  public final void release()
  {
    // When cleared is true, FrogStage15CandyEaten has already removed the candy's connector and
    // FrogStage15Eat the sticks' ones.
    if (!this.cleared)
    {
      this.physicsWorld.b(this.physicsWorld.k().a(this.candy));
      this.physicsWorld.b(this.physicsWorld.k().a(this.leftStick));
      this.physicsWorld.b(this.physicsWorld.k().a(this.rightStick));
    }
    this.scene.b().b(this.candy);
    this.scene.b().b(this.leftStick);
    this.scene.b().b(this.rightStick);
    this.scene.b().b(this.ropeTop);
    this.scene.b().b(this.anchor);
    this.scene.b().b(this.leftWall);
    this.scene.b().b(this.rightWall);
    removeTips(this.scene);
    // Skipped once cleared as well: the eat task has then destroyed the ropes and bodies.
    if (!this.cleared)
    {
      this.ropeLeft.destroy();
      this.ropeRight.destroy();
      this.physicsWorld.a(this.body);
      this.physicsWorld.a(this.leftStickBody);
      this.physicsWorld.a(this.rightStickBody);
    }
    // Nulling candy stops the eat check in update, and setting cleared stops the finish check.
    this.candy = null;
    this.cleared = true;
    // Bubbles that update already popped are null and skipped.
    if (this.bubbleHigh != null)
    {
      this.engine.c().b().b(this.bubbleHigh);
      this.bubbleHigh = null;
    }
    if (this.bubbleLow != null)
    {
      this.engine.c().b().b(this.bubbleLow);
      this.bubbleLow = null;
    }
    if (this.bubbleMid != null)
    {
      this.engine.c().b().b(this.bubbleMid);
      this.bubbleMid = null;
    }
    removeBestScore();
  }
  
  /**
   * Shared by release and FrogStage15Eat, so the tips leave the scene on both the win path and the
   * exit path.
   */
  final void removeTips(org.anddev.andengine.d.c.b scene)
  {
    scene.b().b(this.tipLeft);
    scene.b().b(this.tipRight);
    scene.b().b(this.tipLabel);
  }
  
  @Override
  public final void update()
  {
    // Gated by inputLocked and candyEaten rather than cleared. FrogStage15CandyEaten nulls candy
    // and sets candyEaten, so the task is not queued again once it has run.
    if ((!this.inputLocked) && (!this.candyEaten) && (this.candy != null) && (this.anchor.a(this.candy)) && (isNearTarget(this.candy))) {
      this.physicsWorld.a(new FrogStage15CandyEaten(this));
    }
    // Queued on each frame pendingFinish holds, until FrogStage15Eat sets cleared.
    if ((!this.cleared) && (this.pendingFinish)) {
      this.physicsWorld.a(new FrogStage15Eat(this));
    }
    // Only candy is tested against the bubbles here. popBubble receives 1, 3 and 2 for high, low
    // and mid, and each bubble is nulled so it counts once.
    if ((this.bubbleHigh != null) && (this.bubbleHigh.a(this.candy)))
    {
      this.engine.c().b().b(this.bubbleHigh);
      popBubble(1);
      this.popCount += 1;
      this.bubbleHigh = null;
    }
    if ((this.bubbleLow != null) && (this.bubbleLow.a(this.candy)))
    {
      this.engine.c().b().b(this.bubbleLow);
      popBubble(3);
      this.popCount += 1;
      this.bubbleLow = null;
    }
    if ((this.bubbleMid != null) && (this.bubbleMid.a(this.candy)))
    {
      this.engine.c().b().b(this.bubbleMid);
      popBubble(2);
      this.popCount += 1;
      this.bubbleMid = null;
    }
    // Failure needs both stick ropes cut, the candy present, and isOutOfBounds true for its a_()
    // and f(); only load resets failed.
    if ((!this.cleared) && (this.ropeLeft.isCut()) && (this.ropeRight.isCut()) && (this.candy != null) && (isOutOfBounds(this.candy.a_(), this.candy.f()))) {
      this.failed = true;
    }
    // The candy touching either spike wall is handled only once
    if ((!this.paused) && ((this.leftWall.a(this.candy)) || (this.rightWall.a(this.candy))))
    {
      // paused is set before captureCandy and is cleared again only by load.
      this.paused = true;
      captureCandy(this.candy);
    }
  }
}
