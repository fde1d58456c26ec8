/*
 * Runs a single-rope level. load hangs the candy from one static platform and builds the anchor,
 * three bubbles, a bonusStar, the sprites pumpA and pumpB, and one cannon. onCut cuts the rope and
 * makes the candy body dynamic. update tests contacts and queues ReleaseBodyTask,
 * ReleaseSpriteTask, ClearLevelTask4 or PlaceBubbleTask through physicsWorld.a, and onTap queues
 * SpawnBodyTask the same way. The candy exists either as candy with super.body or as grabbedCandy
 * with rightBubble, and most checks test both. release passes the same objects to their
 * counterpart calls and uses cleared to guard the rope and body steps.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.PhysicsBody;
import com.solbelor.physical.rope.Rope;

public final class FrogSceneTwo extends BaseLevel
{
	Rope rope;

	/**
	 * load resets this to null; while it is non-null, update calls applyGravity on it and
	 * onDirectionChanged pushes its body.
	 */
	PhysicsBody rightBubble;

	DirectionalSprite cannon;

	org.anddev.andengine.d.e.d platform;

	Body platformBody;

	/**
	 * Makes the StaticBody to DynamicBody switch in onCut happen only once per load.
	 */
	private boolean bodyActivated = false;

	/**
	 * In update, pumpA and pumpB each catch either candy form while their F() is nonzero; load
	 * passes FROG_EAT_ANIMATION to both.
	 */
	org.anddev.andengine.d.e.a pumpB;

	org.anddev.andengine.d.e.a pumpA;

	/**
	 * Static and shared by all instances; it holds five durations that sum to 4000.
	 */
	static private long[] FROG_EAT_ANIMATION = new long[] { 2000, 500, 500,
			500, 500 };

	public FrogSceneTwo(Context pContext,
			org.anddev.andengine.c.a_2 pEngineOptions,
			org.anddev.andengine.e.a.a.d pPhysicsWorld,
			org.anddev.andengine.d.c.b scene, int number, int level)
	{
		super(pContext, pEngineOptions, pPhysicsWorld, scene, number, level);
	}

	@Override
	public final void load(org.anddev.andengine.d.c.b scene)
	{
		int topRightHeight = CutTheRope.hookObjRegion.c();
		float deviceWidth = super.screenWidth / 2;
		// Here deviceHeight is a quarter of the screen, not a tenth. On 480 by 800 the platform is
		// built at (240, 200), the candy at (240, 333.3) and the cannon at (240, 100).
		float deviceHeight = super.screenHeight / 4;

		// release leaves cleared true, so every flag is set back here before update and release
		// can act again.
		super.cleared = false;
		super.candyEaten = false;
		super.pendingFinish = false;
		super.popCount = 0;
		this.bodyActivated = false;
		super.paused = false;
		super.inputLocked = false;
		this.rightBubble = null;
		super.failed = false;

		this.platform = new org.anddev.andengine.d.e.d(deviceWidth,
				deviceHeight, CutTheRope.hookObjRegion);
		this.platform.a(this.platform.a_() - this.platform.j()
				/ 2, this.platform.f());

		this.platformBody = org.anddev.andengine.e.a.a.c.a(
				super.physicsWorld, this.platform, BodyType.StaticBody,
				super.fixtureDef);

		super.candy = new org.anddev.andengine.d.e.a(deviceWidth,
				5.0f * deviceHeight / 3,
				CutTheRope.ballCircleTiledRegion);
		super.candy
				.a(
						super.candy.a_()
								- super.candy.j()
								/ 2,
						super.candy.f());
		// The body starts as StaticBody, and onCut switches it to DynamicBody on the first
		// successful cut.
		super.body = org.anddev.andengine.e.a.a.c.b(super.physicsWorld, super.candy,
				BodyType.StaticBody,
				super.fixtureDef);

		super.anchor = new org.anddev.andengine.d.e.a(deviceWidth,
				super.screenHeight * 6 / 8 + 20, CutTheRope.frogRegion);
		// targetPoint copies the anchor's construction point and adds a third of anchor.i() to y;
		// on an 800-high screen that is 620 plus i()/3.
		super.targetPoint = new Vector2(
				deviceWidth, super.screenHeight * 6 / 8 + 20 + super.anchor.i() / 3);
		super.anchor
				.a(
						super.anchor.a_() - super.anchor.j()
								/ 2,
						super.anchor.f());
		super.ropeTop = new org.anddev.andengine.d.e.d(deviceWidth,
				super.screenHeight * 6 / 8 + 30,
				CutTheRope.pillowRegion);
		super.ropeTop
				.a(
						super.ropeTop.a_() - super.ropeTop.j()
								/ 2,
						super.ropeTop.f());

		// bubbleHigh is built at the same point as the platform, (screenWidth / 2, deviceHeight);
		// bonusStar is built 40 below bubbleMid, since one adds 20 to screenHeight * 5 / 9 and the
		// other subtracts 20.
		super.bubbleHigh = new org.anddev.andengine.d.e.a(
				super.screenWidth / 2, deviceHeight,
				CutTheRope.starRegion);
		super.bubbleHigh
				.a(super.bubbleHigh.a_() - super.bubbleHigh.j() / 2,
						super.bubbleHigh.f());

		super.bubbleMid = new org.anddev.andengine.d.e.a(
				super.screenWidth / 2, super.screenHeight * 5 / 9 - 20,
				CutTheRope.starRegion);
		super.bubbleMid
				.a(super.bubbleMid.a_() - super.bubbleMid.j() / 2, super.bubbleMid.f());

		super.bubbleLow = new org.anddev.andengine.d.e.a(
				super.screenWidth / 2, super.screenHeight * 5 / 7,
				CutTheRope.starRegion);
		super.bubbleLow
				.a(super.bubbleLow.a_() - super.bubbleLow.j() / 2, super.bubbleLow.f());

		super.bonusStar = new org.anddev.andengine.d.e.a(
				super.screenWidth / 2, super.screenHeight * 5 / 9 + 20,
				CutTheRope.bubbleRegion);
		super.bonusStar
				.a(super.bonusStar.a_() - super.bonusStar.j() / 2,
						super.bonusStar.f());

		// On 480 by 800, pumpA is built at (240, 295) and pumpB at (240, 600).
		this.pumpA = new org.anddev.andengine.d.e.a(deviceWidth, deviceHeight * 1.5f - 5,
				CutTheRope.sparkRegion);
		this.pumpA.a(this.pumpA.a_() - this.pumpA.j() / 2, this.pumpA.f());

		this.pumpB = new org.anddev.andengine.d.e.a(deviceWidth, deviceHeight * 3,
				CutTheRope.spark2Region);
		this.pumpB.a(this.pumpB.a_() - this.pumpB.j() / 2, this.pumpB.f());

		// Direction 2 becomes an impulse of (0, 20) in onDirectionChanged.
		this.cannon = new DirectionalSprite(deviceWidth,
				deviceHeight / 2, CutTheRope.pump3Region,
				(short) 2);
		this.cannon.a(this.cannon.a_() - this.cannon.j() / 2, this.cannon.f());
		this.cannon.e(180);

		super.anchor.a(200, -1, null);

		super.bubbleMid.a(200, -1, null);

		super.bubbleHigh.a(200, -1, null);

		super.bubbleLow.a(200, -1, null);

		this.pumpA.a(FROG_EAT_ANIMATION, -1, null);

		this.pumpB.a(FROG_EAT_ANIMATION, -1, null);

		// deviceHeight is a float, so the rope's end y, deviceHeight * 5 / 3, equals the candy's
		// construction y. The start y adds topRightHeight / 2, an integer division, to
		// deviceHeight.
		this.rope = new Rope(
				new Vector2(deviceWidth, topRightHeight / 2 + deviceHeight),
				new Vector2(deviceWidth, deviceHeight * 5 / 3), scene,
				CutTheRope.radarPointRegion,
				super.physicsWorld,
				this.platformBody, super.body, 0, true);

		// y() is called only on the platform and the candy, the two sprites that get an
		// org.anddev.andengine.e.a.a.a below.
		this.platform.y();
		super.candy.y();

		super.showBestScore(scene);

		scene.b().a(this.platform);
		scene.b().a(super.ropeTop);
		scene.b().a(super.anchor);
		scene.b().a(super.bonusStar);
		scene.b().a(super.bubbleMid);
		scene.b().a(super.bubbleHigh);
		scene.b().a(super.bubbleLow);

		scene.b().a(this.cannon);
		scene.b().a(this.pumpA);
		scene.b().a(this.pumpB);

		scene.b().a(super.candy);

		// Only the cannon goes to scene.a, and release passes it to scene.b.
		scene.a((org.anddev.andengine.d.c.e) this.cannon);

		// release later finds these objects again with physicsWorld.k().a(sprite) and passes them
		// to physicsWorld.b.
		super.physicsWorld.a(new org.anddev.andengine.e.a.a.a(super.candy,
				super.body, (byte) 0));
		super.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.platform,
				this.platformBody, (byte) 0));
	}

	@Override
	public final void release()
	{
		// While the level is not cleared, the platform object and whichever candy form exists are
		// passed to physicsWorld.b; that candy sprite also goes to scene.b().b and is nulled.
		if (!super.cleared)
		{
			super.physicsWorld.b(super.physicsWorld.k().a(this.platform));

			if (super.grabbedCandy != null)
			{
				super.physicsWorld.b(super.physicsWorld.k().a(super.grabbedCandy));
				super.scene.b().b(super.grabbedCandy);
				super.grabbedCandy = null;
			}
			else
			{
				super.physicsWorld.b(super.physicsWorld.k().a(super.candy));
				super.scene.b().b(super.candy);
				super.candy = null;
			}
		}

		super.scene.b(this.cannon);
		super.scene.b().b(this.cannon);
		super.scene.b().b(this.platform);
		super.scene.b().b(super.anchor);

		super.scene.b().b(super.ropeTop);

		super.scene.b().b(this.pumpA);
		super.scene.b().b(this.pumpB);

		// Skipped once cleared as well: the clear task has then destroyed the rope and bodies.
		if (!super.cleared)
		{
			this.rope.destroy();

			super.physicsWorld.a(this.platformBody);

			// If rightBubble exists, only it is destroyed; super.body goes to physicsWorld.a only
			// in the other case.
			if (this.rightBubble != null)
			{
				if (this.rightBubble != null)
				{
					this.rightBubble.destroy();
					this.rightBubble = null;
				}
			}
			else
				super.physicsWorld.a(super.body);
		}

		// This is set unconditionally, so a repeated release skips both guarded blocks; the
		// bubbles and bonusStar below are passed on only if still non-null.
		super.cleared = true;

		if (super.bubbleHigh != null)
		{
			super.engine.c().b().b(super.bubbleHigh);
			super.bubbleHigh = null;
		}

		if (super.bubbleLow != null)
		{
			super.engine.c().b().b(super.bubbleLow);
			super.bubbleLow = null;
		}

		if (super.bubbleMid != null)
		{
			super.engine.c().b().b(super.bubbleMid);
			super.bubbleMid = null;
		}

		if (super.bonusStar != null)
		{
			super.engine.c().b().b(super.bonusStar);
			super.bonusStar = null;
		}

		super.removeBestScore();
	}

	@Override
	public final void onTap(float screenX, float screenY)
	{
		// Nothing changes here directly: SpawnBodyTask gets the tap point through physicsWorld.a.
		super.physicsWorld.a(new SpawnBodyTask(this,
				screenX,
				screenY));
	}

	@Override
	public final void onCut(float oldX, float oldY, float newX, float newY)
	{
		// With one rope, the first successful cut both cuts it and makes the candy body dynamic; a
		// result of -1 from findCutIndex means there is no cut point.
		if (!this.rope.isCut())
		{
			int idx = this.rope.findCutIndex(oldX, oldY, newX, newY);

			if (idx != -1)
			{
				this.rope.cutAt(idx);

				if (!this.bodyActivated)
				{
					this.bodyActivated = true;
					super.body.setType(BodyType.DynamicBody);
				}
			}
		}
	}

	@Override
	public final void update()
	{
		playSparkOnFrameOne(this.pumpB);

		if (this.rightBubble != null)
		{
			this.rightBubble.applyGravity();
		}

		// Unlike FrogScene, this gate tests paused, not inputLocked, and either candy form at the
		// anchor counts. Each form then queues its own task once isNearTarget agrees.
		if (!super.paused && !super.candyEaten)
		{
			if ((super.candy != null && super.anchor.a(super.candy))
					|| (super.grabbedCandy != null && super.anchor
							.a(super.grabbedCandy)))
			{
				if (super.candy != null)
				{
					if (super.isNearTarget(super.candy))
						super.physicsWorld.a(new ReleaseBodyTask(this));
				}

				if (super.grabbedCandy != null)
				{
					if (super.isNearTarget(super.grabbedCandy))
						super.physicsWorld.a(new ReleaseSpriteTask(this));
				}
			}
		}

		// ClearLevelTask4 is queued on each update while pendingFinish holds and cleared is still
		// false.
		if (!super.cleared && super.pendingFinish)
			super.physicsWorld.a(new ClearLevelTask4(this));

		// bonusStar is tested only against candy and only while rightBubble is null, so
		// PlaceBubbleTask is not queued while a rightBubble exists.
		if (super.bonusStar != null && this.rightBubble == null
				&& super.bonusStar.a(super.candy))

			super.physicsWorld.a(
					new PlaceBubbleTask(this));

		// candy is tested first. The second test rechecks bubbleHigh for null so it cannot pop
		// twice in one update, and it accepts grabbedCandy only while rightBubble is set.
		if (super.bubbleHigh != null)
		{
			if (super.bubbleHigh.a(super.candy))
			{
				super.engine.c().b().b(super.bubbleHigh);
				super.popBubble(1);
				super.bubbleHigh = null;
				super.popCount += 1;
			}

			if (super.bubbleHigh != null && this.rightBubble != null
					&& super.bubbleHigh.a(super.grabbedCandy))
			{
				super.engine.c().b().b(super.bubbleHigh);
				super.popBubble(1);
				super.bubbleHigh = null;
				super.popCount += 1;
			}
		}

		// bubbleLow and bubbleMid pop for either form with popBubble 3 and 2; with bubbleHigh,
		// popCount reaches at most 3 per load.
		if (super.bubbleLow != null
				&& (super.bubbleLow.a(super.candy) || super.bubbleLow
						.a(super.grabbedCandy)))
		{
			super.engine.c().b().b(super.bubbleLow);
			super.popBubble(3);
			super.bubbleLow = null;
			super.popCount += 1;
		}

		if (super.bubbleMid != null
				&& (super.bubbleMid.a(super.candy) || super.bubbleMid
						.a(super.grabbedCandy)))
		{
			super.engine.c().b().b(super.bubbleMid);
			super.popBubble(2);
			super.bubbleMid = null;
			super.popCount += 1;
		}

		// pumpA is tested before pumpB, and within each pump the else if tests candy before
		// grabbedCandy; a catch sets paused and calls captureCandy.
		if (!super.paused)
		{
			if (this.pumpA != null && this.pumpA.F() != 0)
			{
				if (super.candy != null && this.pumpA.a(super.candy))
				{
					super.paused = true;
					super.captureCandy(super.candy);
				}
				else if (super.grabbedCandy != null
						&& this.pumpA.a(super.grabbedCandy))
				{
					super.paused = true;
					super.captureCandy(super.grabbedCandy);
				}

			}

			if (this.pumpB != null && this.pumpB.F() != 0)
			{
				if (super.candy != null && this.pumpB.a(super.candy))
				{
					super.paused = true;
					super.captureCandy(super.candy);
				}
				else if (super.grabbedCandy != null
						&& this.pumpB.a(super.grabbedCandy))
				{
					super.paused = true;
					super.captureCandy(super.grabbedCandy);
				}
			}

		}

		// The fail check starts once the rope is cut. It tests a_() and f() as they are, without
		// the j()/2 and i()/2 that FrogScene adds.
		if (!super.paused && !super.cleared && this.rope.isCut())
		{
			if (super.candy != null
					&& super.isOutOfBounds(super.candy.a_(), super.candy.f()))
				super.failed = true;

			if (super.grabbedCandy != null
					&& super.isOutOfBounds(super.grabbedCandy.a_(), super.grabbedCandy
							.f()))
				super.failed = true;
		}
	}

	@Override
	public final void onDirectionChanged(DirectionalSprite cannon)
	{
		// Only grabbedCandy is pushed, and always along y as (0, 10 * direction) with no parity
		// test, so -1 would give (0, -10); candy inside the cannon gets no force.
		short direction = cannon.getDirection();

		cannon.C();

		if (super.grabbedCandy != null
				&& cannon.containsPoint(super.grabbedCandy.a_()
						+ super.grabbedCandy.j() / 2, super.grabbedCandy.f()
						+ super.grabbedCandy.i() / 2))
			this.rightBubble.getBody().applyForce(
					new Vector2(0, 10 * direction),
					this.rightBubble.getBody().getWorldCenter(), true);
	}

	@Override
	public final boolean isCleared()
	{
		return super.cleared;
	}

	@Override
	public final int getPopCount()
	{
		return super.popCount;
	}

	@Override
	public final int getLevelIndex()
	{
		// Fixed index for this level, one above FrogScene's 39.
		return 40;
	}

	@Override
	public final boolean isFailed()
	{
		return super.failed;
	}
}
