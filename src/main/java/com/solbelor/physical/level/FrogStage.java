/*
 * Runs one level in which a candy hangs between two wall bodies on two ropes, with a frog sprite
 * (anchor), two mouth sprites, three stars, a bubble and a pump. load builds every sprite and body
 * and resets the flags, so it must run before onCut and update, which use the ropes it creates;
 * release tears them down. Each update frame turns sprite overlaps into state: it hands
 * CandyEatenTask, FrogStageEatTask or ShowBubbleTask to physicsWorld.a, pops stars and sets
 * failed. The static FrogStage.body is the candy's body, shared with the ropes, onCut and
 * onDirectionChanged, while ShowBubbleTask and TouchTask swap the candy between candy and
 * grabbedCandy with frogController.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.PhysicsBody;
import com.solbelor.physical.rope.Rope;

import org.anddev.andengine.c.a_2;

public final class FrogStage extends BaseLevel
{
	/**
	 * Five entries, the first 2000 and four of 500; load passes this one array to both mouth
	 * sprites, so a change here affects both.
	 */
	private static long[]		ANIM_DELAYS;
	/**
	 * Set only by ShowBubbleTask and cleared by TouchTask or release; while it is non-null, update
	 * calls applyGravity on it every frame and onDirectionChanged pushes its body.
	 */
	PhysicsBody					frogController;
	/**
	 * Guards the one-time switch of FrogStage.body to DynamicBody in onCut; load resets it to
	 * false.
	 */
	private boolean				dynamicBodyActivated;
	/**
	 * Non-null until ShowBubbleTask consumes it or release removes it; once it is null, the bubble
	 * step in update is skipped.
	 */
	org.anddev.andengine.d.e.a	bubble;
	DirectionalSprite			pump;
	/**
	 * Each rope joins one wall body to FrogStage.body; update tests for failure only after both
	 * ropes report isCut.
	 */
	Rope						leftSpring, rightSpring;
	org.anddev.andengine.d.e.d	leftWall, rightWall;
	Body						leftWallBody, rightWallBody;
	org.anddev.andengine.d.e.a	leftMouth, rightMouth;

	static {
		ANIM_DELAYS = new long[] { 2000L, 500L, 500L, 500L, 500L };
	}

	public FrogStage(final Context context, final a_2 camera,
			final org.anddev.andengine.e.a.a.d physicsWorld, final org.anddev.andengine.d.c.b scene,
			final int levelIndex, final int difficultyLevel) {
		super(context, camera, physicsWorld, scene, levelIndex, difficultyLevel);
		this.dynamicBodyActivated = false;
	}

	@Override
	public final void onCut(final float x1, final float y1, final float x2, final float y2) {
		if (!this.leftSpring.isCut()) {
			final int index = this.leftSpring.findCutIndex(x1, y1, x2, y2);
			if (index != -1) {
				this.leftSpring.cutAt(index);
				// Whichever rope is cut first makes the candy body dynamic; the flag stops the
				// second cut from calling setType again.
				if (!this.dynamicBodyActivated) {
					this.dynamicBodyActivated = true;
					FrogStage.body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
				}
			}
		}
		if (!this.rightSpring.isCut()) {
			final int index = this.rightSpring.findCutIndex(x1, y1, x2, y2);
			if (index != -1) {
				this.rightSpring.cutAt(index);
				if (!this.dynamicBodyActivated) {
					this.dynamicBodyActivated = true;
					FrogStage.body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
				}
			}
		}
	}

	@Override
	public final int getLevelIndex() {
		return 42;
	}

	@Override
	public final int getPopCount() {
		return this.popCount;
	}

	@Override
	public final boolean isCleared() {
		return this.cleared;
	}

	@Override
	public final boolean isFailed() {
		return this.failed;
	}

	/**
	 * Order matters here: the two wall bodies and FrogStage.body are created before the two Rope
	 * constructors, which take them as end bodies.
	 */
	@Override
	public final void load(final org.anddev.andengine.d.c.b scene) {
		final int buttonHeight = CutTheRope.hookObjRegion.c();
		final float halfWidth = this.screenWidth / 2;
		// Example with a 480 x 800 screen: halfWidth 240 and heightStep 80 put the walls at x 168
		// and 312 with y 80, and the candy at (240, 184).
		final float heightStep = this.screenHeight / 10;
		this.cleared = false;
		this.candyEaten = false;
		this.pendingFinish = false;
		this.popCount = 0;
		this.dynamicBodyActivated = false;
		this.failed = false;
		this.paused = false;
		this.inputLocked = false;
		this.frogController = null;
		this.leftWall = new org.anddev.andengine.d.e.d(halfWidth * 0.7f, heightStep, CutTheRope.hookObjRegion);
		// The same adjustment recurs for each sprite: x moves left by half of j(). This matches
		// the a_() + j() / 2 centre used in update and onDirectionChanged.
		this.leftWall.a(this.leftWall.a_() - this.leftWall.j() / 2.0f, this.leftWall.f());
		this.leftWallBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.leftWall,
				com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, FrogStage.fixtureDef);
		this.rightWall = new org.anddev.andengine.d.e.d(halfWidth * 1.3f, heightStep, CutTheRope.hookObjRegion);
		this.rightWall.a(this.rightWall.a_() - this.rightWall.j() / 2.0f, this.rightWall.f());
		this.rightWallBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.rightWall,
				com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, FrogStage.fixtureDef);
		this.candy = new org.anddev.andengine.d.e.a(halfWidth, heightStep * 2.3f, CutTheRope.ballCircleTiledRegion);
		this.candy.a(this.candy.a_() - this.candy.j() / 2.0f, this.candy.f());
		// FrogStage.body is static and shared. The two springs and onDirectionChanged use it, and
		// TouchTask replaces it.
		FrogStage.body = org.anddev.andengine.e.a.a.c.b(this.physicsWorld, this.candy,
				com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, FrogStage.fixtureDef);
		// anchor, targetPoint and ropeTop share x = halfWidth / 3, which is 80 for a 480-wide
		// screen; targetPoint's y is offset from the anchor's by a third of anchor.i(), and the
		// shift that follows passes f() back unchanged.
		this.anchor = new org.anddev.andengine.d.e.a((float) (halfWidth / 3.0), this.screenHeight * 6 / 8,
				CutTheRope.frogRegion);
		this.targetPoint = new com.badlogic.gdx.math.Vector2((float) (halfWidth / 3.0), this.screenHeight * 6 / 8
				+ this.anchor.i() / 3.0f);
		this.anchor.a(this.anchor.a_() - this.anchor.j() / 2.0f, this.anchor.f());
		this.ropeTop = new org.anddev.andengine.d.e.d((float) (halfWidth / 3.0), this.screenHeight * 6 / 8 + 10,
				CutTheRope.pillowRegion);
		this.ropeTop.a(this.ropeTop.a_() - this.ropeTop.j() / 2.0f, this.ropeTop.f());
		this.bubbleHigh = new org.anddev.andengine.d.e.a(this.screenWidth * 5 / 6, heightStep * 3.0f,
				CutTheRope.starRegion);
		this.bubbleHigh.a(this.bubbleHigh.a_() - this.bubbleHigh.j() / 2.0f, this.bubbleHigh.f());
		this.bubbleMid = new org.anddev.andengine.d.e.a(this.screenWidth / 6, this.screenHeight
				* 6.5f / 10.0f, CutTheRope.starRegion);
		this.bubbleMid.a(this.bubbleMid.a_() - this.bubbleMid.j() / 2.0f, this.bubbleMid.f());
		this.bubbleLow = new org.anddev.andengine.d.e.a(1.4f * halfWidth, this.screenHeight * 5.0f / 8.0f,
				CutTheRope.starRegion);
		this.bubbleLow.a(this.bubbleLow.a_() - this.bubbleLow.j() / 2.0f, this.bubbleLow.f());
		this.leftMouth = new org.anddev.andengine.d.e.a((float) (halfWidth / 3.0), heightStep * 5.0f,
				CutTheRope.sparkRegion);
		this.leftMouth.a(this.leftMouth.a_() - this.leftMouth.j() / 2.0f, this.leftMouth.f());
		this.rightMouth = new org.anddev.andengine.d.e.a(1.3f * halfWidth, 2.4f * heightStep, CutTheRope.spark2Region);
		this.rightMouth.a(this.rightMouth.a_() - this.rightMouth.j() / 2.0f, this.rightMouth.f());
		this.rightMouth.e(90.0f);
		this.anchor.a(200L, -1, null);
		this.bubbleMid.a(200L, -1, null);
		this.bubbleHigh.a(200L, -1, null);
		this.bubbleLow.a(200L, -1, null);
		// Each rope ends at (halfWidth, 2.3 × heightStep), the point the candy was built at before
		// its shift, so it meets the candy's horizontal centre; buttonHeight is an int, so
		// buttonHeight / 2 truncates, e.g. 45 gives 22.
		this.leftSpring = new Rope(new com.badlogic.gdx.math.Vector2(halfWidth * 0.7f, buttonHeight / 2 + heightStep),
				new com.badlogic.gdx.math.Vector2(halfWidth, heightStep * 2.3f), scene, CutTheRope.radarPointRegion,
				this.physicsWorld, this.leftWallBody, FrogStage.body, 0.0f, true);
		this.rightSpring = new Rope(new com.badlogic.gdx.math.Vector2(halfWidth * 1.3f, buttonHeight / 2 + heightStep),
				new com.badlogic.gdx.math.Vector2(halfWidth, heightStep * 2.3f), scene,
				CutTheRope.radarPointRegion, this.physicsWorld, this.rightWallBody, FrogStage.body,
				0.0f, true);
		this.bubble = new org.anddev.andengine.d.e.a(1.4f * halfWidth, this.screenHeight * 6.5f / 8.0f,
				CutTheRope.bubbleRegion);
		this.bubble.a(this.bubble.a_() - this.bubble.j() / 2.0f, this.bubble.f());
		this.pump = new DirectionalSprite((float) (5.0f * halfWidth / 3.0f), 7.0f * heightStep,
				CutTheRope.pump2Region, (short) (-1));
		this.pump.a(this.pump.a_() - this.pump.j() / 2.0f, this.pump.f());
		this.pump.e(-90.0f);

		this.leftWall.y();
		this.rightWall.y();
		this.candy.y();
		this.showBestScore(scene);
		scene.b().a(this.leftWall);
		scene.b().a(this.rightWall);
		scene.b().a(this.leftMouth);
		scene.b().a(this.rightMouth);
		scene.b().a(this.pump);
		scene.b().a(this.ropeTop);
		scene.b().a(this.anchor);
		scene.b().a(this.bubbleMid);
		scene.b().a(this.bubbleHigh);
		scene.b().a(this.bubbleLow);
		scene.b().a(this.bubble);
		scene.b().a(this.candy);
		// Undone with scene.b(pump) in release and in FrogStageEatTask.
		scene.a((org.anddev.andengine.d.c.e) this.pump);
		// Each of candy, leftWall and rightWall gets a connector to its body here; release and the
		// eat tasks later remove them through physicsWorld.k().a(sprite).
		this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.candy, FrogStage.body, (byte) 0));
		this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.leftWall, this.leftWallBody, (byte) 0));
		this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.rightWall, this.rightWallBody, (byte) 0));
		this.leftMouth.a(FrogStage.ANIM_DELAYS, -1, null);
		this.rightMouth.a(FrogStage.ANIM_DELAYS, -1, null);
	}

	@Override
	public final void onTap(final float x, final float y) {
		// The candy swap is not done here; TouchTask's run does it later, using the tap point
		// captured now.
		this.physicsWorld.a(new TouchTask(this, x, y));
	}

	/**
	 * Bodies and connectors are touched only while cleared is false, and cleared is set
	 * afterwards, so a second call skips them, as well as the stars and bubble already nulled; the
	 * remaining scene removals run on every call.
	 */
	@Override
	public final void release() {
		// Once cleared, FrogStageEatTask and CandyEatenTask have already unregistered the wall and
		// candy connectors, so this removal is skipped.
		if (!this.cleared) {
			// Only one of the two sprites holds the connector: ShowBubbleTask drops candy's when
			// it makes grabbedCandy, and TouchTask drops grabbedCandy's when it makes a new candy;
			// candy stays non-null in the bubble state, so grabbedCandy is tested first.
			if (this.grabbedCandy != null) {
				this.physicsWorld.b(this.physicsWorld.k().a(this.grabbedCandy));
			} else {
				this.physicsWorld.b(this.physicsWorld.k().a(this.candy));
			}
			this.physicsWorld.b(this.physicsWorld.k().a(this.leftWall));
			this.physicsWorld.b(this.physicsWorld.k().a(this.rightWall));
		}
		this.scene.b(this.pump);
		this.scene.b().b(this.pump);
		this.scene.b().b(this.leftWall);
		this.scene.b().b(this.rightWall);
		this.scene.b().b(this.ropeTop);
		this.scene.b().b(this.anchor);
		this.scene.b().b(this.leftMouth);
		this.scene.b().b(this.rightMouth);
		// Skipped once cleared as well: the eat task has then destroyed the ropes and bodies.
		if (!this.cleared) {
			this.leftSpring.destroy();
			this.rightSpring.destroy();
			// In the bubble state ShowBubbleTask has already passed the candy's body to
			// physicsWorld.a, so only frogController and the grabbed sprite are torn down here.
			if (this.grabbedCandy != null) {
				if (this.frogController != null) {
					this.frogController.destroy();
					this.frogController = null;
				}
				this.scene.b().b(this.grabbedCandy);
				this.grabbedCandy = null;
			} else {
				this.physicsWorld.a(FrogStage.body);
				this.scene.b().b(this.candy);
				this.candy = null;
			}
			this.physicsWorld.a(this.leftWallBody);
			this.physicsWorld.a(this.rightWallBody);
		}
		// Set whether or not the level was won, so isCleared reports true after any release.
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
		if (this.bubble != null) {
			this.engine.c().b().b(this.bubble);
			this.bubble = null;
		}
		this.removeBestScore();
	}

	@Override
	public final void update() {
		playSparkOnFrameOne(this.leftMouth);
		if (this.frogController != null) {
			this.frogController.applyGravity();
		}
		// The flags, not the overlap, stop repeats: the task is queued on every frame that the
		// overlap and isNearTarget hold, until inputLocked or candyEaten changes.
		if (!this.inputLocked && !this.candyEaten && this.candy != null
				&& this.anchor.a(this.candy) && this.isNearTarget(this.candy)) {
			this.physicsWorld.a(new CandyEatenTask(this));
		}
		// Likewise queued on every frame while pendingFinish is true and cleared is false.
		if (!this.cleared && this.pendingFinish) {
			this.physicsWorld.a(new FrogStageEatTask(this));
		}
		if (!this.paused) {
			// A mouth captures only while its F() is nonzero; the loose candy is tested before
			// grabbedCandy, so the loose one wins if both match.
			if (this.leftMouth != null && this.leftMouth.F() != 0) {
				if (this.candy != null && this.leftMouth.a(this.candy)) {
					this.paused = true;
					this.captureCandy(this.candy);
				} else if (this.grabbedCandy != null && this.leftMouth.a(this.grabbedCandy)) {
					this.paused = true;
					this.captureCandy(this.grabbedCandy);
				}
			}
			if (this.rightMouth != null && this.rightMouth.F() != 0) {
				if (this.candy != null && this.rightMouth.a(this.candy)) {
					this.paused = true;
					this.captureCandy(this.candy);
				} else if (this.grabbedCandy != null && this.rightMouth.a(this.grabbedCandy)) {
					this.paused = true;
					this.captureCandy(this.grabbedCandy);
				}
			}
		}
		// Requires frogController to be null, so once ShowBubbleTask has wrapped the candy the
		// bubble is not entered again; that task also nulls bubble.
		if (!this.paused && this.bubble != null && this.frogController == null
				&& this.bubble.a(this.candy)) {
			this.physicsWorld.a(new ShowBubbleTask(this));
		}
		// Each star matches either the loose or the grabbed candy and is removed and nulled once,
		// so popCount rises by at most three per load; popBubble gets 1 for the high star, 3 for
		// the low and 2 for the mid.
		if (this.bubbleHigh != null
				&& (this.bubbleHigh.a(this.candy) || this.bubbleHigh.a(this.grabbedCandy))) {
			this.engine.c().b().b(this.bubbleHigh);
			this.popBubble(1);
			this.bubbleHigh = null;
			++this.popCount;
		}
		if (this.bubbleLow != null
				&& (this.bubbleLow.a(this.candy) || this.bubbleLow.a(this.grabbedCandy))) {
			this.engine.c().b().b(this.bubbleLow);
			this.popBubble(3);
			this.bubbleLow = null;
			++this.popCount;
		}
		if (this.bubbleMid != null
				&& (this.bubbleMid.a(this.candy) || this.bubbleMid.a(this.grabbedCandy))) {
			this.engine.c().b().b(this.bubbleMid);
			this.popBubble(2);
			this.bubbleMid = null;
			++this.popCount;
		}
		// Failure needs both ropes cut and tests each sprite's centre point; failed then stays
		// true until load resets it.
		if (!this.paused && !this.cleared && this.leftSpring.isCut() && this.rightSpring.isCut()) {
			if (this.candy != null
					&& this.isOutOfBounds(this.candy.a_() + this.candy.j() / 2.0f,
							this.candy.f() + this.candy.i() / 2.0f)) {
				this.failed = true;
			}
			if (this.grabbedCandy != null
					&& this.isOutOfBounds(this.grabbedCandy.a_() + this.grabbedCandy.j() / 2.0f,
							this.grabbedCandy.f() + this.grabbedCandy.i() / 2.0f)) {
				this.failed = true;
			}
		}
	}

	/**
	 * The grabbed and the loose candy are tested against the pump separately, so each one whose
	 * centre pump.containsPoint accepts gets the same push.
	 */
	@Override
	public final void onDirectionChanged(final DirectionalSprite pump) {
		// direction is read before C(), so the force uses the value as it was on entry.
		final short direction = pump.getDirection();
		pump.C();
		// odd directions push horizontally, even ones vertically
		if (this.grabbedCandy != null
				&& pump.containsPoint(this.grabbedCandy.a_() + this.grabbedCandy.j() / 2.0f,
						this.grabbedCandy.f() + this.grabbedCandy.i() / 2.0f)) {
			// Example: a direction of -1 gives -1 % 2 = -1 in Java, which counts as odd and pushes
			// with (-20, 0); direction 2 gives (0, 20), and direction 0 gives a zero vector.
			if (direction % 2 != 0) {
				this.frogController.getBody().applyForce(new com.badlogic.gdx.math.Vector2(direction * 20, 0.0f),
						this.frogController.getBody().getWorldCenter(), true);
			} else {
				this.frogController.getBody().applyForce(new com.badlogic.gdx.math.Vector2(0.0f, direction * 10),
						this.frogController.getBody().getWorldCenter(), true);
			}
		}
		if (this.candy != null
				&& pump.containsPoint(this.candy.a_() + this.candy.j() / 2.0f, this.candy.f()
						+ this.candy.i() / 2.0f)) {
			if (direction % 2 != 0) {
				FrogStage.body.applyForce(new com.badlogic.gdx.math.Vector2(direction * 20, 0.0f), FrogStage.body.getWorldCenter(), true);
			} else {
				FrogStage.body.applyForce(new com.badlogic.gdx.math.Vector2(0.0f, direction * 10), FrogStage.body.getWorldCenter(), true);
			}
		}
	}
}
