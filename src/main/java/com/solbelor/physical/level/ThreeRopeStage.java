/*
 * Runs a level where three ropes hold the candy: two come from anchors side by side at one block
 * width, and one goes from the candy to an anchor lower down. load builds the layout and resets
 * the flags, and onCut cuts ropes and frees the candy body on the first cut. update checks
 * bubbles, a win, a failure and a pending finish, and queues win and finish work as
 * ThreeRopeWinTask and ThreeRopeResetTask. release undoes load and skips the world teardown once
 * cleared is true.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.solbelor.physical.config.GameConfig;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.Rope;

import org.anddev.andengine.c.a_2;

public final class ThreeRopeStage extends BaseLevel
{
	Rope leftHook;
	Rope centerHook;
	Rope rightHook;
	org.anddev.andengine.d.e.d leftAnchorSprite;
	Body leftAnchorBody;
	org.anddev.andengine.d.e.d centerAnchorSprite;
	Body centerAnchorBody;
	org.anddev.andengine.d.e.d rightAnchorSprite;
	Body rightAnchorBody;
	/**
	 * Set by the first successful cut on any rope, so the candy body's type changes only once per
	 * load.
	 */
	private boolean dynamicSet;	
	public ThreeRopeStage(Context context, a_2 engine, org.anddev.andengine.e.a.a.d physicsWorld, org.anddev.andengine.d.c.b scene, int screenWidth, int screenHeight) {
		super(context, engine, physicsWorld, scene, screenWidth, screenHeight);
		dynamicSet = false;
	}
	
	@Override
	public void update() {
		// Unlike the four-rope stage this also checks anchor for null; candyEaten is set only when
		// ThreeRopeWinTask runs, and that task leaves candy non-null.
		if (!candyEaten && (anchor != null && candy != null) && anchor.a(candy) && isNearTarget(candy)) {
			physicsWorld.a(new ThreeRopeWinTask(this));
	    }

		// Also requires cutSprite to be non-null, which FourRopeStage does not check.
		if (!cleared && cutSprite != null && pendingFinish) {
	    		physicsWorld.a(new ThreeRopeResetTask(this));
		}

	    // Slots 1, 3 and 2 go to popBubble for the high, low and mid bubbles; nulling each field
	    // makes each pop count once.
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
	    
	    // Failure needs all three ropes cut and the candy present; once ThreeRopeResetTask has
	    // nulled candy and set cleared, this never fires.
	    if ((!cleared) && leftHook.isCut() && centerHook.isCut() && rightHook.isCut()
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
		// The same swipe is tested on each uncut rope in the order left, center, right, so one
		// stroke can cut several ropes; -1 from findCutIndex means a miss.
		if (!leftHook.isCut()) {
			int cappedSpriteIndex = leftHook.findCutIndex(cutStartX, cutStartY,
					cutEndX, cutEndY);
			
			if ((cappedSpriteIndex != -1)) {
				leftHook.cutAt(cappedSpriteIndex);
				// body was created static in load; the first cut switches it to DynamicBody.
				if (!dynamicSet) {
					dynamicSet = true;
					body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
				}				
			}
		}
		
		if (!centerHook.isCut()) {
			int cappedSpriteIndex = centerHook.findCutIndex(cutStartX, cutStartY,
					cutEndX, cutEndY);
			
			if ((cappedSpriteIndex != -1)) {
				centerHook.cutAt(cappedSpriteIndex);
				if (!dynamicSet) {
					dynamicSet = true;
					body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
				}				
			}
		}
		
		if (!rightHook.isCut()) {
			int cappedSpriteIndex = rightHook.findCutIndex(cutStartX, cutStartY,
					cutEndX, cutEndY);
			
			if ((cappedSpriteIndex != -1)) {
				rightHook.cutAt(cappedSpriteIndex);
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
		// Both divisions are on ints before the float assignment: 480 by 800 gives centerX 240 and
		// blockWidth 133.
		float centerX = screenWidth / 2;
	    int defultHigh = CutTheRope.hookObjRegion.c();
		float blockWidth = screenHeight / 6;
	    cleared = false;
	    candyEaten = false;
	    pendingFinish = false;
	    popCount = 0;
	    dynamicSet = false;
	    failed = false;
	    
	    // For 480 by 800, leftAnchorSprite starts at (240, 133), centerAnchorSprite at (400, 133)
	    // and rightAnchorSprite at (240, 452.2), since 17 * blockWidth / 5 is float math; each is
	    // then moved to a_() minus half of j().
	    leftAnchorSprite = new org.anddev.andengine.d.e.d(centerX, blockWidth, CutTheRope.hookObjRegion);	
	    leftAnchorSprite.a(leftAnchorSprite.a_() - (leftAnchorSprite.j() / 2), leftAnchorSprite.f());
	    leftAnchorBody = org.anddev.andengine.e.a.a.c.a(physicsWorld, leftAnchorSprite, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);

	    centerAnchorSprite = new org.anddev.andengine.d.e.d(5 * centerX / 3, blockWidth, CutTheRope.hookObjRegion);	
	    centerAnchorSprite.a(centerAnchorSprite.a_() - (centerAnchorSprite.j() / 2), centerAnchorSprite.f());
	    centerAnchorBody = org.anddev.andengine.e.a.a.c.a(physicsWorld, centerAnchorSprite, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);
	 
	    rightAnchorSprite = new org.anddev.andengine.d.e.d(centerX, 17 * blockWidth / 5, CutTheRope.hookObjRegion);	
	    rightAnchorSprite.a(rightAnchorSprite.a_() - (rightAnchorSprite.j() / 2), rightAnchorSprite.f());
	    rightAnchorBody = org.anddev.andengine.e.a.a.c.a(physicsWorld, rightAnchorSprite, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);

	    // 31 * centerX / 20 is float math: 240 gives 372, so the candy starts at (372, 266), where
	    // all three ropes meet.
	    candy = new org.anddev.andengine.d.e.a(31 * centerX / 20, blockWidth * 2, CutTheRope.ballCircleTiledRegion);        
	    candy.a(candy.a_() - candy.j() / 2, candy.f());
	    body = org.anddev.andengine.e.a.a.c.b(physicsWorld, candy, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);    
	    	 
		anchor = new org.anddev.andengine.d.e.a(5 * centerX / 3, screenHeight * 6 / 8, CutTheRope.frogRegion);
		// targetPoint is taken before anchor is shifted, so it uses x = 5 * centerX / 3 (400 for a
		// 480 width) plus a third of anchor.i() on y.
		targetPoint = new com.badlogic.gdx.math.Vector2(5 * centerX / 3, (screenHeight * 6 / 8) + (anchor.i() / 3));
		anchor.a(anchor.a_() - (anchor.j() / 2), anchor.f());
		ropeTop = new org.anddev.andengine.d.e.d(5 * centerX / 3, screenHeight * 6 / 8 + 10, CutTheRope.pillowRegion);
		ropeTop.a(ropeTop.a_() - (ropeTop.j() / 2), ropeTop.f());

		// With GameConfig.lowResolution the 60 offset is dropped, which puts bubbleHigh at the
		// candy's y of 2 * blockWidth.
		if (GameConfig.lowResolution) {
			bubbleHigh = new org.anddev.andengine.d.e.a(screenWidth / 4, (blockWidth * 2), CutTheRope.starRegion);
		} else {
			bubbleHigh = new org.anddev.andengine.d.e.a(screenWidth / 4, (blockWidth * 2) + 60, CutTheRope.starRegion);
		}
		bubbleHigh.a(bubbleHigh.a_() - (bubbleHigh.j() / 2), bubbleHigh.f());

		// screenHeight / 2 and screenHeight * 7 / 8 are integer math; 480 by 800 gives bubbleMid
		// at (80, 460) and bubbleLow at (240, 700).
		bubbleMid = new org.anddev.andengine.d.e.a(screenWidth / 6, screenHeight / 2 + 60,
				CutTheRope.starRegion);
		bubbleMid.a(bubbleMid.a_() - (bubbleMid.j() / 2), bubbleMid.f());

		bubbleLow = new org.anddev.andengine.d.e.a(screenWidth / 2, screenHeight * 7 / 8,
				CutTheRope.starRegion);
		bubbleLow.a(bubbleLow.a_() - (bubbleLow.j() / 2), bubbleLow.f());
		anchor.a(200, -1, null);
		bubbleMid.a(200, -1, null);
		bubbleHigh.a(200, -1, null);
		bubbleLow.a(200, -1, null);

		// The left and center ropes run from their anchors to the candy. The right rope runs from
		// the candy to the right anchor, so body is its first body. Anchor ends are offset by half
		// of CutTheRope.hookObjRegion.c().
		leftHook = new Rope(new com.badlogic.gdx.math.Vector2(centerX, defultHigh / 2 + blockWidth), new com.badlogic.gdx.math.Vector2(31 * centerX / 20, blockWidth * 2), scene,
			 CutTheRope.radarPointRegion, physicsWorld, leftAnchorBody, body, 0.0f, true);	
		centerHook = new Rope(new com.badlogic.gdx.math.Vector2(5 * centerX / 3, defultHigh / 2 + blockWidth), new com.badlogic.gdx.math.Vector2(31 * centerX / 20, blockWidth * 2), scene,
				 CutTheRope.radarPointRegion, physicsWorld, centerAnchorBody, body, 0.0f, true);     		
		rightHook = new Rope(new com.badlogic.gdx.math.Vector2(31 * centerX / 20, blockWidth * 2), new com.badlogic.gdx.math.Vector2(centerX, 17 * blockWidth / 5 + defultHigh / 2), scene, 
				CutTheRope.radarPointRegion, physicsWorld, body, rightAnchorBody, 0.0f, true);  
		leftAnchorSprite.y();
		centerAnchorSprite.y();
		rightAnchorSprite.y();
	    candy.y(); 
        
        showBestScore(scene);
	    
	    // The anchors and bubbles are attached first, so the candy is added last.
	    scene.b().a(leftAnchorSprite); 
	    scene.b().a(centerAnchorSprite);
	    scene.b().a(rightAnchorSprite);	  	
		scene.b().a(ropeTop);
		scene.b().a(anchor);
		scene.b().a(bubbleMid);
		scene.b().a(bubbleHigh);
		scene.b().a(bubbleLow);
		scene.b().a(candy);
	
		// The connectors registered here are what release and ThreeRopeResetTask later find with
		// physicsWorld.k().a(sprite).
		physicsWorld.a(new org.anddev.andengine.e.a.a.a(candy, body, (byte) 0));
		physicsWorld.a(new org.anddev.andengine.e.a.a.a(leftAnchorSprite, leftAnchorBody, (byte) 0));
		physicsWorld.a(new org.anddev.andengine.e.a.a.a(centerAnchorSprite, centerAnchorBody, (byte) 0));
		physicsWorld.a(new org.anddev.andengine.e.a.a.a(rightAnchorSprite, rightAnchorBody, (byte) 0));
	}

	@Override
	public void release() {
		// remove candy
	    if (!cleared) {
	        // Only while uncleared: after ThreeRopeResetTask the anchor connectors have already
	        // been passed to physicsWorld.b.
	        physicsWorld.b(physicsWorld.k().a(candy));
	        physicsWorld.b(physicsWorld.k().a(leftAnchorSprite));
	        physicsWorld.b(physicsWorld.k().a(centerAnchorSprite));
	        physicsWorld.b(physicsWorld.k().a(rightAnchorSprite));
	    }
		// These removals run either way, since ThreeRopeResetTask removes the anchors, cutSprite
		// and ropeTop but not candy or anchor.
		scene.b().b(candy);
	    scene.b().b(leftAnchorSprite);
	    scene.b().b(centerAnchorSprite);
	    scene.b().b(rightAnchorSprite);
		scene.b().b(anchor);
		scene.b().b(ropeTop);
		// Skipped once cleared as well: the reset task has then destroyed the ropes and bodies.
		if (!cleared) {
			leftHook.destroy();
			centerHook.destroy();
			rightHook.destroy();
			physicsWorld.a(body);
			physicsWorld.a(leftAnchorBody);
			physicsWorld.a(centerAnchorBody);
			physicsWorld.a(rightAnchorBody);
		}
		candy = null;
		// cleared keeps later update calls from queueing a reset or setting failed.
		cleared = true;
		
		// Unpopped bubbles are removed through engine.c() as a pop in update does, then nulled.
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
		// Fixed at 3 for this stage; FourRopeStage returns 4.
		return 3;
	}
	
	@Override
	public boolean isFailed() {
		return failed;
	}

}
