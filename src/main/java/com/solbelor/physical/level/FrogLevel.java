/*
 * Runs a four-rope level. load hangs one candy from four static platforms, each rope ending at the
 * same candy point, and keeps the candy body static so it cannot move until a rope is cut. onCut
 * cuts any rope the stroke crosses and switches the body to dynamic on the first successful cut.
 * Each frame, update checks for eating, the finish trigger, pops of three targets, loss once all
 * ropes are cut and the candy is off screen, and contact with two bounce sprites. Eating and
 * finishing are queued as CandyEatenAction and ClearLevelAction, which then set candyEaten and
 * cleared.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.solbelor.physical.config.GameConfig;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.Rope;

import org.anddev.andengine.c.a_2;

public final class FrogLevel
  extends BaseLevel
{
  /**
   * All four ropes end at the candy's load point; failure needs every one of them cut.
   */
  Rope ropeLeft;
  Rope ropeCenter;
  Rope ropeUpper;
  Rope ropeTop2;
  /**
   * Each platform sprite is paired with a static body that anchors one rope: left with ropeLeft,
   * center with ropeCenter, upper with ropeUpper and top with ropeTop2.
   */
  org.anddev.andengine.d.e.d leftPlatform;
  Body leftPlatformBody;
  org.anddev.andengine.d.e.d centerPlatform;
  Body centerPlatformBody;
  org.anddev.andengine.d.e.d upperPlatform;
  Body upperPlatformBody;
  org.anddev.andengine.d.e.d topPlatform;
  Body topPlatformBody;
  /**
   * Tested against the candy in update; a touch sets paused and hands the candy to captureCandy.
   */
  org.anddev.andengine.d.e.d bounceLow;
  org.anddev.andengine.d.e.d bounceHigh;
  /**
   * Guards the one-time switch of body from static to dynamic in onCut; load resets it.
   */
  private boolean bodyActivated = false;
  
  public FrogLevel(Context context, a_2 engine, org.anddev.andengine.e.a.a.d physicsWorld, org.anddev.andengine.d.c.b scene, int width, int height)
  {
    super(context, engine, physicsWorld, scene, width, height);
  }
  
  @Override
  public final void update()
  {
    // inputLocked also blocks eating. The candy != null test stops repeat queuing once
    // CandyEatenAction has nulled candy.
    if ((!this.inputLocked) && (!this.candyEaten) && (this.candy != null) && (this.anchor.a(this.candy)) && (isNearTarget(this.candy))) {
      this.physicsWorld.a(new CandyEatenAction(this));
    }
    // Queued on each update while pendingFinish is set and cleared is false; ClearLevelAction sets
    // cleared, which ends the repeats.
    if ((!this.cleared) && (this.pendingFinish)) {
      this.physicsWorld.a(new ClearLevelAction(this));
    }
    // Each target is removed, counted once and nulled on its first contact; the number passed to
    // popBubble differs per target.
    if ((this.bubbleHigh != null) && (this.bubbleHigh.a(this.candy)))
    {
      this.engine.c().b().b(this.bubbleHigh);
      popBubble(1);
      this.bubbleHigh = null;
      this.popCount += 1;
    }
    if ((this.bubbleLow != null) && (this.bubbleLow.a(this.candy)))
    {
      this.engine.c().b().b(this.bubbleLow);
      popBubble(3);
      this.bubbleLow = null;
      this.popCount += 1;
    }
    if ((this.bubbleMid != null) && (this.bubbleMid.a(this.candy)))
    {
      this.engine.c().b().b(this.bubbleMid);
      popBubble(2);
      this.bubbleMid = null;
      this.popCount += 1;
    }
    // All ropes cut and the candy left the screen: the level is lost
    if ((!this.cleared) && (this.ropeLeft.isCut()) && (this.ropeCenter.isCut()) && (this.ropeUpper.isCut()) && (this.ropeTop2.isCut()) && (this.candy != null) && (isOutOfBounds(this.candy.a_(), this.candy.f()))) {
      this.failed = true;
    }
    // paused makes this fire once. Touching both bounce sprites, or touching one over several
    // frames, calls captureCandy only on the first contact, until load resets paused.
    if ((!this.paused) && ((this.bounceLow.a(this.candy)) || (this.bounceHigh.a(this.candy))))
    {
      this.paused = true;
      captureCandy(this.candy);
    }
  }
  
  @Override
  public final void onTap(float x, float y) {}
  
  @Override
  public final void onCut(float startX, float startY, float endX, float endY)
  {
    // Each rope is tested independently, so one stroke can cut several; findCutIndex returns -1 on
    // a miss.
    if (!this.ropeLeft.isCut())
    {
      int index = this.ropeLeft.findCutIndex(startX, startY, endX, endY);
      if (index != -1)
      {
        this.ropeLeft.cutAt(index);
        // Only the first successful cut of any rope turns the candy body dynamic. Until then the
        // static body holds the candy in place whatever the ropes do.
        if (!this.bodyActivated)
        {
          this.bodyActivated = true;
          this.body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
        }
      }
    }
    if (!this.ropeCenter.isCut())
    {
      int index = this.ropeCenter.findCutIndex(startX, startY, endX, endY);
      if (index != -1)
      {
        this.ropeCenter.cutAt(index);
        if (!this.bodyActivated)
        {
          this.bodyActivated = true;
          this.body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
        }
      }
    }
    if (!this.ropeUpper.isCut())
    {
      int index = this.ropeUpper.findCutIndex(startX, startY, endX, endY);
      if (index != -1)
      {
        this.ropeUpper.cutAt(index);
        if (!this.bodyActivated)
        {
          this.bodyActivated = true;
          this.body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
        }
      }
    }
    if (!this.ropeTop2.isCut())
    {
      int index = this.ropeTop2.findCutIndex(startX, startY, endX, endY);
      if (index != -1)
      {
        this.ropeTop2.cutAt(index);
        if (!this.bodyActivated)
        {
          this.bodyActivated = true;
          this.body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
        }
      }
    }
  }
  
  @Override
  public final void onDirectionChanged(DirectionalSprite sprite) {}
  
  @Override
  public final void load(org.anddev.andengine.d.c.b scene)
  {
    int platformHeight = CutTheRope.hookObjRegion.c();
    // With a 480x800 screen, halfWidth is 240 and rowHeight 80. The platforms then sit at x 96,
    // 240, 240, 240 and y 80, 80, 280, 400, and the candy at (96, 200).
    float halfWidth = this.screenWidth / 2;
    float rowHeight = this.screenHeight / 10;
    this.cleared = false;
    this.candyEaten = false;
    this.pendingFinish = false;
    this.popCount = 0;
    this.bodyActivated = false;
    this.failed = false;
    this.paused = false;
    this.inputLocked = false;
    this.leftPlatform = new org.anddev.andengine.d.e.d(0.4F * halfWidth, rowHeight, CutTheRope.hookObjRegion);
    // Each sprite is moved left by half its width so the given x is its horizontal centre; y stays
    // the top edge.
    this.leftPlatform.a(this.leftPlatform.a_() - this.leftPlatform.j() / 2.0F, this.leftPlatform.f());
    this.leftPlatformBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.leftPlatform, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
    this.centerPlatform = new org.anddev.andengine.d.e.d(halfWidth, rowHeight, CutTheRope.hookObjRegion);
    this.centerPlatform.a(this.centerPlatform.a_() - this.centerPlatform.j() / 2.0F, this.centerPlatform.f());
    this.centerPlatformBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.centerPlatform, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
    this.upperPlatform = new org.anddev.andengine.d.e.d(halfWidth, 3.5F * rowHeight, CutTheRope.hookObjRegion);
    this.upperPlatform.a(this.upperPlatform.a_() - this.upperPlatform.j() / 2.0F, this.upperPlatform.f());
    this.upperPlatformBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.upperPlatform, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
    this.topPlatform = new org.anddev.andengine.d.e.d(halfWidth, 5.0F * rowHeight, CutTheRope.hookObjRegion);
    this.topPlatform.a(this.topPlatform.a_() - this.topPlatform.j() / 2.0F, this.topPlatform.f());
    this.topPlatformBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.topPlatform, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
    this.candy = new org.anddev.andengine.d.e.a(0.4F * halfWidth, 2.5F * rowHeight, CutTheRope.ballCircleTiledRegion);
    this.candy.a(this.candy.a_() - this.candy.j() / 2.0F, this.candy.f());
    // Created as a StaticBody so the candy stays put under four ropes until onCut switches it to
    // DynamicBody.
    this.body = org.anddev.andengine.e.a.a.c.b(this.physicsWorld, this.candy, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
    this.anchor = new org.anddev.andengine.d.e.a(halfWidth, this.screenHeight * 6 / 8 + 10, CutTheRope.frogRegion);
    // targetPoint is offset from the anchor's y by 20 plus half the anchor sprite's height: 620 +
    // h/2 on an 800-high screen, where screenHeight*6/8 gives 600.
    this.targetPoint = new com.badlogic.gdx.math.Vector2(halfWidth, this.screenHeight * 6 / 8 + 20 + this.anchor.i() / 2.0F);
    this.anchor.a(this.anchor.a_() - this.anchor.j() / 2.0F, this.anchor.f());
    this.ropeTop = new org.anddev.andengine.d.e.d(halfWidth, this.screenHeight * 6 / 8 + 20, CutTheRope.pillowRegion);
    this.ropeTop.a(this.ropeTop.a_() - this.ropeTop.j() / 2.0F, this.ropeTop.f());
    // On a 480x800 screen the pop targets land at (384, 240), (96, 400) and (384, 400).
    this.bubbleHigh = new org.anddev.andengine.d.e.a(this.screenWidth * 4 / 5, 3.0F * rowHeight, CutTheRope.starRegion);
    this.bubbleHigh.a(this.bubbleHigh.a_() - this.bubbleHigh.j() / 2.0F, this.bubbleHigh.f());
    this.bubbleMid = new org.anddev.andengine.d.e.a(this.screenWidth * 2 / 10, this.screenHeight * 5 / 10, CutTheRope.starRegion);
    this.bubbleMid.a(this.bubbleMid.a_() - this.bubbleMid.j() / 2.0F, this.bubbleMid.f());
    this.bubbleLow = new org.anddev.andengine.d.e.a(this.screenWidth * 4 / 5, this.screenHeight * 5 / 10, CutTheRope.starRegion);
    this.bubbleLow.a(this.bubbleLow.a_() - this.bubbleLow.j() / 2.0F, this.bubbleLow.f());
    this.anchor.a(200L, -1, null);
    this.bubbleMid.a(200L, -1, null);
    this.bubbleHigh.a(200L, -1, null);
    this.bubbleLow.a(200L, -1, null);
    // Every rope starts platformHeight/2 (integer division) past its platform's y and ends at the
    // candy's unshifted load point (0.4*halfWidth, 2.5*rowHeight), so moving the candy means
    // changing all four ends.
    this.ropeLeft = new Rope(new com.badlogic.gdx.math.Vector2(0.4F * halfWidth, platformHeight / 2 + rowHeight), new com.badlogic.gdx.math.Vector2(0.4F * halfWidth, 2.5F * rowHeight), scene, CutTheRope.radarPointRegion, this.physicsWorld, this.leftPlatformBody, this.body, 0.0F, true);
    this.ropeCenter = new Rope(new com.badlogic.gdx.math.Vector2(halfWidth, platformHeight / 2 + rowHeight), new com.badlogic.gdx.math.Vector2(0.4F * halfWidth, 2.5F * rowHeight), scene, CutTheRope.radarPointRegion, this.physicsWorld, this.centerPlatformBody, this.body, 0.0F, true);
    this.ropeUpper = new Rope(new com.badlogic.gdx.math.Vector2(halfWidth, 3.5F * rowHeight + platformHeight / 2), new com.badlogic.gdx.math.Vector2(0.4F * halfWidth, 2.5F * rowHeight), scene, CutTheRope.radarPointRegion, this.physicsWorld, this.upperPlatformBody, this.body, 0.0F, true);
    this.ropeTop2 = new Rope(new com.badlogic.gdx.math.Vector2(halfWidth, 5.0F * rowHeight + platformHeight / 2), new com.badlogic.gdx.math.Vector2(0.4F * halfWidth, 2.5F * rowHeight), scene, CutTheRope.radarPointRegion, this.physicsWorld, this.topPlatformBody, this.body, 0.0F, true);
    // Low resolution uses spikes5Region at 4.5 and 7.0 rows (360 and 560 on an 800-high screen).
    // Otherwise spikes3Region is used at 5.0 and 7.3 rows (400 and 584).
    if (GameConfig.lowResolution)
    {
      this.bounceLow = new org.anddev.andengine.d.e.d(this.screenWidth / 2, 4.5F * rowHeight, CutTheRope.spikes5Region);
      this.bounceLow.a(this.bounceLow.a_() - this.bounceLow.j() / 2.0F, this.bounceLow.f());
      this.bounceHigh = new org.anddev.andengine.d.e.d(this.screenWidth / 2, 7.0F * rowHeight, CutTheRope.spikes5Region);
      this.bounceHigh.a(this.bounceHigh.a_() - this.bounceHigh.j() / 2.0F, this.bounceHigh.f());
    }
    else
    {
      this.bounceLow = new org.anddev.andengine.d.e.d(this.screenWidth / 2, 5.0F * rowHeight, CutTheRope.spikes3Region);
      this.bounceLow.a(this.bounceLow.a_() - this.bounceLow.j() / 2.0F, this.bounceLow.f());
      this.bounceHigh = new org.anddev.andengine.d.e.d(this.screenWidth / 2, 7.3F * rowHeight, CutTheRope.spikes3Region);
      this.bounceHigh.a(this.bounceHigh.a_() - this.bounceHigh.j() / 2.0F, this.bounceHigh.f());
    }
    this.leftPlatform.y();
    this.centerPlatform.y();
    this.upperPlatform.y();
    this.topPlatform.y();
    this.candy.y();
    showBestScore(scene);
    scene.b().a(this.leftPlatform);
    scene.b().a(this.centerPlatform);
    scene.b().a(this.upperPlatform);
    scene.b().a(this.topPlatform);
    scene.b().a(this.ropeTop);
    scene.b().a(this.anchor);
    scene.b().a(this.bubbleMid);
    scene.b().a(this.bubbleHigh);
    scene.b().a(this.bubbleLow);
    scene.b().a(this.bounceLow);
    scene.b().a(this.bounceHigh);
    scene.b().a(this.candy);
    // Entries pairing each sprite with its body; release and ClearLevelAction remove them with
    // k().a(sprite).
    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.candy, this.body, (byte)0));
    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.leftPlatform, this.leftPlatformBody, (byte)0));
    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.centerPlatform, this.centerPlatformBody, (byte)0));
    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.upperPlatform, this.upperPlatformBody, (byte)0));
    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.topPlatform, this.topPlatformBody, (byte)0));
  }
  
  @Override
  public final void release()
  {
    // Skipped once cleared, when ClearLevelAction or an earlier release has already removed these
    // entries.
    if (!this.cleared)
    {
      this.physicsWorld.b(this.physicsWorld.k().a(this.candy));
      this.physicsWorld.b(this.physicsWorld.k().a(this.leftPlatform));
      this.physicsWorld.b(this.physicsWorld.k().a(this.centerPlatform));
      this.physicsWorld.b(this.physicsWorld.k().a(this.upperPlatform));
      this.physicsWorld.b(this.physicsWorld.k().a(this.topPlatform));
    }
    // The sprites are removed from the scene whether or not cleared is set.
    this.scene.b().b(this.candy);
    this.scene.b().b(this.leftPlatform);
    this.scene.b().b(this.centerPlatform);
    this.scene.b().b(this.upperPlatform);
    this.scene.b().b(this.topPlatform);
    this.scene.b().b(this.ropeTop);
    this.scene.b().b(this.anchor);
    this.scene.b().b(this.bounceLow);
    this.scene.b().b(this.bounceHigh);
    // Skipped once cleared as well: the clear action has then destroyed the ropes and bodies.
    if (!this.cleared)
    {
      this.ropeLeft.destroy();
      this.ropeCenter.destroy();
      this.ropeUpper.destroy();
      this.ropeTop2.destroy();
      this.physicsWorld.a(this.body);
      this.physicsWorld.a(this.leftPlatformBody);
      this.physicsWorld.a(this.centerPlatformBody);
      this.physicsWorld.a(this.upperPlatformBody);
      this.physicsWorld.a(this.topPlatformBody);
    }
    // Nulling candy stops update's eat check, and setting cleared stops its clear check.
    this.candy = null;
    this.cleared = true;
    // Only targets not yet popped are removed; update has already nulled the rest.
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
  
  @Override
  public final boolean isCleared()
  {
    return this.cleared;
  }
  
  @Override
  public final int getPopCount()
  {
    return this.popCount;
  }
  
  @Override
  public final boolean isFailed()
  {
    return this.failed;
  }
  
  @Override
  public final int getLevelIndex()
  {
    // Fixed index for this level; BubbleLevel returns 11.
    return 10;
  }
}
