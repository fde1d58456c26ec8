/*
 * Runs level 35: one candy with its own body hangs from three Ropes tied to three static peg
 * bodies along the top, and the candy body stays static until any rope is first cut. update runs
 * each tick: it turns both spinners by a shared angle, queues FrogReleaseTask when the candy
 * reaches the anchor target and FrogEatTask6 once pendingFinish is set, pops bubbles, captures the
 * candy on spinner contact and flags failure. Taps and pump changes do nothing here. load must run
 * before update, onCut or release, which use the ropes and bodies it creates, and release uses
 * cleared to skip teardown the eat task already did.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.solbelor.physical.config.GameConfig;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.Rope;

import org.anddev.andengine.c.a_2;

public final class MultiRopeLevel extends BaseLevel {
	Rope leftRope;
	Rope centerRope;
	Rope rightRope;
	/**
	 * Guards the single switch of body to dynamic; only onCut sets it.
	 */
	private boolean ropeAttached = false;

	org.anddev.andengine.d.e.d leftPeg;
	Body leftPegBody;
	org.anddev.andengine.d.e.d middlePeg;
	Body middlePegBody;
	org.anddev.andengine.d.e.d rightPeg;
	Body rightPegBody;
	org.anddev.andengine.d.e.d leftSpinner;
	org.anddev.andengine.d.e.d rightSpinner;
	/**
	 * Shared by both spinners so they show the same angle; load resets it to 0.
	 */
	private float spinAngle = 0.0F;

	public MultiRopeLevel(Context context, a_2 engine, org.anddev.andengine.e.a.a.d physicsWorld,
			org.anddev.andengine.d.c.b scene, int width, int height) {
		super(context, engine, physicsWorld, scene, width, height);
	}

	@Override
	public final void update() {
		if ((this.rightSpinner != null) && (this.leftSpinner != null)) {
			// Grows by 0.5 per update and is not wrapped: after 720 updates it reads 360.
			this.spinAngle += 0.5F;
			this.leftSpinner.e(this.spinAngle);
			this.rightSpinner.e(this.spinAngle);
		}
		// Release needs the candy over the anchor and near targetPoint while input is unlocked and
		// the level is not cleared.
		if ((!this.inputLocked) && (this.anchor != null) && (this.candy != null)
				&& (!isCleared()) && (this.anchor.a(this.candy))
				&& (isNearTarget(this.candy))) {
			this.physicsWorld.a(new FrogReleaseTask(this));
		}
		if ((!isCleared()) && (this.pendingFinish)) {
			this.physicsWorld.a(new FrogEatTask6(this));
		}
		// Only candy is tested here, as this level has no grabbed form; popBubble gets 1, 3 or 2
		// for high, low or mid, and nulling the field makes each bubble pop once.
		if ((this.bubbleHigh != null) && (this.bubbleHigh.a(this.candy))) {
			this.engine.c().b().b(this.bubbleHigh);
			popBubble(1);
			this.bubbleHigh = null;
			this.popCount += 1;
		}
		if ((this.bubbleLow != null) && (this.bubbleLow.a(this.candy))) {
			this.engine.c().b().b(this.bubbleLow);
			popBubble(3);
			this.bubbleLow = null;
			this.popCount += 1;
		}
		if ((this.bubbleMid != null) && (this.bubbleMid.a(this.candy))) {
			this.engine.c().b().b(this.bubbleMid);
			popBubble(2);
			this.bubbleMid = null;
			this.popCount += 1;
		}
		// paused makes the capture happen once; both spinners must still exist, which release ends
		// by nulling them.
		if ((!this.paused) && (this.leftSpinner != null)
				&& (this.rightSpinner != null) && (this.candy != null)
				&& ((this.leftSpinner.a(this.candy))
						|| (this.rightSpinner.a(this.candy)))) {
			this.paused = true;
			captureCandy(this.candy);
		}
		// Failure needs all three ropes cut, and the point tested is candy's a_() and f() plus
		// half its j() and i().
		if ((!isCleared()) && (this.leftRope.isCut())
				&& (this.centerRope.isCut()) && (this.rightRope.isCut())
				&& (this.candy != null)
				&& (isOutOfBounds(
						this.candy.a_() + this.candy.j() / 2.0F,
						this.candy.f() + this.candy.i() / 2.0F)))
			this.failed = true;
	}

	/**
	 * Taps have no effect in this level.
	 */
	@Override
	public final void onTap(float x, float y) {
	}

	@Override
	public final void onCut(float x1, float y1,
			float x2, float y2) {
		// Each rope is tested against the same stroke on its own, so one swipe can cut two or
		// three ropes; an already cut rope is skipped.
		if (!this.leftRope.isCut()) {
			int index = this.leftRope.findCutIndex(x1, y1,
					x2, y2);

			if (index != -1) {
				this.leftRope.cutAt(index);

				// The first successful cut on any rope makes body dynamic; ropeAttached keeps
				// later cuts from repeating setType.
				if (!this.ropeAttached) {
					this.ropeAttached = true;
					this.body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
				}
			}
		}

		if (!this.centerRope.isCut()) {
			int index = this.centerRope.findCutIndex(x1, y1,
					x2, y2);

			if (index != -1) {
				this.centerRope.cutAt(index);

				if (!this.ropeAttached) {
					this.ropeAttached = true;
					this.body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
				}
			}
		}

		if (!this.rightRope.isCut()) {
			int index = this.rightRope.findCutIndex(x1, y1,
					x2, y2);

			if (index != -1) {
				this.rightRope.cutAt(index);

				if (!this.ropeAttached) {
					this.ropeAttached = true;
					this.body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
				}
			}
		}
	}

	@Override
	public final void onDirectionChanged(DirectionalSprite pump) {
	}

	@Override
	public final void load(org.anddev.andengine.d.c.b gameScene) {
		int hookHeight = CutTheRope.hookObjRegion.c();
		// Pegs sit at quarter, half and three-quarter width at y 40: for screenWidth 480,
		// halfWidth 240 gives x 120, 240 and 360 before the j()/2 shift.
		float halfWidth = this.screenWidth / 2;

		this.cleared = false;
		this.popCount = 0;
		this.spinAngle = 0.0F;
		this.candyEaten = false;
		this.pendingFinish = false;
		this.ropeAttached = false;
		this.failed = false;
		this.paused = false;
		this.inputLocked = false;
		this.leftPeg = new org.anddev.andengine.d.e.d(halfWidth / 2.0F, 40.0F,
				CutTheRope.hookObjRegion);
		this.leftPeg.a(
				this.leftPeg.a_() - this.leftPeg.j() / 2.0F,
				this.leftPeg.f());
		this.leftPegBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.leftPeg,
				com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);
		this.middlePeg = new org.anddev.andengine.d.e.d(halfWidth, 40.0F,
				CutTheRope.hookObjRegion);
		this.middlePeg.a(this.middlePeg.a_()
				- this.middlePeg.j() / 2.0F, this.middlePeg.f());
		this.middlePegBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.middlePeg,
				com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);
		this.rightPeg = new org.anddev.andengine.d.e.d(3.0F * halfWidth / 2.0F, 40.0F, CutTheRope.hookObjRegion);
		this.rightPeg.a(
				this.rightPeg.a_() - this.rightPeg.j() / 2.0F,
				this.rightPeg.f());
		this.rightPegBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.rightPeg,
				com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);
		// The candy starts at (halfWidth/2, screenHeight/4), under the left peg, with a static
		// body so it does not move until a cut.
		this.candy = new org.anddev.andengine.d.e.a(halfWidth / 2.0F, this.screenHeight / 4,
				CutTheRope.ballCircleTiledRegion);
		this.candy.a(
				this.candy.a_() - this.candy.j() / 2.0F, this.candy.f());
		this.body = org.anddev.andengine.e.a.a.c.b(this.physicsWorld, this.candy,
				com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);
		// anchor and targetPoint share the x screenWidth*2/4, 240 for width 480; targetPoint adds
		// i()/3 to the anchor's y and is built before the shift.
		this.anchor = new org.anddev.andengine.d.e.a(this.screenWidth * 2 / 4,
				this.screenHeight * 8 / 10, CutTheRope.frogRegion);
		this.targetPoint = new com.badlogic.gdx.math.Vector2(this.screenWidth * 2 / 4,
				this.screenHeight * 8 / 10 + this.anchor.i() / 3.0F);
		this.anchor.a(
				this.anchor.a_() - this.anchor.j() / 2.0F,
				this.anchor.f());
		this.ropeTop = new org.anddev.andengine.d.e.d(this.screenWidth * 2 / 4,
				this.screenHeight * 8 / 10 + 10, CutTheRope.pillowRegion);
		this.ropeTop
				.a(this.ropeTop.a_() - this.ropeTop.j() / 2.0F,
						this.ropeTop.f());
		this.bubbleHigh = new org.anddev.andengine.d.e.a(this.screenWidth / 2,
				this.screenHeight / 2, CutTheRope.starRegion);
		this.bubbleHigh.a(this.bubbleHigh.a_()
				- this.bubbleHigh.j() / 2.0F, this.bubbleHigh.f());
		// bubbleMid sits 30 past the center x, at 6.5 tenths of screenHeight.
		this.bubbleMid = new org.anddev.andengine.d.e.a(this.screenWidth / 2 + 30,
				this.screenHeight * 6.5F / 10.0F,
				CutTheRope.starRegion);
		this.bubbleMid.a(
				this.bubbleMid.a_() - this.bubbleMid.j() / 2.0F,
				this.bubbleMid.f());

		// With GameConfig.lowResolution set, bubbleLow drops the extra 20 added to its y.
		if (GameConfig.lowResolution) {
			this.bubbleLow = new org.anddev.andengine.d.e.a(this.screenWidth * 3 / 4,
					this.screenHeight / 2, CutTheRope.starRegion);
		} else {
			this.bubbleLow = new org.anddev.andengine.d.e.a(this.screenWidth * 3 / 4,
					this.screenHeight / 2 + 20, CutTheRope.starRegion);
		}

		this.bubbleLow.a(
				this.bubbleLow.a_() - this.bubbleLow.j() / 2.0F,
				this.bubbleLow.f());
		// Despite the names, leftSpinner is at halfWidth and rightSpinner at 2*halfWidth/3, 240
		// and 160 for halfWidth 240.
		this.leftSpinner = new org.anddev.andengine.d.e.d(halfWidth, this.screenHeight / 3,
				CutTheRope.spikes5Region);
		this.leftSpinner
				.a(this.leftSpinner.a_()
						- this.leftSpinner.j() / 2.0F, this.leftSpinner.f());
		this.rightSpinner = new org.anddev.andengine.d.e.d(2.0F * halfWidth / 3.0F, this.screenHeight
				* 2.8F / 5.0F, CutTheRope.spikes5Region);
		this.rightSpinner
				.a(this.rightSpinner.a_()
						- this.rightSpinner.j() / 2.0F, this.rightSpinner.f());
		this.anchor.a(200L, -1, null);
		this.bubbleMid.a(200L, -1, null);
		this.bubbleHigh.a(200L, -1, null);
		this.bubbleLow.a(200L, -1, null);
		// All three ropes end at the candy's start point (halfWidth/2, screenHeight/4) and start
		// at 40 plus hookHeight/2 at their peg's x; they differ in the eighth argument, 0, 30 and
		// 50.
		this.leftRope = new Rope(new com.badlogic.gdx.math.Vector2(halfWidth / 2.0F, 40.0F
				+ hookHeight / 2), new com.badlogic.gdx.math.Vector2(halfWidth / 2.0F,
				this.screenHeight / 4), gameScene,
				CutTheRope.radarPointRegion, this.physicsWorld,
				this.leftPegBody, this.body, 0.0F, true);
		this.centerRope = new Rope(new com.badlogic.gdx.math.Vector2(halfWidth, 40.0F + hookHeight / 2),
				new com.badlogic.gdx.math.Vector2(halfWidth / 2.0F, this.screenHeight / 4),
				gameScene, CutTheRope.radarPointRegion,
				this.physicsWorld, this.middlePegBody, this.body, 30.0F, true);
		this.rightRope = new Rope(new com.badlogic.gdx.math.Vector2(3.0F * halfWidth / 2.0F, 40.0F
				+ hookHeight / 2), new com.badlogic.gdx.math.Vector2(halfWidth / 2.0F,
				this.screenHeight / 4), gameScene,
				CutTheRope.radarPointRegion, this.physicsWorld,
				this.rightPegBody, this.body, 50.0F, true);
		
		this.leftPeg.y();
		this.middlePeg.y();
		this.rightPeg.y();
		this.candy.y();

		showBestScore(gameScene);
		gameScene.b().a(this.leftPeg);
		gameScene.b().a(this.middlePeg);
		gameScene.b().a(this.rightPeg);
		gameScene.b().a(this.ropeTop);
		gameScene.b().a(this.anchor);
		gameScene.b().a(this.leftSpinner);
		gameScene.b().a(this.rightSpinner);
		gameScene.b().a(this.bubbleMid);
		gameScene.b().a(this.bubbleHigh);
		gameScene.b().a(this.bubbleLow);
		gameScene.b().a(this.candy);
		// Each sprite is paired with its body through a connector; release finds these again
		// through k().a while not cleared.
		this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.candy,
				this.body, (byte) 0));
		this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.leftPeg,
				this.leftPegBody, (byte) 0));
		this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.middlePeg,
				this.middlePegBody, (byte) 0));
		this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.rightPeg,
				this.rightPegBody, (byte) 0));
	}

	@Override
	public final void release() {
		// Connector lookups are skipped once cleared.
		if (!isCleared()) {
			this.physicsWorld.b(this.physicsWorld.k().a(this.candy));
			this.physicsWorld.b(this.physicsWorld.k().a(this.leftPeg));
			this.physicsWorld.b(this.physicsWorld.k().a(this.middlePeg));
			this.physicsWorld.b(this.physicsWorld.k().a(this.rightPeg));
		}
		// Sprites go to scene.b().b whether or not the level was cleared; the spinners are then
		// nulled, which also stops update turning them.
		this.scene.b().b(this.candy);
		this.scene.b().b(this.leftPeg);
		this.scene.b().b(this.middlePeg);
		this.scene.b().b(this.rightPeg);
		this.scene.b().b(this.anchor);
		this.scene.b().b(this.ropeTop);
		this.scene.b().b(this.leftSpinner);
		this.scene.b().b(this.rightSpinner);
		this.rightSpinner = null;
		this.leftSpinner = null;
		// Skipped once cleared as well: the eat task has then destroyed the ropes and bodies.
		if (!isCleared()) {
			this.leftRope.destroy();
			this.centerRope.destroy();
			this.rightRope.destroy();
			this.physicsWorld.a(this.body);
			this.physicsWorld.a(this.leftPegBody);
			this.physicsWorld.a(this.middlePegBody);
			this.physicsWorld.a(this.rightPegBody);
		}
		this.candy = null;
		// cleared is set after teardown, so isCleared turns true and update's cleared checks skip
		// further work.
		this.cleared = true;
		// Bubbles already popped are null and skipped.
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
	public final boolean isFailed() {
		return this.failed;
	}

	@Override
	public final int getLevelIndex() {
		// Fixed index of this level; CandyRopeLevel returns 34.
		return 35;
	}
}
