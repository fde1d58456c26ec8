/*
 * Runs a level in which two ropes, leftGate and rightGate, tie the candy body to two static
 * platforms, and that body stays static until the first rope is cut. The candy is in one of two
 * forms at a time: candy with body, or grabbedCandy with ropeConnector. AttachRopeTask switches to
 * the second when candy touches frogHole, and DragReleaseTask switches back on a tap. update hands
 * physics changes to physicsWorld.a as Runnables: RemoveBodyTask when the candy reaches the
 * anchor, and FrogEatTask5 on pendingFinish. Touching a bumper pauses and captures the candy, and
 * leaving the bounds with both ropes cut sets failed.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.PhysicsBody;
import com.solbelor.physical.rope.Rope;

import org.anddev.andengine.c.a_2;

public final class FrogEatLevel extends BaseLevel {
	/**
	 * Rope from leftPlatformBody to the candy body; update only checks for a lost candy once both
	 * gates report isCut.
	 */
	Rope leftGate;
	Rope rightGate;
	org.anddev.andengine.d.e.d leftPlatform;
	Body leftPlatformBody;
	org.anddev.andengine.d.e.d rightPlatform;
	Body rightPlatformBody;

	/**
	 * Set only while the candy is in grabbed form. load nulls it, AttachRopeTask creates it, and
	 * DragReleaseTask and release destroy it.
	 */
	PhysicsBody ropeConnector;

	org.anddev.andengine.d.e.a frogHole;
	DirectionalSprite pipe;

	/**
	 * Touching either bumper sets paused and passes the touching candy form to captureCandy.
	 */
	org.anddev.andengine.d.e.d leftBumper;
	org.anddev.andengine.d.e.d rightBumper;

	/**
	 * Placed at bubbleLow's spot and nulled together with it in every path: pop, RemoveJointTask,
	 * FrogEatTask5 and release.
	 */
	org.anddev.andengine.d.e.a bubbleOverlay;

	public FrogEatLevel(Context ctx, a_2 eng,
			org.anddev.andengine.e.a.a.d world,
			org.anddev.andengine.d.c.b scn, int w, int h) {
		super(ctx, eng, world, scn, w, h);
	}

	@Override
	public final void update() {
		if (ropeConnector != null) {
			ropeConnector.applyGravity();
		}
		// The eat task is only handed out while input is unlocked and the candy is uneaten.
		// RemoveBodyTask sets candyEaten, so this stops once it has run.
		if (!inputLocked && !candyEaten && candy != null) {
			if (anchor.a(candy) && isNearTarget(candy)) {
				physicsWorld.a(new RemoveBodyTask(this));
			}
		}
		if (!cleared && pendingFinish) {
			physicsWorld.a(new FrogEatTask5(this));
		}
		if (!paused) {
			if (candy != null) {
				// Setting paused keeps later calls from capturing again or reporting failure.
				if (leftBumper.a(candy) || rightBumper.a(candy)) {
					paused = true;
					captureCandy(candy);
				}
			}
			if (grabbedCandy != null) {
				if (leftBumper.a(grabbedCandy) || rightBumper.a(grabbedCandy)) {
					paused = true;
					captureCandy(grabbedCandy);
				}
			}
		}
		if (!paused && frogHole != null && ropeConnector == null) {
			if (frogHole.a(candy)) {
				physicsWorld.a(new AttachRopeTask(this));
			}
		}
		if (bubbleHigh != null) {
			// Each bubble counts once because it is nulled after the pop. popBubble gets 1 for
			// bubbleHigh, 3 for bubbleLow and 2 for bubbleMid, so popCount ranges from 0 to 3.
			if (bubbleHigh.a(candy) || bubbleHigh.a(grabbedCandy)) {
				engine.c().b().b(bubbleHigh);
				popBubble(1);
				bubbleHigh = null;
				popCount++;
			}
		}
		if (bubbleLow != null) {
			if (bubbleLow.a(candy) || bubbleLow.a(grabbedCandy)) {
				engine.c().b().b(bubbleLow);
				engine.c().b().b(bubbleOverlay);
				popBubble(3);
				bubbleLow = null;
				bubbleOverlay = null;
				popCount++;
			}
		}
		if (bubbleMid != null) {
			if (bubbleMid.a(candy) || bubbleMid.a(grabbedCandy)) {
				engine.c().b().b(bubbleMid);
				popBubble(2);
				bubbleMid = null;
				popCount++;
			}
		}

		if (!paused && !cleared) {
			// Failure needs both ropes cut. Either candy form then leaving the bounds sets failed,
			// which only load resets.
			if (leftGate.isCut() && rightGate.isCut()) {
				if (candy != null) {
					if (isOutOfBounds(candy.a_(), candy.f())) {
						failed = true;
					}
				}
				if (grabbedCandy != null) {
					if (isOutOfBounds(grabbedCandy.a_(),
							grabbedCandy.f())) {
						failed = true;
					}
				}
			}
		}
	}

	@Override
	public final void onTap(float x, float y) {
		this.physicsWorld.a(new DragReleaseTask(this, x, y));
	}

	/**
	 * Makes the first successful cut on either gate switch body to DynamicBody exactly once; load
	 * resets it.
	 */
	private boolean released = false;

	@Override
	public final void onCut(float oldX, float oldY, float newX, float newY) {
		if (!leftGate.isCut()) {
			int cutIndex = leftGate.findCutIndex(oldX, oldY, newX,
					newY);
			if (cutIndex != -1) {
				leftGate.cutAt(cutIndex);
				if (!released) {
					released = true;
					body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
				}
			}
		}
		if (!rightGate.isCut()) {
			int cutIndex = rightGate.findCutIndex(oldX,
					oldY, newX, newY);
			if (cutIndex != -1) {
				rightGate.cutAt(cutIndex);
				if (!released) {
					released = true;
					body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
				}
			}
		}
	}

	@Override
	public final void onDirectionChanged(DirectionalSprite pipe) {
		short dir = pipe.getDirection();
		pipe.C();
		if ((grabbedCandy != null) && pipe.containsPoint(
				grabbedCandy.a_() + grabbedCandy.j()
						/ 2, grabbedCandy.f()
						+ grabbedCandy.i() / 2)) {
			ropeConnector.getBody().applyForce(
					new com.badlogic.gdx.math.Vector2(dir * 20, 0), ropeConnector
							.getBody().getWorldCenter(), true);
		}
		if ((candy != null)
				&& (pipe.containsPoint(
						candy.a_() + candy.j() / 2,
						candy.f() + candy.i() / 2))) {
			body.applyForce(new com.badlogic.gdx.math.Vector2(dir * 20, 0), body
					.getWorldCenter(), true);
		}
	}

	@Override
	public final void load(org.anddev.andengine.d.c.b layer) {
		int h = CutTheRope.hookObjRegion.c();
		float midX = screenWidth / 2;
		// Layout example: on a 480 by 800 screen, midX is 240 and midY is 80. That puts the
		// platforms at x 120 and 360 and the candy's constructor point at (240, 216).
		float midY = screenHeight / 10;

		cleared = false;
		candyEaten = false;
		pendingFinish = false;
		popCount = 0;
		released = false;
		failed = false;
		paused = false;
		inputLocked = false;
		ropeConnector = null;

		leftPlatform = new org.anddev.andengine.d.e.d(midX * 0.5f,
				midY, CutTheRope.hookObjRegion);
		leftPlatform.a(leftPlatform.a_()
				- leftPlatform.j() / 2.0f, leftPlatform.f());
		leftPlatformBody = org.anddev.andengine.e.a.a.c.a(
				this.physicsWorld, leftPlatform,
				com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
		rightPlatform = new org.anddev.andengine.d.e.d(midX * 1.5f,
				midY, CutTheRope.hookObjRegion);
		rightPlatform.a(rightPlatform.a_()
				- rightPlatform.j() / 2.0f, rightPlatform.f());
		rightPlatformBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld,
				rightPlatform, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody,
				this.fixtureDef);
		// candy
		candy = new org.anddev.andengine.d.e.a(midX, midY * 2.7f,
				CutTheRope.ballCircleTiledRegion);
		candy.a(candy.a_() - candy.j() / 2.0f,
				candy.f());
		// The candy body starts static and stays put until onCut switches it to dynamic.
		this.body = org.anddev.andengine.e.a.a.c.b(this.physicsWorld, candy,
				com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
		// anchor
		anchor = new org.anddev.andengine.d.e.a(midX / 3, screenHeight * 6 / 8,
				CutTheRope.frogRegion);
		this.targetPoint = new com.badlogic.gdx.math.Vector2(midX / 3,
				screenHeight * 6 / 8 + anchor.i()
						/ 3);
		anchor.a(anchor.a_() - anchor.j() / 2,
				anchor.f());
		// rope top
		ropeTop = new org.anddev.andengine.d.e.d(midX / 3,
				screenHeight * 6 / 8 + 10, CutTheRope.pillowRegion);
		ropeTop.a(ropeTop.a_()
				- ropeTop.j() / 2, ropeTop.f());

		// bubbles
		bubbleHigh = new org.anddev.andengine.d.e.a(screenWidth / 2,
				midY / 2, CutTheRope.starRegion);
		bubbleHigh.a(bubbleHigh.a_()
				- bubbleHigh.j() / 2,
				bubbleHigh.f());
		bubbleMid = new org.anddev.andengine.d.e.a(screenWidth / 6,
				screenHeight * 6.5f / 10.0f,
				CutTheRope.starRegion);
		bubbleMid.a(bubbleMid.a_()
				- bubbleMid.j() / 2, bubbleMid.f());
		bubbleLow = new org.anddev.andengine.d.e.a(midX * 1.4f, screenHeight * 5 / 8f,
				CutTheRope.starRegion);
		bubbleLow.a(bubbleLow.a_()
				- bubbleLow.j() / 2, bubbleLow.f());

		bubbleOverlay = new org.anddev.andengine.d.e.a(midX * 1.4f,
				screenHeight * 5 / 8f, CutTheRope.starCountDownRegion);
		bubbleOverlay.a(
				bubbleOverlay.a_() - bubbleOverlay.j() / 2,
				bubbleOverlay.f()
						- (bubbleOverlay.i() - bubbleLow.i())
						/ 2);
		anchor.a(200, -1, null);
		bubbleMid.a(200, -1, null);
		bubbleHigh.a(200, -1, null);
		bubbleLow.a(200, -1, null);

		// Both gates end at the candy's constructor point (midX, midY*2.7) and join a platform
		// body to this.body. Each starts at its platform's x and at h/2+midY, where h is
		// hookObjRegion.c().
		leftGate = new Rope(new com.badlogic.gdx.math.Vector2(midX * 0.5f, h / 2 + midY),
				new com.badlogic.gdx.math.Vector2(midX, midY * 2.7f), layer, CutTheRope.radarPointRegion,
				physicsWorld, leftPlatformBody, this.body, 0, true);
		rightGate = new Rope(new com.badlogic.gdx.math.Vector2(midX * 1.5f, h / 2 + midY),
				new com.badlogic.gdx.math.Vector2(midX, midY * 2.7f), layer, CutTheRope.radarPointRegion,
				physicsWorld, rightPlatformBody, this.body, 0, true);
		this.leftBumper = new org.anddev.andengine.d.e.d(screenWidth * 2.0f / 4, midY * 7,
				CutTheRope.spikes7Region);
		this.leftBumper.a(leftBumper.a_()
				- leftBumper.j() / 2, leftBumper.f());
		this.leftBumper.e(90);
		this.rightBumper = new org.anddev.andengine.d.e.d(screenWidth * 3.6f / 4, midY * 7,
				CutTheRope.spikes7Region);
		this.rightBumper.a(rightBumper.a_()
				- rightBumper.j() / 2, rightBumper.f());
		this.rightBumper.e(90);

		frogHole = new org.anddev.andengine.d.e.a(midX * 1.4f, screenHeight * 6.5f / 8f,
				CutTheRope.bubbleRegion);
		frogHole.a(frogHole.a_() - frogHole.j() / 2,
				frogHole.f());

		pipe = new DirectionalSprite(midX * 5 / 3,
				midY * 3, CutTheRope.pump2Region, (short) -1);
		pipe.a(pipe.a_() - pipe.j() / 2,
				pipe.f());
		pipe.e(-90.0f);

		leftPlatform.y();
		rightPlatform.y();
		candy.y();
		showBestScore(layer);

		layer.b().a(leftPlatform);
		layer.b().a(rightPlatform);
		layer.b().a(pipe);

		layer.b().a(ropeTop);
		layer.b().a(anchor);
		layer.b().a(bubbleMid);
		layer.b().a(bubbleHigh);

		layer.b().a(bubbleOverlay);
		layer.b().a(bubbleLow);

		layer.b().a(leftBumper);
		layer.b().a(rightBumper);
		layer.b().a(frogHole);

		layer.b().a(candy);

		layer.a((org.anddev.andengine.d.c.e) pipe);
		this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(candy, this.body,
				(byte) 0));
		this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(leftPlatform,
				leftPlatformBody, (byte) 0));
		this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(rightPlatform,
				rightPlatformBody, (byte) 0));

		// TimedResetCallback's a() hands RemoveJointTask to engine.a, which nulls bubbleLow and
		// bubbleOverlay.
		bubbleOverlay.a(500, 0, new TimedResetCallback(this));
	}

	@Override
	public final void release() {
		if (!cleared) {
			if (grabbedCandy != null) {
				physicsWorld.b(physicsWorld.k().a(grabbedCandy));
			} else {
				physicsWorld.b(physicsWorld.k().a(candy));
			}
			physicsWorld.b(physicsWorld.k().a(leftPlatform));
			physicsWorld.b(physicsWorld.k().a(rightPlatform));
		}
		scene.b(pipe);
		scene.b().b(pipe);
		scene.b().b(leftPlatform);
		scene.b().b(rightPlatform);

		scene.b().b(ropeTop);
		scene.b().b(anchor);

		scene.b().b(leftBumper);
		scene.b().b(rightBumper);

		leftGate.destroy();
		rightGate.destroy();

		if (grabbedCandy != null) {
			if (ropeConnector != null) {
				ropeConnector.destroy();
				ropeConnector = null;
			}
			scene.b().b(grabbedCandy);
			grabbedCandy = null;
		} else {
			// Skipped once cleared as well: the eat task has then destroyed the body.
			if (!cleared) {
				this.physicsWorld.a(this.body);
			}
			scene.b().b(candy);
			candy = null;
		}
		// Skipped once cleared as well: the eat task has then destroyed the platform bodies.
		if (!cleared) {
			this.physicsWorld.a(leftPlatformBody);
			this.physicsWorld.a(rightPlatformBody);
		}

		cleared = true;

		if (bubbleHigh != null) {
			engine.c().b().b(bubbleHigh);
			bubbleHigh = null;
		}

		if (bubbleLow != null) {
			engine.c().b().b(bubbleLow);
			engine.c().b().b(bubbleOverlay);
			bubbleLow = null;
			bubbleOverlay = null;
		}
		if (bubbleMid != null) {
			engine.c().b().b(bubbleMid);
			bubbleMid = null;
		}
		if (frogHole != null) {
			engine.c().b().b(frogHole);
			frogHole = null;
		}

		removeBestScore();
	}

	@Override
	public final boolean isCleared() {
		return cleared;
	}

	@Override
	public final int getPopCount() {
		return popCount;
	}

	@Override
	public final int getLevelIndex() {
		return 32;
	}

	@Override
	public final boolean isFailed() {
		return failed;
	}
}
