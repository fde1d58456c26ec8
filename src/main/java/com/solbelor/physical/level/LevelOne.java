/*
 * Builds and runs the first stage: a candy hangs on one rope from a hook above a frog, with three
 * star sprites and tip graphics on screen. load places every sprite, makes static bodies for the
 * hook and the candy, joins them with a Rope and attaches everything to the scene. onCut cuts the
 * rope and turns the candy body dynamic. update hands LevelOneWinTask or LevelOneFinishTask to
 * physicsWorld and pops stars, and release undoes load. The cleared flag is shared with both tasks
 * and decides what release still has to take down.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.solbelor.physical.R;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.Rope;

import org.anddev.andengine.c.a_2;

public final class LevelOne extends BaseLevel
{
  /**
   * Hook sprite at the top of the rope; LevelOneFinishTask reads this field, so it must stay
   * package-visible.
   */
  org.anddev.andengine.d.e.d ropeAnchorSprite;
  private org.anddev.andengine.d.e.d tipBoard;
  private org.anddev.andengine.d.f.b tipBottomText;
  private org.anddev.andengine.d.e.d tipDashLeft;
  private org.anddev.andengine.d.e.d tipDashRight;
  /**
   * Static body of the hook and the rope's first end; it is passed to physicsWorld.a either in
   * release or in LevelOneFinishTask, depending on cleared.
   */
  Body ropeBody;
  /**
   * The only rope of this level; onCut checks isCut first, so a rope that is already cut is never
   * searched or cut again.
   */
  Rope ropeGroup;
  private org.anddev.andengine.d.e.d tipArrow;
  private org.anddev.andengine.d.f.b tipTopText;

  public LevelOne(Context context, a_2 engine, org.anddev.andengine.e.a.a.d world, org.anddev.andengine.d.c.b gameScene, int width, int height)
  {
    super(context, engine, world, gameScene, width, height);
  }

  @Override
  public final int getLevelIndex()
  {
    return 1;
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
   * This stage has no loss condition: isFailed always returns false, unlike LevelTwo.
   */
  @Override
  public final boolean isFailed()
  {
    return false;
  }

  @Override
  public final void load(org.anddev.andengine.d.c.b gameScene)
  {
    // Layout example on a 480 by 800 screen with a hook region c() of 30: centerX is 240 and
    // ropeLength is 800 / 4 - 40 = 160. The hook then sits at y 40 and the candy at y 200, and the
    // rope runs from y 30 / 2 + 40 = 55 to y 160 + 40 = 200.
    int hookHeight = CutTheRope.hookObjRegion.c();
    float centerX = this.screenWidth / 2;
    float ropeLength = this.screenHeight / 4 - 40.0F;
    // Resets every per-run flag and the star counter, so the win, finish and star checks in update
    // start from false and zero.
    this.cleared = false;
    this.candyEaten = false;
    this.pendingFinish = false;
    this.popCount = 0;
    this.ropeAnchorSprite = new org.anddev.andengine.d.e.d(centerX, 40.0F, CutTheRope.hookObjRegion);
    this.ropeAnchorSprite.a(this.ropeAnchorSprite.a_() - this.ropeAnchorSprite.j() / 2.0F, this.ropeAnchorSprite.f());
    // The hook body is static and stays that way; only the candy body is switched to dynamic, in
    // onCut.
    this.ropeBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.ropeAnchorSprite, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
    this.candy = new org.anddev.andengine.d.e.a(centerX, 40.0F + ropeLength, CutTheRope.ballCircleTiledRegion);
    this.candy.a(this.candy.a_() - this.candy.j() / 2.0F, this.candy.f());
    // The candy body starts static, so the candy hangs exactly where it was placed until the rope
    // is cut.
    this.body = org.anddev.andengine.e.a.a.c.b(this.physicsWorld, this.candy, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
    // anchor is built from frogRegion, and targetPoint holds the same point (centerX, screenHeight
    // - 120), which is y 680 on an 800-high screen. update needs both the anchor.a(candy) test and
    // isNearTarget(candy) before it hands over LevelOneWinTask.
    this.anchor = new org.anddev.andengine.d.e.a(this.screenWidth / 2, this.screenHeight - 120, CutTheRope.frogRegion);
    this.targetPoint = new com.badlogic.gdx.math.Vector2(this.screenWidth / 2, this.screenHeight - 120);
    this.anchor.a(this.anchor.a_() - this.anchor.j() / 2.0F, this.anchor.f());
    this.ropeTop = new org.anddev.andengine.d.e.d(this.screenWidth / 2, this.screenHeight - 110, CutTheRope.pillowRegion);
    this.ropeTop.a(this.ropeTop.a_() - this.ropeTop.j() / 2.0F, this.ropeTop.f());
    // The three stars sit 60 apart around mid-screen, at y 340, 400 and 460 on an 800-high screen,
    // on the same x as the candy.
    this.bubbleHigh = new org.anddev.andengine.d.e.a(this.screenWidth / 2, this.screenHeight / 2 - 60, CutTheRope.starRegion);
    this.bubbleHigh.a(this.bubbleHigh.a_() - this.bubbleHigh.j() / 2.0F, this.bubbleHigh.f());
    this.bubbleMid = new org.anddev.andengine.d.e.a(this.screenWidth / 2, this.screenHeight / 2, CutTheRope.starRegion);
    this.bubbleMid.a(this.bubbleMid.a_() - this.bubbleMid.j() / 2.0F, this.bubbleMid.f());
    this.bubbleLow = new org.anddev.andengine.d.e.a(this.screenWidth / 2, this.screenHeight / 2 + 60, CutTheRope.starRegion);
    this.bubbleLow.a(this.bubbleLow.a_() - this.bubbleLow.j() / 2.0F, this.bubbleLow.f());
    this.anchor.a(200L, -1, null);
    this.bubbleMid.a(200L, -1, null);
    this.bubbleHigh.a(200L, -1, null);
    this.bubbleLow.a(200L, -1, null);
    // The rope joins ropeBody to the candy body. Its end y (ropeLength + 40) equals the y the
    // candy was created at, so both ends match where the hook and the candy were placed.
    this.ropeGroup = new Rope(new com.badlogic.gdx.math.Vector2(centerX, hookHeight / 2 + 40.0F), new com.badlogic.gdx.math.Vector2(centerX, ropeLength + 40.0F), gameScene, CutTheRope.radarPointRegion, this.physicsWorld, this.ropeBody, this.body, 0.0F, true);
    this.ropeAnchorSprite.y();
    this.candy.y();
    // Paired with removeBestScore at the end of release.
    showBestScore(gameScene);
    // Tip graphics are positioned relative to the candy and the frog, so they follow any change to
    // the layout above; they are detached only through removeFromLayer.
    this.tipBoard = new org.anddev.andengine.d.e.d(this.screenWidth / 2 - 110, this.candy.f() - 20.0F, CutTheRope.disFingerRegion);
    this.tipDashLeft = new org.anddev.andengine.d.e.d(this.screenWidth / 2 - 100, this.tipBoard.f() - 15.0F, CutTheRope.disLineRegion);
    this.tipDashLeft.c(96.0F);
    this.tipDashRight = new org.anddev.andengine.d.e.d(this.tipDashLeft.a_() + this.tipDashLeft.j(), this.tipBoard.f() - 15.0F, CutTheRope.disLineRegion);
    this.tipDashRight.c(96.0F);
    this.tipTopText = new org.anddev.andengine.d.f.b(this.screenWidth / 4 + 20, this.tipBoard.f(), CutTheRope.font, this.context.getString(R.string.tips_level_1_T), org.anddev.andengine.g.c.LEFT);
    this.tipArrow = new org.anddev.andengine.d.e.d(this.anchor.a_() + this.anchor.j(), this.anchor.f() - 30.0F, CutTheRope.disLeftRegion);
    this.tipBottomText = new org.anddev.andengine.d.f.b(this.screenWidth / 6 + 20, this.tipArrow.f() - 60.0F, CutTheRope.font, this.context.getString(R.string.tips_level_1_B), org.anddev.andengine.g.c.LEFT);
    gameScene.b().a(this.tipBoard);
    gameScene.b().a(this.tipDashLeft);
    gameScene.b().a(this.tipDashRight);
    gameScene.b().a(this.tipTopText);
    gameScene.b().a(this.tipBottomText);
    gameScene.b().a(this.tipArrow);
    gameScene.b().a(this.ropeAnchorSprite);
    gameScene.b().a(this.candy);
    gameScene.b().a(this.ropeTop);
    gameScene.b().a(this.anchor);
    gameScene.b().a(this.bubbleMid);
    gameScene.b().a(this.bubbleHigh);
    gameScene.b().a(this.bubbleLow);
    // Each sprite is paired with its body here. release and LevelOneFinishTask later find the
    // pairing again with physicsWorld.k().a(sprite), so those lookups need these same sprite
    // objects.
    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.candy, this.body, (byte)0));
    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.ropeAnchorSprite, this.ropeBody, (byte)0));
  }

  @Override
  public final void onCut(float x1, float y1, float x2, float y2)
  {
    // The swipe from (x1, y1) to (x2, y2) is tested only while the rope is uncut; findCutIndex
    // returns -1 when the swipe misses.
    if (!this.ropeGroup.isCut())
    {
      int i = this.ropeGroup.findCutIndex(x1, y1, x2, y2);
      if (i != -1)
      {
        this.ropeGroup.cutAt(i);
        // Releasing the candy means switching its body to dynamic; without this step the candy
        // would stay fixed in place even with the rope cut.
        this.body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
      }
    }
  }

  /**
   * This stage has no directional sprites and no tap targets, so both callbacks are empty.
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
   * undoes everything load built. Once cleared is true, candy may already be null
   * (LevelOneFinishTask sets both), so the k() lookups are skipped, and so are the rope and bodies
   * the win and finish tasks destroyed; the rest of the teardown runs either way.
   */
  @Override
  public final void release()
  {
    if (!this.cleared)
    {
      this.physicsWorld.b(this.physicsWorld.k().a(this.candy));
      this.physicsWorld.b(this.physicsWorld.k().a(this.ropeAnchorSprite));
    }
    this.scene.b().b(this.candy);
    this.scene.b().b(this.ropeAnchorSprite);
    this.scene.b().b(this.anchor);
    this.scene.b().b(this.ropeTop);
    removeFromLayer(this.scene);
    // Skipped once cleared as well: the win and finish tasks have then destroyed the rope and bodies.
    if (!this.cleared)
    {
      this.ropeGroup.destroy();
      this.physicsWorld.a(this.body);
      this.physicsWorld.a(this.ropeBody);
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
   * Detaches the six tip graphics; it is called both from release and from LevelOneFinishTask.
   */
  final void removeFromLayer(org.anddev.andengine.d.c.b gameScene)
  {
    gameScene.b().b(this.tipBoard);
    gameScene.b().b(this.tipDashLeft);
    gameScene.b().b(this.tipDashRight);
    gameScene.b().b(this.tipTopText);
    gameScene.b().b(this.tipBottomText);
    gameScene.b().b(this.tipArrow);
  }

  @Override
  public final void update()
  {
    // Win check: the null and cleared guards come first, so anchor.a(candy) and isNearTarget never
    // see a null candy or frog.
    if ((this.anchor != null) && (this.candy != null) && (!this.cleared) && (this.anchor.a(this.candy)) && (isNearTarget(this.candy)))
      this.physicsWorld.a(new LevelOneWinTask(this));
    // Once pendingFinish is set and cutSprite exists, LevelOneFinishTask takes down the rope and
    // the hook. It sets cleared, which stops this branch from firing again.
    if ((!this.cleared) && (this.cutSprite != null) && (this.pendingFinish))
      this.physicsWorld.a(new LevelOneFinishTask(this));
    // Each star is nulled when popped, so it adds to popCount at most once and popCount ends
    // between 0 and 3. popBubble gets 1 for bubbleHigh, 2 for bubbleMid and 3 for bubbleLow,
    // whatever order they are hit in.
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
  }
}
