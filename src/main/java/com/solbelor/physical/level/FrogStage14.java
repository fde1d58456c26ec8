/*
 * Runs level 14. The candy hangs from two ropes tied to static platforms. Lower down, two static
 * blocks each carry a CircleRing, and a real rope replaces that ring as soon as the candy comes
 * within range of the block. load builds every sprite, body, rope and connector, and onCut cuts
 * whatever ropes a swipe crosses. Each frame, update queues the eat and finish tasks on the
 * physics world, attaches block ropes, pops bubbles and flags failure. The DirectionalSprite bonus
 * item pushes the candy sideways through onDirectionChanged, and release reads the cleared flag
 * set by FrogStage14Finish to skip teardown that task already did.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.solbelor.physical.config.GameConfig;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.CircleRing;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.Rope;
import com.solbelor.physical.util.GameUtils;

import org.anddev.andengine.c.a_2;

public final class FrogStage14
  extends BaseLevel
{
  com.solbelor.physical.rope.Rope ropeLeft;
  com.solbelor.physical.rope.Rope ropeRight;
  /**
   * Both block ropes stay null until createRope succeeds for their block, and update keeps
   * retrying while they are null. release and FrogStage14Finish destroy a rope that was made, or
   * else remove that block's hinge segments.
   */
  com.solbelor.physical.rope.Rope leftBlockRope = null;
  com.solbelor.physical.rope.Rope rightBlockRope = null;
  org.anddev.andengine.d.e.d leftBlock;
  Body leftBlockBody;
  CircleRing leftBlockHinge;
  org.anddev.andengine.d.e.d platformLeft;
  Body platformLeftBody;
  org.anddev.andengine.d.e.d platformRight;
  Body platformRightBody;
  /**
   * Guards the single switch of the candy body from static to dynamic in onCut; load resets it.
   */
  private boolean bodyActivated = false;
  org.anddev.andengine.d.e.d rightBlock;
  Body rightBlockBody;
  CircleRing rightBlockHinge;
  /**
   * Built with direction 1 in load and registered with the scene twice there. Both registrations
   * are undone in release and FrogStage14Finish, which also null it.
   */
  DirectionalSprite bonusItem;
  
  public FrogStage14(Context context, a_2 engine, org.anddev.andengine.e.a.a.d world, org.anddev.andengine.d.c.b scene, int width, int height)
  {
    super(context, engine, world, scene, width, height);
  }
  
  // Hangs a rope from the block once the candy comes close enough to it
  private Rope createRope(org.anddev.andengine.d.e.d block, Body blockBody, org.anddev.andengine.d.e.a candySprite, Body candyBody, CircleRing hinge)
  {
    // Both centres use the expression a_() + j()/2, f() + i()/2, the same point load uses for the
    // candy end of the platform ropes. At low resolution the radius is 70 and the last Rope
    // argument is true; otherwise the radius is 60 and the argument is false.
    Rope rope;
    if (GameConfig.lowResolution)
    {
      if (GameUtils.isWithinRadius(candySprite.a_() + candySprite.j() / 2.0F, candySprite.f() + candySprite.i() / 2.0F, block.a_() + block.j() / 2.0F, block.f() + block.i() / 2.0F, 70.0F))
      {
        rope = new Rope(new com.badlogic.gdx.math.Vector2(block.a_() + block.j() / 2.0F, block.f() + block.i() / 2.0F), new com.badlogic.gdx.math.Vector2(candySprite.a_() + candySprite.j() / 2.0F, candySprite.f() + candySprite.i() / 2.0F), this.scene, CutTheRope.radarPointRegion, this.physicsWorld, blockBody, candyBody, 0.0F, true);
        // The ring is cleared as soon as a rope replaces it. That is why teardown removes hinge
        // segments only for a block whose rope is still null.
        hinge.removeSegments();
        return rope;
      }
    }
    else if (GameUtils.isWithinRadius(candySprite.a_() + candySprite.j() / 2.0F, candySprite.f() + candySprite.i() / 2.0F, block.a_() + block.j() / 2.0F, block.f() + block.i() / 2.0F, 60.0F))
    {
      rope = new Rope(new com.badlogic.gdx.math.Vector2(block.a_() + block.j() / 2.0F, block.f() + block.i() / 2.0F), new com.badlogic.gdx.math.Vector2(candySprite.a_() + candySprite.j() / 2.0F, candySprite.f() + candySprite.i() / 2.0F), this.scene, CutTheRope.radarPointRegion, this.physicsWorld, blockBody, candyBody, 0.0F, false);
      hinge.removeSegments();
      return rope;
    }
    // Out of range: the caller's field stays null and update tries again on the next frame.
    return null;
  }
  
  @Override
  public final void onDirectionChanged(DirectionalSprite sprite)
  {
    // The direction is captured before C() is called. The push is direction times 20 on the
    // first axis: the bonus item is built with direction 1, giving (20, 0).
    short s = sprite.getDirection();
    sprite.C();
    // The push happens only while the candy exists and containsPoint reports its centre inside the
    // sprite; C() runs in either case.
    if ((this.candy != null) && (sprite.containsPoint(this.candy.a_() + this.candy.j() / 2.0F, this.candy.f() + this.candy.i() / 2.0F))) {
      this.body.applyForce(new com.badlogic.gdx.math.Vector2(s * 20, 0.0F), this.body.getWorldCenter(), true);
    }
  }
  
  @Override
  public final int getLevelIndex()
  {
    return 14;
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
    // Layout is a 12-row grid. On a 480x800 screen, rowHeight is about 66 and centerX is 240. That
    // puts the platforms at x 160 and 320 on row 1.5, the blocks at x 120 and 360 on row 5.5, the
    // candy at x 240 on row 3.5 and the frog on row 10.
    float rowHeight = this.screenHeight / 12;
    float centerX = this.screenWidth / 2;
    int hookHeight = CutTheRope.hookObjRegion.c();
    // Every flag and both block ropes are reset, so update retries createRope and the eat, finish
    // and failure checks start fresh.
    this.cleared = false;
    this.candyEaten = false;
    this.pendingFinish = false;
    this.popCount = 0;
    this.bodyActivated = false;
    this.failed = false;
    this.leftBlockRope = null;
    this.rightBlockRope = null;
    this.platformLeft = new org.anddev.andengine.d.e.d(2.0F * centerX / 3.0F, 1.5F * rowHeight, CutTheRope.hookObjRegion);
    // Each sprite's x is re-set right after construction with a(a_() - j()/2, f()). The ropes and
    // hinges below still use the constructor x values, such as 2/3 of centerX.
    this.platformLeft.a(this.platformLeft.a_() - this.platformLeft.j() / 2.0F, this.platformLeft.f());
    this.platformLeftBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.platformLeft, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
    this.platformRight = new org.anddev.andengine.d.e.d(4.0F * centerX / 3.0F, 1.5F * rowHeight, CutTheRope.hookObjRegion);
    this.platformRight.a(this.platformRight.a_() - this.platformRight.j() / 2.0F, this.platformRight.f());
    this.platformRightBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.platformRight, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
    this.leftBlock = new org.anddev.andengine.d.e.d(2.0F * centerX / 4.0F, 5.5F * rowHeight, CutTheRope.hookAutoRegion);
    this.leftBlock.a(this.leftBlock.a_() - this.leftBlock.j() / 2.0F, this.leftBlock.f());
    this.leftBlockBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.leftBlock, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
    this.leftBlockHinge = new CircleRing(2.0F * centerX / 4.0F, 5.5F * rowHeight + this.leftBlock.i() / 2.0F, 50.0F, scene);
    this.rightBlock = new org.anddev.andengine.d.e.d(6.0F * centerX / 4.0F, 5.5F * rowHeight, CutTheRope.hookAutoRegion);
    this.rightBlock.a(this.rightBlock.a_() - this.rightBlock.j() / 2.0F, this.rightBlock.f());
    this.rightBlockBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.rightBlock, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
    this.rightBlockHinge = new CircleRing(6.0F * centerX / 4.0F, 5.5F * rowHeight + this.rightBlock.i() / 2.0F, 50.0F, scene);
    this.candy = new org.anddev.andengine.d.e.a(centerX, 3.5F * rowHeight, CutTheRope.ballCircleTiledRegion);
    this.candy.a(this.candy.a_() - this.candy.j() / 2.0F, this.candy.f());
    // Static until onCut switches it to DynamicBody, so the candy holds its start point while both
    // platform ropes are whole.
    this.body = org.anddev.andengine.e.a.a.c.b(this.physicsWorld, this.candy, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
    this.anchor = new org.anddev.andengine.d.e.a(centerX, rowHeight * 10.0F, CutTheRope.frogRegion);
    this.targetPoint = new com.badlogic.gdx.math.Vector2(centerX, rowHeight * 10.0F + this.anchor.i() / 3.0F);
    this.anchor.a(this.anchor.a_() - this.anchor.j() / 2.0F, this.anchor.f());
    this.ropeTop = new org.anddev.andengine.d.e.d(centerX, rowHeight * 10.0F + 10.0F, CutTheRope.pillowRegion);
    this.ropeTop.a(this.ropeTop.a_() - this.ropeTop.j() / 2.0F, this.ropeTop.f());
    // The high bubble sits at 1.5/4 of centerX and the mid bubble at 7/4, both on row 6.5; the low
    // bubble is at centerX on row 8.5. update passes 1, 2 and 3 to popBubble for high, mid and
    // low.
    this.bubbleHigh = new org.anddev.andengine.d.e.a(1.5F * centerX / 4.0F, 6.5F * rowHeight, CutTheRope.starRegion);
    this.bubbleHigh.a(this.bubbleHigh.a_() - this.bubbleHigh.j() / 2.0F, this.bubbleHigh.f());
    this.bubbleMid = new org.anddev.andengine.d.e.a(centerX * 7.0F / 4.0F, 6.5F * rowHeight, CutTheRope.starRegion);
    this.bubbleMid.a(this.bubbleMid.a_() - this.bubbleMid.j() / 2.0F, this.bubbleMid.f());
    this.bubbleLow = new org.anddev.andengine.d.e.a(centerX, 8.5F * rowHeight, CutTheRope.starRegion);
    this.bubbleLow.a(this.bubbleLow.a_() - this.bubbleLow.j() / 2.0F, this.bubbleLow.f());
    // Direction 1 gives the (20, 0) push in onDirectionChanged. The y adjustment on the next line
    // reads candy.i(), so the candy must be built before this.
    this.bonusItem = new DirectionalSprite(centerX / 3.0F, rowHeight * 7.0F, CutTheRope.pump2Region, (short)1);
    this.bonusItem.a(this.bonusItem.a_() - this.bonusItem.j() / 2.0F, this.bonusItem.f() - this.candy.i() / 2.0F);
    this.bonusItem.e(90.0F);
    this.anchor.a(200L, -1, null);
    this.bubbleMid.a(200L, -1, null);
    this.bubbleHigh.a(200L, -1, null);
    this.bubbleLow.a(200L, -1, null);
    // Each platform rope starts at its platform's constructor x and at y hookHeight/2 + 1.5 rows.
    // hookHeight/2 is integer division, so a hookHeight of 25 gives 12. Both ropes end at the
    // candy's constructor point (centerX, 3.5 rows).
    this.ropeLeft = new Rope(new com.badlogic.gdx.math.Vector2(centerX * 2.0F / 3.0F, hookHeight / 2 + rowHeight * 1.5F), new com.badlogic.gdx.math.Vector2(centerX, 3.5F * rowHeight), scene, CutTheRope.radarPointRegion, this.physicsWorld, this.platformLeftBody, this.body, 0.0F, true);
    this.ropeRight = new Rope(new com.badlogic.gdx.math.Vector2(centerX * 4.0F / 3.0F, hookHeight / 2 + rowHeight * 1.5F), new com.badlogic.gdx.math.Vector2(centerX, 3.5F * rowHeight), scene, CutTheRope.radarPointRegion, this.physicsWorld, this.platformRightBody, this.body, 0.0F, true);
    this.platformLeft.y();
    this.platformRight.y();
    this.leftBlock.y();
    this.rightBlock.y();
    this.candy.y();
    showBestScore(scene);
    scene.b().a(this.bonusItem);
    scene.b().a(this.platformLeft);
    scene.b().a(this.platformRight);
    scene.b().a(this.leftBlock);
    scene.b().a(this.rightBlock);
    scene.b().a(this.ropeTop);
    scene.b().a(this.anchor);
    scene.b().a(this.bubbleMid);
    scene.b().a(this.bubbleHigh);
    scene.b().a(this.bubbleLow);
    scene.b().a(this.candy);
    // This second registration is undone by scene.b(bonusItem) in release and FrogStage14Finish.
    scene.a((org.anddev.andengine.d.c.e) this.bonusItem);
    // One connector for each sprite-body pair: the candy, both platforms and both blocks. release
    // and FrogStage14Finish later pass physicsWorld.k().a(sprite) for these same sprites to
    // physicsWorld.b.
    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.candy, this.body, (byte)0));
    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.platformLeft, this.platformLeftBody, (byte)0));
    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.platformRight, this.platformRightBody, (byte)0));
    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.leftBlock, this.leftBlockBody, (byte)0));
    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.rightBlock, this.rightBlockBody, (byte)0));
  }
  
  @Override
  public final void onCut(float x1, float y1, float x2, float y2)
  {
    // The swipe from (x1, y1) to (x2, y2) is tested against every uncut rope in turn, so one swipe
    // can cut several; findCutIndex returns -1 on a miss.
    int i;
    if (!this.ropeLeft.isCut())
    {
      i = this.ropeLeft.findCutIndex(x1, y1, x2, y2);
      if (i != -1)
      {
        this.ropeLeft.cutAt(i);
        // Only the first platform-rope cut changes the body type; a later cut finds bodyActivated
        // already true.
        if (!this.bodyActivated)
        {
          this.body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
          this.bodyActivated = true;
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
          this.body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
          this.bodyActivated = true;
        }
      }
    }
    // Block ropes are tested only once createRope has made them, and cutting one leaves the body
    // type alone.
    if ((this.leftBlockRope != null) && (!this.leftBlockRope.isCut()))
    {
      i = this.leftBlockRope.findCutIndex(x1, y1, x2, y2);
      if (i != -1) {
        this.leftBlockRope.cutAt(i);
      }
    }
    if ((this.rightBlockRope != null) && (!this.rightBlockRope.isCut()))
    {
      i = this.rightBlockRope.findCutIndex(x1, y1, x2, y2);
      if (i != -1) {
        this.rightBlockRope.cutAt(i);
      }
    }
  }
  
  @Override
  public final void onTap(float x, float y) {}
  
  @Override
  public final void release()
  {
    // When cleared is true these connectors are already gone: FrogStage14CandyEaten removed the
    // candy's and FrogStage14Finish removed the other four.
    if (!this.cleared)
    {
      this.physicsWorld.b(this.physicsWorld.k().a(this.candy));
      this.physicsWorld.b(this.physicsWorld.k().a(this.platformLeft));
      this.physicsWorld.b(this.physicsWorld.k().a(this.platformRight));
      this.physicsWorld.b(this.physicsWorld.k().a(this.leftBlock));
      this.physicsWorld.b(this.physicsWorld.k().a(this.rightBlock));
    }
    this.scene.b().b(this.platformLeft);
    this.scene.b().b(this.platformRight);
    this.scene.b().b(this.leftBlock);
    this.scene.b().b(this.rightBlock);
    this.scene.b().b(this.anchor);
    this.scene.b().b(this.ropeTop);
    // Skipped once cleared as well: the finish task has then destroyed the ropes and bodies.
    if (!this.cleared)
    {
      this.ropeLeft.destroy();
      this.ropeRight.destroy();
      if (this.leftBlockRope != null) {
        this.leftBlockRope.destroy();
      } else {
        this.leftBlockHinge.removeSegments();
      }
      if (this.rightBlockRope != null) {
        this.rightBlockRope.destroy();
      } else {
        this.rightBlockHinge.removeSegments();
      }
      this.physicsWorld.a(this.platformLeftBody);
      this.physicsWorld.a(this.platformRightBody);
      this.physicsWorld.a(this.leftBlockBody);
      this.physicsWorld.a(this.rightBlockBody);
      this.physicsWorld.a(this.body);
    }
    // The candy sprite leaves the scene and the reference is dropped whether or not the level was
    // won.
    this.scene.b().b(this.candy);
    this.candy = null;
    if (this.bonusItem != null)
    {
      this.scene.b(this.bonusItem);
      this.scene.b().b(this.bonusItem);
      this.bonusItem = null;
    }
    // Set on every release, so neither the eat check nor the finish check in update can queue a
    // task afterwards.
    this.cleared = true;
    // Any bubble that update already popped is null here and is skipped.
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
  public final void update()
  {
    // The queued task nulls candy, so once it has run the candy check stops any further queueing.
    if ((this.anchor != null) && (this.candy != null) && (!this.cleared) && (this.anchor.a(this.candy)) && (isNearTarget(this.candy))) {
      this.physicsWorld.a(new FrogStage14CandyEaten(this));
    }
    // Queued on each frame pendingFinish holds, until FrogStage14Finish sets cleared.
    if ((!this.cleared) && (this.pendingFinish)) {
      this.physicsWorld.a(new FrogStage14Finish(this));
    }
    // Each block rope is tried every frame while the candy exists and that rope is still null;
    // once made, it is kept until teardown.
    if (this.candy != null)
    {
      if (this.leftBlockRope == null)
      {
        Rope previousRope = this.leftBlockRope;
        this.leftBlockRope = createRope(this.leftBlock, this.leftBlockBody, this.candy, this.body, this.leftBlockHinge);
      }
      if (this.rightBlockRope == null)
      {
        Rope previousRope = this.rightBlockRope;
        this.rightBlockRope = createRope(this.rightBlock, this.rightBlockBody, this.candy, this.body, this.rightBlockHinge);
      }
    }
    // A bubble pops on contact with grabbedCandy or candy and is then nulled, so each counts once
    // and popCount ends between 0 and 3.
    if ((this.bubbleHigh != null) && ((this.bubbleHigh.a(this.grabbedCandy)) || (this.bubbleHigh.a(this.candy))))
    {
      this.engine.c().b().b(this.bubbleHigh);
      popBubble(1);
      this.popCount += 1;
      this.bubbleHigh = null;
    }
    if ((this.bubbleLow != null) && ((this.bubbleLow.a(this.candy)) || (this.bubbleLow.a(this.grabbedCandy))))
    {
      this.engine.c().b().b(this.bubbleLow);
      popBubble(3);
      this.popCount += 1;
      this.bubbleLow = null;
    }
    if ((this.bubbleMid != null) && ((this.bubbleMid.a(this.candy)) || (this.bubbleMid.a(this.grabbedCandy))))
    {
      this.engine.c().b().b(this.bubbleMid);
      popBubble(2);
      this.popCount += 1;
      this.bubbleMid = null;
    }
    // Failure needs ropeLeft cut, each block rope either never made or cut, the candy present, and
    // isOutOfBounds true for its a_() and f(). Only load clears failed again.
    if ((!this.cleared) && (this.ropeLeft.isCut()) && ((this.leftBlockRope == null) || (this.leftBlockRope.isCut())) && ((this.rightBlockRope == null) || (this.rightBlockRope.isCut())) && (this.candy != null) && (isOutOfBounds(this.candy.a_(), this.candy.f()))) {
      this.failed = true;
    }
  }
}
