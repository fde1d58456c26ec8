/*
 * Runs one level in which the candy hangs from two ropes between two static platforms, with an
 * anchor, a frog sprite, a rail, three bubbles, a switch sprite and two direction cannons. load
 * builds every sprite and body and resets the shared BaseLevel flags. onCut cuts ropes and makes
 * the candy body dynamic. update tests contacts and hands Runnable tasks to physicsWorld.a instead
 * of changing the world in place. DropCandyTask, FrogEatTask7, ShowSwitchTask and GrabCandyTask
 * then edit this level's package-visible fields, moving the candy between candy/body and
 * grabbedCandy/rightBubble. release passes the same objects to their counterpart calls and uses
 * cleared to guard the rope and body steps.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.solbelor.physical.config.GameConfig;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.PhysicsBody;
import com.solbelor.physical.rope.Rope;

public final class FrogScene extends BaseLevel
{
	/**
	 * Static rope ends; each goes through physicsWorld.k().a in release and FrogEatTask7, and its
	 * Body field below goes to physicsWorld.a.
	 */
	org.anddev.andengine.d.e.d leftPlatform;
	org.anddev.andengine.d.e.d rightPlatform;
	/**
	 * update runs its fail check only once both ropes are cut; onCut tests the two independently,
	 * so one swipe can cut both.
	 */
	Rope rightRope;
	Rope leftRope;

	/**
	 * Both cannons go to scene.a in load and to scene.b in release and FrogEatTask7;
	 * onDirectionChanged receives one of them and reads its direction.
	 */
	DirectionalSprite rightCannon;
	DirectionalSprite leftCannon;

	/**
	 * Set together with grabbedCandy and cleared together with it. onDirectionChanged reads its body
	 * without a null check, so it relies on that pairing.
	 */
	PhysicsBody rightBubble;

	Body leftPlatformBody;
	Body rightPlatformBody;

	/**
	 * Makes the StaticBody to DynamicBody switch in onCut happen only once; load resets it so a
	 * reloaded candy body starts static again.
	 */
	private boolean bodyActivated = false;

	/**
	 * FrogEatTask7 sets this to null, which is why update checks it for null before use.
	 */
	org.anddev.andengine.d.e.a frog;
	/**
	 * Static, so every FrogScene shares this array; it holds five durations that sum to 4000.
	 */
	static private long[] FROG_EAT_ANIMATION = new long[] { 2000, 500, 500,
			500, 500 };

	org.anddev.andengine.d.e.d rail;

	/**
	 * ShowSwitchTask nulls this after its one use, which stops update from queuing that task
	 * again.
	 */
	org.anddev.andengine.d.e.a switchSprite;

	public FrogScene(Context pContext,
			org.anddev.andengine.c.a_2 pEngineOptions,
			org.anddev.andengine.e.a.a.d pPhysicsWorld,
			org.anddev.andengine.d.c.b scene,
			int number,
			int level)
	{
		super(pContext, pEngineOptions, pPhysicsWorld, scene, number, level);
	}

	@Override
	public final void load(org.anddev.andengine.d.c.b scene)
	{
		// This is an int, so the rope start heights below use integer division; for example, 45 /
		// 2 gives 22.
		int topRightHeight = CutTheRope.hookObjRegion.c();
		// Layout unit: on a 480 by 800 screen deviceWidth is 240 and deviceHeight is 80. The
		// platforms are then built at x 120 and 360, the candy at (240, 184) and the frog at (240,
		// 480).
		float deviceWidth = super.screenWidth / 2;
		float deviceHeight = super.screenHeight / 10;

		// release sets cleared to true, so load must set these flags back before update and
		// release can act again.
		super.cleared = false;
		super.candyEaten = false;
		super.pendingFinish = false;
		super.popCount = 0;
		this.bodyActivated = false;
		super.failed = false;
		super.paused = false;
		super.inputLocked = false;
		this.rightBubble = null;

		// Each sprite is built at a point, and its first coordinate is then set to a_() minus half
		// of j() with f() kept; the same step follows every sprite built below.
		this.leftPlatform = new org.anddev.andengine.d.e.d(
				0.5f * deviceWidth, deviceHeight, CutTheRope.hookObjRegion);
		this.leftPlatform.a(this.leftPlatform.a_() - this.leftPlatform.j()
				/ 2, this.leftPlatform.f());

		// The Rope constructors below take leftPlatformBody and rightPlatformBody as their fixed
		// ends; StaticBody keeps the platforms from moving.
		this.leftPlatformBody = org.anddev.andengine.e.a.a.c.a(
				super.physicsWorld, this.leftPlatform, BodyType.StaticBody,
				super.fixtureDef);

		this.rightPlatform = new org.anddev.andengine.d.e.d(1.5f
				* deviceWidth, deviceHeight, CutTheRope.hookObjRegion);
		this.rightPlatform.a(this.rightPlatform.a_()
				- this.rightPlatform.j() / 2, this.rightPlatform.f());

		this.rightPlatformBody = org.anddev.andengine.e.a.a.c.a(
				super.physicsWorld, this.rightPlatform, BodyType.StaticBody,
				super.fixtureDef);

		super.candy = new org.anddev.andengine.d.e.a(deviceWidth,
				2.3f * deviceHeight,
				CutTheRope.ballCircleTiledRegion);
		super.candy
				.a(
						super.candy.a_()
								- super.candy.j()
								/ 2,
						super.candy.f());
		// The candy body starts as StaticBody, so it does not move until the first successful cut
		// in onCut changes its type.
		super.body = org.anddev.andengine.e.a.a.c.b(super.physicsWorld, super.candy,
				BodyType.StaticBody,
				super.fixtureDef);

		super.anchor = new org.anddev.andengine.d.e.a(
				deviceWidth / 3, super.screenHeight * 6 / 8,
				CutTheRope.frogRegion);
		// targetPoint repeats the anchor's construction point and adds a third of anchor.i() to y;
		// on 480 by 800 that is x 80 and y 600 plus i()/3.
		super.targetPoint = new Vector2(
				deviceWidth / 3, super.screenHeight * 6 / 8 + super.anchor.i() / 3);
		super.anchor
				.a(
						super.anchor.a_() - super.anchor.j()
								/ 2,
						super.anchor.f());
		super.ropeTop = new org.anddev.andengine.d.e.d(
				deviceWidth / 3, super.screenHeight * 6 / 8 + 10,
				CutTheRope.pillowRegion);
		super.ropeTop
				.a(
						super.ropeTop.a_() - super.ropeTop.j()
								/ 2,
						super.ropeTop.f());

		// On 480 by 800 the bubbles are built at (80, 320), (80, 520) and (336, 500); update pops
		// each at most once and then nulls it.
		super.bubbleHigh = new org.anddev.andengine.d.e.a(
				super.screenWidth / 6, deviceHeight * 4,
				CutTheRope.starRegion);
		super.bubbleHigh
				.a(super.bubbleHigh.a_() - super.bubbleHigh.j() / 2,
						super.bubbleHigh.f());

		super.bubbleMid = new org.anddev.andengine.d.e.a(
				super.screenWidth / 6, super.screenHeight * 6.5f
						/ 10.0f,
				CutTheRope.starRegion);
		super.bubbleMid
				.a(super.bubbleMid.a_() - super.bubbleMid.j() / 2, super.bubbleMid.f());

		super.bubbleLow = new org.anddev.andengine.d.e.a(
				deviceWidth * 1.4f,
				super.screenHeight * 5 / 8f,
				CutTheRope.starRegion);
		super.bubbleLow
				.a(super.bubbleLow.a_() - super.bubbleLow.j() / 2, super.bubbleLow.f());

		this.frog = new org.anddev.andengine.d.e.a(deviceWidth, deviceHeight * 6,
				CutTheRope.sparkRegion);
		this.frog.a(this.frog.a_() - this.frog.j() / 2, this.frog.f());

		this.frog.e(90);

		super.anchor.a(200, -1, null);

		super.bubbleMid.a(200, -1, null);

		super.bubbleHigh.a(200, -1, null);

		super.bubbleLow.a(200, -1, null);

		// Both ropes end at (deviceWidth, 2.3f * deviceHeight), the expression the candy was built
		// with, and join their platform's body to super.body.
		this.leftRope = new Rope(new Vector2(
				0.5f * deviceWidth, topRightHeight / 2 + deviceHeight),
				new Vector2(deviceWidth, 2.3f * deviceHeight), scene,
				CutTheRope.radarPointRegion,
				super.physicsWorld,
				this.leftPlatformBody,
				super.body,
				0,
				true);

		this.rightRope = new Rope(new Vector2(
				1.5f * deviceWidth,
				topRightHeight / 2 + deviceHeight),
				new Vector2(deviceWidth, 2.3f * deviceHeight),
				scene,
				CutTheRope.radarPointRegion,
				this.physicsWorld, this.rightPlatformBody, this.body, 0, true);

		// GameConfig.lowResolution only drops the extra 10 from the rail's y; the rail's x is half
		// the screen width either way.
		if (GameConfig.lowResolution)
		{
			this.rail = new org.anddev.andengine.d.e.d(super.screenWidth * 2 / 4f,
					deviceHeight * 4, CutTheRope.spikes5Region);
		}
		else
			this.rail = new org.anddev.andengine.d.e.d(super.screenWidth * 2 / 4f,
					deviceHeight * 4 + 10, CutTheRope.spikes5Region);

		this.rail
				.a(this.rail.a_() - this.rail.j() / 2,
						this.rail.f());

		// update tests this sprite against candy, and ShowSwitchTask later builds grabbedCandy at
		// this sprite's a_() and f().
		this.switchSprite = new org.anddev.andengine.d.e.a(
				deviceWidth * 1.4f,
				super.screenHeight * 6.5f / 8, CutTheRope.bubbleRegion);
		this.switchSprite.a(this.switchSprite.a_()
				- this.switchSprite.j() / 2,
				this.switchSprite.f());

		// leftCannon gets direction -1 and rightCannon 2. In onDirectionChanged these become
		// impulses (-20, 0) and (0, 20).
		this.leftCannon = new DirectionalSprite(5
				* deviceWidth / 3f, deviceHeight * 6, CutTheRope.pump2Region,
				(short) -1);
		this.leftCannon.a(this.leftCannon.a_() - this.leftCannon.j()
				/ 2, this.leftCannon.f());
		// The argument evaluates to -90 here and to 180 for rightCannon below.
		this.leftCannon.e(180 - 270);

		this.rightCannon = new DirectionalSprite(deviceWidth * 1.4f, deviceHeight * 5,
				CutTheRope.pump3Region, (short) 2);
		this.rightCannon.a(this.rightCannon.a_() - this.rightCannon.j()
				/ 2, this.rightCannon.f());
		this.rightCannon.e(270 - 90);

		// y() is called only on the two platforms and the candy, the three sprites that get an
		// org.anddev.andengine.e.a.a.a below.
		this.leftPlatform.y();
		this.rightPlatform.y();
		super.candy.y();

		super.showBestScore(scene);

		scene.b().a(this.leftPlatform);
		scene.b().a(this.rightPlatform);
		scene.b().a(this.frog);
		scene.b().a(this.leftCannon);
		scene.b().a(this.rightCannon);

		scene.b().a(super.ropeTop);
		scene.b().a(super.anchor);
		scene.b().a(super.bubbleMid);
		scene.b().a(super.bubbleHigh);
		scene.b().a(super.bubbleLow);
		scene.b().a(this.rail);
		scene.b().a(this.switchSprite);

		scene.b().a(super.candy);

		// Only the cannons are passed to scene.a, through the cast; release and FrogEatTask7 pass
		// them to scene.b.
		scene.a((org.anddev.andengine.d.c.e) this.leftCannon);
		scene.a((org.anddev.andengine.d.c.e) this.rightCannon);

		// Each object is built from a sprite and its body; release later finds it again with
		// physicsWorld.k().a(sprite) and passes it to physicsWorld.b.
		super.physicsWorld.a(new org.anddev.andengine.e.a.a.a(super.candy,
				super.body, (byte) 0));
		super.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.leftPlatform,
				this.leftPlatformBody, (byte) 0));
		super.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.rightPlatform,
				this.rightPlatformBody, (byte) 0));

		this.frog.a(FROG_EAT_ANIMATION, -1, null);
	}

	@Override
	public final void release()
	{
		// grabbedCandy is checked first because ShowSwitchTask has already passed
		// physicsWorld.k().a(candy) to physicsWorld.b when it made grabbedCandy.
		if (!super.cleared)
		{
			if (super.grabbedCandy != null)
				super.physicsWorld.b(super.physicsWorld.k().a(
						super.grabbedCandy));

			else
				super.physicsWorld.b(super.physicsWorld.k().a(
						super.candy));

			super.physicsWorld.b(super.physicsWorld.k().a(
					this.leftPlatform));
			super.physicsWorld.b(super.physicsWorld.k().a(
					this.rightPlatform));
		}

		super.scene.b(this.leftCannon);
		super.scene.b(this.rightCannon);

		super.scene.b().b(this.rightCannon);
		super.scene.b().b(this.leftCannon);

		super.scene.b().b(this.leftPlatform);
		super.scene.b().b(this.rightPlatform);

		super.scene.b().b(super.ropeTop);

		super.scene.b().b(super.anchor);

		super.scene.b().b(this.rail);

		super.scene.b().b(this.frog);

		// Skipped once cleared as well: the eat task has then destroyed the ropes and bodies.
		if (!super.cleared)
		{
			this.leftRope.destroy();
			this.rightRope.destroy();

			// This branch makes no super.body call, because ShowSwitchTask already passed that
			// body to physicsWorld.a when it created grabbedCandy.
			if (super.grabbedCandy != null)
			{
				if (this.rightBubble != null)
				{
					this.rightBubble.destroy();
					this.rightBubble = null;
				}

				super.scene.b().b(super.grabbedCandy);
				super.grabbedCandy = null;
			}
			else
			{
				// Here super.body belongs to candy: either the one built in load or the
				// DynamicBody that GrabCandyTask built.
				super.physicsWorld.a(super.body);
				super.scene.b().b(super.candy);
				super.candy = null;
			}

			super.physicsWorld.a(this.leftPlatformBody);
			super.physicsWorld.a(this.rightPlatformBody);
		}

		// This is set unconditionally, so a second release call skips both guarded blocks.
		super.cleared = true;

		// Each bubble and switchSprite is passed to engine.c().b().b only if update or a task has
		// not already nulled it.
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

		if (this.switchSprite != null)
		{
			super.engine.c().b().b(this.switchSprite);
			this.switchSprite = null;
		}

		super.removeBestScore();
	}

	@Override
	public final void onTap(float screenX, float screenY)
	{
		// Nothing is grabbed here: GrabCandyTask receives the tap point through physicsWorld.a and
		// does its work in its run method.
		super.physicsWorld.a(new GrabCandyTask(this,
				screenX,
				screenY));
	}

	@Override
	public final void onCut(float oldX, float oldY, float newX, float newY)
	{
		// isCut keeps a rope from being tested again once it is cut; a result of -1 from
		// findCutIndex means there is no cut point, so cutAt is skipped.
		if (!this.leftRope.isCut())
		{
			int idx = this.leftRope.findCutIndex(oldX, oldY, newX,
					newY);

			if (idx != -1)
			{
				this.leftRope.cutAt(idx);

				// The first cut on either rope makes the candy body dynamic; later cuts leave its
				// type alone.
				if (!this.bodyActivated)
				{
					this.bodyActivated = true;
					super.body.setType(BodyType.DynamicBody);
				}
			}
		}

		if (!this.rightRope.isCut())
		{
			int idx = this.rightRope.findCutIndex(oldX, oldY, newX,
					newY);

			if (idx != -1)
			{
				this.rightRope.cutAt(idx);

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
		playSparkOnFrameOne(this.frog);

		// applyGravity runs only while rightBubble exists, which is from ShowSwitchTask until
		// GrabCandyTask or release clears it.
		if (this.rightBubble != null)
		{
			this.rightBubble.applyGravity();
		}

		// Only candy is tested here, so a candy held as grabbedCandy cannot drop until
		// GrabCandyTask turns it back into candy.
		if (!super.inputLocked && !super.candyEaten && super.candy != null
				&& super.anchor.a(super.candy))
		{
			if (super.isNearTarget(super.candy))
				super.physicsWorld.a(new DropCandyTask(this));
		}

		// FrogEatTask7 sets cleared, which ends this queuing and makes release skip its guarded
		// teardown.
		if (!super.cleared && super.pendingFinish)
			super.physicsWorld.a(new FrogEatTask7(this));

		// Nothing in this class clears paused except load, so after the first capture the capture,
		// switch and fail checks all stop.
		if (!super.paused)
		{
			if (super.candy != null
					&& this.rail.a(super.candy))
			{
				super.paused = true;
				super.captureCandy(super.candy);
			}

			if (super.grabbedCandy != null
					&& this.rail.a(super.grabbedCandy))
			{
				super.paused = true;
				super.captureCandy(super.grabbedCandy);
			}

			// Catches happen only while frog.F() is nonzero; the else if means candy is tested
			// first when both forms touch.
			if (this.frog != null && this.frog.F() != 0)
			{
				if (super.candy != null && this.frog.a(super.candy))
				{
					super.paused = true;
					super.captureCandy(super.candy);
				}
				else if (super.grabbedCandy != null
						&& this.frog.a(super.grabbedCandy))
				{
					super.paused = true;
					super.captureCandy(super.grabbedCandy);
				}
			}
		}

		// rightBubble == null keeps this from firing once ShowSwitchTask has run, and that task
		// also nulls switchSprite.
		if (!super.paused && this.switchSprite != null
				&& this.rightBubble == null && this.switchSprite.a(super.candy))
			super.physicsWorld.a(new ShowSwitchTask(this));

		// Bubbles are tested even while paused. Each pop calls popBubble with 1 for high, 3 for
		// low and 2 for mid and adds one to popCount, so popCount reaches at most 3 per load.
		if (super.bubbleHigh != null
				&& (super.bubbleHigh.a(super.candy) || super.bubbleHigh
						.a(super.grabbedCandy)))
		{
			super.engine.c().b().b(super.bubbleHigh);
			super.popBubble(1);
			super.bubbleHigh = null;
			super.popCount += 1;
		}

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

		// Failure is checked only after both ropes are cut, at the point a_() + j()/2, f() + i()/2
		// of whichever candy form exists; only load sets failed back to false.
		if (!super.paused && !super.cleared && this.leftRope.isCut()
				&& this.rightRope.isCut())
		{
			if (super.candy != null
					&& super.isOutOfBounds(super.candy.a_()
							+ super.candy.j() / 2,
							super.candy.f() + super.candy.i()
									/ 2))
				super.failed = true;

			if (super.grabbedCandy != null
					&& super.isOutOfBounds(super.grabbedCandy
							.a_()
							+ super.grabbedCandy.j() / 2, super.grabbedCandy.f()
							+ super.grabbedCandy.i() / 2))
				super.failed = true;
		}
	}

	@Override
	public final void onDirectionChanged(DirectionalSprite cannon)
	{
		// direction is read before cannon.C() is called, and that value drives both forces below.
		short direction = cannon.getDirection();
		cannon.C();

		// Odd directions push sideways, even ones push vertically.
		if (super.grabbedCandy != null
				&& cannon.containsPoint(super.grabbedCandy.a_()
						+ super.grabbedCandy.j() / 2, super.grabbedCandy.f()
						+ super.grabbedCandy.i() / 2))
		{
			// For example, direction 3 gives (60, 0) and direction -2 gives (0, -20).
			if (direction % 2 != 0)
				this.rightBubble.getBody().applyForce(
						new Vector2(20 * direction, 0),
						this.rightBubble.getBody().getWorldCenter(), true);
			else
				this.rightBubble.getBody().applyForce(
						new Vector2(0, 10 * direction),
						this.rightBubble.getBody().getWorldCenter(), true);
		}

		// The candy and grabbedCandy tests are separate ifs, so a cannon that contains both pushes
		// both.
		if (super.candy != null
				&& cannon.containsPoint(super.candy.a_() + super.candy.j()
						/ 2, super.candy.f() + super.candy.i() / 2))
			if (direction % 2 != 0)
				super.body.applyForce(
						new Vector2(20 * direction, 0), super.body.getWorldCenter(), true);
			else
				super.body.applyForce(
						new Vector2(0, 10 * direction),
						super.body.getWorldCenter(), true);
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
		// Fixed index for this level; FrogSceneTwo returns 40.
		return 39;
	}

	@Override
	public final boolean isFailed()
	{
		return super.failed;
	}
}
