/*
 * Sets up and runs one rope level. load places five static blocks, a candy on a static body tied
 * to each block by a Rope, an anchor with a target point, three bubbles and two spike sprites, and
 * pairs the candy and block sprites with their bodies. update runs each step: it hands
 * CandyDropTask to the physics world when the candy reaches the anchor near the target, and
 * FrogEatTask once pendingFinish is set. It also counts popped bubbles, flags failure when every
 * rope is cut and the candy is out of bounds, and calls captureCandy when a spike sprite meets the
 * candy. onCut cuts the ropes a swipe crosses, and release undoes load, leaving out the physics
 * teardown FrogEatTask has already done.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.Rope;

import org.anddev.andengine.c.a_2;

public final class FrogLevel3 extends BaseLevel
{

  /**
   * Each rope runs from a point just below its block down to the candy's start point; load creates
   * them all.
   */
  Rope                 ropeOne;
  Rope                 ropeTwo;
  Rope                 ropeThree;
  Rope                 ropeFive;
  Rope                 ropeFour;
  /**
   * The names do not match the layout: blockMidLeft and blockHighLeft sit at 1.55*CX, right of
   * centre, while blockHighRight sits at 0.45*CX.
   */
  org.anddev.andengine.d.e.d   blockLowLeft;
  Body                 blockLowLeftBody;
  org.anddev.andengine.d.e.d   blockMidLeft;
  Body                 blockMidLeftBody;
  org.anddev.andengine.d.e.d   blockHighLeft;
  Body                 blockHighLeftBody;
  org.anddev.andengine.d.e.d   blockLowRight;
  Body                 blockLowRightBody;
  org.anddev.andengine.d.e.d   blockHighRight;
  Body                 blockHighRightBody;
  org.anddev.andengine.d.e.d   rotatingSpriteLeft;
  org.anddev.andengine.d.e.d   rotatingSpriteRight;
  /**
   * Set by the first successful cut so the candy body's type changes to DynamicBody only once;
   * load resets it.
   */
  private boolean      dynamicBodySet = false;

  public FrogLevel3(final Context context, final a_2 engine,
      final org.anddev.andengine.e.a.a.d physicsWorld,
      final org.anddev.andengine.d.c.b scene, final int screenWidth,
      final int screenHeight)
  {

    super(context, engine, physicsWorld, scene, screenWidth, screenHeight);

  }

  @Override
  public final void update()
  {
    // candy != null is tested before anchor.a and isNearTarget receive it, and candyEaten, set by
    // CandyDropTask, stops this branch from firing again.
    if (!this.inputLocked && !this.candyEaten && this.candy != null
        && this.anchor.a(this.candy) && this.isNearTarget(this.candy))
    {

      this.physicsWorld.a(new CandyDropTask(this));

    }

    // cleared, set by FrogEatTask, is what ends this branch.
    if (!this.cleared && this.pendingFinish)
    {
      this.physicsWorld.a(new FrogEatTask(this));
    }

    // Each bubble that reports a for the candy is removed through engine, passed to popBubble with
    // its own index (high 1, mid 2, low 3) and nulled, so it adds to popCount at most once per
    // load.
    if (this.bubbleHigh != null && this.bubbleHigh.a(this.candy))
    {
      this.engine.c().b().b(this.bubbleHigh);
      this.popBubble(1);
      this.bubbleHigh = null;
      this.popCount++;
    }
    if (this.bubbleLow != null && this.bubbleLow.a(this.candy))
    {
      this.engine.c().b().b(this.bubbleLow);
      this.popBubble(3);
      this.bubbleLow = null;
      this.popCount++;
    }
    if (this.bubbleMid != null && this.bubbleMid.a(this.candy))
    {
      this.engine.c().b().b(this.bubbleMid);
      this.popBubble(2);
      this.bubbleMid = null;
      this.popCount++;
    }
    // Failure can only be flagged while the level is not cleared, all five ropes are cut and the
    // candy still exists; isOutOfBounds gets the candy's a_() and f() values.
    if (!this.cleared && this.ropeOne.isCut() && this.ropeTwo.isCut()
        && this.ropeThree.isCut() && this.ropeFour.isCut()
        && this.ropeFive.isCut() && this.candy != null)
    {
      if (this.isOutOfBounds(this.candy.a_(), this.candy.f()))
      {
        this.failed = true;
      }
    }
    // paused lets captureCandy run only on the first step a spike sprite reports a for the candy;
    // only load clears it again.
    if (!this.paused
        && (this.rotatingSpriteLeft.a(this.candy) || this.rotatingSpriteRight
            .a(this.candy)))
    {
      this.paused = true;
      this.captureCandy(this.candy);
    }
  }

  @Override
  public final void onTap(final float x, final float y)
  {

  }

  @Override
  public final void onCut(final float startX, final float startY,
      final float endX, final float endY)
  {
    // The first rope cut lets the candy fall.
    if (!this.ropeOne.isCut())
    {
      // findCutIndex returns -1 when the swipe misses this rope; any other value is the index
      // passed to cutAt.
      final int index = this.ropeOne
          .findCutIndex(startX, startY, endX, endY);
      if (index != -1)
      {
        this.ropeOne.cutAt(index);
        // Whichever rope is cut first switches the candy body, created static in load, to
        // DynamicBody; later cuts skip this.
        if (!this.dynamicBodySet)
        {
          this.dynamicBodySet = true;
          this.body.setType(BodyDef.BodyType.DynamicBody);
        }
      }
    }
    // Each rope is tested on its own, so a single swipe that crosses several ropes cuts all of
    // them in one call.
    if (!this.ropeTwo.isCut())
    {
      final int index2 = this.ropeTwo.findCutIndex(startX, startY, endX, endY);
      if (index2 != -1)
      {
        this.ropeTwo.cutAt(index2);
        if (!this.dynamicBodySet)
        {
          this.dynamicBodySet = true;
          this.body.setType(BodyDef.BodyType.DynamicBody);
        }
      }
    }
    if (!this.ropeThree.isCut())
    {
      final int index3 = this.ropeThree.findCutIndex(startX, startY, endX,
          endY);
      if (index3 != -1)
      {
        this.ropeThree.cutAt(index3);
        if (!this.dynamicBodySet)
        {
          this.dynamicBodySet = true;
          this.body.setType(BodyDef.BodyType.DynamicBody);
        }
      }
    }
    if (!this.ropeFour.isCut())
    {
      final int index4 = this.ropeFour.findCutIndex(startX, startY, endX, endY);
      if (index4 != -1)
      {
        this.ropeFour.cutAt(index4);
        if (!this.dynamicBodySet)
        {
          this.dynamicBodySet = true;
          this.body.setType(BodyDef.BodyType.DynamicBody);
        }
      }
    }
    if (!this.ropeFive.isCut())
    {
      final int index5 = this.ropeFive.findCutIndex(startX, startY, endX, endY);
      if (index5 != -1)
      {
        this.ropeFive.cutAt(index5);
        if (!this.dynamicBodySet)
        {
          this.dynamicBodySet = true;
          this.body.setType(BodyDef.BodyType.DynamicBody);
        }
      }
    }

  }

  @Override
  public final void onDirectionChanged(final DirectionalSprite sprite)
  {

  }

  @Override
  public final void load(final org.anddev.andengine.d.c.b scene)
  {

    // GAP is an int, so GAP / 2 in the rope start points truncates: a GAP of 45 adds 22 to each
    // block's y.
    final int GAP = CutTheRope.hookObjRegion.c();
    // screenWidth / 2 is integer division before widening, so a width of 481 gives CX = 240. On a
    // 480x800 screen CX = 240 and CY = 80, which puts blockLowLeft at (108, 64).
    final float CX = this.screenWidth / 2;
    final float CY = this.screenHeight / 10;

    // The state flags are reset so a reloaded level starts fresh; a stale dynamicBodySet would
    // make the first cut leave the candy static.
    this.cleared = false;
    this.candyEaten = false;
    this.pendingFinish = false;
    this.popCount = 0;
    this.dynamicBodySet = false;
    this.failed = false;
    this.paused = false;
    this.inputLocked = false;
    this.blockLowLeft = new org.anddev.andengine.d.e.d(0.45F * CX, 0.8F * CY,
        CutTheRope.hookObjRegion);
    // Each sprite is shifted right after it is built, by taking half its j() off a_() and keeping
    // f(); every sprite below repeats this step.
    this.blockLowLeft.a(this.blockLowLeft.a_()
        - this.blockLowLeft.j() / 2.0F, this.blockLowLeft.f());
    // The blocks are given StaticBody, so the physics world does not move them.
    this.blockLowLeftBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.blockLowLeft,
        BodyDef.BodyType.StaticBody, this.fixtureDef);
    this.blockMidLeft = new org.anddev.andengine.d.e.d(1.55F * CX, 3.0F * CY,
        CutTheRope.hookObjRegion);
    this.blockMidLeft.a(this.blockMidLeft.a_()
        - this.blockMidLeft.j() / 2.0F, this.blockMidLeft.f());
    this.blockMidLeftBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.blockMidLeft,
        BodyDef.BodyType.StaticBody, this.fixtureDef);

    this.blockHighLeft = new org.anddev.andengine.d.e.d(1.55F * CX, 5.0F * CY,
        CutTheRope.hookObjRegion);
    this.blockHighLeft.a(this.blockHighLeft.a_()
        - this.blockHighLeft.j() / 2.0F, this.blockHighLeft.f());
    this.blockHighLeftBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.blockHighLeft,
        BodyDef.BodyType.StaticBody, this.fixtureDef);

    this.blockLowRight = new org.anddev.andengine.d.e.d(1.55F * CX, 0.8F * CY,
        CutTheRope.hookObjRegion);
    this.blockLowRight.a(this.blockLowRight.a_()
        - this.blockLowRight.j() / 2.0F, this.blockLowRight.f());
    this.blockLowRightBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.blockLowRight,
        BodyDef.BodyType.StaticBody, this.fixtureDef);

    this.blockHighRight = new org.anddev.andengine.d.e.d(0.45F * CX, 5.0F * CY,
        CutTheRope.hookObjRegion);
    this.blockHighRight.a(this.blockHighRight.a_()
        - this.blockHighRight.j() / 2.0F, this.blockHighRight.f());
    this.blockHighRightBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.blockHighRight,
        BodyDef.BodyType.StaticBody, this.fixtureDef);

    // The candy starts at (CX, 2.55*CY), the end point every rope uses, so all five ropes attach
    // there to this.body.
    this.candy = new org.anddev.andengine.d.e.a(CX, 2.55F * CY,
        CutTheRope.ballCircleTiledRegion);
    this.candy.a(this.candy.a_() - this.candy.j() / 2.0F,
        this.candy.f());
    // The candy body also starts as StaticBody and only changes type on the first successful cut
    // in onCut.
    this.body = org.anddev.andengine.e.a.a.c.b(this.physicsWorld, this.candy,
        BodyDef.BodyType.StaticBody, this.fixtureDef);

    this.anchor = new org.anddev.andengine.d.e.a(1.4F * CX, this.screenHeight
        * 6.0F / 8.0F, CutTheRope.frogRegion);
    // targetPoint takes the anchor's construction x and adds half of anchor.i() to its y, computed
    // before the anchor is shifted on the next line.
    this.targetPoint = new Vector2(1.4F * CX, this.screenHeight * 6.0F / 8.0F
        + this.anchor.i() / 2.0F);
    this.anchor.a(this.anchor.a_() - this.anchor.j() / 2.0F,
        this.anchor.f());
    this.ropeTop = new org.anddev.andengine.d.e.d(1.4F * CX, this.screenHeight * 6.0F / 8.0F
        + 10.0f, CutTheRope.pillowRegion);
    this.ropeTop.a(this.ropeTop.a_()
        - this.ropeTop.j() / 2.0F, this.ropeTop.f());
    this.bubbleHigh = new org.anddev.andengine.d.e.a(
        this.screenWidth * 3.5F / 5.0F, 3.5F * CY, CutTheRope.starRegion);
    this.bubbleHigh.a(this.bubbleHigh.a_() - this.bubbleHigh.j()
        / 2.0F, this.bubbleHigh.f());
    this.bubbleMid = new org.anddev.andengine.d.e.a(this.screenWidth * 5.0F / 10.0F,
        this.screenHeight * 7 / 10, CutTheRope.starRegion);
    this.bubbleMid.a(this.bubbleMid.a_() - this.bubbleMid.j()
        / 2.0F, this.bubbleMid.f());
    this.bubbleLow = new org.anddev.andengine.d.e.a(this.screenWidth * 3.5F / 5.0F,
        this.screenHeight * 5.0F / 10.0F, CutTheRope.starRegion);
    this.bubbleLow.a(this.bubbleLow.a_() - this.bubbleLow.j()
        / 2.0F, this.bubbleLow.f());
    this.anchor.a(200L, -1, null);
    this.bubbleMid.a(200L, -1, null);
    this.bubbleHigh.a(200L, -1, null);
    this.bubbleLow.a(200L, -1, null);

    // The Rope arguments are the start point (block position plus GAP / 2 in y), the end point at
    // the candy, the scene, radarPointRegion, the world, the block body, the candy body, 0.0f and
    // a flag. ropeFive alone passes false for that flag.
    this.ropeOne = new Rope(new Vector2(0.45F * CX, 0.8F * CY
        + GAP / 2), new Vector2(CX, 2.55F
        * CY), scene, CutTheRope.radarPointRegion, this.physicsWorld,
        this.blockLowLeftBody, this.body, 0.0f, true);

    this.ropeTwo = new Rope(new Vector2(1.55F * CX, 3.0F * CY
        + GAP / 2), new Vector2(CX, 2.55F
        * CY), scene, CutTheRope.radarPointRegion, this.physicsWorld,
        this.blockMidLeftBody, this.body, 0.0f, true);

    this.ropeThree = new Rope(new Vector2(1.55F * CX, 5.0F * CY
        + GAP / 2), new Vector2(CX, 2.55F
        * CY), scene, CutTheRope.radarPointRegion, this.physicsWorld,
        this.blockHighLeftBody, this.body, 0.0f, true);

    this.ropeFour = new Rope(new Vector2(1.55F * CX, 0.8F * CY
        + GAP / 2), new Vector2(CX, 2.55F
        * CY), scene, CutTheRope.radarPointRegion, this.physicsWorld,
        this.blockLowRightBody, this.body, 0.0f, true);

    this.ropeFive = new Rope(new Vector2(0.45F * CX, 5.0F * CY
        + GAP / 2), new Vector2(CX, 2.55F
        * CY), scene, CutTheRope.radarPointRegion, this.physicsWorld,
        this.blockHighRightBody, this.body, 0.0f, false);

    this.rotatingSpriteLeft = new org.anddev.andengine.d.e.d(0.8F * CX, 4.5F * CY,
        CutTheRope.spikes3Region);
    this.rotatingSpriteLeft.a(this.rotatingSpriteLeft.a_() - this.rotatingSpriteLeft
        .j() / 2.0F, this.rotatingSpriteLeft.f());
    this.rotatingSpriteLeft.e(90.0F);

    this.rotatingSpriteRight = new org.anddev.andengine.d.e.d(1.7F * CX, 7.0F * CY,
        CutTheRope.spikes3Region);
    this.rotatingSpriteRight.a(this.rotatingSpriteRight.a_() - this.rotatingSpriteRight
        .j() / 2.0F, this.rotatingSpriteRight.f());

    // Only the five blocks and the candy get y(), and it is called before they are added to the
    // scene.
    this.blockLowLeft.y();
    this.blockMidLeft.y();
    this.blockHighLeft.y();
    this.blockLowRight.y();
    this.blockHighRight.y();
    this.candy.y();
    // Paired with removeBestScore at the end of release.
    this.showBestScore(scene);
    scene.b().a(this.blockLowLeft);
    scene.b().a(this.blockMidLeft);
    scene.b().a(this.blockHighLeft);
    scene.b().a(this.blockLowRight);
    scene.b().a(this.blockHighRight);
    scene.b().a(this.ropeTop);
    scene.b().a(this.anchor);
    scene.b().a(this.bubbleMid);
    scene.b().a(this.bubbleHigh);
    scene.b().a(this.bubbleLow);
    scene.b().a(this.rotatingSpriteLeft);
    scene.b().a(this.rotatingSpriteRight);
    scene.b().a(this.candy);

    // Only the candy and the five blocks are paired with a body here, each in a new a with byte 0;
    // the anchor, ropeTop, bubbles and spike sprites have no body.
    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.candy, this.body,
        (byte) 0));

    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.blockLowLeft,
        this.blockLowLeftBody, (byte) 0));
    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.blockMidLeft,
        this.blockMidLeftBody, (byte) 0));
    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.blockHighLeft,
        this.blockHighLeftBody, (byte) 0));
    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.blockLowRight,
        this.blockLowRightBody, (byte) 0));
    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.blockHighRight,
        this.blockHighRightBody, (byte) 0));

  }

  @Override
  public final void release()
  {
    // Skipped once cleared, because FrogEatTask has already passed these block sprites through
    // physicsWorld.k().a and b.
    if (!this.cleared)
    {
      this.physicsWorld.b(this.physicsWorld.k()
          .a(this.candy));
      this.physicsWorld.b(this.physicsWorld.k().a(
          this.blockLowLeft));
      this.physicsWorld.b(this.physicsWorld.k().a(
          this.blockMidLeft));
      this.physicsWorld.b(this.physicsWorld.k().a(
          this.blockHighLeft));
      this.physicsWorld.b(this.physicsWorld.k().a(
          this.blockLowRight));
      this.physicsWorld.b(this.physicsWorld.k().a(
          this.blockHighRight));
    }

    // Scene removal runs whether or not the level is cleared.
    this.scene.b().b(this.candy);
    this.scene.b().b(this.blockLowLeft);
    this.scene.b().b(this.blockMidLeft);
    this.scene.b().b(this.blockHighLeft);
    this.scene.b().b(this.blockLowRight);
    this.scene.b().b(this.blockHighRight);
    this.scene.b().b(this.ropeTop);
    this.scene.b().b(this.anchor);
    this.scene.b().b(this.rotatingSpriteLeft);
    this.scene.b().b(this.rotatingSpriteRight);

    // Skipped once cleared as well: the eat task has then destroyed the ropes and bodies.
    if (!this.cleared)
    {
      this.ropeOne.destroy();
      this.ropeTwo.destroy();
      this.ropeThree.destroy();
      this.ropeFour.destroy();
      this.ropeFive.destroy();
      this.physicsWorld.a(this.body);
      this.physicsWorld.a(this.blockLowLeftBody);
      this.physicsWorld.a(this.blockMidLeftBody);
      this.physicsWorld.a(this.blockLowRightBody);
      this.physicsWorld.a(this.blockHighLeftBody);
      this.physicsWorld.a(this.blockHighRightBody);
    }

    // After the candy is nulled and cleared is set, update's checks that need a non-null candy or
    // !cleared no longer fire.
    this.candy = null;
    this.cleared = true;
    // Leftover bubbles go through engine.c().b().b rather than scene.b().b, the same call update
    // uses when a bubble pops.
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
    this.removeBestScore();

  }

  @Override
  public final boolean isCleared()
  {

    // Set by FrogEatTask or release; load resets it.
    return this.cleared;
  }

  @Override
  public final int getPopCount()
  {

    // Counts the bubbles popped since the last load, so it ranges from 0 to 3.
    return this.popCount;
  }

  @Override
  public final int getLevelIndex()
  {

    // A constant, unlike the other getters, which all read state.
    return 13;
  }

  @Override
  public final boolean isFailed()
  {

    // Set only by update, when all ropes are cut and isOutOfBounds holds; load resets it.
    return this.failed;
  }

}
