/*
 * Runs a level in which the candy starts in grabbed form: grabbedCandy is wrapped by
 * ropeConnector, whose body is made static and tied by one rope, gate, to a static platform.
 * Cutting gate, or a pipe event while the grabbed form is inside that pipe, switches the connector
 * body to dynamic once, which activated tracks. Two pipes created with directions 1 and -1 push
 * either candy form along x. update hands ReleaseRopeTask to physicsWorld.a when the candy reaches
 * the anchor and ResetLevelTask3 on pendingFinish, counts bubble pops, and sets failed when a
 * candy form leaves the bounds after gate is cut.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.PhysicsBody;
import com.solbelor.physical.rope.Rope;

import org.anddev.andengine.c.a_2;

public final class PipeLevel extends BaseLevel {
	public PipeLevel(Context ctx, a_2 eng,
			org.anddev.andengine.e.a.a.d world,
			org.anddev.andengine.d.c.b scn, int w, int h) {
		super(ctx, eng, world, scn, w, h);
	}

	Rope gate;
	org.anddev.andengine.d.e.d platform;
	Body platformBody;
	PhysicsBody ropeConnector;
	DirectionalSprite leftPipe;
	DirectionalSprite rightPipe;
	/**
	 * Placed at bubbleHigh's spot and nulled with it on a pop, in ResetTask and in release.
	 */
	org.anddev.andengine.d.e.a overlay;
	/**
	 * True once ropeConnector's body has been switched to DynamicBody. onCut and
	 * onDirectionChanged both check it, so the switch happens once per load.
	 */
	boolean activated = false;

	@Override
	public final void update() {
		if (ropeConnector != null) {
			ropeConnector.applyGravity();
		}
		// Only the plain candy can trigger this check, and only while an anchor exists and the
		// level is not cleared.
		if (!this.inputLocked && anchor != null) {
			if (candy != null && !this.cleared
					&& anchor.a(candy)
					&& this.isNearTarget(candy)) {
				this.physicsWorld.a(new ReleaseRopeTask(this));
			}
		}
		if (!this.cleared && pendingFinish) {
			this.physicsWorld.a(new ResetLevelTask3(this));
		}
		// col det bubble
		if (this.bubbleHigh != null) {
			// Each candy form is null-checked before it is tested. popBubble gets 1 for
			// bubbleHigh, 3 for bubbleLow and 2 for bubbleMid, and nulling each bubble keeps
			// popCount between 0 and 3.
			if ((this.grabbedCandy != null && this.bubbleHigh
					.a(this.grabbedCandy))
					|| (candy != null && this.bubbleHigh.a(candy))) {
				engine.c().b().b(bubbleHigh);
				engine.c().b().b(overlay);
				this.popBubble(1);
				this.bubbleHigh = null;
				this.overlay = null;
				this.popCount++;
			}
		}
		if (this.bubbleLow != null) {
			if ((this.grabbedCandy != null && this.bubbleLow
					.a(this.grabbedCandy))
					|| (candy != null && this.bubbleLow.a(candy))) {
				engine.c().b().b(this.bubbleLow);
				this.popBubble(3);
				this.bubbleLow = null;
				this.popCount++;
			}
		}
		if (this.bubbleMid != null) {
			if ((this.grabbedCandy != null && this.bubbleMid
					.a(this.grabbedCandy))
					|| (candy != null && this.bubbleMid.a(candy))) {
				engine.c().b().b(this.bubbleMid);
				this.popBubble(2);
				this.bubbleMid = null;
				this.popCount++;
			}
		}
		// paused is not consulted here; failure only needs gate cut and a candy form out of
		// bounds.
		if (!this.cleared) {
			if (this.gate.isCut()) {
				if (candy != null) {
					if (isOutOfBounds(candy.a_(), candy.f())) {
						failed = true;
					}
				}
				if (this.grabbedCandy != null) {
					if (isOutOfBounds(this.grabbedCandy.a_(),
							this.grabbedCandy.f())) {
						failed = true;
					}
				}
			}
		}
	}

	@Override
	public final void onTap(float x, float y) {
		this.physicsWorld.a(new AttachCandyTask(this, x, y));
	}

	@Override
	public final void onCut(float oldX, float oldY, float newX, float newY) {
		if (!this.gate.isCut()) {
			int cutIndex = this.gate.findCutIndex(oldX, oldY, newX,
					newY);
			if (cutIndex != -1) {
				this.gate.cutAt(cutIndex);
				if (!this.activated && this.ropeConnector != null) {
					this.ropeConnector.getBody().setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
					activated = true;
				}
			}
		}
	}

	@Override
	public final void onDirectionChanged(DirectionalSprite pipe) {
		short dir = pipe.getDirection();
		pipe.C();
		if (this.grabbedCandy != null) {
			if (pipe.containsPoint(this.grabbedCandy.a_()
					+ this.grabbedCandy.j() / 2,
					this.grabbedCandy.f() + this.grabbedCandy.i() / 2)) {
				if (!this.activated) {
					this.ropeConnector.getBody().setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
					activated = true;
				}
				this.ropeConnector.getBody().applyForce(
						new com.badlogic.gdx.math.Vector2(dir * 5, 0),
						this.ropeConnector.getBody().getWorldCenter(), true);
			}
		}
		if (candy != null) {
			if (pipe.containsPoint(candy.a_() + candy.j() / 2,
					candy.f() + candy.i() / 2)) {
				this.body
						.applyForce(new com.badlogic.gdx.math.Vector2(dir * 10, 0), body
								.getWorldCenter(), true);
			}
		}
	}

	@Override
	public final void load(org.anddev.andengine.d.c.b layer) {
		int h = CutTheRope.hookObjRegion.c();
		float midX = screenWidth / 2;
		// midY is screenHeight/12 here. Example: on an 800 by 960 screen, midX is 400 and midY is
		// 80. That places the platform at y 400, the candy and both pipes at y 600, the pipes at x
		// 266.67 and 533.33, and the anchor at (40, 800).
		float midY = screenHeight / 12;

		cleared = false;
		candyEaten = false;
		pendingFinish = false;
		popCount = 0;
		activated = false;
		failed = false;
		paused = false;
		inputLocked = false;
		ropeConnector = null;
		platform = new org.anddev.andengine.d.e.d(midX, midY * 5,
				CutTheRope.hookObjRegion);
		platform.a(platform.a_() - platform.j()
				/ 2.0f, platform.f());

		platformBody = org.anddev.andengine.e.a.a.c.a(
				this.physicsWorld, platform,
				com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
		// candy
		grabbedCandy = new org.anddev.andengine.d.e.a(midX, midY
				* 7.5f,
				CutTheRope.ballBubbleRegion);
		grabbedCandy.a(grabbedCandy.a_()
				- grabbedCandy.j() / 2.0f, grabbedCandy.f());

		ropeConnector = new PhysicsBody(scene, physicsWorld,
				grabbedCandy);
		// Static, so the grabbed candy stays hung on gate until onCut or a pipe makes it dynamic.
		this.ropeConnector.getBody()
				.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody);

		// anchor
		anchor = new org.anddev.andengine.d.e.a(40, midY * 10, CutTheRope.frogRegion);
		// Uses the anchor's unshifted x of 40 and adds a third of anchor.i() to its y.
		this.targetPoint = new com.badlogic.gdx.math.Vector2(40, midY * 10
				+ anchor.i() / 3);
		anchor.a(anchor.a_() - anchor.j() / 2,
				anchor.f());
		// rope top
		ropeTop = new org.anddev.andengine.d.e.d(40,
				midY * 10 + 10, CutTheRope.pillowRegion);

		ropeTop.a(ropeTop.a_()
				- ropeTop.j() / 2, ropeTop.f());

		// bubbles
		bubbleHigh = new org.anddev.andengine.d.e.a(midX / 3,
				midY * 3, CutTheRope.starRegion);
		bubbleHigh.a(bubbleHigh.a_()
				- bubbleHigh.j() / 2, bubbleHigh.f());

		overlay = new org.anddev.andengine.d.e.a(midX / 3, midY * 3,
				CutTheRope.starCountDownRegion);
		overlay.a(overlay.a_() - overlay.j() / 2,
				overlay.f()
						- (overlay.i() - bubbleHigh.i())
						/ 2);
		bubbleMid = new org.anddev.andengine.d.e.a(midX * 5 / 3,
				midY * 5, CutTheRope.starRegion);
		bubbleMid.a(bubbleMid.a_()
				- bubbleMid.j() / 2, bubbleMid.f());
		bubbleLow = new org.anddev.andengine.d.e.a(midX / 3, midY * 5,
				CutTheRope.starRegion);
		bubbleLow.a(bubbleLow.a_()
				- bubbleLow.j() / 2, bubbleLow.f());

		leftPipe = new DirectionalSprite(midX * 2 / 3, midY
				* 7.5f,
				CutTheRope.pump2Region, (short) 1);
		leftPipe.a(leftPipe.a_()
				- leftPipe.j() / 2, leftPipe.f());
		leftPipe.e(90);

		rightPipe = new DirectionalSprite(midX * 4 / 3,
				midY * 7.5f, CutTheRope.pump1Region, (short) -1);
		rightPipe
				.a(rightPipe.a_() - rightPipe.j() / 2,
						rightPipe.f());
		rightPipe.e(-90);

		anchor.a(200, -1, null);
		bubbleMid.a(200, -1, null);
		bubbleHigh.a(200, -1, null);
		bubbleLow.a(200, -1, null);
		grabbedCandy.a(200, -1, null);

		// gate joins platformBody to the connector body, running from (midX, h/2+midY*5) to the
		// candy's constructor point; h is hookObjRegion.c().
		gate = new Rope(new com.badlogic.gdx.math.Vector2(midX, h / 2 + midY * 5),
				new com.badlogic.gdx.math.Vector2(midX, midY * 7.5f), layer, CutTheRope.radarPointRegion,
				physicsWorld, this.platformBody, this.ropeConnector.getBody(), 0,
				true);

		platform.y();

		showBestScore(layer);

		layer.b().a(platform);
		layer.b().a(ropeTop);
		layer.b().a(anchor);
		layer.b().a(this.overlay);
		layer.b().a(bubbleMid);
		layer.b().a(bubbleHigh);
		layer.b().a(bubbleLow);

		layer.b().a(leftPipe);
		layer.b().a(rightPipe);

		layer.b().a(grabbedCandy);

		layer.a((org.anddev.andengine.d.c.e) grabbedCandy);
		layer.a((org.anddev.andengine.d.c.e) leftPipe);
		layer.a((org.anddev.andengine.d.c.e) rightPipe);

		this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(platform,
				platformBody, (byte) 0));
		// TimedResetCallbackB's a() hands ResetTask to engine.a, which nulls bubbleHigh and
		// overlay.
		overlay.a(450, 0, new TimedResetCallbackB(this));
	}

	@Override
	public final void release() {
		if (!cleared) {
			if (this.grabbedCandy != null) {
				this.physicsWorld.b(physicsWorld.k().a(
						this.grabbedCandy));
			} else {
				this.physicsWorld.b(physicsWorld.k().a(candy));
			}
			this.physicsWorld.b(physicsWorld.k().a(platform));
		}
		this.scene.b().b(platform);
		this.scene.b().b(anchor);
		this.scene.b().b(ropeTop);

		this.gate.destroy();

		if (this.grabbedCandy != null) {
			if (ropeConnector != null) {
				this.ropeConnector.destroy();
			}
			this.scene.b().b(this.grabbedCandy);
			this.grabbedCandy = null;
		} else {
			// Skipped once cleared as well: the reset task has then destroyed the body.
			if (!this.cleared) {
				this.physicsWorld.a(body);
			}
			this.scene.b().b(candy);
			candy = null;
		}
		// Skipped once cleared as well: the reset task has then destroyed the platform body.
		if (!this.cleared) {
			this.physicsWorld.a(this.platformBody);
		}

		this.cleared = true;

		// Pipes, bubbles and overlay are handled only if still set, and are then nulled.
		if (leftPipe != null) {
			this.scene.b(this.leftPipe);
			this.scene.b().b(leftPipe);
			this.leftPipe = null;
		}
		if (rightPipe != null) {
			this.scene.b(this.rightPipe);
			this.scene.b().b(rightPipe);
			this.rightPipe = null;
		}
		if (bubbleHigh != null) {
			engine.c().b().b(bubbleHigh);
			engine.c().b().b(this.overlay);
			this.bubbleHigh = null;
			this.overlay = null;
		}
		if (bubbleLow != null) {
			engine.c().b().b(this.bubbleLow);
			this.bubbleLow = null;
		}
		if (bubbleMid != null) {
			engine.c().b().b(this.bubbleMid);
			this.bubbleMid = null;
		}

		removeBestScore();
	}

	@Override
	public final boolean isCleared() {
		return this.cleared;
	}

	@Override
	public final int getPopCount() {
		return popCount;
	}

	@Override
	public final int getLevelIndex() {
		return 33;
	}

	@Override
	public final boolean isFailed() {
		return failed;
	}
}
