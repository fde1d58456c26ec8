/*
 * Builds and runs the second stage: one candy hangs from three hooks placed at a quarter, a half
 * and three quarters of the width, each joined by its own Rope, with a frog on the right and three
 * stars. load places everything and leaves the candy body static. onCut cuts whichever ropes a
 * swipe crosses and makes the candy dynamic on the first cut only. update hands LevelTwoWinTask or
 * GameSceneResetTask to physicsWorld, pops stars, and sets failed once every rope is cut and the
 * candy is off screen. cleared, shared with those tasks, tells release which parts remain.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.solbelor.physical.R;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.Rope;

import org.anddev.andengine.c.a_2;

public final class LevelTwo extends BaseLevel
{
  /**
   * Each hook sprite has its own static body, and each Rope ties one of those bodies to the single
   * candy body.
   */
  org.anddev.andengine.d.e.d anchorCenterSprite;
  Body anchorLeftBody;
  org.anddev.andengine.d.e.d anchorLeftSprite;
  org.anddev.andengine.d.e.d anchorRightSprite;
  /**
   * The three ropes are cut independently; onCut skips a rope that reports isCut, and the failure
   * check in update needs all three cut.
   */
  Rope ropeGroupCenter;
  Rope ropeGroupLeft;
  Rope ropeGroupRight;
  private org.anddev.andengine.d.e.d levelTipSprite;
  private org.anddev.andengine.d.f.b levelTipText;
  Body anchorCenterBody;
  Body anchorRightBody;
  /**
   * Records whether the candy body has already been made dynamic, so setType runs on the first cut
   * only, however many ropes are cut later; load sets it back to false.
   */
  private boolean ropeGrabbed = false;

  public LevelTwo(Context context, a_2 engine, org.anddev.andengine.e.a.a.d world, org.anddev.andengine.d.c.b gameScene, int width, int height)
  {
    super(context, engine, world, gameScene, width, height);
  }

  @Override
  public final int getLevelIndex()
  {
    return 2;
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

  /**
   * Reports the flag update sets once the candy is lost; load clears it.
   */
  @Override
  public final boolean isFailed()
  {
    return this.failed;
  }

  @Override
  public final void load(org.anddev.andengine.d.c.b gameScene)
  {
    // Layout example on a 480 by 720 screen: halfWidth is 240, so the hooks sit at x 120, 240 and
    // 360. ropeLength is 720 / 3 = 240, which puts the candy under the left hook at (120, 280).
    int hookHeight = CutTheRope.hookObjRegion.c();
    float halfWidth = this.screenWidth / 2;
    float ropeLength = this.screenHeight / 3;
    this.cleared = false;
    this.popCount = 0;
    this.candyEaten = false;
    this.pendingFinish = false;
    this.ropeGrabbed = false;
    // failed has to be cleared here because update only ever sets it to true.
    this.failed = false;
    this.anchorLeftSprite = new org.anddev.andengine.d.e.d(halfWidth / 2.0F, 40.0F, CutTheRope.hookObjRegion);
    this.anchorLeftSprite.a(this.anchorLeftSprite.a_() - this.anchorLeftSprite.j() / 2.0F, this.anchorLeftSprite.f());
    this.anchorLeftBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.anchorLeftSprite, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
    this.anchorCenterSprite = new org.anddev.andengine.d.e.d(halfWidth, 40.0F, CutTheRope.hookObjRegion);
    this.anchorCenterSprite.a(this.anchorCenterSprite.a_() - this.anchorCenterSprite.j() / 2.0F, this.anchorCenterSprite.f());
    this.anchorCenterBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.anchorCenterSprite, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
    this.anchorRightSprite = new org.anddev.andengine.d.e.d(3.0F * halfWidth / 2.0F, 40.0F, CutTheRope.hookObjRegion);
    this.anchorRightSprite.a(this.anchorRightSprite.a_() - this.anchorRightSprite.j() / 2.0F, this.anchorRightSprite.f());
    this.anchorRightBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.anchorRightSprite, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
    // The candy starts right below the left hook, so the left rope hangs straight down while the
    // centre and right ropes reach across to it.
    this.candy = new org.anddev.andengine.d.e.a(halfWidth / 2.0F, 40.0F + ropeLength, CutTheRope.ballCircleTiledRegion);
    this.candy.a(this.candy.a_() - this.candy.j() / 2.0F, this.candy.f());
    // Static until the first cut in onCut.
    this.body = org.anddev.andengine.e.a.a.c.b(this.physicsWorld, this.candy, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
    // The frog sits on the right quarter, at (360, 600) on a 480 by 720 screen. targetPoint uses
    // the same x but is lowered by a third of anchor.i(), so the win point is not exactly where
    // the frog is drawn.
    this.anchor = new org.anddev.andengine.d.e.a(this.screenWidth * 3 / 4, this.screenHeight - 120, CutTheRope.frogRegion);
    this.targetPoint = new com.badlogic.gdx.math.Vector2(this.screenWidth * 3 / 4, this.screenHeight - 120 + this.anchor.i() / 3.0F);
    this.anchor.a(this.anchor.a_() - this.anchor.j() / 2.0F, this.anchor.f());
    this.ropeTop = new org.anddev.andengine.d.e.d(this.screenWidth * 3 / 4, this.screenHeight - 110, CutTheRope.pillowRegion);
    this.ropeTop.a(this.ropeTop.a_() - this.ropeTop.j() / 2.0F, this.ropeTop.f());
    // bubbleHigh and bubbleMid sit below the candy on the left quarter, at y 360 and 420 on a
    // 720-high screen; bubbleLow sits on the right quarter at y 360, above the frog.
    this.bubbleHigh = new org.anddev.andengine.d.e.a(this.screenWidth / 4, this.screenHeight / 2, CutTheRope.starRegion);
    this.bubbleHigh.a(this.bubbleHigh.a_() - this.bubbleHigh.j() / 2.0F, this.bubbleHigh.f());
    this.bubbleMid = new org.anddev.andengine.d.e.a(this.screenWidth / 4, this.screenHeight / 2 + 60, CutTheRope.starRegion);
    this.bubbleMid.a(this.bubbleMid.a_() - this.bubbleMid.j() / 2.0F, this.bubbleMid.f());
    this.bubbleLow = new org.anddev.andengine.d.e.a(this.screenWidth * 3 / 4, this.screenHeight / 2, CutTheRope.starRegion);
    this.bubbleLow.a(this.bubbleLow.a_() - this.bubbleLow.j() / 2.0F, this.bubbleLow.f());
    this.anchor.a(200L, -1, null);
    this.bubbleMid.a(200L, -1, null);
    this.bubbleHigh.a(200L, -1, null);
    this.bubbleLow.a(200L, -1, null);
    // All three ropes end at the candy's starting point (halfWidth / 2, 40 + ropeLength) and
    // differ only in their start hook and in the last number passed (0, 30 and 60).
    this.ropeGroupLeft = new Rope(new com.badlogic.gdx.math.Vector2(halfWidth / 2.0F, 40.0F + hookHeight / 2), new com.badlogic.gdx.math.Vector2(halfWidth / 2.0F, 40.0F + ropeLength), gameScene, CutTheRope.radarPointRegion, this.physicsWorld, this.anchorLeftBody, this.body, 0.0F, true);
    this.ropeGroupCenter = new Rope(new com.badlogic.gdx.math.Vector2(halfWidth, 40.0F + hookHeight / 2), new com.badlogic.gdx.math.Vector2(halfWidth / 2.0F, 40.0F + ropeLength), gameScene, CutTheRope.radarPointRegion, this.physicsWorld, this.anchorCenterBody, this.body, 30.0F, true);
    this.ropeGroupRight = new Rope(new com.badlogic.gdx.math.Vector2(3.0F * halfWidth / 2.0F, 40.0F + hookHeight / 2), new com.badlogic.gdx.math.Vector2(halfWidth / 2.0F, 40.0F + ropeLength), gameScene, CutTheRope.radarPointRegion, this.physicsWorld, this.anchorRightBody, this.body, 60.0F, true);
    this.anchorLeftSprite.y();
    this.anchorCenterSprite.y();
    this.anchorRightSprite.y();
    this.candy.y();
    showBestScore(gameScene);
    // The idea icon is placed 40 below bubbleHigh and the tip text beside it, so moving that star
    // moves the tip as well.
    this.levelTipSprite = new org.anddev.andengine.d.e.d(this.bubbleHigh.a_(), this.bubbleHigh.f() + 40.0F, CutTheRope.disIdeaRegion);
    this.levelTipText = new org.anddev.andengine.d.f.b(this.screenWidth / 3 + 10, this.levelTipSprite.f(), CutTheRope.font, this.context.getString(R.string.tips_level_2));
    gameScene.b().a(this.levelTipSprite);
    gameScene.b().a(this.levelTipText);
    gameScene.b().a(this.anchorLeftSprite);
    gameScene.b().a(this.anchorCenterSprite);
    gameScene.b().a(this.anchorRightSprite);
    gameScene.b().a(this.ropeTop);
    gameScene.b().a(this.anchor);
    gameScene.b().a(this.bubbleMid);
    gameScene.b().a(this.bubbleHigh);
    gameScene.b().a(this.bubbleLow);
    gameScene.b().a(this.candy);
    // Each of the four sprites is paired with its body here; while cleared is false, release finds
    // these pairings again with physicsWorld.k().a(sprite).
    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.candy, this.body, (byte)0));
    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.anchorLeftSprite, this.anchorLeftBody, (byte)0));
    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.anchorCenterSprite, this.anchorCenterBody, (byte)0));
    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.anchorRightSprite, this.anchorRightBody, (byte)0));
  }

  /**
   * Every rope is tested against the same swipe, so one stroke crossing two or three ropes cuts
   * all of them in a single call.
   */
  @Override
  public final void onCut(float x1, float y1, float x2, float y2)
  {
    if (!this.ropeGroupLeft.isCut())
    {
      int i = this.ropeGroupLeft.findCutIndex(x1, y1, x2, y2);
      if (i != -1)
      {
        this.ropeGroupLeft.cutAt(i);
        // Only the first cut of any rope changes the candy body's type; the flag keeps later cuts
        // from calling setType again.
        if (!this.ropeGrabbed)
        {
          this.ropeGrabbed = true;
          this.body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
        }
      }
    }
    if (!this.ropeGroupCenter.isCut())
    {
      int j = this.ropeGroupCenter.findCutIndex(x1, y1, x2, y2);
      if (j != -1)
      {
        this.ropeGroupCenter.cutAt(j);
        if (!this.ropeGrabbed)
        {
          this.ropeGrabbed = true;
          this.body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
        }
      }
    }
    if (!this.ropeGroupRight.isCut())
    {
      int k = this.ropeGroupRight.findCutIndex(x1, y1, x2, y2);
      if (k != -1)
      {
        this.ropeGroupRight.cutAt(k);
        if (!this.ropeGrabbed)
        {
          this.ropeGrabbed = true;
          this.body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
        }
      }
    }
  }

  /**
   * This stage has no directional sprites or tap targets, so both callbacks do nothing.
   */
  @Override
  public final void onDirectionChanged(DirectionalSprite sprite)
  {
  }

  @Override
  public final void onTap(float x, float y)
  {
  }

  /**
   * undoes everything load built; once cleared is true, the k() lookups, ropes and bodies are
   * skipped and the rest of the teardown still runs
   */
  @Override
  public final void release()
  {
    if (!this.cleared)
    {
      this.physicsWorld.b(this.physicsWorld.k().a(this.candy));
      this.physicsWorld.b(this.physicsWorld.k().a(this.anchorLeftSprite));
      this.physicsWorld.b(this.physicsWorld.k().a(this.anchorCenterSprite));
      this.physicsWorld.b(this.physicsWorld.k().a(this.anchorRightSprite));
    }
    this.scene.b().b(this.candy);
    this.scene.b().b(this.anchorLeftSprite);
    this.scene.b().b(this.anchorCenterSprite);
    this.scene.b().b(this.anchorRightSprite);
    this.scene.b().b(this.anchor);
    this.scene.b().b(this.ropeTop);
    removeFromLayer(this.scene);
    // Skipped once cleared as well: the reset task has then destroyed the ropes and bodies.
    if (!this.cleared)
    {
      this.ropeGroupLeft.destroy();
      this.ropeGroupCenter.destroy();
      this.ropeGroupRight.destroy();
      this.physicsWorld.a(this.body);
      this.physicsWorld.a(this.anchorLeftBody);
      this.physicsWorld.a(this.anchorCenterBody);
      this.physicsWorld.a(this.anchorRightBody);
    }
    this.candy = null;
    this.cleared = true;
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
   * Detaches the tip icon and its text; release calls it before the ropes are taken down.
   */
  final void removeFromLayer(org.anddev.andengine.d.c.b gameScene)
  {
    gameScene.b().b(this.levelTipSprite);
    gameScene.b().b(this.levelTipText);
  }

  @Override
  public final void update()
  {
    // Same win check as the first stage: the null and cleared guards run before anchor.a(candy)
    // and isNearTarget. LevelTwoWinTask nulls candy, which stops this branch from firing again.
    if ((this.anchor != null) && (this.candy != null) && (!this.cleared) && (this.anchor.a(this.candy)) && (isNearTarget(this.candy)))
      this.physicsWorld.a(new LevelTwoWinTask(this));
    // Unlike the first stage, no cutSprite check gates this branch; pendingFinish alone hands
    // GameSceneResetTask to physicsWorld.
    if ((!this.cleared) && (this.pendingFinish))
      this.physicsWorld.a(new GameSceneResetTask(this));
    // Stars pop as in the first stage: each pops at most once, popBubble gets 1, 3 and 2 for high,
    // low and mid, and popCount ends at most 3.
    if ((this.bubbleHigh != null) && (this.bubbleHigh.a(this.candy)))
    {
      this.engine.c().b().b(this.bubbleHigh);
      popBubble(1);
      this.bubbleHigh = null;
      this.popCount = (1 + this.popCount);
    }
    if ((this.bubbleLow != null) && (this.bubbleLow.a(this.candy)))
    {
      this.engine.c().b().b(this.bubbleLow);
      popBubble(3);
      this.bubbleLow = null;
      this.popCount = (1 + this.popCount);
    }
    if ((this.bubbleMid != null) && (this.bubbleMid.a(this.candy)))
    {
      this.engine.c().b().b(this.bubbleMid);
      popBubble(2);
      this.bubbleMid = null;
      this.popCount = (1 + this.popCount);
    }
    // all ropes cut and the candy's center left the screen: the level is lost
    if ((!this.cleared) && (this.ropeGroupLeft.isCut()) && (this.ropeGroupCenter.isCut()) && (this.ropeGroupRight.isCut()) && (this.candy != null) && (isOutOfBounds(this.candy.a_() + this.candy.j() / 2.0F, this.candy.f() + this.candy.i() / 2.0F)))
      this.failed = true;
  }
}
