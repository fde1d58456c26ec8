/*
 * Runs a level where the candy hangs from ledgeLeft by mainRope on a body that stays static until
 * the first cut. Three more hooks, ledgeMid, ledgeRight and ledgeFar, each get their own rope the
 * first time the candy comes within 40 of them. update hands CandyDropTask2 and ClearLevelTask to
 * physicsWorld.a for eating and the pending finish, then checks the hooks, the bubbles and
 * failure. onCut cuts whichever ropes a swipe hits, and taps do nothing. release undoes load,
 * using cleared to decide whether lookups and bodies still need handling. load must run before
 * update, onCut or release.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.solbelor.physical.util.GameUtils;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.CircleRing;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.Rope;

import org.anddev.andengine.c.a_2;

public final class        Level18Scene
    extends BaseLevel
{
  /**
   * Set on the first cut that hits mainRope, so body.setType runs once per load; load resets it.
   */
  private boolean         bodyMadeDynamic;
  Rope                    mainRope;
  /**
   * ropeLeft hangs from ledgeMid, ropeMid from ledgeRight and ropeFar from ledgeFar. Each stays
   * null until update makes it, and the failure test counts a null rope as cut.
   */
  Rope                    ropeLeft;
  Rope                    ropeMid;
  Rope                    ropeFar;
  /**
   * ledgeLeft holds mainRope and uses hookObjRegion; the other three hooks use hookAutoRegion and
   * each get a ring and, on approach, a rope.
   */
  org.anddev.andengine.d.e.d             ledgeLeft;
  Body                    ledgeLeftBody;
  org.anddev.andengine.d.e.d             ledgeMid;
  Body                    ledgeMidBody;
  org.anddev.andengine.d.e.d             ledgeRight;
  Body                    ledgeRightBody;
  org.anddev.andengine.d.e.d             ledgeFar;
  Body                    ledgeFarBody;
  /**
   * Each ring is drawn around its hook with radius 40, the distance update passes to
   * GameUtils.isWithinRadius, and it is removed when that hook's rope is made.
   */
  private CircleRing      pulleyLeft;
  private CircleRing      pulleyMid;
  private CircleRing      pulleyFar;

  public Level18Scene(final Context ctx, final a_2 c, final org.anddev.andengine.e.a.a.d p,
      final org.anddev.andengine.d.c.b s, final int width, final int height)
  {
    super(ctx, c, p, s, width, height);
    // The three hook ropes start null so that update makes each one at most once.
    this.ropeLeft = null;
    this.ropeMid = null;
    this.ropeFar = null;
    this.bodyMadeDynamic = false;
  }

  @Override
  public final void update()
  {
    // Eating needs both overlap with anchor and isNearTarget(candy), and load sets targetPoint
    // near anchor; the candy null test ends the check after release.
    if (anchor != null && candy != null && !cleared && anchor.a(candy) && isNearTarget(candy))
    {
    	physicsWorld.a(new CandyDropTask2(this));
    }

    if(!cleared && pendingFinish)
    {
    	physicsWorld.a(new ClearLevelTask(this));
    }

    // each hook grabs the candy with a new rope once it comes within reach
    if(candy != null)
    {
      // Distance runs from the candy's a_() + j()/2, f() + i()/2 point to the hook's plain a_(),
      // f() point, while the rope itself starts at the hook's a_() + j()/2, f() + i()/2.
      if ((ropeLeft == null) && GameUtils.isWithinRadius(
          candy.a_() + candy.j() / 2f,
          candy.f() + candy.i() / 2f, 
          ledgeMid.a_(), ledgeMid.f(), 40))
      {
        // Every hook rope joins a static hook body to the same body, the one onCut made dynamic.
        ropeLeft = new Rope(
            new com.badlogic.gdx.math.Vector2(
                ledgeMid.a_() + ledgeMid.j() / 2f,
                ledgeMid.f() + ledgeMid.i() / 2f),
                new com.badlogic.gdx.math.Vector2(
                    candy.a_() + candy.j() / 2f,
                    candy.f() + candy.i() / 2f),
                    scene, CutTheRope.radarPointRegion, physicsWorld,
                    ledgeMidBody, body, 0, true);
        // The ring goes once its rope exists; release removes it only if the rope was never made.
        pulleyLeft.removeSegments();
      }

      // The three hook checks are independent, so the candy can be caught by more than one hook in
      // the same frame if it is within 40 of several.
      if ((ropeMid == null) && GameUtils.isWithinRadius(
          candy.a_() + candy.j() / 2f,
          candy.f() + candy.i() / 2f, 
          ledgeRight.a_(), ledgeRight.f(), 40))
      {
        ropeMid = new Rope(
            new com.badlogic.gdx.math.Vector2(
                ledgeRight.a_() + ledgeRight.j() / 2f,
                ledgeRight.f() + ledgeRight.i() / 2f),
                new com.badlogic.gdx.math.Vector2(
                    candy.a_() + candy.j() / 2f,
                    candy.f() + candy.i() / 2f),
                    scene, CutTheRope.radarPointRegion, physicsWorld,
                    ledgeRightBody, body, 0, true);
        pulleyMid.removeSegments();
      }

      if ((ropeFar == null) && GameUtils.isWithinRadius(
          candy.a_() + candy.j() / 2f,
          candy.f() + candy.i() / 2f, 
          ledgeFar.a_(), ledgeFar.f(), 40))
      {
        ropeFar = new Rope(
            new com.badlogic.gdx.math.Vector2(
                ledgeFar.a_() + ledgeFar.j() / 2f,
                ledgeFar.f() + ledgeFar.i() / 2f),
                new com.badlogic.gdx.math.Vector2(
                    candy.a_() + candy.j() / 2f,
                    candy.f() + candy.i() / 2f),
                    scene, CutTheRope.radarPointRegion, physicsWorld,
                    ledgeFarBody, body, 0, true);
        pulleyFar.removeSegments();
      }
    }

    // A bubble pops only on overlap with candy. popBubble gets 1, 3 and 2 for high, low and mid,
    // and nulling the field lets popCount rise at most once per bubble.
    if (bubbleHigh != null && bubbleHigh.a(candy))
    {
      engine.c().b().b(bubbleHigh);
      popBubble(1);
      bubbleHigh = null;
      ++popCount;
    }
    if (bubbleLow != null && bubbleLow.a(candy))
    {
      engine.c().b().b(bubbleLow);
      popBubble(3);
      bubbleLow = null;
      ++popCount;
    }
    if (bubbleMid != null && bubbleMid.a(candy))
    {
      engine.c().b().b(bubbleMid);
      popBubble(2);
      bubbleMid = null;
      ++popCount;
    }

    // Failure needs mainRope cut and every hook rope either never made or cut. The !cleared test
    // also keeps candy, which release nulls together with setting cleared, from being read.
    if(!cleared && mainRope.isCut() && (ropeLeft == null || ropeLeft.isCut()) &&
        (ropeMid == null || ropeMid.isCut()) &&
        (ropeFar == null || ropeFar.isCut()))
    {
      if(isOutOfBounds(candy.a_(), candy.f()))
      {
        failed = true;
      }
    }
  }

  /**
   * Taps have no effect in this level.
   */
  @Override
  public final void onTap(final float x, final float y)
  {
  }

  @Override
  public final void onCut(final float startX, final float startY, final float endX, final float endY)
  {
    // Only the first cut that hits mainRope turns body dynamic, and a findCutIndex result of -1 is
    // treated as a miss.
    if (!mainRope.isCut())
    {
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
    // Each hook rope is tested against the same swipe, so one stroke can cut several ropes.
    if (ropeLeft != null && !ropeLeft.isCut())
    {
      int cutIndex = ropeLeft.findCutIndex(startX, startY, endX, endY);
      if (cutIndex != -1)
      {
        ropeLeft.cutAt(cutIndex);
      }
    }
    if (ropeMid != null && !ropeMid.isCut())
    {
      int cutIndex = ropeMid.findCutIndex(startX, startY, endX, endY);
      if (cutIndex != -1)
      {
        ropeMid.cutAt(cutIndex);
      }
    }
    if (ropeFar != null && !ropeFar.isCut())
    {
      int cutIndex = ropeFar.findCutIndex(startX, startY, endX, endY);
      if (cutIndex != -1)
      {
        ropeFar.cutAt(cutIndex);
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

    // With screenHeight 480, step is 40. That puts ledgeLeft at y 40 and the candy at 120, the
    // hooks at 160, 240 and 320, and bubbleHigh, bubbleMid and bubbleLow at 220, 300 and 380.
    final float centerX = screenWidth / 2;
    final float step = screenHeight / 12;

    // Every flag and hook rope is reset first, so a reloaded level starts with only mainRope.
    cleared = false;
    candyEaten = false;
    pendingFinish = false;
    popCount = 0;
    bodyMadeDynamic = false;
    failed = false;

    ropeLeft = null;
    ropeMid = null;
    ropeFar = null;

    ledgeLeft = new org.anddev.andengine.d.e.d(centerX / 3, 
        step, CutTheRope.hookObjRegion);
    ledgeLeft.a(ledgeLeft.a_() - ledgeLeft.j() / 2f,
        ledgeLeft.f());
    ledgeLeftBody = org.anddev.andengine.e.a.a.c.a(physicsWorld,
        ledgeLeft, BodyType.StaticBody, fixtureDef);

    ledgeMid = new org.anddev.andengine.d.e.d(centerX * 2.5f / 4.0f, step * 4.0f, 
        CutTheRope.hookAutoRegion);
    ledgeMid.a(ledgeMid.a_() - ledgeMid.j() / 2f, ledgeMid.f());
    ledgeMidBody = org.anddev.andengine.e.a.a.c.a(physicsWorld,
        ledgeMid, BodyType.StaticBody, fixtureDef);
    pulleyLeft = new CircleRing(centerX * 2.5f / 4.0f, step * 4.0f + ledgeMid.i() / 2, 40.f, scene);

    ledgeRight = new org.anddev.andengine.d.e.d(centerX, step * 6.0f,
        CutTheRope.hookAutoRegion);
    ledgeRight.a(ledgeRight.a_() - ledgeRight.j() / 2f, ledgeRight.f());
    ledgeRightBody = org.anddev.andengine.e.a.a.c.a(physicsWorld,
        ledgeRight, BodyType.StaticBody, fixtureDef);
    pulleyMid = new CircleRing(centerX, step * 6.0f + ledgeRight.i() / 2, 40.f, scene);

    ledgeFar = new org.anddev.andengine.d.e.d(centerX * 5.5f / 4.0f, step * 8.0f, CutTheRope.hookAutoRegion);
    ledgeFar.a(ledgeFar.a_() - ledgeFar.j() / 2f, ledgeFar.f());
    ledgeFarBody = org.anddev.andengine.e.a.a.c.a(physicsWorld,
        ledgeFar, BodyType.StaticBody, fixtureDef);
    pulleyFar = new CircleRing(centerX * 5.5f / 4.0f, step * 8.0f + ledgeFar.i() / 2, 40.f, scene);

    candy = new org.anddev.andengine.d.e.a(centerX / 3, step * 3.0f, 
        CutTheRope.ballCircleTiledRegion);
    candy.a(candy.a_() - candy.j() / 2f,
        candy.f());
    // Static at first, so the candy does not move until the first mainRope cut in onCut.
    body = org.anddev.andengine.e.a.a.c.b(physicsWorld,
        candy, BodyType.StaticBody, fixtureDef);

    anchor = new org.anddev.andengine.d.e.a(screenWidth * 0.8f, screenHeight - 120.f,
        CutTheRope.frogRegion);
    // targetPoint takes anchor's unshifted x and its y plus anchor.i()/3, and is computed before
    // anchor's first coordinate is moved by j()/2.
    targetPoint = new com.badlogic.gdx.math.Vector2(screenWidth * 0.8f,
        screenHeight - 120.f + anchor.i() / 3.f);
    anchor.a(anchor.a_() - anchor.j() / 2f, anchor.f());

    ropeTop = new org.anddev.andengine.d.e.d(screenWidth * 0.8f, screenHeight - 110.f,
        CutTheRope.pillowRegion);
    ropeTop.a(ropeTop.a_() - ropeTop.j() / 2f, ropeTop.f());

    bubbleHigh = new org.anddev.andengine.d.e.a(centerX * 2.5f / 4.0f, step * 5.5f, CutTheRope.starRegion);
    bubbleHigh.a(bubbleHigh.a_() - bubbleHigh.j() / 2f, bubbleHigh.f());
    bubbleMid = new org.anddev.andengine.d.e.a(centerX, step * 7.5f, CutTheRope.starRegion);
    bubbleMid.a(bubbleMid.a_() - bubbleMid.j() / 2f, bubbleMid.f());
    bubbleLow = new org.anddev.andengine.d.e.a(centerX * 5.5f / 4.0f, step * 9.5f, CutTheRope.starRegion);
    bubbleLow.a(bubbleLow.a_() - bubbleLow.j() / 2f, bubbleLow.f());

    anchor.a(200L, -1, null);
    bubbleMid.a(200L, -1, null);
    bubbleHigh.a(200L, -1, null);
    bubbleLow.a(200L, -1, null);

    // mainRope joins ledgeLeftBody to body on x centerX / 3, from hookSize/2 + step to the candy's
    // y of step * 3.
    mainRope = new Rope(new com.badlogic.gdx.math.Vector2(centerX / 3, hookSize / 2 + step),
        new com.badlogic.gdx.math.Vector2(centerX / 3, step * 3.0f),
        scene, CutTheRope.radarPointRegion, physicsWorld,
        ledgeLeftBody, body, 0, true);
    
    ledgeLeft.y();
    ledgeMid.y();
    ledgeRight.y();
    ledgeFar.y();
    candy.y();
    showBestScore(scene);
    
    scene.b().a(ledgeLeft);
    scene.b().a(ledgeMid);
    scene.b().a(ledgeRight);
    scene.b().a(ledgeFar);
    scene.b().a(ropeTop);
    scene.b().a(anchor);
    
    scene.b().a(bubbleMid);
    scene.b().a(bubbleHigh);
    scene.b().a(bubbleLow);

    
    scene.b().a(candy);
    // These five e.a.a.a objects are found again by sprite through physicsWorld.k().a in release.
    physicsWorld.a(new org.anddev.andengine.e.a.a.a(candy, body, (byte) 0));
    physicsWorld.a(new org.anddev.andengine.e.a.a.a(ledgeLeft, ledgeLeftBody, (byte) 0));
    physicsWorld.a(new org.anddev.andengine.e.a.a.a(ledgeMid, ledgeMidBody, (byte) 0));
    physicsWorld.a(new org.anddev.andengine.e.a.a.a(ledgeRight, ledgeRightBody, (byte) 0));
    physicsWorld.a(new org.anddev.andengine.e.a.a.a(ledgeFar, ledgeFarBody, (byte) 0));
  }
  
  /**
   * Connectors are removed, and body and the four ledge bodies passed to physicsWorld.a, only while
   * cleared is false. Nulling candy stops update's hook checks.
   */
  @Override
  public final void release()
  {
    if (!cleared)
    {
      physicsWorld.b(physicsWorld.k().a(
          candy));
      physicsWorld.b(physicsWorld.k().a(
          ledgeLeft));
      physicsWorld.b(physicsWorld.k().a(
          ledgeMid));
      physicsWorld.b(physicsWorld.k().a(
          ledgeRight));
      physicsWorld.b(physicsWorld.k().a(
          ledgeFar));
    }
    scene.b().b(candy);
    scene.b().b(ledgeLeft);
    scene.b().b(ledgeMid);
    scene.b().b(ledgeRight);
    scene.b().b(ledgeFar);
    scene.b().b(anchor);
    scene.b().b(ropeTop);
    
    mainRope.destroy();
    if(ropeLeft != null)
    {
      ropeLeft.destroy();
    }
    else
    {
      // Each ring is removed either in update, when its rope is made, or here, when it never was,
      // so none is removed twice.
      pulleyLeft.removeSegments();
    }
    if(ropeMid != null)
    {
      ropeMid.destroy();
    }
    else
    {
      pulleyMid.removeSegments();
    }
    if(ropeFar != null)
    {
      ropeFar.destroy();
    }
    else
    {
      pulleyFar.removeSegments();
    }

    // Skipped once cleared as well: the clear task has then destroyed the bodies.
    if (!cleared)
    {
      physicsWorld.a(body);
      physicsWorld.a(ledgeLeftBody);
      physicsWorld.a(ledgeMidBody);
      physicsWorld.a(ledgeRightBody);
      physicsWorld.a(ledgeFarBody);
    }

    candy = null;
    // With cleared set, update's eat, finish and failure branches, which all test !cleared, stop
    // running.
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
	  return 18;
  }

  @Override
  public final boolean isFailed()
  {
    // In this class failed is set only by update's failure test and reset in load.
    return failed;
  }
  
}
