/*
 * Level in which one candy is joined by six Rope objects to six static blocks. load places every
 * sprite at fractions of the screen size and registers sprite and body pairs with physicsWorld.
 * update checks each frame for eating, reset, bubble pops and failure, passing the eat and reset
 * work to physicsWorld as RopeStageCandyEatTask and RopeStageResetTask. release walks back over
 * the same objects, skipping the steps the reset task has already made once cleared is true.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.solbelor.physical.config.GameConfig;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.Rope;
import com.solbelor.physical.gameactivity.CutTheRope;

import org.anddev.andengine.c.a_2;
import org.anddev.andengine.e.a.a.c;

public final class RopeStage extends BaseLevel {
	/**
	 * Static bodies of the six blocks, each the block-side body of one rope; RopeStageResetTask
	 * passes them to physicsWorld.a, as does release while cleared is still false.
	 */
	Body blockTopLeftBody;
	Body blockBottomCenterBody;
	Body blockTopRightBody;
	Body blockMidCenterBody;
	Body blockLowerRightBody;
	Body blockLowerLeftBody;
	org.anddev.andengine.d.e.d blockBottomCenter;
	org.anddev.andengine.d.e.d blockLowerLeft;
	org.anddev.andengine.d.e.d blockLowerRight;
	org.anddev.andengine.d.e.d blockMidCenter;
	org.anddev.andengine.d.e.d blockTopLeft;
	org.anddev.andengine.d.e.d blockTopRight;

	// The candy body stays static until the first rope is cut.
	private boolean bodiesActivated = false;

	/**
	 * The six ropes, each between one block body and body; failure is judged only once all six
	 * report isCut, and onCut tries every uncut rope against the same swipe, so one swipe can cut
	 * several.
	 */
	Rope ropeUpperLeft;
	Rope ropeUpperCenter;
	Rope ropeLowerCenter;
	Rope ropeUpperRight;
	Rope ropeLowerLeft;
	Rope ropeLowerRight;

	public RopeStage(final Context pContext, final a_2 pCamera,
			final org.anddev.andengine.e.a.a.d pPhysicsWorld,
			final org.anddev.andengine.d.c.b pScene, final int pWidth,
			final int pHeight) {
		super(pContext, pCamera, pPhysicsWorld, pScene, pWidth, pHeight);
	}

	@Override
	public final void update() {
		// Eating needs candyEaten false, a non-null candy, and both anchor.a(candy) and
		// isNearTarget(candy); after RopeStageCandyEatTask runs, candy is null and candyEaten
		// true, so this stays false until the next load.
		if (!candyEaten && this.candy != null && anchor.a(candy)
				&& isNearTarget(candy)) {
			this.physicsWorld.a(new RopeStageCandyEatTask(this));
		}
		// RopeStageResetTask sets cleared when it runs, which ends the queuing here.
		if (!cleared && pendingFinish) {
			this.physicsWorld.a(new RopeStageResetTask(this));
		}

		// Each bubble is tested with a(candy). On a hit it goes to engine.c().b().b, popBubble
		// gets its fixed number (1 for bubbleHigh, 3 for bubbleLow, 2 for bubbleMid), and the
		// field is nulled so the bubble counts once, keeping popCount between 0 and 3 per load.
		if (this.bubbleHigh != null && this.bubbleHigh.a(candy)) {
			this.engine.c().b().b(this.bubbleHigh);
			this.popBubble(1);
			this.bubbleHigh = null;
			this.popCount++;
		}

		if (this.bubbleLow != null && this.bubbleLow.a(candy)) {
			this.engine.c().b().b(this.bubbleLow);
			this.popBubble(3);
			this.bubbleLow = null;
			this.popCount++;
		}

		if (this.bubbleMid != null && this.bubbleMid.a(candy)) {
			this.engine.c().b().b(this.bubbleMid);
			this.popBubble(2);
			this.bubbleMid = null;
			this.popCount++;
		}

		// Judged only after all six ropes are cut and while candy is non-null, so a candy still on
		// any rope or already eaten never sets failed; failed then stays true until load.
		if (!cleared && this.ropeUpperLeft.isCut()
				&& this.ropeUpperCenter.isCut() && this.ropeUpperRight.isCut()
				&& this.ropeLowerCenter.isCut() && this.ropeLowerLeft.isCut()
				&& this.ropeLowerRight.isCut() && candy != null) {
			if (this.isOutOfBounds(candy.a_(), candy.f()))
				this.failed = true;
		}
	}

	/**
	 * Taps have no effect here, unlike TwoRopeStage, which queues a RopeHookAttachTask for each
	 * tap.
	 */
	@Override
	public final void onTap(float x, float y) {

	}

	/**
	 * Tries every uncut rope against one swipe: findCutIndex gives -1 for no hit, otherwise the
	 * index passed to cutAt. The first cut of any rope sets bodiesActivated and makes body a
	 * DynamicBody; the flag stays true until load, so later cuts, even of later ropes in the same
	 * swipe, leave the body type alone.
	 */
	@Override
	public final void onCut(float x, float y, float x_offset, float y_offset) {
		if (!this.ropeUpperLeft.isCut()) {
			int cutIndex = this.ropeUpperLeft.findCutIndex(x, y, x_offset,
					y_offset);
			if (cutIndex != -1) {
				this.ropeUpperLeft.cutAt(cutIndex);
				if (!this.bodiesActivated) {
					this.bodiesActivated = true;
					this.body.setType(BodyType.DynamicBody);
				}
			}
		}

		if (!this.ropeUpperCenter.isCut()) {
			int cutIndex = this.ropeUpperCenter.findCutIndex(x, y, x_offset,
					y_offset);
			if (cutIndex != -1) {
				this.ropeUpperCenter.cutAt(cutIndex);
				if (!this.bodiesActivated) {
					this.bodiesActivated = true;
					this.body.setType(BodyType.DynamicBody);
				}
			}
		}

		if (!this.ropeUpperRight.isCut()) {
			int cutIndex = this.ropeUpperRight.findCutIndex(x, y, x_offset,
					y_offset);
			if (cutIndex != -1) {
				this.ropeUpperRight.cutAt(cutIndex);
				if (!this.bodiesActivated) {
					this.bodiesActivated = true;
					this.body.setType(BodyType.DynamicBody);
				}
			}
		}

		if (!this.ropeLowerCenter.isCut()) {
			int cutIndex = this.ropeLowerCenter.findCutIndex(x, y, x_offset,
					y_offset);
			if (cutIndex != -1) {
				this.ropeLowerCenter.cutAt(cutIndex);
				if (!this.bodiesActivated) {
					this.bodiesActivated = true;
					this.body.setType(BodyType.DynamicBody);
				}
			}
		}

		if (!this.ropeLowerLeft.isCut()) {
			int cutIndex = this.ropeLowerLeft.findCutIndex(x, y, x_offset,
					y_offset);
			if (cutIndex != -1) {
				this.ropeLowerLeft.cutAt(cutIndex);
				if (!this.bodiesActivated) {
					this.bodiesActivated = true;
					this.body.setType(BodyType.DynamicBody);
				}
			}
		}

		if (!this.ropeLowerRight.isCut()) {
			int cutIndex = this.ropeLowerRight.findCutIndex(x, y, x_offset,
					y_offset);
			if (cutIndex != -1) {
				this.ropeLowerRight.cutAt(cutIndex);
				if (!this.bodiesActivated) {
					this.bodiesActivated = true;
					this.body.setType(BodyType.DynamicBody);
				}
			}
		}
	}

	@Override
	public final void onDirectionChanged(DirectionalSprite target) {

	}

	@Override
	public final void load(final org.anddev.andengine.d.c.b pScene) {
		// pixelsPerSegment is hookObjRegion.c(); half of it is added to each block's y to give the
		// block end of that block's rope.
		int pixelsPerSegment = CutTheRope.hookObjRegion.c();
		// Positions are multiples of width (half of screenWidth) and height (a fifteenth of
		// screenHeight). For a 480 by 960 screen, width = 240 and height = 64, so the candy starts
		// at (240, 320), the top blocks at x = 80 and 400 with y = 137.1, and blockMidCenter at
		// (240, 516), before each shift by half its j().
		float width = this.screenWidth / 2;
		float height = this.screenHeight / 15;

		// Every flag is reset so the same stage can be loaded again after release; bodiesActivated
		// must start false or the new, static candy body would never be switched to dynamic by a
		// cut.
		this.cleared = false;
		this.candyEaten = false;
		this.pendingFinish = false;
		this.popCount = 0;
		this.bodiesActivated = false;
		this.failed = false;

		int buffer = 0;
		this.blockTopLeft = new org.anddev.andengine.d.e.d(width / 3, 15 * height
				/ 7, CutTheRope.hookObjRegion);
		this.blockTopLeft.a(this.blockTopLeft.a_() - buffer
				- blockTopLeft.j() / 2, blockTopLeft.f());
		this.blockTopLeftBody = c.a(
				this.physicsWorld, this.blockTopLeft, BodyType.StaticBody,
				this.fixtureDef);

		this.blockBottomCenter = new org.anddev.andengine.d.e.d(width, height,
				CutTheRope.hookObjRegion);
		this.blockBottomCenter.a(blockBottomCenter.a_() - buffer
				- blockBottomCenter.j() / 2, blockBottomCenter.f());
		this.blockBottomCenterBody = c.a(this.physicsWorld,
				this.blockBottomCenter, BodyType.StaticBody,
				this.fixtureDef);

		this.blockTopRight = new org.anddev.andengine.d.e.d(5 * width / 3,
				15 * height / 7, CutTheRope.hookObjRegion);
		this.blockTopRight.a(blockTopRight.a_() - buffer
				- blockTopRight.j() / 2, blockTopRight.f());
		this.blockTopRightBody = c.a(
				this.physicsWorld, blockTopRight, BodyType.StaticBody,
				this.fixtureDef);

		this.blockMidCenter = new org.anddev.andengine.d.e.d(width, 9 * height - this.screenHeight
				/ 16, CutTheRope.hookObjRegion);
		this.blockMidCenter.a(blockMidCenter.a_() - buffer
				- blockMidCenter.j() / 2, blockMidCenter.f());
		this.blockMidCenterBody = c.a(
				this.physicsWorld, this.blockMidCenter, BodyType.StaticBody,
				this.fixtureDef);

		this.blockLowerLeft = new org.anddev.andengine.d.e.d(width / 3,
				50 * height / 7 - this.screenHeight / 16, CutTheRope.hookObjRegion);
		this.blockLowerLeft.a(this.blockLowerLeft.a_() - buffer
				- blockLowerLeft.j() / 2, blockLowerLeft.f());
		this.blockLowerLeftBody = c.a(
				this.physicsWorld, this.blockLowerLeft, BodyType.StaticBody,
				this.fixtureDef);

		this.blockLowerRight = new org.anddev.andengine.d.e.d(5 * width / 3,
				50 * height / 7 - this.screenHeight / 16, CutTheRope.hookObjRegion);
		this.blockLowerRight.a(this.blockLowerRight.a_() - buffer
				- blockLowerRight.j() / 2, blockLowerRight.f());
		this.blockLowerRightBody = c.a(
				this.physicsWorld, this.blockLowerRight, BodyType.StaticBody,
				this.fixtureDef);

		// The candy's point (width, 5*height) is also the end point given to all six ropes, so
		// moving the candy means changing those seven places together.
		this.candy = new org.anddev.andengine.d.e.a(width, 5 * height,
				CutTheRope.ballCircleTiledRegion);
		candy.a(candy.a_() - buffer - candy.j() / 2,
				candy.f());
		this.body = c.b(this.physicsWorld,
				candy, BodyType.StaticBody, this.fixtureDef);

		// anchor and targetPoint share x = 5*width/3 and base y = screenHeight*6/8 + 40, with
		// targetPoint a further anchor.i()/3 along y; for 480 by 960 that is (400, 760), with
		// ropeTop at (400, 770).
		this.anchor = new org.anddev.andengine.d.e.a(5 * width / 3, this.screenHeight * 6 / 8 + 40,
				CutTheRope.frogRegion);
		this.targetPoint = new Vector2(5 * width / 3, this
				.screenHeight * 6 / 8 + 40 + this.anchor.i() / 3);
		this.anchor.a(this.anchor.a_() - buffer - this.anchor.j()
				/ 2, this.anchor.f());

		this.ropeTop = new org.anddev.andengine.d.e.d(5 * width / 3, this.screenHeight * 6 / 8 + 50,
				CutTheRope.pillowRegion);
		this.ropeTop.a(this.ropeTop.a_() - buffer - this.ropeTop.j()
				/ 2, this.ropeTop.f());

		// The two bubble layouts differ only by fixed offsets: without lowResolution, 15 is added
		// to bubbleHigh's y, 10 to bubbleMid's y, and 10 is taken from bubbleLow's x.
		if (GameConfig.lowResolution) {
			this.bubbleHigh = new org.anddev.andengine.d.e.a(3 * width / 2, 40 * height / 7,
					CutTheRope.starRegion);
			this.bubbleMid = new org.anddev.andengine.d.e.a(this.screenWidth / 10,
					this.screenHeight * 6 / 10, CutTheRope.starRegion);
			this.bubbleLow = new org.anddev.andengine.d.e.a(this.screenWidth * 9 / 10,
					this.screenHeight * 3 / 5, CutTheRope.starRegion);
		} else {
			this.bubbleHigh = new org.anddev.andengine.d.e.a(3 * width / 2, 40 * height / 7 + 15,
					CutTheRope.starRegion);
			this.bubbleMid = new org.anddev.andengine.d.e.a(this.screenWidth / 10,
					this.screenHeight * 6 / 10 + 10, CutTheRope.starRegion);
			this.bubbleLow = new org.anddev.andengine.d.e.a(this.screenWidth * 9 / 10
					- 10, this.screenHeight * 3 / 5, CutTheRope.starRegion);
		}
		this.bubbleHigh.a(this.bubbleHigh.a_() - buffer
				- this.bubbleHigh.j() / 2, this.bubbleHigh.f());
		this.bubbleMid.a(this.bubbleMid.a_() - buffer - this.bubbleMid.j()
				/ 2, this.bubbleMid.f());
		this.bubbleLow.a(this.bubbleLow.a_() - buffer - this.bubbleLow.j()
				/ 2, this.bubbleLow.f());

		this.anchor.a(200L, -1, null);
		this.bubbleMid.a(200L, -1, null);
		this.bubbleHigh.a(200L, -1, null);
		this.bubbleLow.a(200L, -1, null);

		// Ropes come after the block bodies and body exist, since each is given one of each; each
		// starts at its block's point with half of pixelsPerSegment added to y and ends at the
		// candy's point.
		this.ropeUpperLeft = new Rope(new Vector2(width / 3, 15 * height / 7 + pixelsPerSegment / 2),
				new Vector2(width, 5 * height), pScene, CutTheRope.radarPointRegion,
				this.physicsWorld, this.blockTopLeftBody, this.body, 0, true);
		this.ropeUpperCenter = new Rope(
				new Vector2(width, height + pixelsPerSegment / 2),
				new Vector2(width, 5 * height), pScene, CutTheRope.radarPointRegion,
				this.physicsWorld, this.blockBottomCenterBody, this.body, 0,
				true);
		this.ropeUpperRight = new Rope(new Vector2(5 * width / 3, 15 * height / 7 + pixelsPerSegment / 2),
				new Vector2(width, 5 * height), pScene, CutTheRope.radarPointRegion,
				this.physicsWorld, this.blockTopRightBody, this.body, 0, true);
		this.ropeLowerCenter = new Rope(new Vector2(width, 9 * height - this.screenHeight / 16 + pixelsPerSegment / 2),
				new Vector2(width, 5 * height), pScene, CutTheRope.radarPointRegion,
				this.physicsWorld, this.blockMidCenterBody, this.body, 0, true);
		this.ropeLowerLeft = new Rope(new Vector2(width / 3, 50 * height / 7 - this.screenHeight / 16 + pixelsPerSegment / 2),
				new Vector2(width, 5 * height), pScene, CutTheRope.radarPointRegion,
				this.physicsWorld, this.blockLowerLeftBody, this.body, 0, true);
		this.ropeLowerRight = new Rope(new Vector2(5 * width / 3, 50 * height / 7 - this.screenHeight / 16 + pixelsPerSegment / 2),
				new Vector2(width, 5 * height), pScene, CutTheRope.radarPointRegion,
				this.physicsWorld, this.blockLowerRightBody, this.body, 0, true);

		this.blockTopLeft.y();
		this.blockBottomCenter.y();
		this.blockTopRight.y();
		this.blockMidCenter.y();
		this.candy.y();

		this.showBestScore(pScene);
		
		pScene.b().a(this.blockTopLeft);
		pScene.b().a(this.blockBottomCenter);
		pScene.b().a(this.blockTopRight);
		pScene.b().a(this.blockMidCenter);
		pScene.b().a(this.blockLowerLeft);
		pScene.b().a(this.blockLowerRight);
		pScene.b().a(this.ropeTop);
		pScene.b().a(this.anchor);
		pScene.b().a(this.bubbleMid);
		pScene.b().a(this.bubbleHigh);
		pScene.b().a(this.bubbleLow);
		pScene.b().a(this.candy);

		// Pairs candy and the six blocks with their bodies; release and RopeStageResetTask later
		// pass physicsWorld.k().a(sprite) for these same sprites to physicsWorld.b.
		this.physicsWorld
				.a(new org.anddev.andengine.e.a.a.a(this.candy,
						this.body, (byte) 0));
		this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(
				this.blockTopLeft, this.blockTopLeftBody, (byte) 0));
		this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(
				this.blockBottomCenter, this.blockBottomCenterBody, (byte) 0));
		this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(
				this.blockTopRight, this.blockTopRightBody, (byte) 0));
		this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(
				this.blockMidCenter, this.blockMidCenterBody, (byte) 0));
		this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(
				this.blockLowerLeft, this.blockLowerLeftBody, (byte) 0));
		this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(
				this.blockLowerRight, this.blockLowerRightBody, (byte) 0));
	}

	/**
	 * While cleared is false it makes all physicsWorld, rope and body calls itself; once cleared
	 * is true, only the scene calls, bubble cleanup and removeBestScore run. It always ends with
	 * candy null and cleared true, so a second call takes the short path.
	 */
	@Override
	public final void release() {
		if (!this.cleared) {
			this.physicsWorld.b(this.physicsWorld.k()
					.a(this.candy));
			this.physicsWorld.b(this.physicsWorld.k()
					.a(this.blockTopLeft));
			this.physicsWorld.b(this.physicsWorld.k()
					.a(this.blockBottomCenter));
			this.physicsWorld.b(this.physicsWorld.k()
					.a(this.blockTopRight));
			this.physicsWorld.b(this.physicsWorld.k()
					.a(this.blockMidCenter));
			this.physicsWorld.b(this.physicsWorld.k()
					.a(this.blockLowerLeft));
			this.physicsWorld.b(this.physicsWorld.k()
					.a(this.blockLowerRight));
		}

		// Runs in both cases; RopeStageResetTask makes the same scene calls for the blocks and
		// ropeTop, but not for candy or anchor.
		this.scene.b().b(this.candy);
		this.scene.b().b(this.blockTopLeft);
		this.scene.b().b(this.blockBottomCenter);
		this.scene.b().b(this.blockTopRight);
		this.scene.b().b(this.blockMidCenter);
		this.scene.b().b(this.blockLowerLeft);
		this.scene.b().b(this.blockLowerRight);
		this.scene.b().b(this.anchor);
		this.scene.b().b(this.ropeTop);

		// Skipped once cleared as well: the reset task has then destroyed the ropes and bodies.
		if (!this.cleared) {
			this.ropeUpperLeft.destroy();
			this.ropeUpperCenter.destroy();
			this.ropeUpperRight.destroy();
			this.ropeLowerCenter.destroy();
			this.ropeLowerLeft.destroy();
			this.ropeLowerRight.destroy();

			this.physicsWorld.a(this.body);

			this.physicsWorld.a(this.blockTopLeftBody);
			this.physicsWorld.a(this.blockBottomCenterBody);
			this.physicsWorld.a(this.blockTopRightBody);
			this.physicsWorld.a(this.blockMidCenterBody);
			this.physicsWorld.a(this.blockLowerLeftBody);
			this.physicsWorld.a(this.blockLowerRightBody);
		}
		// From here update skips its reset and failure checks, and its eat test fails on the null
		// candy.
		this.candy = null;
		this.cleared = true;
		// Bubbles that were not popped and not already nulled by RopeStageResetTask go to
		// engine.c().b().b and are nulled.
		if (bubbleHigh != null) {
			this.engine.c().b().b(this.bubbleHigh);
			this.bubbleHigh = null;
		}

		if (bubbleLow != null) {
			this.engine.c().b().b(this.bubbleLow);
			this.bubbleLow = null;
		}

		if (bubbleMid != null) {
			this.engine.c().b().b(this.bubbleMid);
			this.bubbleMid = null;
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
	 * Fixed index 7; TwoRopeStage returns 8.
	 */
	@Override
	public final int getLevelIndex() {
		return 7;
	}

	/**
	 * In this class only update sets failed, after every rope is cut and the candy is out of
	 * bounds; load resets it.
	 */
	@Override
	public final boolean isFailed() {
		return this.failed;
	}
}
