/*
 * Runs a level where candy hangs from two ropes tied to static blocks in the left and right
 * thirds, while a lower static topBlock with a CircleRing spring can catch it. update runs each
 * frame: it spins frog, hands FrogEatTask10 and LevelEndTask2 to physicsWorld, ties candy to
 * topBlock with a new middleRope once within reach, pops bubbles, captures candy and flags
 * failure. onCut cuts any rope a swipe crosses; onDirectionChanged pushes candy sideways. release
 * mirrors LevelEndTask2's teardown and skips the physics part once that task has set cleared.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.solbelor.physical.config.GameConfig;
import com.solbelor.physical.util.GameUtils;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.CircleRing;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.Rope;

import org.anddev.andengine.c.a_2;
import org.anddev.andengine.e.a.a.c;

public final class FrogRopeLevel extends BaseLevel {

	Rope leftRope;
	Rope rightRope;
	/**
	 * Null until update ties the candy to topBlock; whether it is null also decides whether
	 * teardown destroys it or calls spring.removeSegments.
	 */
	Rope middleRope = null;

	org.anddev.andengine.d.e.d leftBlock;
	Body leftBody;
	org.anddev.andengine.d.e.d rightBlock;
	Body rightBody;
	/**
	 * Ring placed at topBlock; its segments are removed once middleRope is created.
	 */
	CircleRing spring;
	org.anddev.andengine.d.e.d topBlock;
	Body topBody;

	/**
	 * Built from spark2Region; update spins it, and while its F() is nonzero uses it to capture
	 * the candy.
	 */
	org.anddev.andengine.d.e.a frog;
	DirectionalSprite ball;

	/**
	 * Guards the one-time switch of body to DynamicBody on the first side-rope cut; load resets
	 * it.
	 */
	private boolean isDynamicSet = false;
	private float rotation;

	/**
	 * Static, so load's rewrite for non-low-res mode persists: a pass lasts 2000 + 4 × 500 = 4000
	 * by default and 3000 + 4 × 400 = 4600 after the rewrite.
	 */
	private static long[] frameDurations = { 2000L, 500L, 500L, 500L, 500L };

	public FrogRopeLevel(Context context, a_2 engine,
			org.anddev.andengine.e.a.a.d physicsWorld,
			org.anddev.andengine.d.c.b scene3d, int width, int height) {

		super(context, engine, physicsWorld, scene3d, width, height);
	}

	@Override
	public void update() {

		// frog turns 2 units per frame; load sets rotation back to 0.
		if (frog != null) {
			rotation += 2;
			frog.e(rotation);
			playSparkOnFrameOne(frog);
		}
		// FrogEatTask10 nulls candy, so once it has run this guard stops it being posted again.
		if (!this.paused && this.anchor != null && this.candy != null
				&& !cleared) {
			if (this.anchor.a(candy) && this.isNearTarget(candy)) {
				this.physicsWorld.a(new FrogEatTask10(this));
			}
		}

		// Repeats every frame until LevelEndTask2 sets cleared, which ends the repeat.
		if (!cleared) {
			if (this.pendingFinish) {
				this.physicsWorld.a(new LevelEndTask2(this));
			}
		}

		// Both centers are a_() plus half j() and f() plus half i(); the middle rope is created at
		// most once per load because creating it makes middleRope non-null.
		if (this.candy != null && middleRope == null) {
			float candyX = candy.a_() + candy.j() / 2.0F;
			float candyY = candy.f() + candy.i() / 2.0F;
			float topX = topBlock.a_() + topBlock.j() / 2.0F;
			float topY = topBlock.f() + topBlock.i() / 2.0F;
			// hook the candy to the spring once it swings close enough
			float reach = GameConfig.lowResolution ? 70.0F : 60.0F;
			if (GameUtils.isWithinRadius(candyX, candyY, topX, topY, reach)) {
				this.middleRope = new Rope(new com.badlogic.gdx.math.Vector2(topX, topY),
						new com.badlogic.gdx.math.Vector2(candyX, candyY), scene,
						CutTheRope.radarPointRegion, physicsWorld, topBody, body,
						0.0F, GameConfig.lowResolution);
				// The rope replaces the spring, so from here on teardown destroys middleRope
				// instead of calling removeSegments again.
				spring.removeSegments();
			}
		}

		if (bubbleHigh != null) {
			// Either candy or grabbedCandy can pop a bubble; the order is high, low, mid, passing
			// 1, 3 and 2 to popBubble, and each pop nulls its field so popCount tops out at 3.
			if (this.bubbleHigh.a(grabbedCandy)
					|| this.bubbleHigh.a(this.candy)) {
				this.engine.c().b().b(bubbleHigh);
				this.popBubble(1);
				this.bubbleHigh = null;
				this.popCount++;
			}
		}

		if (this.bubbleLow != null) {
			if (this.bubbleLow.a(this.candy)
					|| this.bubbleLow.a(grabbedCandy)) {
				this.engine.c().b().b(bubbleLow);
				this.popBubble(3);
				this.bubbleLow = null;
				this.popCount++;
			}
		}

		if (this.bubbleMid != null) {
			if (this.bubbleMid.a(this.candy)
					|| this.bubbleMid.a(grabbedCandy)) {
				this.engine.c().b().b(bubbleMid);
				this.popBubble(2);
				this.bubbleMid = null;
				this.popCount++;
			}
		}

		// paused is set before captureCandy, so the frog captures once and the failure check below
		// is suspended.
		if (!this.paused && this.frog != null) {
			if (this.frog.F() != 0 && this.candy != null) {
				if (this.frog.a(this.candy)) {
					this.paused = true;
					captureCandy(this.candy);
				}
			}
		}

		// Failure needs every existing rope cut, and a middle rope that was never created counts
		// as cut: with both side ropes cut and isOutOfBounds true, failed is set.
		if (!this.paused && !cleared) {
			if (leftRope.isCut()
					&& rightRope.isCut()
					&& (this.middleRope == null || this.middleRope.isCut())) {
				if (this.candy != null) {
					if (isOutOfBounds(this.candy.a_(), this.candy
							.f())) {
						failed = true;
					}
				}
			}
		}
	}

	@Override
	public void onTap(float x, float y) {

	}

	@Override
	public void onCut(float x1, float y1, float x2, float y2) {

		// Each side rope is tested on its own, so one swipe can cut both in a single call;
		// whichever cut lands first makes the body dynamic.
		if (!leftRope.isCut()) {
			int index = leftRope.findCutIndex(x1, y1, x2, y2);
			if (index != -1) {
				leftRope.cutAt(index);
				if (!this.isDynamicSet) {
					body.setType(BodyType.DynamicBody);
					this.isDynamicSet = true;
				}
			}
		}

		if (!rightRope.isCut()) {
			int index = rightRope.findCutIndex(x1, y1, x2, y2);
			if (index != -1) {
				rightRope.cutAt(index);
				if (!this.isDynamicSet) {
					body.setType(BodyType.DynamicBody);
					this.isDynamicSet = true;
				}
			}
		}

		// Cutting the middle rope leaves isDynamicSet unchanged.
		if (middleRope != null) {
			if (!middleRope.isCut()) {
				int index = middleRope.findCutIndex(x1, y1, x2, y2);
				if (index != -1) {
					middleRope.cutAt(index);
				}
			}
		}
	}

	@Override
	public void onDirectionChanged(DirectionalSprite ball) {
		// d is read before C() is called on the pump, so the force uses the value from before that
		// call.
		short d = ball.getDirection();

		ball.C();
		if (candy != null) {

			if (ball.containsPoint(candy.a_() + candy.j() / 2, candy
					.f() + candy.i() / 2)) {
				// The push is always horizontal, 20d: ball's direction 1 gives (20, 0); this path
				// never makes the body dynamic, and Box2D static bodies ignore forces, so before
				// the first cut a push has no effect.
				this.body.applyForce(new com.badlogic.gdx.math.Vector2(20 * d, 0), body.getWorldCenter(), true);
			}
		}

	}

	@Override
	public void load(org.anddev.andengine.d.c.b scene) {

		int lroph = CutTheRope.hookObjRegion.c();
		// On a 480-wide screen xw is 240, putting the blocks at 2*xw/3 = 160 and 5*xw/3 = 400 and
		// the candy between them at 240.
		float xw = screenWidth / 2;
		float xh = screenHeight / 12;
		this.cleared = false;
		this.candyEaten = false;
		this.pendingFinish = false;
		this.popCount = 0;
		this.isDynamicSet = false;
		this.failed = false;
		this.paused = false;
		this.inputLocked = false;
		// Resetting middleRope lets the catch in update fire again after a reload.
		middleRope = null;

		rotation = 0;

		leftBlock = new org.anddev.andengine.d.e.d(
				2 * xw / 3, (float) (1.5 * xh), CutTheRope.hookObjRegion);
		leftBlock.a(leftBlock.a_() - leftBlock.j() / 2,
				leftBlock.f());
		leftBody = c.a(this.physicsWorld,
				leftBlock, BodyType.StaticBody, this.fixtureDef);
		rightBlock = new org.anddev.andengine.d.e.d(
				(float) (5.0 * xw / 3), (float) (1.5 * xh), CutTheRope.hookObjRegion);
		rightBlock.a(rightBlock.a_() - rightBlock.j() / 2,
				rightBlock.f());
		rightBody = c.a(this.physicsWorld,
				rightBlock, BodyType.StaticBody, this.fixtureDef);
		topBlock = new org.anddev.andengine.d.e.d(
				2 * xw / 4, (float) (6.5 * xh), CutTheRope.hookAutoRegion);
		topBlock.a(topBlock.a_() - topBlock.j() / 2,
				topBlock.f());
		topBody = c.a(this.physicsWorld,
				topBlock, BodyType.StaticBody, this.fixtureDef);
		// The ring is given topBlock's nominal x, its y plus half of topBlock.i(), and 50f.
		spring = new CircleRing(2 * xw / 4, (float) (6.5 * xh)
				+ topBlock.i() / 2, 50f, scene);

		candy = new org.anddev.andengine.d.e.a(xw,
				(float) (3.5 * xh), CutTheRope.ballCircleTiledRegion);
		candy.a(candy.a_() - candy.j() / 2, candy.f());
		body = c.b(this.physicsWorld, candy,
				BodyType.StaticBody, this.fixtureDef);

		anchor = new org.anddev.andengine.d.e.a(
				5 * xw / 3, (float) (10 * xh), CutTheRope.frogRegion);
		// targetPoint takes the anchor's unshifted x and its y plus a third of anchor.i().
		targetPoint = new com.badlogic.gdx.math.Vector2((float) 5 * xw / 3, (float) 10 * xh
				+ anchor.i() / 3);
		anchor.a(anchor.a_() - anchor.j() / 2,
				anchor.f());

		ropeTop = new org.anddev.andengine.d.e.d(
				(float) 5 * xw / 3, (float) 10 * xh + 10,
				CutTheRope.pillowRegion);
		ropeTop.a(ropeTop.a_() - ropeTop.j() / 2, ropeTop.f());

		bubbleHigh = new org.anddev.andengine.d.e.a(
				(float) 1.5 * xw / 4, (float) 6.5 * xh, CutTheRope.starRegion);
		bubbleHigh.a(bubbleHigh.a_() - bubbleHigh.j() / 2,
				bubbleHigh.f());
		bubbleMid = new org.anddev.andengine.d.e.a(
				(float) 7 * xw / 4, (float) 5.0 * xh, CutTheRope.starRegion);
		bubbleMid.a(bubbleMid.a_() - bubbleMid.j() / 2,
				bubbleMid.f());
		bubbleLow = new org.anddev.andengine.d.e.a(xw,
				(float) 8.5 * xh, CutTheRope.starRegion);
		bubbleLow.a(bubbleLow.a_() - bubbleLow.j() / 2,
				bubbleLow.f());
		ball = new DirectionalSprite(xw / 3,
				(float) 8 * xh, CutTheRope.pump2Region, (short) 1);
		ball.a(ball.a_() - ball.j() / 2, ball.f()
				- candy.i() / 2);
		ball.e(90);
		frog = new org.anddev.andengine.d.e.a(
				(float) 6.0 * xw / 4, (float) 5.5 * xh, CutTheRope.spark2Region);
		frog.a(frog.a_() - frog.j() / 2, frog.f());
		// Rewrites the shared static array in place; nothing sets the low-res values back in a
		// later load.
		if (!GameConfig.lowResolution) {
			frameDurations[0] = 3000;
			for (int i = 1; i <= 4; i++) {
				frameDurations[i] = 400;
			}
		}

		anchor.a(200, -1, null);
		bubbleMid.a(200, -1, null);
		bubbleHigh.a(200, -1, null);
		bubbleLow.a(200, -1, null);

		frog.a(frameDurations, -1, null);

		// Both side ropes end at the candy's starting point (xw, 3.5*xh) and start at their
		// block's x and 1.5*xh plus half of lroph.
		this.leftRope = new Rope(
				new com.badlogic.gdx.math.Vector2((float) 2 * xw / 3, (float) 1.5 * xh + lroph / 2),
				new com.badlogic.gdx.math.Vector2((float) xw, (float) 3.5 * xh), scene, CutTheRope.radarPointRegion,
				this.physicsWorld, this.leftBody, body, 0.0F, true);
		this.rightRope = new Rope(
				new com.badlogic.gdx.math.Vector2((float) 5 * xw / 3, (float) 1.5 * xh + lroph / 2),
				new com.badlogic.gdx.math.Vector2((float) xw, (float) 3.5 * xh), scene, CutTheRope.radarPointRegion,
				this.physicsWorld, this.rightBody, body, 0.0F, true);

		leftBlock.y();
		rightBlock.y();
		topBlock.y();
		candy.y();
		showBestScore(scene);

		scene.b().a(ball);
		scene.b().a(leftBlock);
		scene.b().a(rightBlock);
		scene.b().a(topBlock);
		scene.b().a(ropeTop);
		scene.b().a(frog);
		scene.b().a(anchor);
		scene.b().a(bubbleMid);
		scene.b().a(bubbleHigh);
		scene.b().a(bubbleLow);
		scene.b().a(candy);

		// Only ball is passed to scene.a; release undoes this with scene.b.
		scene.a((org.anddev.andengine.d.c.e) ball);

		// Pairs candy and the three blocks with their bodies; release and LevelEndTask2 find the
		// block pairs again through physicsWorld.k().
		this.physicsWorld
				.a(new org.anddev.andengine.e.a.a.a(this.candy,
						this.body, (byte) 0));
		this.physicsWorld
				.a(new org.anddev.andengine.e.a.a.a(this.leftBlock,
						this.leftBody, (byte) 0));
		this.physicsWorld
				.a(new org.anddev.andengine.e.a.a.a(this.rightBlock,
						this.rightBody, (byte) 0));
		this.physicsWorld
				.a(new org.anddev.andengine.e.a.a.a(this.topBlock,
						this.topBody, (byte) 0));

	}

	@Override
	public void release() {
		// Skipped once cleared, since LevelEndTask2 has then removed the block pairs already.
		if (!cleared) {
			this.physicsWorld.b(this.physicsWorld.k()
					.a(this.candy));
			this.physicsWorld.b(this.physicsWorld.k()
					.a(this.leftBlock));
			this.physicsWorld.b(this.physicsWorld.k()
					.a(this.rightBlock));
			this.physicsWorld.b(this.physicsWorld.k()
					.a(this.topBlock));
		}

		this.scene.b().b(this.leftBlock);
		this.scene.b().b(this.rightBlock);
		this.scene.b().b(this.topBlock);
		this.scene.b().b(this.anchor);
		this.scene.b().b(ropeTop);
		this.scene.b().b(frog);
		this.frog = null;
		// Skipped once cleared as well: the end task has then destroyed the ropes and bodies.
		if (!cleared) {
			leftRope.destroy();
			rightRope.destroy();
			// Only one of the two runs, because removeSegments was already called when the middle
			// rope was made.
			if (middleRope != null) {
				middleRope.destroy();
			} else {
				spring.removeSegments();
			}
			this.physicsWorld.a(leftBody);
			this.physicsWorld.a(rightBody);
			this.physicsWorld.a(topBody);
			this.physicsWorld.a(body);
		}

		this.scene.b().b(candy);
		candy = null;

		if (this.ball != null) {
			this.scene.b(ball);
			this.scene.b().b(ball);
			this.ball = null;
		}

		// With cleared set, update stops the eat and finish branches and a repeated release skips
		// the physics teardown.
		this.cleared = true;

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

		return this.cleared;
	}

	@Override
	public int getPopCount() {
		return this.popCount;
	}

	@Override
	public int getLevelIndex() {
		// Index reported for this level; FrogBubbleLevel2 reports 45.
		return 44;
	}

	@Override
	public boolean isFailed() {

		return this.failed;
	}

}
