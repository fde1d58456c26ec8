/*
 * Builds and runs a three-rope level: a candy tied to leftPlatform and middlePlatform at height oh
 * and to rightPlatform at 5.5oh, an anchor with targetPoint, three bubbles, one cannon and one
 * sensor. load sets every field the other methods read and resets the flags, so it must run first.
 * Unlike FrogLevel25, this level has no bonusStar, no bubble form of the candy and no tap
 * handling. Eating and finishing run as RemoveCandyTask and ResetLevelTask2 handed to
 * physicsWorld, and release does the physics teardown only while cleared is false.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.Rope;

import org.anddev.andengine.c.a_2;

public final class FrogLevel26 extends BaseLevel
{
	/**
	 * Guards the one-time switch of the candy body from StaticBody to DynamicBody, made by the
	 * first cut or cannon push. load resets it.
	 */
	private boolean  dynamicSet = false;
	org.anddev.andengine.d.e.d  leftPlatform;
	org.anddev.andengine.d.e.d  rightPlatform;
	org.anddev.andengine.d.e.d  middlePlatform;
	Body          leftPlatformBody;
	Body          middlePlatformBody;
	Body          rightPlatformBody;
	Rope          leftRope;
	Rope          middleRope;
	Rope          rightRope;
	/**
	 * The only cannon, built with the short -1.
	 */
	DirectionalSprite cannon;
	/**
	 * When it overlaps the candy, update sets paused and calls captureCandy.
	 */
	org.anddev.andengine.d.e.d   sensor;

	public FrogLevel26(Context context , a_2 camera, org.anddev.andengine.e.a.a.d physicsWorld,
			org.anddev.andengine.d.c.b scene, int w, int h) 
	{
		super(context, camera, physicsWorld, scene, w, h);
	}
	
	@Override
	public final void onDirectionChanged(DirectionalSprite cannon)
	{
		short dir = cannon.getDirection();
		cannon.C();
		// The push needs a non-null candy whose point, offset by half of j() and i(), is accepted
		// by containsPoint.
		if(candy != null && cannon.containsPoint(candy.a_() + (candy.j()/2), candy.f() + candy.i()/2))
		{
			if(!dynamicSet)
			{
				body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
				dynamicSet = true;;
			}
			// For dir -1 the force is (-20, 0), applied at the body's world center with wake set.
			body.applyForce(new com.badlogic.gdx.math.Vector2(20 * dir, 0), body.getWorldCenter(), true);
		}
	}

	@Override
	public final void update()
	{
		// Unlike FrogLevel25, this check has no inputLocked gate. A new RemoveCandyTask is handed
		// over on each update while the condition holds.
		if(anchor != null && candy != null && !cleared)
		{
			if(anchor.a(candy) && isNearTarget(candy))
			{
				physicsWorld.a(new RemoveCandyTask(this));
			}
		}
		// A new ResetLevelTask2 is handed over on each update while pendingFinish is set and
		// cleared is false.
		if(!cleared && pendingFinish)
		{
			physicsWorld.a(new ResetLevelTask2(this));
		}
		// All three bubbles are tested against the plain candy. Each is nulled after popping, so
		// popCount stays between 0 and 3 until the next load.
		if(bubbleHigh != null && bubbleHigh.a(candy))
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
		// Failure needs all three ropes cut, an uncleared level and an out-of-bounds candy. failed
		// stays set until load.
		if(!cleared && leftRope.isCut() && middleRope.isCut() && rightRope.isCut())
		{			
			if(candy != null && isOutOfBounds(candy.a_(), candy.f()))
			{
				failed = true;
			}
		}
		
		// paused is reset only in load, so this check calls captureCandy at most once per load.
		if(!paused && sensor.a(candy))
		{
			paused = true;
			captureCandy(candy);
		}
	}
	
	@Override
	public final void onTap(float pX, float pY) { }

	@Override
	public final void onCut(float x1, float y1, float x2, float y2) {
		int cutIndex;
		
		// The swipe from (x1, y1) to (x2, y2) is tested against each uncut rope in turn, so one
		// swipe may cut several ropes; a -1 index means a miss. The first cut frees the static
		// candy body.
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
		if(!middleRope.isCut())
		{
			cutIndex = middleRope.findCutIndex(x1, y1, x2, y2);
			if(cutIndex != -1)
			{
				middleRope.cutAt(cutIndex);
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
	public final void load(org.anddev.andengine.d.c.b scene) {
		
		// h/2 uses integer division, e.g. 33 gives 16.
		int h = CutTheRope.hookObjRegion.c() ; // rope anchors are offset by half of this hook region size
		// On a 480 by 800 screen, w = 240 and oh ≈ 66.7. The candy is then built at (136, 166.7),
		// leftPlatform at (120, 66.7), middlePlatform at (360, 66.7) and rightPlatform at (240,
		// 366.7).
		float w = screenWidth/2;
		float oh= screenHeight/12;
		
		// The flags are reset first so a reloaded level starts unfinished, unfailed and unpaused.
		cleared = false;
		candyEaten = false;
		pendingFinish = false;
		popCount = 0;
		dynamicSet = false;
		failed = false;
		paused = false;
		inputLocked = false;
		
		leftPlatform  = new org.anddev.andengine.d.e.d(1.5f * w / 3, oh, CutTheRope.hookObjRegion);
		leftPlatform.a(leftPlatform.a_() -  leftPlatform.j() / 2, leftPlatform.f());
		leftPlatformBody = org.anddev.andengine.e.a.a.c.a(physicsWorld, leftPlatform, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);
		
		middlePlatform = new org.anddev.andengine.d.e.d(4.5f * w / 3, oh, CutTheRope.hookObjRegion);
		middlePlatform.a(middlePlatform.a_() -  middlePlatform.j() / 2, middlePlatform.f());
		middlePlatformBody = org.anddev.andengine.e.a.a.c.a(physicsWorld, middlePlatform, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);
		
		rightPlatform = new org.anddev.andengine.d.e.d( w, 5.5f * oh, CutTheRope.hookObjRegion);
		rightPlatform.a(rightPlatform.a_() -  rightPlatform.j() / 2, rightPlatform.f());
		rightPlatformBody = org.anddev.andengine.e.a.a.c.a(physicsWorld, rightPlatform, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);
		
		candy= new org.anddev.andengine.d.e.a(1.7f * w / 3, 2.5f * oh, CutTheRope.ballCircleTiledRegion);
		candy.a(candy.a_() -  candy.j() / 2, candy.f());
		// The candy body stays static until the first cut or cannon push.
		body = org.anddev.andengine.e.a.a.c.b(physicsWorld, candy, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);
		
		anchor = new org.anddev.andengine.d.e.a(0.8f * w/3, 9.8f * oh, CutTheRope.frogRegion);
		// targetPoint adds a third of anchor.i() to the anchor's construction point, taken before
		// the anchor is shifted.
		targetPoint = new com.badlogic.gdx.math.Vector2(0.8f * w / 3, 9.8f * oh + anchor.i()/3);
		anchor.a(anchor.a_() -  anchor.j() / 2, anchor.f());
		
		ropeTop = new org.anddev.andengine.d.e.d(0.8f * w / 3, 9.8f * oh + 10, CutTheRope.pillowRegion);
		ropeTop.a(ropeTop.a_() - ropeTop.j()/2, ropeTop.f());
		
		bubbleHigh = new org.anddev.andengine.d.e.a(4.2f * w / 3, 5.0f * oh, CutTheRope.starRegion);
		bubbleHigh.a(bubbleHigh.a_() - (bubbleHigh.j()/2), bubbleHigh.f());
		bubbleMid = new org.anddev.andengine.d.e.a(w, 9.0f * oh, CutTheRope.starRegion);
		bubbleMid.a(bubbleMid.a_() - (bubbleMid.j()/2), bubbleMid.f());
		bubbleLow = new org.anddev.andengine.d.e.a(2.0f * w / 3, 6.5f * oh, CutTheRope.starRegion);
		bubbleLow.a(bubbleLow.a_() - (bubbleLow.j()/2), bubbleLow.f());
		
		cannon = new DirectionalSprite(5.0f * w/3, 9.0f * oh, CutTheRope.pump2Region, (short)-1);
		// The offset uses candy.i(), so candy must be built first.
		cannon.a(cannon.a_() - cannon.j()/2, cannon.f() - candy.i()/2);
		cannon.e(-90);
		
		sensor = new org.anddev.andengine.d.e.d(3.0f * w/2, 8.0f * oh, CutTheRope.spikes5Region);
		sensor.a(sensor.a_() - sensor.j()/2, sensor.f());
		
		anchor.a(200, -1, null);
		bubbleMid.a(200, -1, null);
		bubbleHigh.a(200, -1, null);
		bubbleLow.a(200, -1, null);
		
		// The ropes need body and the platform bodies, so they are built after them. Each end is a
		// construction point, with h/2 added at the platform ends.
		leftRope = new Rope(new com.badlogic.gdx.math.Vector2( 1.5f * w / 3, oh + h/2),
							new com.badlogic.gdx.math.Vector2( 1.7f * w / 3, 2.5f * oh),
							scene, CutTheRope.radarPointRegion, physicsWorld,
							leftPlatformBody, body, 0, false);
		middleRope = new Rope(new com.badlogic.gdx.math.Vector2( 4.5f * w / 3, oh + h/2),
							new com.badlogic.gdx.math.Vector2( 1.7f * w / 3, 2.5f * oh),
							scene, CutTheRope.radarPointRegion, physicsWorld,
							middlePlatformBody, body, 0, true);
		// Here the candy body is the first body and rightPlatformBody the second, the reverse
		// order of the other two ropes.
		rightRope = new Rope(new com.badlogic.gdx.math.Vector2( 1.7f * w / 3, 2.5f * oh),
							new com.badlogic.gdx.math.Vector2(w, 5.5f * oh + h/2),
							scene, CutTheRope.radarPointRegion, physicsWorld,
							body, rightPlatformBody, 0, true);
		
		leftPlatform.y();
		middlePlatform.y();
		rightPlatform.y();
		candy.y();
		
		showBestScore(scene);
		
		scene.b().a(leftPlatform);
		scene.b().a(middlePlatform);
		scene.b().a(rightPlatform);
		scene.b().a(ropeTop);
		scene.b().a(anchor);
		scene.b().a(bubbleMid);
		scene.b().a(bubbleHigh);
		scene.b().a(bubbleLow);
		scene.b().a(cannon);
		scene.b().a(candy);
		scene.b().a(sensor);
		// Passing the cannon to scene.a is undone by scene.b(cannon) in release.
		scene.a((org.anddev.andengine.d.c.e) cannon);
		
		// release later passes physicsWorld.k().a(sprite) for these four sprites to
		// physicsWorld.b.
		physicsWorld.a(new org.anddev.andengine.e.a.a.a(candy, body, (byte)0));
		
		physicsWorld.a(new org.anddev.andengine.e.a.a.a(leftPlatform, leftPlatformBody, (byte)0));
		physicsWorld.a(new org.anddev.andengine.e.a.a.a(middlePlatform, middlePlatformBody, (byte)0));
		physicsWorld.a(new org.anddev.andengine.e.a.a.a(rightPlatform, rightPlatformBody, (byte)0));

	}

	@Override
	public final void release() {
		// release sets cleared itself, so a second call skips this block.
		if(!cleared)
		{
			physicsWorld.b(physicsWorld.k().a(candy));
			physicsWorld.b(physicsWorld.k().a(leftPlatform));
			physicsWorld.b(physicsWorld.k().a(middlePlatform));
			physicsWorld.b(physicsWorld.k().a(rightPlatform));
		}
		
		// These removals run even when cleared, and candy may already be null.
		scene.b().b(candy);
		scene.b().b(leftPlatform);
		scene.b().b(middlePlatform);
		scene.b().b(rightPlatform);
		scene.b().b(anchor);
		scene.b().b(ropeTop);
		scene.b().b(sensor);
		
		// Skipped once cleared as well: the reset task has then destroyed the ropes and bodies.
		if(!cleared)
		{
			leftRope.destroy();
			middleRope.destroy();
			rightRope.destroy();

			physicsWorld.a(body);
			scene.b().b(candy);
			candy = null;

			physicsWorld.a(leftPlatformBody);
			physicsWorld.a(middlePlatformBody);
			physicsWorld.a(rightPlatformBody);
		}
		// cleared is set before the nullable sprites are handled, so a repeat release skips the
		// physics work. Each nullable sprite is nulled after removal, so it is removed only once.
		cleared = true;
		if(cannon != null)
		{
			scene.b(cannon);
			scene.b().b(cannon);
			cannon = null;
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
		this.removeBestScore();
	}

	@Override
	public final boolean isCleared() {
		return cleared;
	}
	
	@Override
	public final int getLevelIndex()
	{
		return 26;
	}
	
	@Override
	public final boolean isFailed()
	{
		return failed;
	}
	
	@Override
	public final  int getPopCount()
	{
		// The number of bubbles popped since load, from 0 to 3.
		return popCount;
	}

}
