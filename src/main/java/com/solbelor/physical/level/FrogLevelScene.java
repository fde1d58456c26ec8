/*
 * Runs one level: a candy hangs from four ropes tied to fixed blocks on either side, above a frog
 * sprite (anchor), with two rotated spike walls, three star-region sprites counted in popCount and
 * a bubble sprite (bonusStar). load builds the sprites, static bodies, connectors and ropes.
 * update runs the per-step checks and queues CandyEatenTask2, FrogEatTask2 or BubbleCatchTask2
 * through physicsWorld.a, while onTap queues CandyGrabTask and onCut cuts ropes. Those tasks read
 * and replace this class's package fields: before a bubble catch the live candy is candy with
 * body, and after it the live candy is grabbedCandy with spiderRope. release undoes load, skipping
 * what FrogEatTask2 already removed once cleared is set.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.PhysicsBody;
import com.solbelor.physical.rope.Rope;

import org.anddev.andengine.c.a_2;

public final class FrogLevelScene
  extends BaseLevel
{
  /**
   * Each rope runs from a block to the candy. Only the top two are moved onto a new candy body by
   * the bubble tasks, and only they decide failure in update.
   */
  Rope topLeftHook;
  Rope topRightHook;
  Rope bottomLeftHook;
  Rope bottomRightHook;
  /**
   * These spike-region sprites are rotated 90 degrees in load and have no body; update only tests
   * them for overlap, to pause and capture the candy.
   */
  org.anddev.andengine.d.e.d rightWall;
  org.anddev.andengine.d.e.d leftWall;
  /**
   * Each block sprite is paired with the static Body below it and with a connector; the Body
   * anchors a rope and is destroyed only after the ropes.
   */
  org.anddev.andengine.d.e.d leftUpperBlock;
  Body leftUpperBody;
  org.anddev.andengine.d.e.d rightUpperBlock;
  Body rightUpperBody;
  org.anddev.andengine.d.e.d leftLowerBlock;
  Body leftLowerBody;
  org.anddev.andengine.d.e.d rightLowerBlock;
  Body rightLowerBody;
  /**
   * load builds the candy body as static, so the ropes hold it still. The first rope cut in onCut
   * flips it to dynamic, and this flag keeps that to once per load.
   */
  private boolean dynamicBodyStarted = false;
  /**
   * Set only by BubbleCatchTask2 alongside grabbedCandy. CandyGrabTask and FrogEatTask2 destroy it
   * and set it back to null.
   */
  PhysicsBody spiderRope;

  public FrogLevelScene(Context context, a_2 engine, org.anddev.andengine.e.a.a.d physicsWorld, org.anddev.andengine.d.c.b scene, int width, int height)
  {
    super(context, engine, physicsWorld, scene, width, height);
  }

  @Override
  public final void update()
  {
    // While the bubble holds the candy, the PhysicsBody gets its own gravity step on each update.
    if (this.spiderRope != null)
      this.spiderRope.applyGravity();
    if (!this.cleared)
    {
      // Only the bubble candy can be eaten: it must overlap the frog sprite and pass isNearTarget.
      // candyEaten, which the task sets, stops further queuing.
      if ((!this.inputLocked) && (!this.candyEaten) && (this.grabbedCandy != null) && (this.anchor.a(this.grabbedCandy)) && (isNearTarget(this.grabbedCandy)))
        this.physicsWorld.a(new CandyEatenTask2(this));
      // pendingFinish is set outside this class; the cleared check stops the eat task from being
      // queued once it has run.
      if (this.pendingFinish)
        this.physicsWorld.a(new FrogEatTask2(this));
    }
    // The bubble catches the plain candy only while no spiderRope exists, and the task nulls
    // bonusStar, so this fires once.
    if ((this.bonusStar != null) && (this.spiderRope == null) && (this.bonusStar.a(this.candy)))
      this.physicsWorld.a(new BubbleCatchTask2(this));
    if (this.bubbleHigh != null)
    {
      if (this.bubbleHigh.a(this.candy))
      {
        this.engine.c().b().b(this.bubbleHigh);
        // popBubble gets 1 for bubbleHigh, 2 for bubbleMid and 3 for bubbleLow.
        popBubble(1);
        this.bubbleHigh = null;
        this.popCount = (1 + this.popCount);
      }
      // bubbleHigh is re-checked for null because the plain-candy test above may have just popped
      // it. Each star therefore adds to popCount at most once, so popCount stays between 0 and 3
      // per load.
      if ((this.bubbleHigh != null) && (this.spiderRope != null) && (this.bubbleHigh.a(this.grabbedCandy)))
      {
        this.engine.c().b().b(this.bubbleHigh);
        popBubble(1);
        this.bubbleHigh = null;
        this.popCount = (1 + this.popCount);
      }
    }
    if ((this.bubbleLow != null) && ((this.bubbleLow.a(this.candy)) || (this.bubbleLow.a(this.grabbedCandy))))
    {
      this.engine.c().b().b(this.bubbleLow);
      popBubble(3);
      this.bubbleLow = null;
      this.popCount = (1 + this.popCount);
    }
    if ((this.bubbleMid != null) && ((this.bubbleMid.a(this.candy)) || (this.bubbleMid.a(this.grabbedCandy))))
    {
      this.engine.c().b().b(this.bubbleMid);
      popBubble(2);
      this.bubbleMid = null;
      this.popCount = (1 + this.popCount);
    }
    // Loss is judged only after both top ropes are cut, and the bottom ropes are ignored; either
    // live candy leaving the bounds sets failed.
    if ((!this.cleared) && (this.topRightHook.isCut()) && (this.topLeftHook.isCut()))
    {
      if ((this.candy != null) && (isOutOfBounds(this.candy.a_(), this.candy.f())))
        this.failed = true;
      if ((this.grabbedCandy != null) && (isOutOfBounds(this.grabbedCandy.a_(), this.grabbedCandy.f())))
        this.failed = true;
    }
    // paused acts as a latch, so captureCandy runs for the first wall hit only. The plain candy is
    // tested first, and a hit by the bubble candy also shows the grab glow.
    if ((!this.paused) && ((this.leftWall.a(this.candy)) || (this.rightWall.a(this.candy))))
    {
      this.paused = true;
      captureCandy(this.candy);
    }
    if ((!this.paused) && ((this.leftWall.a(this.grabbedCandy)) || (this.rightWall.a(this.grabbedCandy))))
    {
      this.paused = true;
      showGrabGlow();
      captureCandy(this.grabbedCandy);
    }
  }

  @Override
  public final void onTap(float x, float y)
  {
    // The grab itself happens in the queued CandyGrabTask, which does nothing unless the tap lands
    // on the bubble candy.
    this.physicsWorld.a(new CandyGrabTask(this, x, y));
  }

  @Override
  public final void onCut(float x1, float y1, float x2, float y2)
  {
    // Each uncut rope is tested against the swipe segment from (x1, y1) to (x2, y2), so one swipe
    // can cut several ropes, and findCutIndex gives -1 for a miss. For example, a swipe across
    // both top ropes cuts both, but the first hit alone switches the body to dynamic.
    if (!this.topLeftHook.isCut())
    {
      int i = this.topLeftHook.findCutIndex(x1, y1, x2, y2);
      if (i != -1)
      {
        this.topLeftHook.cutAt(i);
        if (!this.dynamicBodyStarted)
        {
          this.dynamicBodyStarted = true;
          this.body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
        }
      }
    }
    if (!this.topRightHook.isCut())
    {
      int j = this.topRightHook.findCutIndex(x1, y1, x2, y2);
      if (j != -1)
      {
        this.topRightHook.cutAt(j);
        if (!this.dynamicBodyStarted)
        {
          this.dynamicBodyStarted = true;
          this.body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
        }
      }
    }
    if (!this.bottomLeftHook.isCut())
    {
      int k = this.bottomLeftHook.findCutIndex(x1, y1, x2, y2);
      if (k != -1)
      {
        this.bottomLeftHook.cutAt(k);
        if (!this.dynamicBodyStarted)
        {
          this.dynamicBodyStarted = true;
          this.body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
        }
      }
    }
    if (!this.bottomRightHook.isCut())
    {
      int m = this.bottomRightHook.findCutIndex(x1, y1, x2, y2);
      if (m != -1)
      {
        this.bottomRightHook.cutAt(m);
        if (!this.dynamicBodyStarted)
        {
          this.dynamicBodyStarted = true;
          this.body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
        }
      }
    }
  }

  /**
   * Has no effect in this level.
   */
  @Override
  public final void onDirectionChanged(DirectionalSprite sprite)
  {
  }

  @Override
  public final void load(org.anddev.andengine.d.c.b gameScene)
  {
    int hookSize = CutTheRope.hookObjRegion.c();
    // Positions are laid out in tenths of the width. On a 480 by 800 screen, column is 48 and
    // halfHeight is 400, so the blocks sit at x 48 and 432, the upper ones at y 400, the lower
    // ones at y 240, and the candy at (240, 320).
    float column = this.screenWidth / 10;
    float halfHeight = this.screenHeight / 2;
    // All state is reset here so the level can be loaded again after release.
    this.cleared = false;
    this.candyEaten = false;
    this.pendingFinish = false;
    this.popCount = 0;
    this.failed = false;
    this.dynamicBodyStarted = false;
    this.spiderRope = null;
    this.paused = false;
    this.inputLocked = false;
    this.leftUpperBlock = new org.anddev.andengine.d.e.d(column, halfHeight, CutTheRope.hookObjRegion);
    // Moves the sprite left by half its width so that the x given to the constructor becomes its
    // horizontal center; the same shift follows every sprite built here.
    this.leftUpperBlock.a(this.leftUpperBlock.a_() - this.leftUpperBlock.j() / 2.0F, this.leftUpperBlock.f());
    this.leftUpperBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.leftUpperBlock, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
    this.rightUpperBlock = new org.anddev.andengine.d.e.d(9.0F * column, halfHeight, CutTheRope.hookObjRegion);
    this.rightUpperBlock.a(this.rightUpperBlock.a_() - this.rightUpperBlock.j() / 2.0F, this.rightUpperBlock.f());
    this.rightUpperBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.rightUpperBlock, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
    this.leftLowerBlock = new org.anddev.andengine.d.e.d(column, 0.6F * halfHeight, CutTheRope.hookObjRegion);
    this.leftLowerBlock.a(this.leftLowerBlock.a_() - this.leftLowerBlock.j() / 2.0F, this.leftLowerBlock.f());
    this.leftLowerBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.leftLowerBlock, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
    this.rightLowerBlock = new org.anddev.andengine.d.e.d(9.0F * column, 0.6F * halfHeight, CutTheRope.hookObjRegion);
    this.rightLowerBlock.a(this.rightLowerBlock.a_() - this.rightLowerBlock.j() / 2.0F, this.rightLowerBlock.f());
    this.rightLowerBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.rightLowerBlock, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
    this.candy = new org.anddev.andengine.d.e.a(5.0F * column, 0.8F * halfHeight, CutTheRope.ballCircleTiledRegion);
    this.candy.a(this.candy.a_() - this.candy.j() / 2.0F, this.candy.f());
    // The body starts static, and onCut turns it dynamic on the first cut.
    this.body = org.anddev.andengine.e.a.a.c.b(this.physicsWorld, this.candy, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
    this.anchor = new org.anddev.andengine.d.e.a(5.0F * column, this.screenHeight / 8, CutTheRope.frogRegion);
    // targetPoint takes the frog's center x and sits a third of anchor.i() below its y; it is
    // fixed before the anchor is shifted left.
    this.targetPoint = new com.badlogic.gdx.math.Vector2(5.0F * column, this.screenHeight / 8 + this.anchor.i() / 3.0F);
    this.anchor.a(this.anchor.a_() - this.anchor.j() / 2.0F, this.anchor.f());
    this.ropeTop = new org.anddev.andengine.d.e.d(5.0F * column, this.screenHeight / 8 + 10, CutTheRope.pillowRegion);
    this.ropeTop.a(this.ropeTop.a_() - this.ropeTop.j() / 2.0F, this.ropeTop.f());
    this.bubbleHigh = new org.anddev.andengine.d.e.a(this.screenWidth / 3.5F, 1.4F * halfHeight, CutTheRope.starRegion);
    this.bubbleHigh.a(this.bubbleHigh.a_() - this.bubbleHigh.j() / 2.0F, this.bubbleHigh.f());
    this.bubbleMid = new org.anddev.andengine.d.e.a(this.screenWidth / 2, halfHeight, CutTheRope.starRegion);
    this.bubbleMid.a(this.bubbleMid.a_() - this.bubbleMid.j() / 2.0F, this.bubbleMid.f());
    this.bubbleLow = new org.anddev.andengine.d.e.a(this.screenWidth / 2, 1.2F * halfHeight, CutTheRope.starRegion);
    this.bubbleLow.a(this.bubbleLow.a_() - this.bubbleLow.j() / 2.0F, this.bubbleLow.f());
    this.bonusStar = new org.anddev.andengine.d.e.a(this.screenWidth / 2, this.screenHeight * 6.7F / 8.0F, CutTheRope.bubbleRegion);
    this.bonusStar.a(this.bonusStar.a_() - this.bonusStar.j() / 2.0F, this.bonusStar.f());
    this.leftWall = new org.anddev.andengine.d.e.d(this.screenWidth / 4, 0.8F * halfHeight, CutTheRope.spikes9Region);
    this.leftWall.a(this.leftWall.a_() - this.leftWall.j() / 2.0F, this.leftWall.f());
    this.leftWall.e(90.0F);
    this.rightWall = new org.anddev.andengine.d.e.d(3 * this.screenWidth / 4, 0.8F * halfHeight, CutTheRope.spikes9Region);
    this.rightWall.a(this.rightWall.a_() - this.rightWall.j() / 2.0F, this.rightWall.f());
    this.rightWall.e(90.0F);
    this.anchor.a(200L, -1, null);
    this.bubbleMid.a(200L, -1, null);
    this.bubbleHigh.a(200L, -1, null);
    this.bubbleLow.a(200L, -1, null);
    // Each rope starts above the middle of a block, offset by half of hookSize, and ends at the
    // candy's unshifted center, joining that block's static body to the candy body.
    this.topLeftHook = new Rope(new com.badlogic.gdx.math.Vector2(column, hookSize / 2 + halfHeight), new com.badlogic.gdx.math.Vector2(5.0F * column, 0.8F * halfHeight), gameScene, CutTheRope.radarPointRegion, this.physicsWorld, this.leftUpperBody, this.body, 0.0F, true);
    this.topRightHook = new Rope(new com.badlogic.gdx.math.Vector2(9.0F * column, hookSize / 2 + halfHeight), new com.badlogic.gdx.math.Vector2(5.0F * column, 0.8F * halfHeight), gameScene, CutTheRope.radarPointRegion, this.physicsWorld, this.rightUpperBody, this.body, 0.0F, true);
    this.bottomLeftHook = new Rope(new com.badlogic.gdx.math.Vector2(column, 0.6F * halfHeight + hookSize / 2), new com.badlogic.gdx.math.Vector2(5.0F * column, 0.8F * halfHeight), gameScene, CutTheRope.radarPointRegion, this.physicsWorld, this.leftLowerBody, this.body, 0.0F, true);
    this.bottomRightHook = new Rope(new com.badlogic.gdx.math.Vector2(9.0F * column, 0.6F * halfHeight + hookSize / 2), new com.badlogic.gdx.math.Vector2(5.0F * column, 0.8F * halfHeight), gameScene, CutTheRope.radarPointRegion, this.physicsWorld, this.rightLowerBody, this.body, 0.0F, true);
    this.leftUpperBlock.y();
    this.rightUpperBlock.y();
    this.leftLowerBlock.y();
    this.rightLowerBlock.y();
    this.candy.y();
    showBestScore(gameScene);
    gameScene.b().a(this.leftUpperBlock);
    gameScene.b().a(this.rightUpperBlock);
    gameScene.b().a(this.leftLowerBlock);
    gameScene.b().a(this.rightLowerBlock);
    gameScene.b().a(this.ropeTop);
    gameScene.b().a(this.anchor);
    gameScene.b().a(this.bubbleMid);
    gameScene.b().a(this.bubbleHigh);
    gameScene.b().a(this.bubbleLow);
    gameScene.b().a(this.bonusStar);
    gameScene.b().a(this.candy);
    gameScene.b().a(this.leftWall);
    gameScene.b().a(this.rightWall);
    // Connectors are registered only for the sprites that have bodies: the candy and the four
    // blocks.
    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.candy, this.body, (byte)0));
    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.leftUpperBlock, this.leftUpperBody, (byte)0));
    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.rightUpperBlock, this.rightUpperBody, (byte)0));
    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.leftLowerBlock, this.leftLowerBody, (byte)0));
    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.rightLowerBlock, this.rightLowerBody, (byte)0));
  }

  @Override
  public final void release()
  {
    // Before the level is cleared, the block connectors are still registered. The candy connector
    // removed here is the bubble's when grabbedCandy is set, and the plain candy's otherwise.
    if (!this.cleared)
    {
      this.physicsWorld.b(this.physicsWorld.k().a(this.leftUpperBlock));
      this.physicsWorld.b(this.physicsWorld.k().a(this.rightUpperBlock));
      this.physicsWorld.b(this.physicsWorld.k().a(this.leftLowerBlock));
      this.physicsWorld.b(this.physicsWorld.k().a(this.rightLowerBlock));
      if (this.grabbedCandy != null)
        this.physicsWorld.b(this.physicsWorld.k().a(this.grabbedCandy));
      else
        this.physicsWorld.b(this.physicsWorld.k().a(this.candy));
    }
    // These sprites are detached whether or not the level was cleared.
    this.scene.b().b(this.leftUpperBlock);
    this.scene.b().b(this.rightUpperBlock);
    this.scene.b().b(this.leftLowerBlock);
    this.scene.b().b(this.rightLowerBlock);
    this.scene.b().b(this.anchor);
    this.scene.b().b(this.ropeTop);
    this.scene.b().b(this.leftWall);
    this.scene.b().b(this.rightWall);
    // Skipped once cleared as well: the eat task has then destroyed the ropes and bodies.
    if (!this.cleared)
    {
      this.topLeftHook.destroy();
      this.topRightHook.destroy();
      this.bottomLeftHook.destroy();
      this.bottomRightHook.destroy();
      this.physicsWorld.a(this.leftUpperBody);
      this.physicsWorld.a(this.rightUpperBody);
      this.physicsWorld.a(this.leftLowerBody);
      this.physicsWorld.a(this.rightLowerBody);
    }
    // A set grabbedCandy means the bubble still holds the candy, so its PhysicsBody is destroyed
    // instead of body.
    if (this.grabbedCandy != null)
    {
      if (this.spiderRope != null)
        this.spiderRope.destroy();
      this.scene.b().b(this.grabbedCandy);
      this.grabbedCandy = null;
    }
    else
    {
      // Skipped once cleared: the level is won only with the bubble candy, and the bubble catch
      // task has then destroyed the body.
      if (!this.cleared)
        this.physicsWorld.a(this.body);
      this.scene.b().b(this.candy);
      this.candy = null;
    }
    this.candy = null;
    // After release, isCleared reports true until the next load resets it.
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
    if (this.bonusStar != null)
    {
      this.engine.c().b().b(this.bonusStar);
      this.bonusStar = null;
    }
    // Pairs with showBestScore in load.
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
  public final int getLevelIndex()
  {
    return 16;
  }

  /**
   * True once a live candy has left the bounds after both top ropes were cut; load resets it.
   */
  @Override
  public final boolean isFailed()
  {
    return this.failed;
  }
}
