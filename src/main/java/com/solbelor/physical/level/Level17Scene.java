/*
 * Runs a level where the candy hangs from anchor2 by mainRope on a body that load makes static and
 * onCut makes dynamic at the first hit. When the candy overlaps the trigger, it is swapped for the
 * bubble-held grabbedCandy driven by frogController. Near the platform, that held candy gets
 * sideRope, and a tap turns it back into a dynamic candy. Each update checks, in order, eating,
 * the pending finish, the platform rope, the trigger swap, the three bubbles and the failure test.
 * The swaps and teardowns run inside Runnables given to physicsWorld.a, while bubble pops and
 * failed are set inline. load must run before update, onCut or release, since mainRope, platform
 * and spring are used without null checks.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.solbelor.physical.R;
import com.solbelor.physical.util.GameUtils;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.CircleRing;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.PhysicsBody;
import com.solbelor.physical.rope.Rope;

import org.anddev.andengine.c.a_2;

/**
 * Level where the candy hangs from anchor2 by mainRope and can become a bubble-held grabbedCandy
 * at the trigger. A second rope from the platform can also catch it. Whenever grabbedCandy is
 * non-null, frogController is non-null too: both are set in the same trigger runnable, and
 * frogController is nulled only together with grabbedCandy, in onTap or when the candy is eaten.
 */
public final class        Level17Scene
    extends BaseLevel
{
  /**
   * Set on the first cut that hits mainRope, so body.setType is called only once per load; load
   * resets it to false.
   */
  private boolean         bodyMadeDynamic;
  Rope                    mainRope;
  Rope                    sideRope;
  /**
   * The hook mainRope starts from; anchorBody is its static body, which goes to physicsWorld.a
   * either in the finish runnable or in release, depending on cleared.
   */
  org.anddev.andengine.d.e.d             anchor2;
  Body                    anchorBody;
  /**
   * Hook that sideRope starts from; its a_() + j()/2, f() + i()/2 point is both the rope's start
   * and the point update measures the held candy against.
   */
  org.anddev.andengine.d.e.d             platform;
  Body                    platformBody;
  private CircleRing      spring;
  PhysicsBody             frogController;
  /**
   * Nulled once it has swapped the candy, which keeps the trigger branch in update from running
   * again; release and the finish runnable also null it.
   */
  org.anddev.andengine.d.e.a             trigger;
  /**
   * tipSign and tipLabel are added to the scene in load and taken out only through removeTips.
   */
  private org.anddev.andengine.d.e.d     tipSign;
  private org.anddev.andengine.d.f.b     tipLabel;

  public Level17Scene(final Context ctx, final a_2 c,
      final org.anddev.andengine.e.a.a.d p, final org.anddev.andengine.d.c.b s, final int width,
      final int height)
  {
    super(ctx, c, p, s, width, height);
    // sideRope and bodyMadeDynamic are set here as well as in load, so a new instance has no
    // platform rope even before load runs.
    this.sideRope = null;
    this.bodyMadeDynamic = false;
  }

  /**
   * Takes the scene as a parameter, but both callers, release and the finish runnable, pass the
   * scene field.
   */
  final void removeTips(final org.anddev.andengine.d.c.b scene)
  {
    scene.b().b(tipSign);
    scene.b().b(tipLabel);
  }

  @Override
  public final void update()
  {
    // frogController is created when the candy reaches the trigger and nulled when the bubble is
    // tapped or the candy is eaten. While it exists, applyGravity runs every frame.
    if(frogController != null)
    {
      frogController.applyGravity();
    }

    // Only grabbedCandy is tested against anchor, so the candy can be eaten only while it is held
    // in the bubble; cleared stops the check after teardown.
    if (anchor != null && grabbedCandy != null && !cleared && anchor.a(grabbedCandy))
    {
      physicsWorld.a(new Runnable()
      {
        public final void run()
        {
          // The lookup physicsWorld.k().a(grabbedCandy) has to run before grabbedCandy is nulled a
          // few lines below.
          physicsWorld.b(physicsWorld.k().a(
              grabbedCandy));
          scene.b().b(grabbedCandy);
          // Nulling grabbedCandy also ends the sideRope and bubble tests on it, and frogController
          // is nulled with it to keep the class invariant.
          grabbedCandy = null;
          if(frogController != null)
          {
            frogController.destroy();
            frogController = null;
          }
          cutRope();
          candyEaten = true;
        }
      });
    }

    // pendingFinish is not set in this class. The runnable below takes the whole level down and
    // sets cleared, so release can then skip the lookups and bodies handled here.
    if(!cleared && pendingFinish)
    {
      physicsWorld.a(new Runnable(){
        @Override
        public void run()
        {
          physicsWorld.b(physicsWorld.k().a(
              anchor2));
          physicsWorld.b(physicsWorld.k().a(
              platform));
          scene.b().b(anchor2);
          scene.b().b(platform);
          scene.b().b(cutSprite);
          scene.b().b(ropeTop);
          removeTips(scene);
          // spring is left to release, which removes its segments only when no sideRope was made.
          mainRope.destroy();
          if(sideRope != null)
          {
            sideRope.destroy();
          }
          // The static hook bodies go to physicsWorld.a here or in release, never both, since
          // release tests cleared first.
          physicsWorld.a(anchorBody);
          physicsWorld.a(platformBody);
          if(frogController != null)
          {
            frogController.destroy();
          }
          cutSprite = null;
          // With cleared set, update's eat, finish and failure branches, which all test !cleared,
          // stop running.
          cleared = true;
          if(bubbleHigh != null)
          {
            engine.c().b().b(bubbleHigh);
            bubbleHigh = null;
          }
          if(bubbleLow != null)
          {
            engine.c().b().b(bubbleLow);
            bubbleLow = null;
          }
          if(bubbleMid != null)
          {
            engine.c().b().b(bubbleMid);
            bubbleMid = null;
          }
          if(trigger != null)
          {
            engine.c().b().b(trigger);
            trigger = null;
          }
        }
      });
    }

    // attach a second rope once the held candy comes close to the platform hook
    if ((sideRope == null) && grabbedCandy != null && GameUtils.isWithinRadius(
        grabbedCandy.a_() + grabbedCandy.j() / 2f,
        grabbedCandy.f() + grabbedCandy.i() / 2f, 
        platform.a_() + platform.j() / 2f, platform.f() + platform.i() / 2f, 80))
    {
      // The rope joins platformBody to frogController.getBody(); a non-null grabbedCandy means
      // frogController is set, so this call has a body to use.
      sideRope = new Rope(new com.badlogic.gdx.math.Vector2(
          platform.a_() + platform.j() / 2f,
          platform.f() + platform.i() / 2f),
          new com.badlogic.gdx.math.Vector2(
              grabbedCandy.a_() + grabbedCandy.j() / 2f,
              grabbedCandy.f() + grabbedCandy.i() / 2f),
          scene, CutTheRope.radarPointRegion, physicsWorld,
          platformBody, frogController.getBody(), 0, true);
      // The ring around the platform is removed as soon as the rope exists, which is why release
      // calls removeSegments only while sideRope is null.
      spring.removeSegments();
    }

    // candy touching the trigger is replaced by a candy held in a bubble
    if(trigger != null && frogController == null && trigger.a(candy))
    {
      physicsWorld.a(new Runnable(){
        @Override
        public void run()
        {
          // grabbedCandy is built at candy's current a_(), f() with the bubble region. It gets the
          // same a(200L, -1, null) call that load gives anchor and the bubbles; candy itself is
          // not nulled.
          grabbedCandy = new org.anddev.andengine.d.e.a(
              candy.a_(),
              candy.f(), CutTheRope.ballBubbleRegion);
          grabbedCandy.a(200L, -1, null);
          physicsWorld.b(physicsWorld.k().a(
              candy));
          scene.b().b(candy);
          // frogController is made after grabbedCandy, since PhysicsBody takes it, and its
          // getBody() is what sideRope is later built on.
          frogController = new PhysicsBody(scene, physicsWorld, grabbedCandy);
          physicsWorld.a(body);
          scene.b().a(grabbedCandy);
          scene.a((org.anddev.andengine.d.c.e) grabbedCandy);
          scene.b().b(trigger);
          // With trigger nulled, this branch cannot run again, even after onTap nulls
          // frogController, so a released candy is never grabbed a second time.
          trigger = null;
        }
      });
    }

    // Each bubble pops on overlap with either form of the candy, before or after the trigger swap.
    // popBubble gets 1, 3 and 2 for high, low and mid, and nulling the field lets popCount rise at
    // most once per bubble.
    if (bubbleHigh != null && (bubbleHigh.a(candy) || bubbleHigh.a(grabbedCandy)))
    {
      engine.c().b().b(bubbleHigh);
      popBubble(1);
      bubbleHigh = null;
      ++popCount;
    }
    if (bubbleLow != null && (bubbleLow.a(candy) || bubbleLow.a(grabbedCandy)))
    {
      engine.c().b().b(bubbleLow);
      popBubble(3);
      bubbleLow = null;
      ++popCount;
    }
    if (bubbleMid != null && (bubbleMid.a(candy) || bubbleMid.a(grabbedCandy)))
    {
      engine.c().b().b(bubbleMid);
      popBubble(2);
      bubbleMid = null;
      ++popCount;
    }

    // Failure is tested only once mainRope is cut and sideRope was either never made or is cut;
    // either form of the candy being out of bounds then sets failed.
    if (!cleared && mainRope.isCut() && (sideRope == null || sideRope.isCut()))
    {
      if (grabbedCandy != null && isOutOfBounds(grabbedCandy.a_(), grabbedCandy.f()))
      {
        failed = true;
      }
      if (isOutOfBounds(candy.a_(), candy.f()))
      {
        failed = true;
      }
    }
  }

  @Override
  public final void onTap(final float x, final float y)
  {
    physicsWorld.a(new Runnable() {
      public final void run()
      {
        // tapping the bubble releases the candy as a dynamic body again
        if (grabbedCandy != null && org.anddev.andengine.b.c.a(grabbedCandy, x, y))
        {
          // The new candy starts at grabbedCandy's a_(), f() and gets a DynamicBody at once, so
          // bodyMadeDynamic plays no part here.
          candy = new org.anddev.andengine.d.e.a(grabbedCandy.a_(), grabbedCandy.f(),
              CutTheRope.ballCircleTiledRegion);
          body = org.anddev.andengine.e.a.a.c.b(
            physicsWorld, candy, BodyType.DynamicBody, fixtureDef);
          physicsWorld.b(physicsWorld.k().a(
              grabbedCandy));
          physicsWorld.a(new org.anddev.andengine.e.a.a.a(candy, body, (byte) 0));
          // An uncut sideRope has its end moved to the new body with attachEnd, since the
          // frogController body it was built on gets destroy() just below; a cut one is left as
          // is.
          if(sideRope != null && !sideRope.isCut())
          {
            sideRope.attachEnd(body);
          }

          if(frogController != null)
          {
            frogController.destroy();
            frogController = null;
          }
          // These calls mirror the scene.a and scene.b().a calls made for grabbedCandy at the
          // trigger, and the field is nulled last so the lines above can still use it.
          scene.b(grabbedCandy);
          scene.b().b(grabbedCandy);
          showGrabGlow();
          scene.b().a(candy);
          grabbedCandy = null;
        }
      }
      });
  }

  @Override
  public final void onCut(final float startX, final float startY, final float endX, final float endY)
  {
    // Only the first cut that hits mainRope switches body to dynamic; once isCut is true the rope
    // is not tested again.
    if (!mainRope.isCut())
    {
      // A result of -1 is treated as a miss, leaving the rope and body untouched.
      int cutIndex = mainRope.findCutIndex(startX, startY, endX, endY);
      if (cutIndex != -1)
      {
        mainRope.cutAt(cutIndex);
        if (!bodyMadeDynamic)
        {
          body.setType(BodyType.DynamicBody);
          bodyMadeDynamic = true;
        }
      }
    }
    // sideRope is tested against the same swipe, so one stroke can cut both ropes.
    if (sideRope != null && !sideRope.isCut())
    {
      int cutIndex = sideRope.findCutIndex(startX, startY, endX, endY);
      if (cutIndex != -1)
      {
        sideRope.cutAt(cutIndex);
      }
    }    
  }

  @Override
  public final void onDirectionChanged(DirectionalSprite s)
  {
    
  }


  @Override
  public final void load(final org.anddev.andengine.d.c.b scene)
  {
    final int hookSize = CutTheRope.hookObjRegion.c();

    // Positions are fractions of the screen. With screenHeight 480, step is 40, so anchor2 sits at
    // y 240, the candy at 320, bubbleLow at 372 and the trigger at 390.
    final float centerX = screenWidth / 2;
    final float step = screenHeight / 12;

    // Every flag and the optional sideRope and frogController are reset first, so a reloaded level
    // starts with only mainRope and no held candy.
    cleared = false;
    candyEaten = false;
    pendingFinish = false;
    popCount = 0;
    bodyMadeDynamic = false;
    failed = false;

    sideRope = null;
    frogController = null;

    anchor2 = new org.anddev.andengine.d.e.d(centerX * 0.4f, step * 6.0f, 
        CutTheRope.hookObjRegion);
    anchor2.a(
        anchor2.a_() - anchor2.j() / 2f, anchor2.f());
    anchorBody = org.anddev.andengine.e.a.a.c.a(physicsWorld,
        anchor2, BodyType.StaticBody, fixtureDef);

    platform = new org.anddev.andengine.d.e.d(centerX * 3.5f / 4.0f, step * 3.0f, 
        CutTheRope.hookAutoRegion);
    platform.a(
        platform.a_() - platform.j() / 2f, platform.f());
    platformBody = org.anddev.andengine.e.a.a.c.a(physicsWorld,
        platform, BodyType.StaticBody, fixtureDef);
    // spring takes the platform's x, its y plus platform.i()/2, and the same 80 that update passes
    // to GameUtils.isWithinRadius for sideRope.
    spring = new CircleRing(centerX * 3.5f / 4.0f, step * 3.0f + platform.i() / 2, 80.f, scene);

    candy = new org.anddev.andengine.d.e.a(centerX * 0.4f, step * 8.0f, 
        CutTheRope.ballCircleTiledRegion);
    candy.a(
        candy.a_() - candy.j() / 2f, candy.f());
    // Static at first, so the candy does not move until the first mainRope cut in onCut.
    body = org.anddev.andengine.e.a.a.c.b(physicsWorld,
        candy, BodyType.StaticBody, fixtureDef);

    anchor = new org.anddev.andengine.d.e.a(screenWidth * 0.8f, step * 1.0f,
        CutTheRope.frogRegion);
    anchor.a(
        anchor.a_() - anchor.j() / 2f, anchor.f());

    ropeTop = new org.anddev.andengine.d.e.d(screenWidth * 0.8f, step * 1.0f + 10,
        CutTheRope.pillowRegion);
    ropeTop.a(
        ropeTop.a_() - ropeTop.j() / 2f, ropeTop.f());

    bubbleHigh = new org.anddev.andengine.d.e.a(centerX * 1.5f / 4.0f, step * 3.0f, 
        CutTheRope.starRegion);
    bubbleHigh.a(bubbleHigh.a_() - bubbleHigh.j() / 2f,
        bubbleHigh.f());
    bubbleMid = new org.anddev.andengine.d.e.a(centerX * 3.5f / 4.0f, step * 1.5f,
        CutTheRope.starRegion);
    bubbleMid.a(bubbleMid.a_() - bubbleMid.j() / 2f,
        bubbleMid.f());
    bubbleLow = new org.anddev.andengine.d.e.a(centerX * 0.4f, step * 9.3f, 
        CutTheRope.starRegion);
    bubbleLow.a(bubbleLow.a_() - bubbleLow.j() / 2f,
        bubbleLow.f());
    
    trigger = new org.anddev.andengine.d.e.a(centerX * 0.4f, screenHeight * 6.5f / 8,
        CutTheRope.bubbleRegion);
    trigger.a(trigger.a_() - trigger.j() / 2f,
        trigger.f());

    anchor.a(200L, -1, null);
    bubbleMid.a(200L, -1, null);
    bubbleHigh.a(200L, -1, null);
    bubbleLow.a(200L, -1, null);

    // mainRope joins anchorBody to body on x centerX * 0.4, from hookSize/2 + step * 6 to the
    // candy's y of step * 8.
    mainRope = new Rope(new com.badlogic.gdx.math.Vector2(centerX * 0.4f, hookSize / 2 + step * 6.0f),
        new com.badlogic.gdx.math.Vector2(centerX * 0.4f, step * 8.0f),
        scene, CutTheRope.radarPointRegion, physicsWorld,
        anchorBody, body, 0, true);
    
    anchor2.y();
    platform.y();
    candy.y();
    showBestScore(scene);

    tipSign = new org.anddev.andengine.d.e.d(anchor2.a_() + 40, anchor2.f() - 40, CutTheRope.disLeftRegion);
    tipSign.e(90);
    tipLabel = new org.anddev.andengine.d.f.b(tipSign.a_() + tipSign.j() - 10, tipSign.f(), CutTheRope.font, context.getString(R.string.tips_level_17));
    
    scene.b().a(tipSign);
    scene.b().a(tipLabel);
    scene.b().a(anchor2);
    scene.b().a(platform);
    scene.b().a(candy);
    scene.b().a(ropeTop);
    scene.b().a(anchor);
    
    scene.b().a(bubbleMid);
    scene.b().a(bubbleHigh);
    scene.b().a(bubbleLow);
    scene.b().a(trigger);

    // These e.a.a.a objects are found again by sprite through physicsWorld.k().a in release and
    // the finish runnable.
    physicsWorld.a(new org.anddev.andengine.e.a.a.a(candy, body, (byte) 0));

    physicsWorld.a(new org.anddev.andengine.e.a.a.a(anchor2, anchorBody, (byte) 0));
    physicsWorld.a(new org.anddev.andengine.e.a.a.a(platform, platformBody, (byte) 0));
  }

  @Override
  public final void release()
  {
    // While cleared is false, the lookups for anchor2, platform and whichever candy form is
    // current go to physicsWorld.b; once cleared, the finish runnable has already done this for
    // the two hooks.
    if (!cleared)
    {
      physicsWorld.b(physicsWorld.k().a(
          anchor2));
      physicsWorld.b(physicsWorld.k().a(
          platform));
      if(grabbedCandy != null)
      {
        physicsWorld.b(physicsWorld.k().a(
            grabbedCandy));
      }
      else
      {
        physicsWorld.b(physicsWorld.k().a(
            candy));
      }
    }
    scene.b().b(anchor2);
    scene.b().b(platform);
    // anchor is taken out of the scene only here; the finish runnable removes ropeTop but not
    // anchor.
    scene.b().b(anchor);
    scene.b().b(ropeTop);
    
    removeTips(scene);

    mainRope.destroy();
    if(sideRope != null)
    {
      sideRope.destroy();
    }
    else
    {
      // The ring is removed only when no sideRope was made, because update already called
      // removeSegments when it made one.
      spring.removeSegments();
    }
    if(grabbedCandy != null)
    {
      // With a held candy, frogController is set by the class invariant; without one, it is
      // already null.
      if(frogController != null)
      {
        frogController.destroy();
      }
      scene.b().b(grabbedCandy);
      grabbedCandy = null;
    }
    else
    {
      // Only the current body is passed here. The one replaced at the trigger was already passed
      // in the trigger runnable, and an eaten candy leaves no current body.
      if (!candyEaten)
      {
        physicsWorld.a(body);
      }
      scene.b().b(candy);
      candy = null;
    }
    // Skipped once cleared as well: the teardown runnable has then destroyed the bodies.
    if (!cleared)
    {
      physicsWorld.a(anchorBody);
      physicsWorld.a(platformBody);
    }


    // Set last so isCleared reports true; the removals below skip any bubble or trigger already
    // nulled by a pop or the finish runnable.
    cleared = true;
    if(bubbleHigh != null)
    {
      engine.c().b().b(bubbleHigh);
      bubbleHigh = null;
    }
    if(bubbleLow != null)
    {
      engine.c().b().b(bubbleLow);
      bubbleLow = null;
    }
    if(bubbleMid != null)
    {
      engine.c().b().b(bubbleMid);
      bubbleMid = null;
    }
    if(trigger != null)
    {
      engine.c().b().b(trigger);
      trigger = null;
    }
    removeBestScore();
  }

  @Override
  public final boolean isCleared()
  {
    return cleared;
  }

  @Override
  public final int getPopCount()
  {
    return popCount;
  }
  
  @Override
  public final int getLevelIndex()
  {
	  return 17;
  }

  @Override
  public final boolean isFailed()
  {
    // In this class failed is set only by update's failure test and reset in load.
    return failed;
  }

}
