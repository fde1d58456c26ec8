/*
 * Level with two static hooks (anchorSprite and pivotSprite), each ringed by a CircleRing, plus a
 * candy, a frog target, three collectibles, a cushion and a rotated bouncer. load builds all
 * sprites and bodies. Each update call makes a rope when the candy nears a hook, pops
 * collectibles, and detects the frog, the cushion, the bouncer and falling out of bounds; it hands
 * world changes to physicsWorld as Runnable tasks of this package. onTap and onCut drive releasing
 * and cutting, and release tears it all down. The tasks share this class's package-private fields;
 * at any time the candy is either free (candy and body) or held (grabbedCandy and ropeHook).
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.solbelor.physical.rope.CircleRing;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.PhysicsBody;
import com.solbelor.physical.rope.Rope;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.util.GameUtils;

import org.anddev.andengine.c.a_2;

public final class FrogPuzzleStage extends BaseLevel {
	/**
	 * Static bodies made in load: the left rope starts at anchorBody and the right rope at
	 * pivotBody.
	 */
	Body anchorBody;
	Body pivotBody;
	/**
	 * Rings shown around each hook until its rope exists; removeSegments is called either when
	 * that rope is made in update or, if it never was, in release.
	 */
	private CircleRing leftSpinner;
	private CircleRing rightSpinner;
	org.anddev.andengine.d.e.d anchorSprite;
	org.anddev.andengine.d.e.d pivotSprite;
	org.anddev.andengine.d.e.d bouncer;
	org.anddev.andengine.d.e.a cushion;
	/**
	 * Each rope stays null until the candy comes within radius of its hook: 100 for the left with
	 * grabbedCandy, 90 for the right with candy.
	 */
	Rope leftRope = null;
	Rope rightRope = null;
	/**
	 * Set by ResetHookTask together with grabbedCandy and nulled by CutRopeAtPointTask, so it is
	 * non-null whenever grabbedCandy is.
	 */
	PhysicsBody ropeHook;

	public FrogPuzzleStage(Context context, a_2 gameActivity,
			org.anddev.andengine.e.a.a.d physicsWorld, org.anddev.andengine.d.c.b scene, int width, int height) {
		super(context, gameActivity, physicsWorld, scene, width, height);
	}

	@Override
	public final void update() {
		// While the candy is held, gravity is applied to the hook on every update call.
		if (ropeHook != null) {
			ropeHook.applyGravity();
		}
		if ((!inputLocked) && (this.anchor != null)) {
			if (((this.grabbedCandy != null) || (this.candy != null))
					&& (!this.cleared)) {
				if (((this.anchor.a(this.grabbedCandy)) || ((this.anchor
						.a(this.candy))))) {
					// The held form is checked first, and both branches hand a task to the world
					// rather than changing bodies in this method.
					if ((this.grabbedCandy != null)
							&& (isNearTarget(this.grabbedCandy))) {
						this.physicsWorld.a(new DropNodeTask(this));
					} else if ((this.candy != null)
							&& (isNearTarget(this.candy))) {
						this.physicsWorld.a(new CandyEatTask2(this));
					}
				}
			}
		}

		// Nothing in this class sets pendingFinish to true; the cleared check stops the clear task
		// once it has run.
		if ((!this.cleared) && (this.pendingFinish)) {
			this.physicsWorld.a(new ClearLevelTask2(this));
		}

		// Centres are taken as a_() plus half j() and f() plus half i(). For example, a_()=100,
		// j()=64, f()=200 and i()=64 give (132,232), and the rope is made if the anchor centre is
		// within 100 of it.
		if ((this.leftRope == null)
				&& (this.grabbedCandy != null)
				&& (GameUtils.isWithinRadius(this.grabbedCandy.a_() + this.grabbedCandy.j() / 2.0F, this.grabbedCandy.f() + this.grabbedCandy.i() / 2.0F, this.anchorSprite.a_() + this.anchorSprite.j() / 2.0F, this.anchorSprite.f() + this.anchorSprite.i() / 2.0F, 100.0F))) {
			// ropeHook.getBody() is reached only with grabbedCandy non-null, which by the fields'
			// invariant means a hook exists to tie the rope's far end to.
			this.leftRope = new Rope(new com.badlogic.gdx.math.Vector2(
					this.anchorSprite.a_() + this.anchorSprite.j()
							/ 2.0F, this.anchorSprite.f()
							+ this.anchorSprite.i() / 2.0F), new com.badlogic.gdx.math.Vector2(this.grabbedCandy.a_() + this.grabbedCandy.j() / 2.0F, this.grabbedCandy.f() + this.grabbedCandy.i() / 2.0F), this.scene, CutTheRope.radarPointRegion, this.physicsWorld, this.anchorBody, this.ropeHook.getBody(), 0F, true);

			// The ring is cleared as soon as the rope replaces it; the leftRope null check keeps
			// this from running again.
			this.leftSpinner.removeSegments();
		}

		// The right rope ties the free candy's body to pivotBody once their centres are within 90.
		if (((this.rightRope == null) && (this.candy != null))
				&& (GameUtils.isWithinRadius(this.candy.a_() + this.candy.j() / 2.0F, this.candy.f() + this.candy.i() / 2.0F, this.pivotSprite.a_() + this.pivotSprite.j() / 2.0F, this.pivotSprite.f() + this.pivotSprite.i() / 2.0F, 90.0F))) {

			this.rightRope = new Rope(new com.badlogic.gdx.math.Vector2(this.pivotSprite.a_() + this.pivotSprite.j() / 2.0F, this.pivotSprite.f() + this.pivotSprite.i() / 2.0F), new com.badlogic.gdx.math.Vector2(this.candy.a_() + this.candy.j() / 2.0F, this.candy.f() + this.candy.i() / 2.0F), this.scene, CutTheRope.radarPointRegion, this.physicsWorld, this.pivotBody, this.body, 0F, true);

			this.rightSpinner.removeSegments();
		}

		// The cushion reacts only to the free candy with no hook present, and ResetHookTask nulls
		// it after running.
		if ((this.cushion != null) && (this.ropeHook == null)
				&& (this.cushion.a(this.candy))) {
			this.physicsWorld.a(new ResetHookTask(this));
		}

		// Each collectible is tested against both candy forms. A hit removes it through the engine
		// and pops it with its index (High 1, Low 3, Mid 2). It is then nulled so it is not
		// counted twice, and popCount, which getPopCount returns, goes up by one.
		if (this.bubbleHigh != null) {
			if ((this.bubbleHigh.a(this.candy))
					|| (this.bubbleHigh.a(this.grabbedCandy))) {
				this.engine.c().b().b(this.bubbleHigh);
				popBubble(1);
				this.bubbleHigh = null;
				this.popCount++;
			}
		}

		if (this.bubbleLow != null) {
			if ((this.bubbleLow.a(this.candy))
					|| (this.bubbleLow.a(this.grabbedCandy))) {
				this.engine.c().b().b(this.bubbleLow);
				popBubble(3);
				this.bubbleLow = null;
				this.popCount++;
			}
		}

		if (this.bubbleMid != null) {
			if ((this.bubbleMid.a(this.candy))
					|| (this.bubbleMid.a(this.grabbedCandy))) {
				this.engine.c().b().b(this.bubbleMid);
				popBubble(2);
				this.bubbleMid = null;
				this.popCount++;
			}
		}

		// Leaving the screen fails the level only while no rope holds the candy, meaning each rope
		// is absent or already cut.
		if ((!this.cleared) && ((this.leftRope == null)
				|| (this.leftRope.isCut())) && ((this.rightRope == null)
								|| (this.rightRope.isCut()))) {
			if (this.candy != null) {
				if (isOutOfBounds(this.candy.a_(), this.candy.f())) {
					this.failed = true;
				}
			}

			if (this.grabbedCandy != null) {
				if (isOutOfBounds(this.grabbedCandy.a_(),
						this.grabbedCandy.f())) {
					this.failed = true;
				}
			}
		}

		// paused is set before captureCandy, so the bouncer captures the held candy once per load;
		// load resets paused to false.
		if ((!this.paused) && (this.bouncer != null)
				&& (this.bouncer.a(this.grabbedCandy))) {
			this.paused = true;
			captureCandy(this.grabbedCandy);
		}
	}

	@Override
	public final void onTap(float touchX, float touchY) {
		// The tap is handed off as a task; CutRopeAtPointTask decides whether it hit the grabbed
		// candy.
		this.physicsWorld.a(new CutRopeAtPointTask(this, touchX, touchY));
	}

	@Override
	public final void onCut(float startX, float startY, float endX, float endY) {
		if (this.leftRope != null) {
			if (!this.leftRope.isCut()) {
				// findCutIndex is given the swipe's endpoints; -1 leaves the rope whole, any other
				// index is cut. Both ropes are checked, so one swipe can cut both.
				final int index = this.leftRope.findCutIndex(startX, startY, endX, endY);
				if (index != -1) {
					this.leftRope.cutAt(index);
				}
			}
		}
		if (this.rightRope != null) {
			if (!this.rightRope.isCut()) {
				final int index = this.rightRope.findCutIndex(startX, startY, endX, endY);
				if (index != -1) {
					this.rightRope.cutAt(index);
				}
			}
		}
	}

	@Override
	public final void onDirectionChanged(DirectionalSprite sprite) {
		// no-op for this level
	}

	@Override
	public final void load(org.anddev.andengine.d.c.b targetScene) {
		// Positions are fractions of the screen: h is half the width and rowHeight a twelfth of
		// the height. On a 480x792 screen, h is 240 and rowHeight is 66, so anchorSprite starts at
		// x = 2.5*240/4 = 150 and y = 3*66 = 198.
		final float h = this.screenWidth / 2;
		final float rowHeight = this.screenHeight / 12;

		// Every flag and rope reference is reset here, so state from an earlier run does not carry
		// into this one.
		this.cleared = false;
		this.candyEaten = false;
		this.pendingFinish = false;
		this.popCount = 0;
		this.failed = false;

		this.leftRope = null;
		this.rightRope = null;
		this.ropeHook = null;
		this.paused = false;
		this.inputLocked = false;
		this.anchorSprite = new org.anddev.andengine.d.e.d(2.5F * h / 4.0F, 3.0F * rowHeight, CutTheRope.hookAutoRegion);
		this.anchorSprite.a(this.anchorSprite.a_()
				- this.anchorSprite.j() / 2.0F, this.anchorSprite.f());

		this.anchorBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.anchorSprite,
				com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);

		// Each ring centre reuses its hook's x from before the shift and adds half of i() to the
		// hook's y; the radii are 70 on the left and 60 on the right.
		this.leftSpinner = new CircleRing(2.5F * h / 4.0F, 3.0F * rowHeight
				+ this.anchorSprite.i() / 2.0F, 70.0F, targetScene);

		this.pivotSprite = new org.anddev.andengine.d.e.d(5.8F * h / 4.0F, rowHeight * 8.0F, CutTheRope.hookAutoRegion);

		this.pivotSprite.a(this.pivotSprite.a_() - this.pivotSprite.j() / 2.0F,
				this.pivotSprite.f());

		this.pivotBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.pivotSprite,
				com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);

		this.rightSpinner = new CircleRing(5.8F * h / 4.0F, rowHeight * 8.0F
				+ this.pivotSprite.i() / 2.0F, 60.0F, targetScene);

		this.candy = new org.anddev.andengine.d.e.a(1.8F * h, rowHeight, CutTheRope.ballCircleTiledRegion);
		this.candy.a(
				this.candy.a_() - this.candy.j() / 2.0F, this.candy.f());

		this.body = org.anddev.andengine.e.a.a.c.b(this.physicsWorld, this.candy, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody, this.fixtureDef);

		this.anchor = new org.anddev.andengine.d.e.a(1.2F * h / 4.0F, 8.0f * rowHeight, CutTheRope.frogRegion);
		// targetPoint is computed before anchor is shifted, so it keeps the unshifted x; its y
		// adds a third of i() to the anchor's y.
		this.targetPoint = new com.badlogic.gdx.math.Vector2(
				1.2F * h / 4.0F, 8.0f * rowHeight
						+ this.anchor.i() / 3.0F);

		this.anchor.a(this.anchor.a_() - this.anchor.j() / 2.0F,
				this.anchor.f());

		this.ropeTop = new org.anddev.andengine.d.e.d(1.2F * h / 4.0F, 8.0F * rowHeight + 10.0F, CutTheRope.pillowRegion);
		this.ropeTop.a(this.ropeTop.a_() - this.ropeTop.j() / 2.0F, this.ropeTop.f());

		this.bubbleHigh = new org.anddev.andengine.d.e.a(1.8F * h, 3.0F * rowHeight, CutTheRope.starRegion);
		this.bubbleHigh.a(this.bubbleHigh.a_()
				- this.bubbleHigh.j() / 2.0F, this.bubbleHigh.f());

		this.bubbleMid = new org.anddev.andengine.d.e.a(3.5F * h / 4.0F, 1.5F * rowHeight, CutTheRope.starRegion);
		this.bubbleMid.a(this.bubbleMid.a_()
				- this.bubbleMid.j() / 2.0F,
				this.bubbleMid.f());

		this.bubbleLow = new org.anddev.andengine.d.e.a(0.4F * h, 6.0F * rowHeight, CutTheRope.starRegion);
		this.bubbleLow.a(this.bubbleLow.a_()
				- this.bubbleLow.j() / 2.0F,
				this.bubbleLow.f());

		this.cushion = new org.anddev.andengine.d.e.a(h * 1.4F, this.screenHeight * 6.5F / 8.0F, CutTheRope.bubbleRegion);
		this.cushion.a(
				this.cushion.a_() - this.cushion.j() / 2.0F,
				this.cushion.f());

		// The bouncer sits under pivotSprite at the same x and at row 6 of 12.
		this.bouncer = new org.anddev.andengine.d.e.d(h * 5.8F / 4.0F, rowHeight
				* 6.0F, CutTheRope.spikes7Region);
		this.bouncer.a(
				this.bouncer.a_() - this.bouncer.j() / 2.0F,
				this.bouncer.f());
		this.bouncer.e(90.0f);
		this.anchor.a(200L, -1, null);
		this.bubbleMid.a(200L, -1, null);
		this.bubbleHigh.a(200L, -1, null);
		this.bubbleLow.a(200L, -1, null);

		this.anchorSprite.y();
		this.pivotSprite.y();
		this.candy.y();
		showBestScore(targetScene);
		targetScene.b().a(this.bouncer);
		targetScene.b().a(this.anchorSprite);
		targetScene.b().a(this.pivotSprite);
		targetScene.b().a(this.ropeTop);
		targetScene.b().a(this.anchor);
		targetScene.b().a(this.bubbleMid);
		targetScene.b().a(this.bubbleHigh);
		targetScene.b().a(this.bubbleLow);
		targetScene.b().a(this.cushion);
		targetScene.b().a(this.candy);
		// Only the candy and the two hooks are paired with bodies; the other sprites have none.
		this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(
				this.candy, this.body, (byte) 0));

		this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(
				this.anchorSprite, this.anchorBody, (byte) 0));

		this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(
				this.pivotSprite, this.pivotBody, (byte) 0));
	}

	@Override
	public final void release() {
		// Once cleared, ClearLevelTask2 has already made these world calls for both hooks, so they
		// are skipped.
		if (!this.cleared) {
			this.physicsWorld.b(this.physicsWorld.k()
					.a(this.anchorSprite));
			this.physicsWorld.b(this.physicsWorld.k()
					.a(this.pivotSprite));

			// Only the live candy form is passed to the world, since the other one is null.
			if (this.grabbedCandy != null) {
				this.physicsWorld.b(this.physicsWorld.k()
						.a(this.grabbedCandy));
			} else {
				this.physicsWorld.b(this.physicsWorld.k()
						.a(this.candy));
			}
		}

		this.scene.b().b(this.anchorSprite);
		this.scene.b().b(this.pivotSprite);

		this.scene.b().b(this.anchor);
		this.scene.b().b(this.ropeTop);
		this.scene.b().b(this.bouncer);
		// An existing rope is destroyed; otherwise its ring is still shown and is removed.
		if (this.leftRope != null) {
			this.leftRope.destroy();
		} else {
			this.leftSpinner.removeSegments();
		}
		if (this.rightRope != null) {
			this.rightRope.destroy();
		} else {
			this.rightSpinner.removeSegments();
		}
		// Skipped once cleared as well: the clear task has then destroyed the hook and bodies.
		if (!this.cleared) {
			// The candy form decides the teardown: the held sprite goes with its hook, or the free
			// candy's body and sprite are removed.
			if (this.grabbedCandy != null) {
				if (this.ropeHook != null) {
					this.ropeHook.destroy();
				}
				this.scene.b().b(this.grabbedCandy);
				this.grabbedCandy = null;
			} else {
				this.physicsWorld.a(this.body);
				this.scene.b().b(this.candy);
				this.candy = null;
			}

			this.physicsWorld.a(this.anchorBody);
			this.physicsWorld.a(this.pivotBody);
		}

		// Setting cleared makes isCleared report true after release, and a second release skips
		// the body teardown.
		this.cleared = true;
		// Collectibles popped during play and the cushion used by ResetHookTask are already null
		// and are skipped.
		if (this.bubbleHigh != null) {
			this.engine.c().b().b(this.bubbleHigh);
			this.bubbleHigh = null;
		}

		if (this.bubbleLow != null) {
			this.engine.c().b().b(this.bubbleLow);
			this.bubbleLow = null;
		}

		if (this.bubbleMid != null) {
			this.engine.c().b().b(this.bubbleMid);
			this.bubbleMid = null;
		}
		if (this.cushion != null) {
			this.engine.c().b().b(this.cushion);
			this.cushion = null;
		}
		removeBestScore();
	}

	@Override
	public final boolean isCleared() {
		return this.cleared;
	}

	@Override
	public final int getPopCount() {
		return this.popCount;
	}

	@Override
	public final int getLevelIndex() {
		// Fixed index that this layout reports for itself.
		return 20;
	}

	@Override
	public final boolean isFailed() {
		return this.failed;
	}
}
