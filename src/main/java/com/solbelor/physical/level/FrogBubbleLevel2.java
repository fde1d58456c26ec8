/*
 * Builds and runs a level where candy hangs from topBlock on one Rope, among three star bubbles,
 * two DirectionalSprite pumps, leftHammer, rightHammer, bubble and the anchor. load creates all of
 * these, and pairs candy and topBlock with bodies in physicsWorld. update runs each frame and
 * reads the shared flags cleared, paused, pendingFinish and failed to hand win or reset tasks to
 * physicsWorld, pop bubbles, capture the candy and mark failure. onCut and onDirectionChanged are
 * the input paths, and the first of them to act switches the candy body to dynamic. release undoes
 * load and sets cleared, so load must run again before play resumes.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.Rope;

import org.anddev.andengine.c.a_2;
import org.anddev.andengine.e.a.a.c;

public final class FrogBubbleLevel2 extends BaseLevel{

	Rope rope;
	org.anddev.andengine.d.e.d topBlock;
	Body topBody;
	DirectionalSprite leftBall, rightBall;
	org.anddev.andengine.d.e.a leftHammer;
	org.anddev.andengine.d.e.a rightHammer;
	org.anddev.andengine.d.e.d bubble;
	
	/**
	 * Guards the one-time switch of body from StaticBody to DynamicBody, so the candy stays put
	 * until the first successful cut or pump push; load resets it to false.
	 */
	private boolean isDynamicSet = false;
	/**
	 * Angle handed to bubble.e each frame; it grows by 2 per update and load does not reset it.
	 */
	private float rotation = 0;
	/**
	 * Five frame durations summing to 2500 + 4 × 500 = 4500 per pass, passed with both leftHammer
	 * and rightHammer at the end of load.
	 */
	private static long[] frameDurations = { 2500L, 500L, 500L, 500L, 500L };
	
	public FrogBubbleLevel2 (Context context, a_2 engine,
			org.anddev.andengine.e.a.a.d world,
			org.anddev.andengine.d.c.b scene, int width, int height) {
		super(context, engine, world, scene, width, height);

	}
	
	@Override
	public void update() {
		
		// Only leftHammer is passed to playSparkOnFrameOne; release nulls it, so this stops after
		// teardown.
		if (leftHammer != null) {
			playSparkOnFrameOne(leftHammer);
		}

		// The win check needs both anchor.a(candy) and isNearTarget(candy), and is skipped once
		// cleared is set or candy is null.
		if (this.anchor != null && candy != null) {
			if (!cleared) {
				if (anchor.a(this.candy) && this.isNearTarget(candy)) {
					this.physicsWorld.a(new WinTask(this));
				}
			}
		}

		// While pendingFinish is set and the level is not cleared, a new ResetLevelTask4 is handed
		// to physicsWorld on every frame.
		if (!cleared) {
			if (this.pendingFinish) {
				this.physicsWorld.a(new ResetLevelTask4(this));
			}
		}

		// Bubbles are checked in the order high, low, mid, passing 1, 3 and 2 to popBubble;
		// nulling each field after its pop means a bubble counts once, so popCount reaches at most
		// 3 per load.
		if (this.bubbleHigh != null) {
			if (this.bubbleHigh.a(this.candy)) {
				this.engine.c().b().b(bubbleHigh);
				this.popBubble(1);
				this.bubbleHigh = null;
				this.popCount++;
			}
		}

		if (this.bubbleLow != null) {
			if (this.bubbleLow.a(this.candy)) {
				this.engine.c().b().b(bubbleLow);
				this.popBubble(3);
				this.bubbleLow = null;
				this.popCount++;
			}
		}

		if (this.bubbleMid != null) {
			if (this.bubbleMid.a(this.candy)) {
				this.engine.c().b().b(bubbleMid);
				this.popBubble(2);
				this.bubbleMid = null;
				this.popCount++;
			}
		}

		// paused is set before captureCandy, which blocks capture on later frames and suspends the
		// failure check below; the two hammers only take part while their F() is nonzero.
		if (!paused && candy != null) {
			if (leftHammer != null && leftHammer.F() != 0) {
				if (leftHammer.a(this.candy)) {
					this.paused = true;
					this.captureCandy(candy);
				}
			}

			if (rightHammer != null && rightHammer.F() != 0) {
				if (rightHammer.a(this.candy)) {
					this.paused = true;
					this.captureCandy(candy);
				}
			}

			if (bubble != null) {
				if (bubble.a(this.candy)) {
					this.paused = true;
					this.captureCandy(candy);
				}
			}
		}

		// Failure is only considered once the rope is cut; isOutOfBounds gets the candy's raw a_()
		// and f() values, not its center.
		if (!paused && !cleared) {
			if (rope.isCut()) {
				if (this.candy != null) {
					if (this.isOutOfBounds(
							candy.a_(),
							candy.f())) {
						failed = true;
					}
				}
			}
		}

		// bubble turns 2 units per frame while it exists; release nulls it, which ends the spin.
		if (bubble != null) {
			rotation += 2;
			bubble.e(rotation);
		}
	}
	
	/**
	 * Taps have no effect in this level.
	 */
	@Override
	public void onTap(float x, float y) {
		
	}
	
	@Override
	public void onCut(float x1, float y1, float x2, float y2) {
		// Only the first swipe that crosses the rope counts: once isCut() is true later swipes are
		// ignored, and an index of -1 means the swipe missed it.
		if (!rope.isCut()) {
			int index = rope.findCutIndex(x1, y1, x2, y2);
			if (index != -1) {
				rope.cutAt(index);
				// body was created static in load, so without this switch the candy would not fall
				// after the cut.
				if (!isDynamicSet) {
					body.setType(BodyType.DynamicBody);
					isDynamicSet = true;
				}
			}
		}
	}
	
	@Override
	public void onDirectionChanged(DirectionalSprite directionalSprite) {
		// The direction is read before C() is called, so the force below uses the value from
		// before that call.
		short d = directionalSprite.getDirection();
		directionalSprite.C();
		if (candy != null) {
			// Only a pump holding the candy's center (a_() plus half j(), f() plus half i())
			// pushes it, and the push also makes the body dynamic, so it acts even while the rope
			// is uncut.
			if (directionalSprite.containsPoint(
					candy.a_() + candy.j() / 2,
					candy.f() + candy.i() / 2)) {
				if (isDynamicSet == false) {
					body.setType(BodyType.DynamicBody);
					isDynamicSet = true;
				}
				// Even directions push vertically with (0, 3d), odd ones sideways with (6d, 0); in
				// Java -1 % 2 is -1, not 0, so rightBall's -1 gives (-6, 0) and leftBall's 1 gives
				// (6, 0).
				if (d % 2 == 0) {
					this.body.applyForce(new com.badlogic.gdx.math.Vector2(0, d * 3),
							body.getWorldCenter(), true);
				} else {
					this.body.applyForce(new com.badlogic.gdx.math.Vector2(6 * d, 0),
							body.getWorldCenter(), true);
				}
			}
		}
	}

	@Override
	public void load(org.anddev.andengine.d.c.b scene) {
		int lroph = CutTheRope.hookObjRegion.c();
		// xw is half the width and xh a twelfth of the height; on a 480-wide screen the pumps are
		// placed at x = xw/3 = 80 and 5*xw/3 = 400 before the half-j() shift.
		float xw = screenWidth/2;
		float xh = screenHeight/12;
		// Every flag is reset because load can run again on this instance after release has left
		// cleared true.
		cleared = false;
		candyEaten = false;
		pendingFinish = false;
		popCount = 0;
		isDynamicSet = false;
		paused = false;
		inputLocked = false;
		failed = false;
		
		topBlock = new org.anddev.andengine.d.e.d(
				(float) xw, (float) (3*xh),
				CutTheRope.hookObjRegion);
		// Each object below is built at a nominal x and then passed back through a() as x minus
		// half its j(), keeping f().
		topBlock.a(topBlock.a_()
				- topBlock.j() / 2,
				topBlock.f());
		topBody = c.a(this.physicsWorld,
				topBlock, BodyType.StaticBody, this.fixtureDef);
		
		candy = new org.anddev.andengine.d.e.a((float) xw, 
				(float) 5*xh, CutTheRope.ballCircleTiledRegion);
		candy.a(candy.a_() - candy.j() / 2,
				candy.f());
		// The candy body starts static, which holds it until onCut or onDirectionChanged switch it
		// to dynamic.
		body = c.b(this.physicsWorld,
				candy, BodyType.StaticBody, this.fixtureDef);
		
		anchor = new org.anddev.andengine.d.e.a((float) 0.8*screenWidth,
				screenHeight-120, CutTheRope.frogRegion);
		// targetPoint uses the anchor's unshifted x, 0.8 of the width, and its y plus a third of
		// anchor.i().
		this.targetPoint = new com.badlogic.gdx.math.Vector2((float) 0.8*screenWidth, 
				(float) screenHeight - 120 + anchor.i() 
				/ 3);
		anchor.a(
				anchor.a_()
						- anchor.j() / 2,
				anchor.f());
		
		ropeTop = new org.anddev.andengine.d.e.d(
				(float) 0.8*screenWidth,
				screenHeight-110, CutTheRope.pillowRegion);
		ropeTop.a(ropeTop.a_()
				- ropeTop.j() / 2,
				ropeTop.f());
		
		bubbleHigh = new org.anddev.andengine.d.e.a(
				(float) 2 * xw/ 3, (float)3 * xh, CutTheRope.starRegion);
		bubbleHigh.a(bubbleHigh.a_()
				- bubbleHigh.j() / 2,
				bubbleHigh.f());
		bubbleMid = new org.anddev.andengine.d.e.a(
				xw, (float) 2 * xh, CutTheRope.starRegion);
		bubbleMid.a(bubbleMid.a_()
				- bubbleMid.j() / 2,
				bubbleMid.f());
		bubbleLow = new org.anddev.andengine.d.e.a(
				(float) 5*xw / 3, (float) 8 * xh, CutTheRope.starRegion);
		bubbleLow.a(bubbleLow.a_()
				- bubbleLow.j() / 2,
				bubbleLow.f());
		// The short passed last, 1 here and -1 for rightBall, is the d that onDirectionChanged
		// turns into a force.
		leftBall = new DirectionalSprite(xw/3, 
				(float) 5 * xh, 
				CutTheRope.pump2Region, (short) 1);
		leftBall.a(leftBall.a_() - leftBall.j() / 2,
				leftBall.f() - candy.i() / 2);
		leftBall.e(90);
		
		rightBall = new DirectionalSprite((float) 5*xw/3,
				(float) 5 * xh, 
				CutTheRope.pump3Region, (short) -1);
		rightBall.a(rightBall.a_() - rightBall.j() / 2,
				rightBall.f() - candy.i() / 2);
		rightBall.e(-90);
		leftHammer = new org.anddev.andengine.d.e.a(
		(float) 0.8 * xw - 10,(float)2.4 * xh,
		CutTheRope.sparkRegion);
		leftHammer.a(leftHammer.a_()
				- leftHammer.j() / 2,
				leftHammer.f());
		leftHammer.e(45);
		
		rightHammer = new org.anddev.andengine.d.e.a(
				(float) 1.2*xw + 10, (float) 2.4 * xh, 
				CutTheRope.spark2Region);
		rightHammer.a(rightHammer.a_()
				- rightHammer.j() / 2,
				rightHammer.f());
		rightHammer.e(135);
		//bubble
		bubble = new org.anddev.andengine.d.e.d(
				xw, (float) 8 * xh, CutTheRope.spikes7Region);
		bubble.a(bubble.a_()
				- bubble.j() / 2,
				bubble.f());
		// anchor and the three star bubbles get the same a(200, -1, null) call, while the hammers
		// get frameDurations after being added to the scene.
		anchor.a(200, -1, null);
		bubbleMid.a(200, -1, null);
		bubbleHigh.a(200, -1, null);
		bubbleLow.a(200, -1, null);
		
		// The rope joins topBody to body, running from (xw, 3*xh + lroph/2) to the candy's
		// starting point (xw, 5*xh).
		rope = new Rope(new com.badlogic.gdx.math.Vector2((float) xw, lroph/2+ 3 * xh), 
				new com.badlogic.gdx.math.Vector2((float) xw, (float) 5 * xh), scene, 
				CutTheRope.radarPointRegion, this.physicsWorld,
				this.topBody, this.body, 0, true);
		
		topBlock.y();
		candy.y();
		showBestScore(scene);
		
		//scene addition
		scene.b().a(topBlock);
		scene.b().a(ropeTop);
		scene.b().a(bubble);
		scene.b().a(anchor);
		scene.b().a(bubbleMid);
		scene.b().a(bubbleHigh);
		scene.b().a(bubbleLow);
		scene.b().a(leftBall);
		scene.b().a(rightBall);
		scene.b().a(candy);
		scene.b().a(leftHammer);
		scene.b().a(rightHammer);
		leftHammer.a(frameDurations, -1, null);
		rightHammer.a(frameDurations, -1, null);
		
		// Only the two pumps are also passed to scene.a, the path by which onDirectionChanged can
		// be reached for them; release undoes it with scene.b.
		scene.a((org.anddev.andengine.d.c.e) leftBall);
		scene.a((org.anddev.andengine.d.c.e) rightBall);
		
		// These objects pair candy and topBlock with their bodies; release finds them again
		// through physicsWorld.k() by the same two objects.
		this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(candy,
				body, (byte) 0));
		this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(
				topBlock, topBody, (byte) 0));
		
	}

	@Override
	public void release() {
		// Skipped when cleared, matching the rope and body teardown further down.
		if (!cleared) {
			this.physicsWorld.b(this.physicsWorld.k().a(
					candy));
			this.physicsWorld
					.b(this.physicsWorld.k().a(topBlock));
		}
		this.scene.b().b(candy);
		this.scene.b().b(topBlock);
		this.scene.b().b(anchor);
		this.scene.b().b(ropeTop);
		this.scene.b().b(leftHammer);
		this.scene.b().b(rightHammer);
		this.scene.b().b(bubble);
		
		// Nulling these stops update from reaching the spark and bubble objects after teardown.
		this.bubble = null;
		this.leftHammer = null;
		this.rightHammer = null;
		
		// Skipped once cleared as well: the reset task has then destroyed the rope and bodies.
		if (!cleared) {
			rope.destroy();
			this.physicsWorld.a(body);
			this.physicsWorld.a(topBody);
		}
		
		candy = null;

		// With cleared set, update skips the win and reset branches and a second release skips the
		// physics teardown.
		cleared = true;
		if (leftBall != null) {
			this.scene.b(leftBall);
			this.scene.b().b(leftBall);
			this.leftBall = null;
		}
		if (rightBall != null) {
			this.scene.b(rightBall);
			this.scene.b().b(rightBall);
			this.rightBall = null;
		}
		// Only unpopped star bubbles are still non-null here; popped ones were removed and nulled
		// in update.
		if (bubbleHigh != null) {
			this.engine.c().b().b(bubbleHigh);
			this.bubbleHigh = null;
		}
		if (bubbleLow != null) {
			this.engine.c().b().b(bubbleLow);
			this.bubbleLow = null;
		}
		if (bubbleMid != null) {
			this.engine.c().b().b(bubbleMid);
			this.bubbleMid = null;
		}

		this.removeBestScore();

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
		// Index reported for this level; FrogRopeLevel reports 44.
		return 45;
	}

	@Override
	public boolean isFailed() {
		return failed;
	}
}
