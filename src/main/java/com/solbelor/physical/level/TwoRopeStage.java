/*
 * Level in which a candy with a DynamicBody is joined to blockTop by ropeLeft and to blockBottom
 * by ropeRight, with a grabbedCandy and ropeHook also handled in candy's place. update drives
 * ropeHook's applyGravity and checks eating, reset, the bonusStar, bubble pops against either
 * candy, and failure. It hands the structural work to physicsWorld as TwoRopeStageCandyEatTask,
 * ResetLevelTask and BubbleWrapTask. Taps queue RopeHookAttachTask, which turns grabbedCandy back
 * into a normal candy, and release handles both cases.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.PhysicsBody;
import com.solbelor.physical.rope.Rope;
import com.solbelor.physical.gameactivity.CutTheRope;

import org.anddev.andengine.c.a_2;
import org.anddev.andengine.e.a.a.c;

public final class TwoRopeStage extends BaseLevel {
	Body blockBottomBody;
	Body blockTopBody;
	/**
	 * When non-null, update calls applyGravity on it each frame, skips the bonusStar check and
	 * adds the grabbedCandy bubble checks; RopeHookAttachTask and release destroy and null it, and
	 * load nulls it.
	 */
	PhysicsBody ropeHook;
	org.anddev.andengine.d.e.d blockBottom;
	org.anddev.andengine.d.e.d blockTop;

	/**
	 * Failure is judged only once both ropes are cut, and RopeHookAttachTask reattaches ropeRight
	 * alone.
	 */
	Rope ropeRight;
	Rope ropeLeft;

	public TwoRopeStage(final Context pContext, final a_2 pCamera,
			final org.anddev.andengine.e.a.a.d pPhysicsWorld,
			final org.anddev.andengine.d.c.b pScene, final int pWidth,
			final int pHeight) {
		super(pContext, pCamera, pPhysicsWorld, pScene, pWidth, pHeight);
	}

	@Override
	public final void update() {
		if (this.ropeHook != null) {
			this.ropeHook.applyGravity();
		}
		if (!candyEaten && this.candy != null && anchor.a(candy)
				&& isNearTarget(candy)) {
			this.physicsWorld.a(new TwoRopeStageCandyEatTask(this));
		}
		if (!cleared && pendingFinish) {
			this.physicsWorld.a(new ResetLevelTask(this));
		}

		// Tested only while ropeHook is null, so no BubbleWrapTask is queued while a ropeHook is
		// in use.
		if (this.bonusStar != null && this.ropeHook == null
				&& this.bonusStar.a(candy)) {
			this.physicsWorld.a(new BubbleWrapTask(this));
		}

		// bubbleHigh and bubbleMid are tested against candy and, while ropeHook is set, also
		// against grabbedCandy; the inner null check stops a bubble popped by the first test from
		// being counted again by the second. bubbleLow is tested against candy only.
		if (this.bubbleHigh != null) {
			if (this.bubbleHigh.a(candy)) {
				this.engine.c().b().b(this.bubbleHigh);
				this.popBubble(1);
				this.bubbleHigh = null;
				this.popCount++;
			}

			if ((this.bubbleHigh != null && this.ropeHook != null)
					&& this.bubbleHigh.a(grabbedCandy)) {
				this.engine.c().b().b(this.bubbleHigh);
				this.popBubble(1);
				this.bubbleHigh = null;
				this.popCount++;
			}
		}

		if (this.bubbleLow != null && this.bubbleLow.a(candy)) {
			this.engine.c().b().b(this.bubbleLow);
			this.popBubble(3);
			this.bubbleLow = null;
			this.popCount++;
		}

		if (this.bubbleMid != null) {
			if (this.bubbleMid.a(candy)) {
				this.engine.c().b().b(this.bubbleMid);
				this.popBubble(2);
				this.bubbleMid = null;
				this.popCount++;
			}

			if ((this.bubbleMid != null && this.ropeHook != null)
					&& this.bubbleMid.a(grabbedCandy)) {
				this.engine.c().b().b(this.bubbleMid);
				this.popBubble(2);
				this.bubbleMid = null;
				this.popCount++;
			}
		}

		// With both ropes cut, candy or grabbedCandy leaving the bounds sets failed; each is
		// checked only when non-null.
		if (!cleared && this.ropeLeft.isCut() && this.ropeRight.isCut()) {
			if (candy != null)
				if (this.isOutOfBounds(candy.a_(), candy.f()))
					this.failed = true;
			if (grabbedCandy != null)
				if (this.isOutOfBounds(grabbedCandy.a_(),
						grabbedCandy.f()))
					this.failed = true;
		}
	}

	/**
	 * Every tap queues a task; RopeHookAttachTask itself decides whether the tap hit grabbedCandy,
	 * so taps elsewhere change nothing.
	 */
	@Override
	public final void onTap(float x, float y) {
		this.physicsWorld.a(new RopeHookAttachTask(this, x, y));
	}

	/**
	 * Unlike RopeStage, cuts never change the body type, as load already gives the candy a
	 * DynamicBody.
	 */
	@Override
	public final void onCut(float x, float y, float x_offset, float y_offset) {
		if (!this.ropeLeft.isCut()) {
			int cutIndex = this.ropeLeft.findCutIndex(x, y, x_offset,
					y_offset);
			if (cutIndex != -1) {
				this.ropeLeft.cutAt(cutIndex);
			}
		}
		if (!this.ropeRight.isCut()) {
			int cutIndex = this.ropeRight.findCutIndex(x, y, x_offset,
					y_offset);
			if (cutIndex != -1) {
				this.ropeRight.cutAt(cutIndex);
			}
		}
	}

	@Override
	public final void onDirectionChanged(DirectionalSprite target) {

	}

	@Override
	public final void load(final org.anddev.andengine.d.c.b pScene) {
		int pixelsPerSegment = CutTheRope.hookObjRegion.c();
		float width = this.screenWidth / 2;
		// height divides by 5f, so it is a float fifth of screenHeight. For a 480 by 800 screen,
		// width = 240 and height = 160: blockTop is at (240, 160), blockBottom at (240, 368), the
		// candy at (384, 296), bubbleHigh at (240, 80), and bubbleMid and bubbleLow at x = 320 and
		// 80 with y = 448, before each shift by half its j().
		float height = this.screenHeight / 5f;

		// Flags are reset so a released stage can be loaded again, and ropeHook is nulled so
		// update calls no applyGravity until a new hook is set.
		this.cleared = false;
		this.candyEaten = false;
		this.pendingFinish = false;
		this.popCount = 0;
		this.ropeHook = null;
		this.failed = false;

		int buffer = 0;
		this.blockTop = new org.anddev.andengine.d.e.d(width, height, CutTheRope.hookObjRegion);
		this.blockTop.a(blockTop.a_() - buffer - blockTop.j()
				/ 2, blockTop.f());
		this.blockTopBody = c.a(
				this.physicsWorld, this.blockTop, BodyType.StaticBody, this.fixtureDef);

		this.blockBottom = new org.anddev.andengine.d.e.d(width, 2.3f * height,
				CutTheRope.hookObjRegion);
		this.blockBottom.a(blockBottom.a_() - buffer
				- blockBottom.j() / 2, blockBottom.f());
		this.blockBottomBody = c.a(this.physicsWorld,
				this.blockBottom, BodyType.StaticBody,	this.fixtureDef);

		this.candy = new org.anddev.andengine.d.e.a(1.6f * width,
				1.85f * height, CutTheRope.ballCircleTiledRegion);
		candy.a(candy.a_() - buffer - candy.j() / 2,
				candy.f());
		this.body = c.b(this.physicsWorld,
				candy, BodyType.DynamicBody, this.fixtureDef);

		// anchor, targetPoint and ropeTop share x = width; from base y screenHeight*6/8 + 20 (620
		// for an 800-high screen), targetPoint adds anchor.i()/3 and ropeTop sits at base + 10,
		// that is 630.
		this.anchor = new org.anddev.andengine.d.e.a(width,
				this.screenHeight * 6 / 8 + 20, CutTheRope.frogRegion);
		this.targetPoint = new Vector2(width,
				this.screenHeight * 6 / 8 + 20 + this.anchor.i()
						/ 3);
		this.anchor.a(this.anchor.a_() - buffer - this.anchor.j()
				/ 2, this.anchor.f());

		this.ropeTop = new org.anddev.andengine.d.e.d(width, this.screenHeight * 6 / 8 + 30,
				CutTheRope.pillowRegion);
		this.ropeTop.a(this.ropeTop.a_() - buffer - this.ropeTop.j()
				/ 2, this.ropeTop.f());

		this.bubbleHigh = new org.anddev.andengine.d.e.a(this.screenWidth / 2, height / 2,
				CutTheRope.starRegion);
		this.bubbleHigh.a(this.bubbleHigh.a_() - buffer
				- this.bubbleHigh.j() / 2, this.bubbleHigh.f());

		this.bubbleMid = new org.anddev.andengine.d.e.a(this.screenWidth * 4 / 6,
				2.8f * height, CutTheRope.starRegion);
		this.bubbleMid.a(this.bubbleMid.a_() - buffer - this.bubbleMid.j()
				/ 2, this.bubbleMid.f());

		this.bubbleLow = new org.anddev.andengine.d.e.a(this.screenWidth / 6, 2.8f
				* height, CutTheRope.starRegion);
		this.bubbleLow.a(this.bubbleLow.a_() - buffer - this.bubbleLow.j()
				/ 2, this.bubbleLow.f());

		this.bonusStar = new org.anddev.andengine.d.e.a(this.screenWidth * 2.2f / 3,
				this.screenHeight * 4.5f / 7, CutTheRope.bubbleRegion);
		this.bonusStar.a(this.bonusStar.a_() - buffer - this.bonusStar.j()
				/ 2, this.bonusStar.f());

		this.anchor.a(200L, -1, null);
		this.bubbleMid.a(200L, -1, null);
		this.bubbleHigh.a(200L, -1, null);
		this.bubbleLow.a(200L, -1, null);

		// Both ropes end at the candy's point (1.6*width, 1.85*height) and start at their block's
		// y plus half of pixelsPerSegment; they need blockTopBody, blockBottomBody and body built
		// first.
		this.ropeLeft = new Rope(new Vector2(width, height + pixelsPerSegment / 2),
				new Vector2(1.6f * width, 1.85f * height), pScene, CutTheRope.radarPointRegion,
				this.physicsWorld, this.blockTopBody, this.body, 0, true);
		this.ropeRight = new Rope(new Vector2(width, 2.3f * height + pixelsPerSegment / 2),
				new Vector2(1.6f * width, 1.85f * height), pScene, CutTheRope.radarPointRegion,
				this.physicsWorld, this.blockBottomBody, this.body, 0, true);

		this.blockTop.y();
		this.blockBottom.y();
		this.candy.y();
		this.showBestScore(pScene);
		
		pScene.b().a(this.blockTop);
		pScene.b().a(this.blockBottom);
		pScene.b().a(this.ropeTop);
		pScene.b().a(this.anchor);
		pScene.b().a(this.bubbleMid);
		pScene.b().a(this.bubbleHigh);
		pScene.b().a(this.bubbleLow);
		pScene.b().a(this.bonusStar);
		pScene.b().a(this.candy);

		this.physicsWorld
				.a(new org.anddev.andengine.e.a.a.a(this.candy,
						this.body, (byte) 0));
		this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(
				this.blockTop, this.blockTopBody, (byte) 0));
		this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(
				this.blockBottom, this.blockBottomBody, (byte) 0));
	}

	/**
	 * cleared decides whether the physicsWorld and rope steps still run. grabbedCandy decides
	 * which candy is cleaned up: the grabbed sprite with its ropeHook, or candy with its body.
	 * cleared is set true at the end, so a repeat call skips the physics steps.
	 */
	@Override
	public final void release() {
		if (!this.cleared) {
			this.physicsWorld.b(this.physicsWorld.k()
					.a(this.blockTop));
			this.physicsWorld.b(this.physicsWorld.k()
					.a(this.blockBottom));

			if (this.grabbedCandy != null) {
				this.physicsWorld.b(this.physicsWorld.k().a(
						this.grabbedCandy));
			} else {
				this.physicsWorld.b(this.physicsWorld.k().a(
						this.candy));
			}
		}

		this.scene.b().b(this.blockTop);
		this.scene.b().b(this.blockBottom);
		this.scene.b().b(this.anchor);
		this.scene.b().b(this.ropeTop);

		// Skipped once cleared as well: the reset task has then destroyed the ropes and bodies.
		if (!this.cleared) {
			this.ropeLeft.destroy();
			this.ropeRight.destroy();

			this.physicsWorld.a(this.blockTopBody);
			this.physicsWorld.a(this.blockBottomBody);
		}

		// In the grabbed case candy and body are left untouched; otherwise body goes to
		// physicsWorld.a unless cleared, and candy is nulled.
		if (this.grabbedCandy != null) {
			if (this.ropeHook != null) {
				this.ropeHook.destroy();
				this.ropeHook = null;
			}
			this.scene.b().b(this.grabbedCandy);
			this.grabbedCandy = null;
		} else {
			// Skipped once cleared as well: the reset task has then destroyed the candy body.
			if (!this.cleared) {
				this.physicsWorld.a(this.body);
			}
			this.scene.b().b(this.candy);
			this.candy = null;
		}

		this.cleared = true;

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

		if (this.bonusStar != null) {
			this.engine.c().b().b(this.bonusStar);
			this.bonusStar = null;
		}
		this.removeBestScore();
	}

	@Override
	public final boolean isCleared() {
		return this.cleared;
	}

	@Override
	public final int getPopCount() {
		return this.popCount;
	}

	/**
	 * Fixed index 8, one past RopeStage's 7.
	 */
	@Override
	public final int getLevelIndex() {
		return 8;
	}

	@Override
	public final boolean isFailed() {
		return this.failed;
	}
}
