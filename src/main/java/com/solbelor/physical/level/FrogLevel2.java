/*
 * Builds and runs a level where a candy hangs from four ropes tied to static anchor bodies, with
 * three bubbles, two spike sprites and a sprite from the frog region. load resets the state flags
 * and creates every sprite, body and rope. onCut cuts whichever ropes a swipe crosses and makes
 * the candy body dynamic on the first hit. update checks the candy against the frog, bubbles,
 * bounds and spikes, setting flags or handing FrogCandyEatTask and FrogLevelCleanupTask to
 * physicsWorld.a. Those tasks share candy, candyEaten, cleared and the bubble fields with this
 * class, and release skips its physics teardown once cleared is set.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.Rope;

import org.anddev.andengine.c.a_2;

public final class FrogLevel2 extends BaseLevel
{
	  @Override
	  public final int getLevelIndex()
	  {
	    // Hard-coded; unlike the other getters it does not depend on level state.
	    return 12;
	  }

	 
	  /**
	   * Each of the four ropes is tested on its own, so one swipe can cut several; a rope already
	   * cut is skipped, and findCutIndex returning -1 means the swipe missed that rope.
	   */
	  @Override
	  public final void onCut(final float fx, final float fy, final float sx, final float sy)
	  {
	    if (!this.leftPad.isCut())
	    {
	      int index = this.leftPad.findCutIndex(fx, fy,   sx, sy);
	      if (index != -1)
	      {
	        this.leftPad.cutAt(index);
	        // dragStarted makes the StaticBody-to-DynamicBody switch happen once, on the first
	        // successful cut of any rope; until then the candy body does not move.
	        if (!this.dragStarted)
	        {
	          this.dragStarted = true;
	          this.body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
	        }
	      }
	    }
	    if (!this.centerPad.isCut())
	    {
	      int index = this.centerPad.findCutIndex(fx, fy, sx, sy);
	      if (index != -1)
	      {
	        this.centerPad.cutAt(index);
	        if (!this.dragStarted)
	        {
	          this.dragStarted = true;
	          this.body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
	        }
	      }
	    }
	    if (!this.rightPad.isCut())
	    {
	      int index = this.rightPad.findCutIndex(fx, fy, sx, sy);
	      if (index != -1)
	      {
	        this.rightPad.cutAt(index);
	        if (!this.dragStarted)
	        {
	          this.dragStarted = true;
	          this.body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
	        }
	      }
	    }
	    // The four blocks differ only in the rope, so a change to one needs the same change in all
	    // of them.
	    if (!this.topPad.isCut())
	    {
	      int index = this.topPad.findCutIndex(fx, fy, sx, sy);
	      if (index != -1)
	      {
	        this.topPad.cutAt(index);
	        if (!this.dragStarted)
	        {
	          this.dragStarted = true;
	          this.body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
	        }
	      }
	    }
	  }

	  /**
	   * Taps do nothing in this level.
	   */
	  @Override
	  public final void onTap(final float sx, final float sy)
	  {
	  }

	  /**
	   * Direction changes are ignored as well.
	   */
	  @Override
	  public final void onDirectionChanged(final DirectionalSprite sprite)
	  {
	  }

	  /**
	   * Runs independent checks on the current candy in a fixed order; the tasks handed to
	   * physicsWorld.a, not this method, null the candy and set candyEaten or cleared.
	   */
	  @Override
	  public final void update()
	  {
	    // The eat task is scheduled only while input is unlocked, the candy is uneaten and
	    // present, and both anchor.a(candy) and isNearTarget agree; FrogCandyEatTask then nulls
	    // candy and sets candyEaten, which makes this test false.
	    if ((!this.inputLocked) && (!this.candyEaten) && (this.candy != null) && (this.anchor.a(this.candy)) && (isNearTarget(this.candy)))
	    {
	    	this.physicsWorld.a(new FrogCandyEatTask(this));
	    }
	    // FrogLevelCleanupTask sets cleared, so after it runs this check stays false until load
	    // resets the flag.
	    if ((!this.cleared) && (this.pendingFinish))
	    {
	      this.physicsWorld.a(new FrogLevelCleanupTask(this));
	    }
	    // Each bubble counts once: its field is nulled after removal, so the null test skips it
	    // later and popCount reaches at most 3 per load. Example: touching bubbleHigh then
	    // bubbleMid gives popBubble(1), popBubble(2) and popCount 2.
	    if ((this.bubbleHigh != null) && (this.bubbleHigh.a(this.candy)))
	    {
	      this.engine.c().b().b(this.bubbleHigh);
	      popBubble(1);
	      this.bubbleHigh = null;
	      this.popCount += 1;
	    }
	    // popBubble gets 3 here and 2 for bubbleMid below, so the argument does not follow the
	    // order of these checks.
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
	   
	  //掉在地面上
	  if ((!this.paused) && (!this.cleared) && (this.leftPad.isCut())  && (this.centerPad.isCut()) && (this.rightPad.isCut()) && this.topPad.isCut())
	  {
	    // This test runs only after all four ropes are cut and while neither paused nor cleared;
	    // once failed is set, only load resets it.
	    if (this.candy != null) {
	      if (isOutOfBounds(this.candy.a_(), this.candy.f()))
	        this.failed = true;
	    }
	  }
	  // candy touched one of the spikes
	  if ((!this.paused) && ((this.leftArrow.a(this.candy)) || (this.rightArrow.a(this.candy))))
	  {
	    // Setting paused keeps this branch from calling captureCandy again and also turns off the
	    // out-of-bounds check above.
	    this.paused = true;
	    captureCandy(this.candy);
	  }
	  }

	  /**
	   * Resets every state flag, then builds sprites, static anchor bodies, the candy body, ropes
	   * and bubbles from screen fractions; release and FrogLevelCleanupTask tear down the same
	   * objects, so anything added here must be added there too.
	   */
	  @Override
	  public final void load(final org.anddev.andengine.d.c.b scene)
	  {
		int hookHeight = CutTheRope.hookObjRegion.c();
	    // On a 480 by 800 screen viewWidth is 240 and unitHeight 80, putting the anchors at x 60,
	    // 240, 384 and 120, the first three at y 80 and the top one at y 320.
	    float viewWidth = this.screenWidth / 2;
	    float unitHeight = this.screenHeight / 10;
	    // Because every flag is reset here, a level loaded again after release starts with no cut,
	    // eat, pop, fail or pause state.
	    this.cleared = false;
	    this.candyEaten = false;
	    this.pendingFinish = false;
	    this.popCount = 0;
	    this.dragStarted = false;
	    this.failed = false;
	    this.paused = false;
	    this.inputLocked = false;
	    // Each anchor sprite is shifted with the same a_() and j() pattern after construction, but
	    // the Rope endpoints below use the unshifted x values, so moving an anchor means editing
	    // both.
	    this.leftAnchor = new org.anddev.andengine.d.e.d(0.25F * viewWidth, unitHeight, CutTheRope.hookObjRegion);
	    this.leftAnchor.a(this.leftAnchor.a_() - this.leftAnchor.j() / 2.0F, this.leftAnchor.f());
	    this.leftAnchorBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.leftAnchor, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
	    
	    this.centerAnchor = new org.anddev.andengine.d.e.d(viewWidth, unitHeight, CutTheRope.hookObjRegion);
	    this.centerAnchor.a(this.centerAnchor.a_() - this.centerAnchor.j() / 2.0F, this.centerAnchor.f());
	    this.centerAnchorBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.centerAnchor, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
	    
	    this.rightAnchor = new org.anddev.andengine.d.e.d(1.6F * viewWidth, unitHeight, CutTheRope.hookObjRegion);
	    this.rightAnchor.a(this.rightAnchor.a_() - this.rightAnchor.j() / 2.0F, this.rightAnchor.f());
	    this.rightAnchorBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.rightAnchor, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
	    
	    this.topAnchor = new org.anddev.andengine.d.e.d(0.5F * viewWidth, 4 * unitHeight, CutTheRope.hookObjRegion);
	    this.topAnchor.a(this.topAnchor.a_() - this.topAnchor.j() / 2.0F, this.topAnchor.f());
	    this.topAnchorBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.topAnchor, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
	    
	    // The candy starts at (0.35*viewWidth, 2.55*unitHeight), (84, 204) on a 480 by 800 screen;
	    // all four Rope calls repeat this point as their second end.
	    this.candy = new org.anddev.andengine.d.e.a(0.35F * viewWidth, 2.55F * unitHeight, CutTheRope.ballCircleTiledRegion);
	    this.candy.a(this.candy.a_() - this.candy.j() / 2.0F, this.candy.f());
	    // Created as StaticBody so the candy hangs still until onCut switches it to DynamicBody.
	    this.body = org.anddev.andengine.e.a.a.c.b(this.physicsWorld, this.candy, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
	    this.anchor = new org.anddev.andengine.d.e.a(viewWidth * 1.5F, this.screenHeight * 5.5F / 8f, CutTheRope.frogRegion);
	    // On a 480 by 800 screen targetPoint is x 360 and y 550 plus a third of anchor.i(); it
	    // keeps the unshifted x even though the anchor sprite is then shifted.
	    this.targetPoint = new com.badlogic.gdx.math.Vector2(viewWidth * 1.5F, this.screenHeight * 5.5F / 8.0F + this.anchor.i() / 3.0F);
	    this.anchor.a(this.anchor.a_() - this.anchor.j() / 2.0F, this.anchor.f());
	    this.anchor.a(200L, -1, null);
	    // ropeTop sits at the frog's y plus 10 and gets no physics body.
	    this.ropeTop = new org.anddev.andengine.d.e.d(viewWidth * 1.5F, this.screenHeight * 5.5F / 8.0F + 10.0F, CutTheRope.pillowRegion);
	    this.ropeTop.a(this.ropeTop.a_() - this.ropeTop.j() / 2.0F, this.ropeTop.f());
	    
	    // On a 480 by 800 screen the bubbles start at (144, 240) for bubbleHigh, (182.4, 480) for
	    // bubbleMid and (307.2, 280) for bubbleLow, before the shift.
	    this.bubbleHigh = new org.anddev.andengine.d.e.a(this.screenWidth * 1.2F / 4.0F, 3.0F * unitHeight, CutTheRope.starRegion);
	    this.bubbleHigh.a(this.bubbleHigh.a_() - this.bubbleHigh.j() / 2.0F, this.bubbleHigh.f());
	    this.bubbleMid = new org.anddev.andengine.d.e.a(this.screenWidth * 3.8F / 10f, this.screenHeight * 6 / 10, CutTheRope.starRegion);
	    this.bubbleMid.a(this.bubbleMid.a_() - this.bubbleMid.j() / 2.0F, this.bubbleMid.f());
	    this.bubbleLow = new org.anddev.andengine.d.e.a(this.screenWidth * 3.2F / 5.0F, this.screenHeight * 3.5F / 10f, CutTheRope.starRegion);
	    this.bubbleLow.a(this.bubbleLow.a_() - this.bubbleLow.j() / 2.0F, this.bubbleLow.f());
	    
	    this.bubbleMid.a(200L, -1, null);
	    this.bubbleHigh.a(200L, -1, null);
	    this.bubbleLow.a(200L, -1, null);
	    
	    // hookHeight / 2 is integer division, so an odd hook height such as 33 adds 16, not 16.5,
	    // to each rope's top end.
	    this.leftPad = new Rope(new com.badlogic.gdx.math.Vector2(0.25F * viewWidth, hookHeight / 2 + unitHeight), new com.badlogic.gdx.math.Vector2(0.35F * viewWidth, 2.55F * unitHeight),
	    		scene, CutTheRope.radarPointRegion, this.physicsWorld, this.leftAnchorBody, this.body, 0.0F, false);
	    this.centerPad = new Rope(new com.badlogic.gdx.math.Vector2(viewWidth, hookHeight / 2 + unitHeight), new com.badlogic.gdx.math.Vector2(0.35F * viewWidth, 2.55F * unitHeight),
	    		scene, CutTheRope.radarPointRegion, this.physicsWorld, this.centerAnchorBody, this.body, 10.0F, true);
	    this.rightPad = new Rope(new com.badlogic.gdx.math.Vector2(1.6F * viewWidth, hookHeight / 2 + unitHeight), new com.badlogic.gdx.math.Vector2(0.35F * viewWidth, 2.55F * unitHeight),  
	    		scene, CutTheRope.radarPointRegion, this.physicsWorld, this.rightAnchorBody, this.body, 60.0F, true);
	    // The top rope starts at the top anchor's height plus half the hook height, 320 +
	    // hookHeight / 2 on an 800-high screen.
	    this.topPad = new Rope(new com.badlogic.gdx.math.Vector2(0.5F * viewWidth, 4 * unitHeight + hookHeight / 2), new com.badlogic.gdx.math.Vector2(0.35F * viewWidth, 2.55F * unitHeight),  
	    		scene, CutTheRope.radarPointRegion, this.physicsWorld, this.topAnchorBody, this.body, 20.0F, false);
	    
	    // Despite its name, leftArrow shares the right anchor's x (384 on a 480-wide screen),
	    // while rightArrow sits at 96; both use spikes5Region.
	    this.leftArrow = new org.anddev.andengine.d.e.d(1.6F * viewWidth, 3.8F * unitHeight, CutTheRope.spikes5Region);
	    
	    this.leftArrow.a(this.leftArrow.a_() - this.leftArrow.j() / 2.0F, this.leftArrow.f());
	    this.leftArrow.e(90);
	    this.rightArrow = new org.anddev.andengine.d.e.d(0.4F * viewWidth, 6.25F * unitHeight, CutTheRope.spikes5Region);
	    this.rightArrow.a(this.rightArrow.a_() - this.rightArrow.j() / 2.0F, this.rightArrow.f());
	    this.rightArrow.e(90);
	    
	    this.leftAnchor.y();
	    this.centerAnchor.y();
	    this.rightAnchor.y();
	    this.topAnchor.y();
	    this.candy.y();
	   
	    // Paired with removeBestScore at the end of release.
	    showBestScore(scene);    //最佳成绩
	    scene.b().a(this.leftAnchor);
	    scene.b().a(this.centerAnchor);
	    scene.b().a(this.rightAnchor);
	    scene.b().a(this.topAnchor);
	    scene.b().a(this.ropeTop);
	    scene.b().a(this.anchor);
	    scene.b().a(this.bubbleMid);
	    scene.b().a(this.bubbleHigh);
	    scene.b().a(this.bubbleLow);
	    scene.b().a(this.leftArrow);
	    scene.b().a(this.rightArrow);
	    scene.b().a(this.candy);
	    // The five sprites paired with bodies here, the candy and four anchors, are the ones
	    // release looks up through physicsWorld.k().a; the cleanup task looks up only the four
	    // anchors.
	    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.candy, this.body, (byte)0));
	    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.leftAnchor, this.leftAnchorBody, (byte)0));
	    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.centerAnchor, this.centerAnchorBody, (byte)0));
	    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.rightAnchor, this.rightAnchorBody, (byte)0));
	    this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.topAnchor, this.topAnchorBody, (byte)0));
	  }

	  
	  /**
	   * Undoes load: the physics lookups run only while cleared is false, but the scene removals
	   * run every time.
	   */
	  @Override
	  public final void release()
	  {
		
	    if (!this.cleared)
	    {
	      this.physicsWorld.b(this.physicsWorld.k().a(this.candy));
	      this.physicsWorld.b(this.physicsWorld.k().a(this.leftAnchor));
	      this.physicsWorld.b(this.physicsWorld.k().a(this.centerAnchor));
	      this.physicsWorld.b(this.physicsWorld.k().a(this.rightAnchor));
	      this.physicsWorld.b(this.physicsWorld.k().a(this.topAnchor));
	    }
	    // The candy is removed here even after FrogLevelCleanupTask, since that task leaves the
	    // candy sprite in the scene.
	    this.scene.b().b(this.candy);
	    this.scene.b().b(this.leftAnchor);
	    this.scene.b().b(this.centerAnchor);
	    this.scene.b().b(this.rightAnchor);
	    this.scene.b().b(this.topAnchor);
	    this.scene.b().b(this.ropeTop);
	    this.scene.b().b(this.anchor);
	    this.scene.b().b(this.leftArrow);
	    this.scene.b().b(this.rightArrow);
	    // Skipped once cleared as well: the cleanup task has then destroyed the ropes and bodies.
	    if (!this.cleared)
	    {
	      this.leftPad.destroy();
	      this.centerPad.destroy();
	      this.rightPad.destroy();
	      this.topPad.destroy();
	      this.physicsWorld.a(this.body);
	      this.physicsWorld.a(this.leftAnchorBody);
	      this.physicsWorld.a(this.centerAnchorBody);
	      this.physicsWorld.a(this.rightAnchorBody);
	      this.physicsWorld.a(this.topAnchorBody);
	    }
	    // Setting cleared here means a second release skips the physics lookups and rope destroys.
	    this.candy = null;
	    this.cleared = true;
	    // Bubbles popped in update or removed by the cleanup task are already null and are
	    // skipped.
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
	    // True after FrogLevelCleanupTask or release has run, false again after load.
	    return this.cleared;
	  }

	  @Override
	  public final int getPopCount()
	  {
	    // From 0 to 3: update raises it once per bubble popped and load resets it.
	    return this.popCount;
	  }

	  @Override
	  public final boolean isFailed()
	  {
	    // Set by the out-of-bounds check in update; only load clears it.
	    return this.failed;
	  }

	  /**
	   * Guards the one-time switch of the candy body to DynamicBody in onCut.
	   */
	  private boolean dragStarted = false;
	  /**
	   * Each Rope links one static anchor body to the shared candy body; all four reporting isCut
	   * enables the out-of-bounds check in update.
	   */
	  Rope leftPad;
	  org.anddev.andengine.d.e.d leftAnchor;
	  Body leftAnchorBody;
	  Rope centerPad;
	  org.anddev.andengine.d.e.d centerAnchor;
	  Body centerAnchorBody;
	  Rope rightPad;
	  org.anddev.andengine.d.e.d rightAnchor;
	  Body rightAnchorBody;
	  Rope topPad;
	  org.anddev.andengine.d.e.d topAnchor;
	  Body topAnchorBody;
	 /**
	  * Spike sprites checked against the candy in update; load gives them no physics body.
	  */
	 org.anddev.andengine.d.e.d leftArrow;

	  org.anddev.andengine.d.e.d rightArrow;

	  /**
	   * Hands everything to BaseLevel; nothing level-specific is created until load runs.
	   */
	  public FrogLevel2(Context context, a_2 engine, org.anddev.andengine.e.a.a.d physicsWorld, org.anddev.andengine.d.c.b scene, int width, int height)
	  {
	    super(context, engine, physicsWorld, scene, width, height);
	  }
}
