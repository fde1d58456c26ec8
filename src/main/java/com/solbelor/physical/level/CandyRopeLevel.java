/*
 * Runs level 34: a candy hangs as grabbedCandy on a pivot body, tied by one Rope to the static
 * anchorBody under topAnchor, until the rope is cut or a tap moves it into candy with a dynamic
 * body through AttachCandyLevelTask. Because the candy lives in grabbedCandy first and in candy
 * afterwards, update tests both forms for bubbles, bounds and pegs. update runs per tick and
 * queues ReleaseCandyTask2 when candy reaches the anchor target and ResetCandyLevelTask once
 * pendingFinish is raised, both through physicsWorld.a. load must run before update, onCut or
 * release, since they use the rope, pivot and pegs it creates; release undoes load and uses
 * cleared to skip physics teardown the reset task already did.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.PhysicsBody;
import com.solbelor.physical.rope.Rope;

import org.anddev.andengine.c.a_2;

public final class CandyRopeLevel extends BaseLevel {
  Rope rope;
  org.anddev.andengine.d.e.d topAnchor;
  Body anchorBody;
  PhysicsBody pivot;
  DirectionalSprite spinner;
  org.anddev.andengine.d.e.d leftPeg;
  org.anddev.andengine.d.e.d rightPeg;
  /**
   * Set by the first cut or by AttachCandyLevelTask; once true, onCut no longer touches pivot,
   * which that task destroys and nulls.
   */
  boolean ropeAttached = false;
  
  public CandyRopeLevel(Context context, a_2 engine, org.anddev.andengine.e.a.a.d physicsWorld, org.anddev.andengine.d.c.b scene, int width, int height)
  {
    super(context, engine, physicsWorld, scene, width, height);
  }
  
  @Override
  public final void update() {
    // pivot exists only while the candy is still in its grabbed form.
    if (this.pivot != null) {
      this.pivot.applyGravity();
    }
    // Only the attached candy form can be released into the anchor; ReleaseCandyTask2 nulls candy,
    // so the condition fails on later ticks.
    if ((!this.inputLocked) && (this.anchor != null) && (this.candy != null) && (!this.cleared) && 
      (this.anchor.a(this.candy)) && (isNearTarget(this.candy))) {
      this.physicsWorld.a(new ReleaseCandyTask2(this));
    }
    // ResetCandyLevelTask sets cleared, which ends this condition.
    if ((!this.cleared) && (this.pendingFinish)) {
      this.physicsWorld.a(new ResetCandyLevelTask(this));
    }
    // Each bubble is tested against whichever candy form exists; on a hit it is removed, popBubble
    // gets 1, 3 or 2 for high, low or mid, popCount grows, and the field is nulled so it pops
    // once.
    if ((this.bubbleHigh != null) && (((this.grabbedCandy != null) && (this.bubbleHigh.a(this.grabbedCandy))) || 
      ((this.candy != null) && (this.bubbleHigh.a(this.candy)))))
    {
      this.engine.c().b().b(this.bubbleHigh);
      popBubble(1);
      this.bubbleHigh = null;
      this.popCount += 1;
    }
    if ((this.bubbleLow != null) && (((this.grabbedCandy != null) && (this.bubbleLow.a(this.grabbedCandy))) || 
      ((this.candy != null) && (this.bubbleLow.a(this.candy)))))
    {
      this.engine.c().b().b(this.bubbleLow);
      popBubble(3);
      this.bubbleLow = null;
      this.popCount += 1;
    }
    if ((this.bubbleMid != null) && (((this.grabbedCandy != null) && (this.bubbleMid.a(this.grabbedCandy))) || 
      ((this.candy != null) && (this.bubbleMid.a(this.candy)))))
    {
      this.engine.c().b().b(this.bubbleMid);
      popBubble(2);
      this.bubbleMid = null;
      this.popCount += 1;
    }
    // Failure is checked only after the rope is cut and while not paused; unlike MultiRopeLevel,
    // the raw a_() and f() values go to isOutOfBounds without a half-size offset.
    if ((!this.cleared) && (this.rope.isCut()) && (!this.paused))
    {
      if ((this.candy != null) && (isOutOfBounds(this.candy.a_(), this.candy.f()))) {
        this.failed = true;
      }
      if ((this.grabbedCandy != null) && (isOutOfBounds(this.grabbedCandy.a_(), this.grabbedCandy.f()))) {
        this.failed = true;
      }
    }
    // Touching either peg pauses the level once and captures the candy, preferring grabbedCandy;
    // paused also stops the out-of-bounds check above.
    if ((!this.paused) && (((this.grabbedCandy != null) && ((this.leftPeg.a(this.grabbedCandy)) || (this.rightPeg.a(this.grabbedCandy)))) || ((this.candy != null) && ((this.leftPeg.a(this.candy)) || (this.rightPeg.a(this.candy))))))
    {
      this.paused = true;
      if (this.grabbedCandy != null) {
        captureCandy(this.grabbedCandy);
      } else {
        captureCandy(this.candy);
      }
    }
  }
  
  @Override
  public final void onTap(float x, float y) {
    // The task checks grabbedCandy and the point itself, so a tap after attaching does nothing.
    this.physicsWorld.a(new AttachCandyLevelTask(this, x, y));
  }
  
  @Override
  public final void onCut(float x1, float y1, float x2, float y2) {
    // Only one cut counts: once the rope isCut, later strokes are ignored, and findCutIndex
    // returns -1 when the stroke misses it.
    if (!this.rope.isCut()) {
      int index = this.rope.findCutIndex(x1, y1, x2, y2);
      if (index != -1) {
        this.rope.cutAt(index);
        if (!this.ropeAttached) {
          // The first cut turns the pivot body from static to dynamic, letting it and the
          // grabbedCandy it wraps move; skipped if the candy was already attached.
          this.pivot.getBody().setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
          this.ropeAttached = true;
        }
      }
    }
  }
  
  // Pushes the held candy sideways in the pump's direction when the pump covers it.
  @Override
  public final void onDirectionChanged(DirectionalSprite pump) {
    // direction is read before pump.C() is called; with a direction of -1 the force applied below
    // is (-20, 0).
    short direction = pump.getDirection();
    pump.C();
    // The test point is grabbedCandy's a_() and f() plus half of j() and i(); once the candy is
    // attached, grabbedCandy is null and the pump has no effect.
    if ((this.grabbedCandy != null) && (pump.containsPoint(this.grabbedCandy.a_() + this.grabbedCandy.j() / 2.0F, this.grabbedCandy.f() + this.grabbedCandy.i() / 2.0F))) {
      this.pivot.getBody().applyForce(new com.badlogic.gdx.math.Vector2(direction * 20, 0.0F), this.pivot.getBody().getWorldCenter(), true);
    }
  }
  
  @Override
  public final void load(org.anddev.andengine.d.c.b gameScene) {
    int hookHeight = CutTheRope.hookObjRegion.c();
    // Positions use thirds of halfWidth and twelfths of screenHeight: for 480 by 720, halfWidth is
    // 240 and rowHeight 60, so topAnchor starts at (320, 600) and grabbedCandy at (320, 510).
    float halfWidth = this.screenWidth / 2;
    float rowHeight = this.screenHeight / 12;
    // Every flag is reset so a reloaded level starts fresh.
    this.cleared = false;
    this.candyEaten = false;
    this.pendingFinish = false;
    this.popCount = 0;
    this.ropeAttached = false;
    this.failed = false;
    this.paused = false;
    this.inputLocked = false;
    this.pivot = null;
    this.topAnchor = new org.anddev.andengine.d.e.d(4.0F * halfWidth / 3.0F, 10.0F * rowHeight, CutTheRope.hookObjRegion);
    // Each sprite is re-placed by subtracting half of j() from a_(), the same adjustment used for
    // every sprite below.
    this.topAnchor.a(this.topAnchor.a_() - this.topAnchor.j() / 2.0F, this.topAnchor.f());
    this.anchorBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.topAnchor, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);
    this.grabbedCandy = new org.anddev.andengine.d.e.a(4.0F * halfWidth / 3.0F, 8.5F * rowHeight, CutTheRope.ballBubbleRegion);
    this.grabbedCandy.a(this.grabbedCandy.a_() - this.grabbedCandy.j() / 2.0F, this.grabbedCandy.f());
    // pivot wraps grabbedCandy and starts static, holding it in place until the first cut.
    this.pivot = new PhysicsBody(this.scene, this.physicsWorld, this.grabbedCandy);
    this.pivot.getBody().setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody);
    this.anchor = new org.anddev.andengine.d.e.a(2.0F * halfWidth / 3.0F, 9.8F * rowHeight, CutTheRope.frogRegion);
    // Built before anchor is shifted, so targetPoint keeps the unshifted column and a y of i()/3
    // past the anchor's y.
    this.targetPoint = new com.badlogic.gdx.math.Vector2(2.0F * halfWidth / 3.0F, 9.8F * rowHeight + this.anchor.i() / 3.0F);
    this.anchor.a(this.anchor.a_() - this.anchor.j() / 2.0F, this.anchor.f());
    this.ropeTop = new org.anddev.andengine.d.e.d(2.0F * halfWidth / 3.0F, 9.8F * rowHeight + 10.0F, CutTheRope.pillowRegion);
    this.ropeTop.a(this.ropeTop.a_() - this.ropeTop.j() / 2.0F, this.ropeTop.f());
    this.bubbleHigh = new org.anddev.andengine.d.e.a(4.0F * halfWidth / 3.0F, 3.0F * rowHeight, CutTheRope.starRegion);
    this.bubbleHigh.a(this.bubbleHigh.a_() - this.bubbleHigh.j() / 2.0F, this.bubbleHigh.f());
    this.bubbleMid = new org.anddev.andengine.d.e.a(2.0F * halfWidth / 3.0F, 9.0F * rowHeight, CutTheRope.starRegion);
    this.bubbleMid.a(this.bubbleMid.a_() - this.bubbleMid.j() / 2.0F, this.bubbleMid.f());
    this.bubbleLow = new org.anddev.andengine.d.e.a(2.0F * halfWidth / 3.0F, 3.0F * rowHeight, CutTheRope.starRegion);
    this.bubbleLow.a(this.bubbleLow.a_() - this.bubbleLow.j() / 2.0F, this.bubbleLow.f());
    this.spinner = new DirectionalSprite(5.0F * halfWidth / 3.0F, 3.0F * rowHeight, CutTheRope.pump2Region, (short)-1);
    this.spinner.a(this.spinner.a_() - this.spinner.j() / 2.0F, this.spinner.f());
    this.spinner.e(-90.0F);
    // Despite the names, leftPeg's x (210 for halfWidth 240) is larger than rightPeg's (96).
    this.leftPeg = new org.anddev.andengine.d.e.d(3.5F * halfWidth / 4.0F, 7.0F * rowHeight, CutTheRope.spikes7Region);
    this.leftPeg.a(this.leftPeg.a_() - this.leftPeg.j() / 2.0F, this.leftPeg.f());
    this.leftPeg.e(90.0F);
    this.rightPeg = new org.anddev.andengine.d.e.d(1.6F * halfWidth / 4.0F, 7.0F * rowHeight, CutTheRope.spikes7Region);
    this.rightPeg.a(this.rightPeg.a_() - this.rightPeg.j() / 2.0F, this.rightPeg.f());
    this.rightPeg.e(90.0F);
    this.anchor.a(200L, -1, null);
    this.bubbleMid.a(200L, -1, null);
    this.bubbleHigh.a(200L, -1, null);
    this.bubbleLow.a(200L, -1, null);
    this.grabbedCandy.a(200L, -1, null);
    // The rope runs from hookHeight/2 past topAnchor's y down to grabbedCandy's start point,
    // joining anchorBody and the pivot body.
    this.rope = new Rope(new com.badlogic.gdx.math.Vector2(4.0F * halfWidth / 3.0F, hookHeight / 2 + 10.0F * rowHeight), new com.badlogic.gdx.math.Vector2(4.0F * halfWidth / 3.0F, 8.5F * rowHeight), gameScene, CutTheRope.radarPointRegion, this.physicsWorld, this.anchorBody, this.pivot.getBody(), 0.0F, false);
    this.topAnchor.y();
    showBestScore(gameScene);
    gameScene.b().a(this.topAnchor);
    gameScene.b().a(this.ropeTop);
    gameScene.b().a(this.anchor);
    gameScene.b().a(this.bubbleMid);
    gameScene.b().a(this.bubbleHigh);
    gameScene.b().a(this.bubbleLow);
    gameScene.b().a(this.spinner);
    gameScene.b().a(this.leftPeg);
    gameScene.b().a(this.rightPeg);
    gameScene.b().a(this.grabbedCandy);
    gameScene.a((org.anddev.andengine.d.c.e) this.grabbedCandy);
    gameScene.a((org.anddev.andengine.d.c.e) this.spinner);
    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.topAnchor, this.anchorBody, (byte)0));
  }
  
  @Override
  public final void release() {
    // Connector lookups run only while not cleared, since ResetCandyLevelTask already removed
    // topAnchor's.
    if (!this.cleared) {
      if (this.grabbedCandy != null) {
        this.physicsWorld.b(this.physicsWorld.k().a(this.grabbedCandy));
      } else {
        this.physicsWorld.b(this.physicsWorld.k().a(this.candy));
      }
      this.physicsWorld.b(this.physicsWorld.k().a(this.topAnchor));
    }
    this.scene.b().b(this.topAnchor);
    this.scene.b().b(this.anchor);
    this.scene.b().b(this.ropeTop);
    this.scene.b().b(this.leftPeg);
    this.scene.b().b(this.rightPeg);
    this.leftPeg = null;
    this.rightPeg = null;
    this.rope.destroy();
    // Teardown follows whichever candy form is present: the grabbed one owns pivot, the attached
    // one owns the static body.
    if (this.grabbedCandy != null)
    {
      if (this.pivot != null) {
        this.pivot.destroy();
      }
      this.scene.b().b(this.grabbedCandy);
      this.grabbedCandy = null;
    }
    else
    {
      // Skipped once cleared as well: the reset task has then destroyed the body.
      if (!this.cleared) {
        this.physicsWorld.a(body);
      }
      this.scene.b().b(this.candy);
      this.candy = null;
    }
    // Skipped once cleared as well: the reset task has then destroyed the anchor body.
    if (!this.cleared) {
      this.physicsWorld.a(this.anchorBody);
    }
    // Marked cleared after teardown so update's cleared checks stop further work.
    this.cleared = true;
    // Spinner and bubbles are null-checked because the reset task or a pop may already have
    // removed them.
    if (this.spinner != null)
    {
      this.scene.b(this.spinner);
      this.scene.b().b(this.spinner);
      this.spinner = null;
    }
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
  public final boolean isCleared() {
    return this.cleared;
  }
  
  @Override
  public final int getPopCount() {
    return this.popCount;
  }
  
  @Override
  public final int getLevelIndex() {
    return 34;
  }
  
  @Override
  public final boolean isFailed() {
    return this.failed;
  }
}
