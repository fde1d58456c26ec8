/*
 * Runs a level in which four ropes hold the candy from anchors placed left of, above, right of and
 * below it. load builds the sprites, static bodies, ropes and sprite-body connectors and resets
 * the flags. onCut cuts ropes and makes the candy body dynamic on the first cut. update checks for
 * bubble pops, a win, a failure and a pending finish, and queues win and finish work as
 * FourRopeWinTask and FourRopeResetTask through physicsWorld.a. release undoes load, skipping the
 * world teardown already done when cleared is true.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.Rope;

import org.anddev.andengine.c.a_2;

public final class FourRopeStage extends BaseLevel
{
	/**
	 * Ropes from the anchors to the candy; hookC is tied to anchorBodyD and hookD to anchorBodyC,
	 * so the letters of rope and anchor differ for those two.
	 */
	Rope hookA;
	Rope hookB;
	Rope hookC;
	Rope hookD;
	org.anddev.andengine.d.e.d anchorSpriteA;
	Body anchorBodyA;
	org.anddev.andengine.d.e.d anchorSpriteB;
	Body anchorBodyB;
	org.anddev.andengine.d.e.d anchorSpriteC;
	Body anchorBodyC;
	org.anddev.andengine.d.e.d anchorSpriteD;
	Body anchorBodyD;
	/**
	 * True once any rope has been cut since load, so the candy body's type is set to DynamicBody
	 * only on that first cut.
	 */
	private boolean dynamicSet;	
	public FourRopeStage(Context context, a_2 engine, org.anddev.andengine.e.a.a.d physicsWorld, org.anddev.andengine.d.c.b scene, int screenWidth, int screenHeight) {
		super(context, engine, physicsWorld, scene, screenWidth, screenHeight);
		dynamicSet = false;
	}
	
	@Override
	public void update() {
		// Win check: the candy must still exist, anchor.a(candy) must hold and the candy must be
		// near targetPoint; the removal is queued as a task rather than done here, and candyEaten
		// is set only when that task runs.
		if (!candyEaten && (candy != null) && anchor.a(candy) && isNearTarget(candy)) {
			physicsWorld.a(new FourRopeWinTask(this));
	    }

		// pendingFinish is not set in this class; cleared keeps a second reset from being queued
		// after FourRopeResetTask has run.
		if (!cleared && pendingFinish) {
	    		physicsWorld.a(new FourRopeResetTask(this));
		}

	    // Each bubble counts once: it is removed, popBubble gets its slot number (1 high, 2 mid, 3
	    // low) and the field is nulled so later calls skip it, so popCount reaches at most 3 per
	    // load.
	    if (bubbleHigh != null && bubbleHigh.a(candy)) {
	    	engine.c().b().b(bubbleHigh);
	    	popBubble(1);
	    	bubbleHigh = null;
	    	popCount++;
	    }
	    
	    if (bubbleLow != null && bubbleLow.a(candy)) {
	    	engine.c().b().b(bubbleLow);
	    	popBubble(3);
	    	bubbleLow = null;
	    	popCount++;
	    }
	    
	    if (bubbleMid != null && bubbleMid.a(candy)) {
	    	engine.c().b().b(bubbleMid);
	    	popBubble(2);
	    	bubbleMid = null;
	    	popCount++;
	    }

	    // Failure needs all four ropes cut, so a candy still hanging on any rope never fails even
	    // where isOutOfBounds would hold; cleared also stops the flag after teardown.
	    if ((!cleared) && hookA.isCut() && hookB.isCut() && hookD.isCut() && hookC.isCut()
	    		&& candy != null && isOutOfBounds(candy.a_(), candy.f())) {
	    	failed = true;
	    }
	}

	@Override
	public void onTap(float touchX, float touchY) {
	}

	@Override
	public void onCut(float cutStartX, float cutStartY, float cutEndX,
			float cutEndY) {
		// Every uncut rope is tested against the same swipe from (cutStartX, cutStartY) to
		// (cutEndX, cutEndY), so one stroke can cut several ropes; findCutIndex gives -1 when this
		// rope is missed.
		if (!hookA.isCut()) {
			int cappedSpriteIndex = hookA.findCutIndex(cutStartX, cutStartY,
					cutEndX, cutEndY);
			
			if ((cappedSpriteIndex != -1)) {
				hookA.cutAt(cappedSpriteIndex);
				// The candy body is created as StaticBody in load, which keeps it in place until
				// the first successful cut on any rope.
				if (!dynamicSet) {
					dynamicSet = true;
					body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
				}				
			}
		}
		
		if (!hookB.isCut()) {
			int cappedSpriteIndex = hookB.findCutIndex(cutStartX, cutStartY,
					cutEndX, cutEndY);
			
			if ((cappedSpriteIndex != -1)) {
				hookB.cutAt(cappedSpriteIndex);
				if (!dynamicSet) {
					dynamicSet = true;
					body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
				}				
			}
		}
		
		if (!hookD.isCut()) {
			int cappedSpriteIndex = hookD.findCutIndex(cutStartX, cutStartY,
					cutEndX, cutEndY);
			
			if ((cappedSpriteIndex != -1)) {
				hookD.cutAt(cappedSpriteIndex);
				if (!dynamicSet) {
					dynamicSet = true;
					body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
				}			
			}
		}
		
		if (!hookC.isCut()) {
			int cappedSpriteIndex = hookC.findCutIndex(cutStartX, cutStartY,
					cutEndX, cutEndY);
			
			if ((cappedSpriteIndex != -1)) {
				hookC.cutAt(cappedSpriteIndex);
				if (!dynamicSet) {
					dynamicSet = true;
					body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
				}			
			}
		}
	}

	@Override
	public void onDirectionChanged(DirectionalSprite sprite) {
	}

	@Override
	public void load(org.anddev.andengine.d.c.b scene) {
		// Both divisions are on ints before the float assignment, so fractions are dropped: for
		// 480 by 800 pixels, centerX is 240 and blockWidth is 80.
		float centerX = screenWidth / 2;
	    int defultHigh = CutTheRope.hookObjRegion.c();
		float blockWidth = screenHeight / 10;
	    // All flags are reset so the same instance can be loaded again after release.
	    cleared = false;
	    candyEaten = false;
	    pendingFinish = false;
	    popCount = 0;
	    dynamicSet = false;
	    failed = false;
	    
	    // Anchors sit at x = centerX/5, centerX, 9*centerX/5 and centerX with y at 4, 1, 4 and 6
	    // block widths; for 480 by 800 that is (48, 320), (240, 80), (432, 320) and (240, 480),
	    // around the candy at (240, 320). Each sprite is then moved to its a_() minus half its
	    // j(), keeping f().
	    anchorSpriteA = new org.anddev.andengine.d.e.d(centerX / 5, blockWidth * 4, CutTheRope.hookObjRegion);	
	    anchorSpriteA.a(anchorSpriteA.a_() - (anchorSpriteA.j() / 2), anchorSpriteA.f());
	    // Anchor bodies are StaticBody and keep that type; only the candy body is switched in
	    // onCut.
	    anchorBodyA = org.anddev.andengine.e.a.a.c.a(physicsWorld, anchorSpriteA, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);

	    anchorSpriteB = new org.anddev.andengine.d.e.d(centerX, blockWidth, CutTheRope.hookObjRegion);	
	    anchorSpriteB.a(anchorSpriteB.a_() - (anchorSpriteB.j() / 2), anchorSpriteB.f());
	    anchorBodyB = org.anddev.andengine.e.a.a.c.a(physicsWorld, anchorSpriteB, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);
	    
	    anchorSpriteC = new org.anddev.andengine.d.e.d(9 * centerX / 5, blockWidth * 4, CutTheRope.hookObjRegion);	
	    anchorSpriteC.a(anchorSpriteC.a_() - (anchorSpriteC.j() / 2), anchorSpriteC.f());
	    anchorBodyC = org.anddev.andengine.e.a.a.c.a(physicsWorld, anchorSpriteC, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);
	    
	    anchorSpriteD = new org.anddev.andengine.d.e.d(centerX, blockWidth * 6, CutTheRope.hookObjRegion);	
	    anchorSpriteD.a(anchorSpriteD.a_() - (anchorSpriteD.j() / 2), anchorSpriteD.f());
	    anchorBodyD = org.anddev.andengine.e.a.a.c.a(physicsWorld, anchorSpriteD, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);
	    

	    // The candy starts at the point where all four ropes end, (centerX, 4 * blockWidth).
	    candy = new org.anddev.andengine.d.e.a(centerX, blockWidth * 4, CutTheRope.ballCircleTiledRegion);        
	    candy.a(candy.a_() - candy.j() / 2, candy.f());
	    // Built with c.b rather than the c.a used for the anchors, and static until the first cut.
	    body = org.anddev.andengine.e.a.a.c.b(physicsWorld, candy, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef); 
	    	 
		anchor = new org.anddev.andengine.d.e.a(5 * centerX / 3, screenHeight * 6 / 8, CutTheRope.frogRegion);
		// targetPoint uses the anchor's x before the shift below and adds a third of anchor.i() to
		// y; screenHeight * 6 / 8 is integer math, so 480 by 800 gives (400, 600 + i/3).
		targetPoint = new com.badlogic.gdx.math.Vector2(5 * centerX / 3, (screenHeight * 6 / 8) + (anchor.i() / 3));
		anchor.a(anchor.a_() - (anchor.j() / 2), anchor.f());
		ropeTop = new org.anddev.andengine.d.e.d(5 * centerX / 3, screenHeight * 6 / 8 + 10,CutTheRope.pillowRegion);
		ropeTop.a(ropeTop.a_() - (ropeTop.j() / 2), ropeTop.f());
		
                // bubbleHigh starts 60 past the candy's y, bubbleMid at a tenth of the width and
                // 7/10 of the height, bubbleLow at 6.5/8 of the height in float math; for 480 by
                // 800 that is (240, 380), (48, 560) and (240, 650).
                bubbleHigh = new org.anddev.andengine.d.e.a(screenWidth / 2, (blockWidth * 4) + 60, CutTheRope.starRegion);
                bubbleHigh.a(bubbleHigh.a_() - (bubbleHigh.j() / 2), bubbleHigh.f());
                

                bubbleMid = new org.anddev.andengine.d.e.a(screenWidth / 10, screenHeight * 7 / 10, CutTheRope.starRegion);
                bubbleMid.a(bubbleMid.a_() - (bubbleMid.j() / 2), bubbleMid.f());

                bubbleLow = new org.anddev.andengine.d.e.a(screenWidth / 2, screenHeight * 6.5f / 8, 
                                                CutTheRope.starRegion);
                bubbleLow.a(bubbleLow.a_() - (bubbleLow.j() / 2), bubbleLow.f());
                anchor.a(200, -1, null);
                bubbleMid.a(200, -1, null);
                bubbleHigh.a(200, -1, null);
                bubbleLow.a(200, -1, null);
		
	    // Each rope runs from its anchor's unshifted x, with y moved by defultHigh / 2 (integer
	    // division), to the candy at (centerX, 4 * blockWidth); hookA passes false as the last
	    // argument where the other three pass true.
	    hookA = new Rope(new com.badlogic.gdx.math.Vector2(centerX / 5, blockWidth * 4 + defultHigh / 2), new com.badlogic.gdx.math.Vector2(centerX, blockWidth * 4), scene,
	    		CutTheRope.radarPointRegion, physicsWorld, anchorBodyA, body, 0.0f, false);	
	    hookB = new Rope(new com.badlogic.gdx.math.Vector2(centerX, defultHigh / 2 + blockWidth), new com.badlogic.gdx.math.Vector2(centerX, blockWidth * 4), scene,
		 CutTheRope.radarPointRegion, physicsWorld, anchorBodyB, body, 0.0f, true);
		    
			hookD = new Rope(new com.badlogic.gdx.math.Vector2(9 * centerX / 5, blockWidth * 4 + defultHigh / 2), new com.badlogic.gdx.math.Vector2(centerX, blockWidth * 4), scene,
					 CutTheRope.radarPointRegion, physicsWorld, anchorBodyC, body, 0.0f, true);     		
			hookC = new Rope(new com.badlogic.gdx.math.Vector2(centerX, blockWidth * 6 + defultHigh / 2), new com.badlogic.gdx.math.Vector2(centerX, blockWidth * 4), scene, 
					CutTheRope.radarPointRegion, physicsWorld, anchorBodyD, body, 0.0f, true);  
				    
		    anchorSpriteA.y();
		    anchorSpriteB.y();
		    anchorSpriteC.y();
		    anchorSpriteD.y();
		    candy.y();
	        
            showBestScore(scene);
		    
		    // The candy is attached after all the other sprites.
		    scene.b().a(anchorSpriteA); 
		    scene.b().a(anchorSpriteB);
		    scene.b().a(anchorSpriteC);
		    scene.b().a(anchorSpriteD);	  	
			scene.b().a(ropeTop);
			scene.b().a(anchor);
			scene.b().a(bubbleMid);
			scene.b().a(bubbleHigh);
			scene.b().a(bubbleLow);
			scene.b().a(candy);
		
			// These connectors pair each sprite with its body; FourRopeResetTask and release find
			// them again with physicsWorld.k().a(sprite).
			physicsWorld.a(new org.anddev.andengine.e.a.a.a(candy, body, (byte) 0));
			physicsWorld.a(new org.anddev.andengine.e.a.a.a(anchorSpriteA, anchorBodyA, (byte) 0));
			physicsWorld.a(new org.anddev.andengine.e.a.a.a(anchorSpriteB, anchorBodyB, (byte) 0));
			physicsWorld.a(new org.anddev.andengine.e.a.a.a(anchorSpriteC, anchorBodyC, (byte) 0));
			physicsWorld.a(new org.anddev.andengine.e.a.a.a(anchorSpriteD, anchorBodyD, (byte) 0));
	}

	@Override
	public void release() {
	    // Once cleared, FourRopeResetTask has already handed these connectors to physicsWorld.b,
	    // so they are looked up only while the stage is uncleared.
	    if (!cleared) {
	        physicsWorld.b(physicsWorld.k().a(candy));
	        physicsWorld.b(physicsWorld.k().a(anchorSpriteA));
	        physicsWorld.b(physicsWorld.k().a(anchorSpriteB));
	        physicsWorld.b(physicsWorld.k().a(anchorSpriteC));
	        physicsWorld.b(physicsWorld.k().a(anchorSpriteD));
	    }
		// Scene removal runs in both cases, since the reset task does not remove candy or anchor
		// from the scene.
		scene.b().b(candy);
	    scene.b().b(anchorSpriteA);
	    scene.b().b(anchorSpriteB);
	    scene.b().b(anchorSpriteC);
	    scene.b().b(anchorSpriteD);
		scene.b().b(ropeTop);
		scene.b().b(anchor);
		// Skipped once cleared as well: the reset task has then destroyed the ropes and bodies.
		if (!cleared) {
			hookA.destroy();
			hookB.destroy();
			hookD.destroy();
			hookC.destroy();
			physicsWorld.a(body);
			physicsWorld.a(anchorBodyA);
			physicsWorld.a(anchorBodyB);
			physicsWorld.a(anchorBodyC);
			physicsWorld.a(anchorBodyD);
		}
		// Setting cleared here also keeps a later update from queueing FourRopeResetTask or
		// setting failed.
		candy = null;
		cleared = true;
		
		// Bubbles still present were never popped; they are removed through engine.c() as in
		// update, then nulled.
		if (bubbleHigh != null) {
			engine.c().b().b(bubbleHigh);
			bubbleHigh = null;
		}
		if (bubbleLow != null) {
			engine.c().b().b(bubbleLow);
			bubbleLow = null;
		}
		if (bubbleMid != null) {
			engine.c().b().b(bubbleMid);
			bubbleMid = null;
		}
		// Pairs with the showBestScore call in load.
		removeBestScore();
	}
	
	@Override
	public boolean isCleared() {
		return cleared;
	}

	@Override
	public int getPopCount() {
		return popCount;
	}
	
	@Override
	public int getLevelIndex() {
		// Fixed at 4 for this stage; ThreeRopeStage returns 3.
		return 4;
	}
	
	@Override
	public boolean isFailed() {
		return failed;
	}

}
