/*
 * Runs a two-rope level: load places two static anchors, a dynamic candy held by both ropes, a
 * frog anchor, three pop targets and three further sprites, and update checks contacts each frame.
 * Eating, cleanup, hook and grab work is queued as Runnables through physicsWorld.a, and the flags
 * cleared, candyEaten, pendingFinish, failed and actionPending carry the level between states.
 * swapToGrabbedCandy and CandyGrabAction move the candy between a plain form (candy plus the
 * static body field) and a grabbed form (grabbedCandy wrapped by ropeLink), and they move every
 * uncut rope onto whichever body is current. release tears down what load built and sets cleared,
 * and load resets the flags so the level can run again.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.solbelor.physical.config.GameConfig;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.PhysicsBody;
import com.solbelor.physical.rope.Rope;

import org.anddev.andengine.c.a_2;

public final class BubbleLevel
  extends BaseLevel
{
  /**
   * Both ropes run from an anchor's static body to the candy's body; each is skipped once isCut()
   * is true, and failure is only checked after both are cut.
   */
  Rope ropeLeft;
  Rope ropeRight;
  /**
   * Anchor sprite whose static body leftAnchorBody holds the fixed end of ropeLeft; the right pair
   * below does the same for ropeRight.
   */
  org.anddev.andengine.d.e.d leftAnchor;
  Body leftAnchorBody;
  org.anddev.andengine.d.e.d rightAnchor;
  Body rightAnchorBody;
  /**
   * Non-null only while the candy is in its grabbed form: swapToGrabbedCandy creates it around
   * grabbedCandy, and CandyGrabAction destroys and clears it. update uses it as the switch between
   * the two forms.
   */
  PhysicsBody ropeLink;
  /**
   * Like bonusStar, these are only tested against the candy while ropeLink is null; they have
   * static clear helpers below.
   */
  org.anddev.andengine.d.e.a leftHook;
  org.anddev.andengine.d.e.a rightHook;
  /**
   * Set when update queues one of the bonusStar, leftHook or rightHook tasks and cleared only
   * through resetActionPending, so at most one of those tasks is queued until that reset.
   */
  boolean actionPending = false;
  
  public BubbleLevel(Context context, a_2 engine, org.anddev.andengine.e.a.a.d physicsWorld, org.anddev.andengine.d.c.b scene, int width, int height)
  {
    super(context, engine, physicsWorld, scene, width, height);
  }
  
  /**
   * Static helpers for classes in this package. CandyGrabAction calls this one right after
   * destroying ropeLink, so update stops treating the candy as grabbed.
   */
  static void clearRopeLink(BubbleLevel level)
  {
    level.ropeLink = null;
  }
  
  static void clearLeftHook(BubbleLevel level)
  {
    level.leftHook = null;
  }
  
  static void clearRightHook(BubbleLevel level)
  {
    level.rightHook = null;
  }
  
  // Replaces the candy by the grabbed sprite, which the ropes then hold through its own physics body
  static void swapToGrabbedCandy(BubbleLevel level)
  {
    // Built from the candy's current position, so this must run while candy is still set.
    level.grabbedCandy = new org.anddev.andengine.d.e.a(level.candy.a_(), level.candy.f(), CutTheRope.ballBubbleRegion);
    // The new sprite starts at the candy's top-left corner and is then shifted by half the size
    // difference so both share a centre: a 60-wide grabbed sprite over a 40-wide candy moves left
    // by 10.
    level.grabbedCandy.a(level.grabbedCandy.a_() - (level.grabbedCandy.j() - level.candy.j()) / 2.0F, level.grabbedCandy.f() - (level.grabbedCandy.i() - level.candy.i()) / 2.0F);
    level.grabbedCandy.a(200L, -1, null);
    // Looks up the entry that load registered for the candy through k().a and hands it to
    // physicsWorld.b, the same teardown that release performs.
    level.physicsWorld.b(level.physicsWorld.k().a(level.candy));
    level.scene.b().b(level.candy);
    // ropeLink must exist before the ropes are re-attached, since attachEnd takes its body; ropes
    // already cut are left alone.
    level.ropeLink = new PhysicsBody(level.scene, level.physicsWorld, level.grabbedCandy);
    if (!level.ropeRight.isCut()) {
      level.ropeRight.attachEnd(level.ropeLink.getBody());
    }
    if (!level.ropeLeft.isCut()) {
      level.ropeLeft.attachEnd(level.ropeLink.getBody());
    }
    // body is static in BaseLevel, hence reachable from this static method. The old candy body
    // goes to physicsWorld.a, the call release also makes for the anchor bodies.
    level.physicsWorld.a(body);
    level.scene.b().a(level.grabbedCandy);
    // CandyGrabAction makes the matching scene.b(grabbedCandy) call when it turns the candy back
    // to its plain form.
    level.scene.a((org.anddev.andengine.d.c.e)level.grabbedCandy);
  }
  
  /**
   * Re-opens the one-at-a-time gate on the bonusStar and hook checks in update.
   */
  static void resetActionPending(BubbleLevel level)
  {
    level.actionPending = false;
  }
  
  @Override
  public final void update()
  {
    // Runs every frame while the candy is in grabbed form, before any contact checks.
    if (this.ropeLink != null) {
      this.ropeLink.applyGravity();
    }
    if (!this.cleared)
    {
      // Eating needs both anchor.a(candy) and isNearTarget(candy). The work is queued rather than
      // done here, and is skipped once cleared.
      if ((!this.candyEaten) && (this.candy != null) && (this.anchor.a(this.candy)) && (isNearTarget(this.candy))) {
        this.physicsWorld.a(new CandyEatTask(this));
      }
      // pendingFinish is set by TriggerListener. The cleanup task is queued on each update while
      // pendingFinish is set and cleared is false.
      if ((!this.cleared) && (this.pendingFinish)) {
        this.physicsWorld.a(new LevelCleanupTask(this));
      }
    }
    // The three checks run in a fixed order and each sets actionPending, so one frame queues at
    // most one task. If bonusStar and leftHook both match, only BonusStarRemoveTask is queued. All
    // three are skipped in grabbed form.
    if ((!this.actionPending) && (this.bonusStar != null) && (this.ropeLink == null) && (this.bonusStar.a(this.candy)))
    {
      this.actionPending = true;
      this.physicsWorld.a(new BonusStarRemoveTask(this));
    }
    if ((!this.actionPending) && (this.leftHook != null) && (this.ropeLink == null) && (this.leftHook.a(this.candy)))
    {
      this.actionPending = true;
      this.physicsWorld.a(new LeftHookRemoveTask(this));
    }
    if ((!this.actionPending) && (this.rightHook != null) && (this.ropeLink == null) && (this.rightHook.a(this.candy)))
    {
      this.actionPending = true;
      this.physicsWorld.a(new RightHookRemoveTask(this));
    }
    if (this.bubbleHigh != null)
    {
      // bubbleHigh is tested against candy first, then against grabbedCandy only in grabbed form.
      // The null re-check stops a bubble hit by both from being popped and counted twice.
      if (this.bubbleHigh.a(this.candy))
      {
        this.engine.c().b().b(this.bubbleHigh);
        popBubble(1);
        this.bubbleHigh = null;
        this.popCount += 1;
      }
      if ((this.bubbleHigh != null) && (this.ropeLink != null) && (this.bubbleHigh.a(this.grabbedCandy)))
      {
        this.engine.c().b().b(this.bubbleHigh);
        popBubble(1);
        this.bubbleHigh = null;
        this.popCount += 1;
      }
    }
    // One condition covers both forms, so popCount rises by exactly one per bubble; the reference
    // is nulled so later frames skip it.
    if ((this.bubbleLow != null) && ((this.bubbleLow.a(this.candy)) || (this.bubbleLow.a(this.grabbedCandy))))
    {
      this.engine.c().b().b(this.bubbleLow);
      popBubble(3);
      this.bubbleLow = null;
      this.popCount += 1;
    }
    if ((this.bubbleMid != null) && ((this.bubbleMid.a(this.candy)) || (this.bubbleMid.a(this.grabbedCandy))))
    {
      this.engine.c().b().b(this.bubbleMid);
      popBubble(2);
      this.bubbleMid = null;
      this.popCount += 1;
    }
    // Loss is only possible once both ropes are cut. Either form leaving the screen sets failed,
    // which only load clears in this class.
    if ((!this.cleared) && (this.ropeLeft.isCut()) && (this.ropeRight.isCut()))
    {
      if ((this.candy != null) && (isOutOfBounds(this.candy.a_(), this.candy.f()))) {
        this.failed = true;
      }
      if ((this.grabbedCandy != null) && (isOutOfBounds(this.grabbedCandy.a_(), this.grabbedCandy.f()))) {
        this.failed = true;
      }
    }
  }
  
  @Override
  public final void onTap(float x, float y)
  {
    // Queued with the touch point. CandyGrabAction itself checks that a grabbed sprite exists and
    // accepts the point, so any other tap does nothing.
    this.physicsWorld.a(new CandyGrabAction(this, x, y));
  }
  
  @Override
  public final void onCut(float startX, float startY, float endX, float endY)
  {
    // A single stroke can cut both ropes. findCutIndex returns -1 when the stroke misses, and the
    // isCut test keeps a rope from being cut twice.
    if (!this.ropeLeft.isCut())
    {
      int index = this.ropeLeft.findCutIndex(startX, startY, endX, endY);
      if (index != -1) {
        this.ropeLeft.cutAt(index);
      }
    }
    if (!this.ropeRight.isCut())
    {
      int index = this.ropeRight.findCutIndex(startX, startY, endX, endY);
      if (index != -1) {
        this.ropeRight.cutAt(index);
      }
    }
  }
  
  @Override
  public final void onDirectionChanged(DirectionalSprite sprite) {}
  
  @Override
  public final void load(org.anddev.andengine.d.c.b scene)
  {
    // With a 480x800 screen, quarterWidth is 120 and quarterHeight 200. The anchors then sit at
    // (120, 100) and (300, 100), and the candy at (396, 340), or at (396, 400) in low resolution.
    int platformHeight = CutTheRope.hookObjRegion.c();
    float quarterWidth = this.screenWidth / 4;
    float quarterHeight = this.screenHeight / 4;
    // Flags are reset here so the level can be loaded again after release has set cleared.
    this.cleared = false;
    this.candyEaten = false;
    this.pendingFinish = false;
    this.popCount = 0;
    this.ropeLink = null;
    this.actionPending = false;
    this.failed = false;
    this.leftAnchor = new org.anddev.andengine.d.e.d(quarterWidth, quarterHeight / 2.0F, CutTheRope.hookObjRegion);
    // Each sprite is created at a point and then moved left by half its width, so the given x is
    // its horizontal centre while y stays its top edge; every placement below follows this.
    this.leftAnchor.a(this.leftAnchor.a_() - this.leftAnchor.j() / 2.0F, this.leftAnchor.f());
    // Anchor bodies are static and must exist before the ropes, which take them as their fixed
    // ends.
    this.leftAnchorBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.leftAnchor, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
    this.rightAnchor = new org.anddev.andengine.d.e.d(2.5F * quarterWidth, quarterHeight / 2.0F, CutTheRope.hookObjRegion);
    this.rightAnchor.a(this.rightAnchor.a_() - this.rightAnchor.j() / 2.0F, this.rightAnchor.f());
    this.rightAnchorBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.rightAnchor, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
    if (GameConfig.lowResolution) {
      this.candy = new org.anddev.andengine.d.e.a(3.3F * quarterWidth, 2.0F * quarterHeight, CutTheRope.ballCircleTiledRegion);
    } else {
      this.candy = new org.anddev.andengine.d.e.a(3.3F * quarterWidth, 1.7F * quarterHeight, CutTheRope.ballCircleTiledRegion);
    }
    this.candy.a(this.candy.a_() - this.candy.j() / 2.0F, this.candy.f());
    // The candy body is dynamic from the start, unlike in FrogLevel. It is stored in the static
    // body field, which swapToGrabbedCandy and CandyGrabAction also read and replace.
    this.body = org.anddev.andengine.e.a.a.c.b(this.physicsWorld, this.candy, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody, this.fixtureDef);
    this.anchor = new org.anddev.andengine.d.e.a(quarterWidth, this.screenHeight * 6 / 8, CutTheRope.frogRegion);
    // targetPoint sits at x = quarterWidth, offset from y = screenHeight*6/8 (600 on an 800-high
    // screen) by a third of the anchor sprite's height.
    this.targetPoint = new com.badlogic.gdx.math.Vector2(quarterWidth, this.screenHeight * 6 / 8 + this.anchor.i() / 3.0F);
    this.anchor.a(this.anchor.a_() - this.anchor.j() / 2.0F, this.anchor.f());
    this.ropeTop = new org.anddev.andengine.d.e.d(quarterWidth, this.screenHeight * 6 / 8 + 10, CutTheRope.pillowRegion);
    this.ropeTop.a(this.ropeTop.a_() - this.ropeTop.j() / 2.0F, this.ropeTop.f());
    this.bubbleHigh = new org.anddev.andengine.d.e.a(this.screenWidth / 4, 1.3F * quarterHeight, CutTheRope.starRegion);
    this.bubbleHigh.a(this.bubbleHigh.a_() - this.bubbleHigh.j() / 2.0F, this.bubbleHigh.f());
    if (GameConfig.lowResolution) {
      this.bubbleMid = new org.anddev.andengine.d.e.a(this.screenWidth * 2.5F / 4.0F, 1.5F * quarterHeight, CutTheRope.starRegion);
    } else {
      this.bubbleMid = new org.anddev.andengine.d.e.a(this.screenWidth * 2.0F / 4.0F, 1.5F * quarterHeight, CutTheRope.starRegion);
    }
    this.bubbleMid.a(this.bubbleMid.a_() - this.bubbleMid.j() / 2.0F, this.bubbleMid.f());
    this.bubbleLow = new org.anddev.andengine.d.e.a(this.screenWidth / 2, this.screenHeight * 5.5F / 8.0F, CutTheRope.starRegion);
    this.bubbleLow.a(this.bubbleLow.a_() - this.bubbleLow.j() / 2.0F, this.bubbleLow.f());
    this.bonusStar = new org.anddev.andengine.d.e.a(this.screenWidth / 2, this.screenHeight * 5.7F / 8.0F, CutTheRope.bubbleRegion);
    this.bonusStar.a(this.bonusStar.a_() - this.bonusStar.j() / 2.0F, this.bonusStar.f());
    this.leftHook = new org.anddev.andengine.d.e.a(this.screenWidth * 1.5F / 5.0F, this.screenHeight * 5.3F / 8.0F, CutTheRope.bubbleRegion);
    this.leftHook.a(this.leftHook.a_() - this.leftHook.j() / 2.0F, this.leftHook.f());
    this.rightHook = new org.anddev.andengine.d.e.a(this.screenWidth * 3.5F / 5.0F, this.screenHeight * 5.3F / 8.0F, CutTheRope.bubbleRegion);
    this.rightHook.a(this.rightHook.a_() - this.rightHook.j() / 2.0F, this.rightHook.f());
    this.anchor.a(200L, -1, null);
    this.bubbleMid.a(200L, -1, null);
    this.bubbleHigh.a(200L, -1, null);
    this.bubbleLow.a(200L, -1, null);
    if (GameConfig.lowResolution)
    {
      // Rope ends match the sprites' unshifted positions. The start sits platformHeight/2 (integer
      // division) past the anchor's y, and the end sits at the candy's load point, so this branch
      // must agree with the candy branch above.
      this.ropeLeft = new Rope(new com.badlogic.gdx.math.Vector2(quarterWidth, quarterHeight / 2.0F + platformHeight / 2), new com.badlogic.gdx.math.Vector2(3.3F * quarterWidth, 2.0F * quarterHeight), scene, CutTheRope.radarPointRegion, this.physicsWorld, this.leftAnchorBody, this.body, 0.0F, true);
      this.ropeRight = new Rope(new com.badlogic.gdx.math.Vector2(2.5F * quarterWidth, quarterHeight / 2.0F + platformHeight / 2), new com.badlogic.gdx.math.Vector2(3.3F * quarterWidth, 2.0F * quarterHeight), scene, CutTheRope.radarPointRegion, this.physicsWorld, this.rightAnchorBody, this.body, 0.0F, true);
    }
    else
    {
      this.ropeLeft = new Rope(new com.badlogic.gdx.math.Vector2(quarterWidth, quarterHeight / 2.0F + platformHeight / 2), new com.badlogic.gdx.math.Vector2(3.3F * quarterWidth, 1.7F * quarterHeight), scene, CutTheRope.radarPointRegion, this.physicsWorld, this.leftAnchorBody, this.body, 0.0F, true);
      this.ropeRight = new Rope(new com.badlogic.gdx.math.Vector2(2.5F * quarterWidth, quarterHeight / 2.0F + platformHeight / 2), new com.badlogic.gdx.math.Vector2(3.3F * quarterWidth, 1.7F * quarterHeight), scene, CutTheRope.radarPointRegion, this.physicsWorld, this.rightAnchorBody, this.body, 0.0F, true);
    }
    this.leftAnchor.y();
    this.rightAnchor.y();
    this.candy.y();
    showBestScore(scene);
    scene.b().a(this.leftAnchor);
    scene.b().a(this.rightAnchor);
    scene.b().a(this.ropeTop);
    scene.b().a(this.anchor);
    scene.b().a(this.bubbleMid);
    scene.b().a(this.bubbleHigh);
    scene.b().a(this.bubbleLow);
    scene.b().a(this.bonusStar);
    scene.b().a(this.leftHook);
    scene.b().a(this.rightHook);
    scene.b().a(this.candy);
    // Entries pairing each sprite with its body; release and swapToGrabbedCandy later find them
    // with k().a(sprite).
    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.candy, this.body, (byte)0));
    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.leftAnchor, this.leftAnchorBody, (byte)0));
    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.rightAnchor, this.rightAnchorBody, (byte)0));
  }
  
  @Override
  public final void release()
  {
    // Unless cleared is already set, the registered entry is removed for both anchors and for
    // whichever candy form is current.
    if (!this.cleared)
    {
      this.physicsWorld.b(this.physicsWorld.k().a(this.leftAnchor));
      this.physicsWorld.b(this.physicsWorld.k().a(this.rightAnchor));
      if (this.grabbedCandy != null) {
        this.physicsWorld.b(this.physicsWorld.k().a(this.grabbedCandy));
      } else {
        this.physicsWorld.b(this.physicsWorld.k().a(this.candy));
      }
    }
    this.scene.b().b(this.leftAnchor);
    this.scene.b().b(this.rightAnchor);
    this.scene.b().b(this.anchor);
    this.scene.b().b(this.ropeTop);
    // Skipped once cleared as well: the cleanup task has then destroyed the ropes and bodies.
    if (!this.cleared)
    {
      this.ropeLeft.destroy();
      this.ropeRight.destroy();
      this.physicsWorld.a(this.leftAnchorBody);
      this.physicsWorld.a(this.rightAnchorBody);
    }
    // With a grabbed sprite, ropeLink is destroyed instead of removing body. Otherwise body (unless
    // cleared, as the cleanup task has then destroyed it) and the candy sprite go.
    if (this.grabbedCandy != null)
    {
      if (this.ropeLink != null) {
        this.ropeLink.destroy();
      }
      this.scene.b().b(this.grabbedCandy);
      this.grabbedCandy = null;
    }
    else
    {
      if (!this.cleared) {
        this.physicsWorld.a(this.body);
      }
      this.scene.b().b(this.candy);
      this.candy = null;
    }
    // From here on isCleared is true, and update stops queuing its eat and cleanup tasks.
    this.cleared = true;
    // Only targets not already popped are still non-null and removed here; update nulls each one
    // as it pops.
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
    if (this.leftHook != null)
    {
      this.engine.c().b().b(this.leftHook);
      this.leftHook = null;
    }
    if (this.rightHook != null)
    {
      this.engine.c().b().b(this.rightHook);
      this.rightHook = null;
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
    // Fixed index for this level; FrogLevel returns 10.
    return 11;
  }
}
