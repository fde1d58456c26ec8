/*
 * Builds and runs a two-rope level: a candy hung from leftPlatform and rightPlatform, an anchor
 * with targetPoint, bubbleHigh, bubbleMid, bubbleLow, a bonusStar, two cannons and two sensors.
 * load places everything relative to the screen size and resets the flags, so it must run before
 * update, onCut, onTap or onDirectionChanged, which all read the fields it sets. Steps that change
 * physics bodies (eating, finishing, spawning and popping the bubble form) run as Runnable tasks
 * in this package handed to physicsWorld, which is why most fields are package-private. The
 * cleared flag ties update, those tasks and release together.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.PhysicsBody;
import com.solbelor.physical.rope.Rope;

import org.anddev.andengine.c.a_2;

public final class FrogLevel25 extends BaseLevel
{
	/**
	 * Tracks whether the candy body has already been switched from the StaticBody it is created
	 * with to DynamicBody, so setType runs only on the first cut or cannon push. load resets it.
	 */
	private boolean  dynamicSet = false;
	/**
	 * The platform sprites hold the ropes' upper ends, and their Body fields are static bodies
	 * made from them in load.
	 */
	org.anddev.andengine.d.e.d  leftPlatform;
	org.anddev.andengine.d.e.d  rightPlatform;
	/**
	 * When either sensor overlaps the candy, update sets paused and calls captureCandy.
	 */
	org.anddev.andengine.d.e.d  leftSensor;
	org.anddev.andengine.d.e.d  rightSensor;
	Body       leftPlatformBody;
	Body       rightPlatformBody;
	Rope       leftRope;
	Rope       rightRope;
	DirectionalSprite leftCannon;
	DirectionalSprite rightCannon;
	/**
	 * Set by SpawnBubbleTask and nulled by PopBubbleTask, release or load. While it is set, update
	 * calls applyGravity on it and does not spawn another.
	 */
	PhysicsBody       bubbleRig;


	public FrogLevel25(Context context , a_2 camera, org.anddev.andengine.e.a.a.d physicsWorld,  org.anddev.andengine.d.c.b scene, int w, int h)
	{
		super(context, camera, physicsWorld, scene, w, h);
	}

	@Override
	public final void onDirectionChanged(DirectionalSprite cannon)
	{
		short dir = cannon.getDirection();
		cannon.C();
		if(candy != null && cannon.containsPoint(candy.a_() + (candy.j()/2), candy.f() + candy.i()/2))
		{
			// A push before any cut frees the static candy body, the same switch that onCut makes.
			if(!dynamicSet)
			{
				body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
				dynamicSet = true;;
			}
			// dir gives the sign of the push: 1 gives a force of (20, 0) and -1 gives (-20, 0).
			// The force is applied at the body's world center with wake set.
			body.applyForce(new com.badlogic.gdx.math.Vector2(20 * dir, 0), body.getWorldCenter(), true);
		}
	}
	@Override
	public final void update()
	{
		// applyGravity runs on every update while a rig exists, before any other check.
		if(bubbleRig != null)
		{
			bubbleRig.applyGravity();
		}
		// inputLocked gates only the eat check; the finish, pop, fail and sensor checks below run
		// regardless of it.
		if(!inputLocked)
		{
			if(anchor != null && candy != null && !cleared)
			{
				// The eat step runs as a FrogEatTask4 handed to physicsWorld rather than inline.
				// The task nulls candy, so this condition stops holding once the task has run.
				if(anchor.a(candy) && isNearTarget(candy))
				{
					physicsWorld.a(new FrogEatTask4(this));
				}
			}
		}
		// EndLevelTask sets cleared, which ends this check after it runs.
		if(!cleared && pendingFinish)
		{
			physicsWorld.a(new EndLevelTask(this));
		}
		// SpawnBubbleTask nulls bonusStar and sets bubbleRig, and either change ends this check.
		if(bonusStar != null && bubbleRig == null && bonusStar.a(candy))
		{
			physicsWorld.a(new SpawnBubbleTask(this));
		}
		// bubbleHigh is tested against grabbedCandy; the other two are tested against candy. Each
		// bubble is nulled once it pops, so it counts once and popCount stays between 0 and 3
		// between loads.
		if(bubbleHigh != null && bubbleHigh.a(grabbedCandy))
		{
			engine.c().b().b(bubbleHigh);
			popBubble(1);
			bubbleHigh = null;
			popCount ++;
		}
		if(bubbleLow != null && bubbleLow.a(candy))
		{
			engine.c().b().b(bubbleLow);
			popBubble(3);
			bubbleLow = null;
			popCount ++;
		}
		if(bubbleMid != null&& bubbleMid.a(candy))
		{
			engine.c().b().b(bubbleMid);
			popBubble(2);
			bubbleMid = null;
			popCount ++;
		}
		// Failure is possible only after both ropes are cut and while the level is not cleared.
		// Either sprite form leaving the bounds sets failed, which stays set until the next load.
		if(!cleared && leftRope.isCut() && rightRope.isCut())
		{			
			if(candy != null && isOutOfBounds(candy.a_(), candy.f()))
			{
				failed = true;
			}
			if(grabbedCandy != null && isOutOfBounds(grabbedCandy.a_(), grabbedCandy.f()))
			{
				failed = true;
			}
		}
		
		// paused is reset only in load, so these checks call captureCandy at most once per load.
		// The grabbedCandy check below is skipped if candy was already captured.
		if(!paused && (leftSensor.a(candy) || rightSensor.a(candy)) )
		{
			paused = true;
			captureCandy(candy);
		}
		if(!paused && (leftSensor.a(grabbedCandy) || rightSensor.a(grabbedCandy)) )
		{
			paused = true;
			captureCandy(grabbedCandy);
		}
	}

	@Override
	public final void onTap(float pX, float pY)
	{
		// Tap handling changes bodies, so it runs in a PopBubbleTask that carries the tap point.
		physicsWorld.a(new PopBubbleTask(this, pX, pY));
	}

	@Override
	public final void onCut(float x1, float y1, float x2, float y2)
	{
		int cutIndex;
		
		// One swipe segment from (x1, y1) to (x2, y2) is tested against each uncut rope, so a
		// single swipe can cut both ropes. findCutIndex returns -1 on a miss. The first successful
		// cut also frees the static candy body.
		if(!leftRope.isCut())
		{
			cutIndex = leftRope.findCutIndex(x1, y1, x2, y2);
			if(cutIndex != -1)
			{
				leftRope.cutAt(cutIndex);
				if(!dynamicSet)
				{
					body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
					dynamicSet = true;;
				}
			}
		}
		if(!rightRope.isCut())
		{
			cutIndex = rightRope.findCutIndex(x1, y1, x2, y2);
			if(cutIndex != -1)
			{
				rightRope.cutAt(cutIndex);
				if(!dynamicSet)
				{
					body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
					dynamicSet = true;;
				}
			}
		}
	}
	
	@Override
	public final void load(org.anddev.andengine.d.c.b scene)
	{
		
		// h/2 uses integer division before it is added to the ropes' upper second coordinate, e.g.
		// 33 gives 16.
		int h = CutTheRope.hookObjRegion.c() ; // rope anchors are offset by half of this hook region size
		// w is half the screen width and oh is a twelfth of its height. For example, a 480 by 800
		// screen gives w = 240 and oh ≈ 66.7, so leftPlatform is built at (176, 300) and the candy
		// at (320, 300).
		float w = screenWidth/2;
		float oh= screenHeight/12;
		
		// All flags are reset first, so a reloaded level starts unfinished, unfailed and unpaused,
		// with no rig.
		cleared = false;
		candyEaten = false;
		pendingFinish = false;
		popCount = 0;
		dynamicSet = false;
		failed = false;
		paused = false;
		bubbleRig = null;
		inputLocked = false;
		
		leftPlatform  = new org.anddev.andengine.d.e.d(2.2f * w / 3, 4.5f * oh, CutTheRope.hookObjRegion);
		leftPlatform.a(leftPlatform.a_() -  leftPlatform.j() / 2, leftPlatform.f());
		leftPlatformBody = org.anddev.andengine.e.a.a.c.a(physicsWorld, leftPlatform, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);
		
		rightPlatform = new org.anddev.andengine.d.e.d(4.0f * w / 3, 2.0f * oh, CutTheRope.hookObjRegion);
		rightPlatform.a(rightPlatform.a_() -  rightPlatform.j() / 2, rightPlatform.f());
		rightPlatformBody = org.anddev.andengine.e.a.a.c.a(physicsWorld, rightPlatform, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);	
		
		candy= new org.anddev.andengine.d.e.a(4.0f * w / 3, 4.5f * oh, CutTheRope.ballCircleTiledRegion);
		candy.a(candy.a_() -  candy.j() / 2, candy.f());
		// The candy body starts as a StaticBody and stays put until a cut or cannon push switches
		// it to DynamicBody.
		body = org.anddev.andengine.e.a.a.c.b(physicsWorld, candy, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);
		
		anchor = new org.anddev.andengine.d.e.a(1.2f * w, 6.8f * oh, CutTheRope.frogRegion);
		// targetPoint is the anchor's construction point with a third of anchor.i() added to its
		// second coordinate, taken before the anchor is shifted.
		targetPoint = new com.badlogic.gdx.math.Vector2(1.2f * w, 6.8f * oh + anchor.i()/3);
		anchor.a(anchor.a_() -  anchor.j() / 2, anchor.f());		

		ropeTop = new org.anddev.andengine.d.e.d(1.2f * w, 6.8f * oh + 10, CutTheRope.pillowRegion);
		ropeTop.a(ropeTop.a_() - ropeTop.j()/2, ropeTop.f());
				
		bubbleHigh = new org.anddev.andengine.d.e.a(2.2f * w / 3, 2.0f * oh, CutTheRope.starRegion);
		bubbleHigh.a(bubbleHigh.a_() - (bubbleHigh.j()/2), bubbleHigh.f());
		
		bubbleMid = new org.anddev.andengine.d.e.a(2.2f * w / 3, 7.3f * oh, CutTheRope.starRegion);
		bubbleMid.a(bubbleMid.a_() - (bubbleMid.j()/2), bubbleMid.f());
	
		bubbleLow = new org.anddev.andengine.d.e.a(2.2f * w / 3 , 5.8f * oh, CutTheRope.starRegion);
		bubbleLow.a(bubbleLow.a_() - (bubbleLow.j() /2), bubbleLow.f());
		
		
		leftCannon = new DirectionalSprite(w/3, 7.5f * oh, CutTheRope.pump1Region, (short)1);
		// The cannons are offset by half of candy.i(), so candy must already exist here.
		leftCannon.a(leftCannon.a_() - leftCannon.j()/2, leftCannon.f() - candy.i()/2);
		leftCannon.e(90);
		
		rightCannon = new DirectionalSprite(5.0f * w/3, 4.5f * oh, CutTheRope.pump2Region, (short)-1);
		rightCannon.a(rightCannon.a_() - rightCannon.j()/2, rightCannon.f() - candy.i()/2);
		rightCannon.e(-90);
		
		bonusStar = new org.anddev.andengine.d.e.a(2.2f * w / 3, 3.0f * oh, CutTheRope.bubbleRegion);
		bonusStar.a(bonusStar.a_() - (bonusStar.j()/2), bonusStar.f());
		
		leftSensor = new org.anddev.andengine.d.e.d(w/4, 5.8f * oh, CutTheRope.spikes3Region);
		leftSensor.a(leftSensor.a_() - leftSensor.j()/2, leftSensor.f());
		
		rightSensor = new org.anddev.andengine.d.e.d(3.0f * w/2, 5.8f * oh, CutTheRope.spikes7Region);
		rightSensor.a(rightSensor.a_() - rightSensor.j()/2, rightSensor.f());
		
		// grabbedCandy later gets this same a(200, -1, null) call in SpawnBubbleTask.
		anchor.a(200, -1, null);
		bubbleMid.a(200, -1, null);
		bubbleHigh.a(200, -1, null);
		bubbleLow.a(200, -1, null);
	
		// Each rope runs from a platform's construction point, with h/2 added, to the candy's
		// construction point (4w/3, 4.5oh). The ropes need body and both platform bodies, so they
		// are built after them.
		leftRope = new Rope(new com.badlogic.gdx.math.Vector2(2.2f * w / 3, 4.5f * oh + h/2),
				new com.badlogic.gdx.math.Vector2(4.0f * w / 3, 4.5f * oh),
				scene, CutTheRope.radarPointRegion, physicsWorld, leftPlatformBody, body,
				10.0f, false);
		rightRope = new Rope(new com.badlogic.gdx.math.Vector2(4.0f * w / 3, 2.0f * oh + h/2),
				new com.badlogic.gdx.math.Vector2(4.0f * w / 3, 4.5f * oh),
				scene, CutTheRope.radarPointRegion, physicsWorld,
				rightPlatformBody, body, 0.0f, true);
		
		leftPlatform.y();
		rightPlatform.y();
		candy.y();
		// Paired with removeBestScore in release.
		showBestScore(scene);
		
		scene.b().a(leftPlatform);
		scene.b().a(rightPlatform);
		scene.b().a(ropeTop);
		scene.b().a(anchor);
		scene.b().a(bubbleMid);
		scene.b().a(bubbleHigh);
		scene.b().a(bubbleLow);
		scene.b().a(leftCannon);
		scene.b().a(rightCannon);
		scene.b().a(candy);
		scene.b().a(bonusStar);
		scene.b().a(leftSensor);
		scene.b().a(rightSensor);
		// Passing the cannons to scene.a is undone by scene.b(cannon) in release and EndLevelTask
		// before the sprites are removed.
		scene.a((org.anddev.andengine.d.c.e) leftCannon);
		scene.a((org.anddev.andengine.d.c.e) rightCannon);		
		
		// release and the tasks later pass physicsWorld.k().a(sprite) for these same sprites to
		// physicsWorld.b.
		physicsWorld.a(new org.anddev.andengine.e.a.a.a(candy, body, (byte)0));
		physicsWorld.a(new org.anddev.andengine.e.a.a.a(leftPlatform, leftPlatformBody, (byte)0));
		physicsWorld.a(new org.anddev.andengine.e.a.a.a(rightPlatform, rightPlatformBody, (byte)0));
	}

	@Override
	public final void release()
	{
		// While a bubble is active, grabbedCandy is used instead of candy, because SpawnBubbleTask
		// already passed the plain candy's entry to physicsWorld.b.
		if(!cleared)
		{	
			if(grabbedCandy != null)
			{
				physicsWorld.b(physicsWorld.k().a(grabbedCandy));
			}
			else
			{
				physicsWorld.b(physicsWorld.k().a(candy));
			}
			physicsWorld.b(physicsWorld.k().a(leftPlatform));
			physicsWorld.b(physicsWorld.k().a(rightPlatform));
		}
		
		// These removals run even when cleared, and candy may already be null after FrogEatTask4.
		scene.b().b(candy);
		scene.b().b(leftPlatform);
		scene.b().b(rightPlatform);
		scene.b().b(anchor);
		scene.b().b(ropeTop);
		scene.b().b(leftSensor);
		scene.b().b(rightSensor);
		
		// Skipped once cleared as well: the end task has then destroyed the ropes and bodies.
		if(!cleared)
		{
			leftRope.destroy();
			rightRope.destroy();

			// With a bubble active, SpawnBubbleTask already passed the old body to physicsWorld.a,
			// so only the rig and grabbedCandy are dropped here. Otherwise the plain candy body
			// goes.
			if(grabbedCandy != null)
			{
				if(bubbleRig != null)
				{
					bubbleRig.destroy();
					bubbleRig = null;
				}
				scene.b().b(grabbedCandy);
				grabbedCandy = null;
			}
			else {
				physicsWorld.a(body);
				scene.b().b(candy);
				candy = null;
			}

			physicsWorld.a(leftPlatformBody);
			physicsWorld.a(rightPlatformBody);
		}
		// cleared is set before the nullable sprites are handled, so a repeat release skips all
		// physics work. Each nullable sprite is nulled after removal, so it is removed only once.
		cleared = true;
		if(leftCannon != null)
		{
			scene.b(leftCannon);
			scene.b().b(leftCannon);
			leftCannon = null;
		}
		if(rightCannon != null)
		{
			scene.b(rightCannon);
			scene.b().b(rightCannon);
			rightCannon = null;
		}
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
		if(bonusStar != null)
		{
			engine.c().b().b(bonusStar);
			bonusStar = null;
		}
		this.removeBestScore();
	}

	@Override
	public final boolean isCleared()
	{
		return cleared;
	}

	@Override
	public final boolean isFailed()
	{
		return failed;
	}
	
	@Override
	public final int getLevelIndex()
	{
		return 25;
	}
	
	@Override
	public final  int getPopCount()
	{
		// The number of bubbles popped since load, from 0 to 3.
		return popCount;
	}
}
