/*
 * Level 31: a candy starts above two static hooks, and each hook ropes itself to the candy once
 * the candy's centre comes within range. load builds every sprite and body, update runs each
 * frame, and release undoes what load added. State changes that touch bodies are wrapped in
 * Runnable tasks (BubbleTrigger, FrogEatCandy, FrogEatCandyRope, LevelReset, TouchCutter) and
 * handed to physicsWorld.a instead of being done inline. The candy has a free form, candy with
 * body, and a carried form, grabbedCandy with rope; most checks test whichever of the two is
 * non-null.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.solbelor.physical.config.GameConfig;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.CircleRing;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.PhysicsBody;
import com.solbelor.physical.rope.Rope;
import com.solbelor.physical.util.GameUtils;

import org.anddev.andengine.c.a_2;

public final class RopeLevel3 extends BaseLevel
{
	/**
	 * Static bodies for the two hooks. Ropes anchor to them, and release or LevelReset hands them
	 * to physicsWorld.a.
	 */
	Body topPlatformBody;
	Body bottomPlatformBody;
    /**
     * Rings drawn around each hook while it has no rope. removeSegments clears a ring when its
     * rope is built, or in release if the rope never was.
     */
    private CircleRing topPivot;
	private CircleRing bottomPivot;

    org.anddev.andengine.d.e.d topPlatform;
	org.anddev.andengine.d.e.d bottomPlatform;
	/**
	 * Null until update builds them, when the candy's centre is within 100 of the top hook or 70
	 * of the bottom hook. onCut skips a null rope, and the fail check counts it the same as a cut
	 * one.
	 */
	Rope topRope = null;
	Rope bottomRope = null;
	/**
	 * PhysicsBody around grabbedCandy. BubbleTrigger sets it, and TouchCutter destroys and nulls
	 * it. While it is set, update applies its gravity and no longer hands over BubbleTrigger.
	 */
	PhysicsBody rope;

    org.anddev.andengine.d.e.a bubble;
	/**
	 * Built at bubbleHigh's position and always removed together with it.
	 */
	org.anddev.andengine.d.e.a switchSprite;
	@Override
	public void onTap(final float x, final float y)
	{

        // The tap position is stored in a TouchCutter task for physicsWorld.a. That task, not this
        // method, decides whether the tap hit grabbedCandy.
        this.physicsWorld.a(new TouchCutter(this, x, y));
	}

    @Override
    public void onDirectionChanged(DirectionalSprite directionalSprite) {

    }

    @Override
	public void onCut(final float startX, final float startY, final float endX,
			final float endY)
	{
		// Each uncut rope is tested against the same swipe, so one swipe can cut both.
		// findCutIndex returns -1 on a miss, and isCut keeps an already cut rope from being cut
		// again.
		if (topRope != null && !topRope.isCut())
		{
			int index = topRope.findCutIndex(startX, startY, endX, endY);

			if (index != -1)
			{
				topRope.cutAt(index);
			}
		}

		if (bottomRope != null && !bottomRope.isCut())
		{
			int index = bottomRope.findCutIndex(startX, startY, endX, endY);

			if (index != -1)
			{
				bottomRope.cutAt(index);
			}
		}
	}

    public RopeLevel3(Context context, a_2 engine, org.anddev.andengine.e.a.a.d pPhysicsWorld,
                      org.anddev.andengine.d.c.b pScene, int mw, int heightIn)
	{
		super(context, engine, pPhysicsWorld, pScene, mw, heightIn);
	}

	@Override
	public boolean isCleared()
	{
		return cleared;
	}

	@Override
	public boolean isFailed()
	{
		return failed;
	}

	@Override
	public void load(final org.anddev.andengine.d.c.b scene)
	{
		// Both bases come from the screen: with screenWidth 480 and screenHeight 800, midx is 240
		// and baseY is 66. The top hook then sits at y 264 (low resolution) or 198, and the bottom
		// hook at 594.
		final float midx = screenWidth / 2;
		final float baseY = screenHeight / 12;
		// Every flag, counter and rope reference is reset, so a repeated load does not inherit
		// ropes or flags from an earlier play.
		cleared = false;
		candyEaten = false;
		pendingFinish = false;
		popCount = 0;
		failed = false;
		topRope = null;
		bottomRope = null;
		rope = null;
		paused = false;
		inputLocked = false;

       	// create top platform
		if (GameConfig.lowResolution)
		{
			// Low resolution puts the top hook at baseY*4 instead of baseY*3. In both cases the
			// pivot ring, radius 70, is centred half of topPlatform.i() below the hook's y.
			topPlatform = new org.anddev.andengine.d.e.d(midx, baseY * 4,
					CutTheRope.hookAutoRegion);

            topPivot = new CircleRing(midx, baseY * 4 + topPlatform.i() / 2,
                    70, scene);
		}
		else
		{
			topPlatform = new org.anddev.andengine.d.e.d(midx, baseY * 3,
					CutTheRope.hookAutoRegion);
            topPivot= new CircleRing(midx, baseY * 3 + topPlatform.i()
                    / 2, 70, scene);
		}

		// Like every sprite in load, the hook is moved by half of j() on x while f() is kept. Its
		// body is made only after this step, so the body starts from the moved position.
		topPlatform.a(topPlatform.a_() - topPlatform.j() / 2,
				topPlatform.f());

		// Both hooks are Box2D static bodies, so the only body load creates that can move is the
		// candy's. All three share fixtureDef.
		topPlatformBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, topPlatform,
				com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);

		// create bottom platform
		bottomPlatform = new org.anddev.andengine.d.e.d(midx, baseY * 9,
				CutTheRope.hookAutoRegion);
		bottomPlatform.a(bottomPlatform.a_() - bottomPlatform.j()
				/ 2, bottomPlatform.f());

		bottomPlatformBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, bottomPlatform,
				com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);

		// create bottom pivot



		bottomPivot = new CircleRing(midx, baseY * 9
				+ bottomPlatform.i() / 2, 50, scene);

       // create candy

		candy = new org.anddev.andengine.d.e.a(midx * 1.4f, 5,
				CutTheRope.ballCircleTiledRegion);

		// The candy starts at x midx*1.4 (336 with midx 240) and y 5, the same x as bubble. Its
		// body is dynamic.
		candy.a(candy.a_() - candy.j()
				/ 2, candy.f());

		body = org.anddev.andengine.e.a.a.c.b(this.physicsWorld, candy,
				com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody, fixtureDef);



		// targetPoint is built from the unmoved x, 2*midx/4 (120 with midx 240), plus a third of
		// anchor.i() below baseY*6 (396). Moving anchor on the next line leaves targetPoint as it
		// is.
		anchor = new org.anddev.andengine.d.e.a(2.0f * midx / 4, baseY * 6,
				CutTheRope.frogRegion);
		targetPoint = new com.badlogic.gdx.math.Vector2(2.0f * midx / 4, baseY * 6
				+ anchor.i() / 3);
		anchor.a(anchor.a_() - anchor.j() / 2, anchor.f());

		// ropeTop shares anchor's x and sits 10 below its y.
		ropeTop = new org.anddev.andengine.d.e.d(2.0f * midx / 4, baseY * 6
				+ 10, CutTheRope.pillowRegion);

		ropeTop.a(ropeTop.a_() - ropeTop.j() / 2, ropeTop.f());

		bubbleHigh = new org.anddev.andengine.d.e.a(midx * 1.6f, baseY * 8,
				CutTheRope.starRegion);
		bubbleHigh.a(bubbleHigh.a_() - bubbleHigh.j() / 2,
				bubbleHigh.f());

		// switchSprite is built at bubbleHigh's spot, midx*1.6 and baseY*8 (384, 528). Its y is
		// raised by half the difference in i() between the two sprites.
		switchSprite = new org.anddev.andengine.d.e.a(midx * 1.6f, baseY * 8,
				CutTheRope.starCountDownRegion);
		switchSprite.a(switchSprite.a_() - switchSprite.j()
						/ 2,
				switchSprite.f() - (switchSprite.i() - bubbleHigh.i()) / 2);

		// bubbleMid starts at (120, 264) and bubbleLow at (96, 594) with midx 240 and baseY 66.
		// bubbleLow shares the bottom hook's y.
		bubbleMid = new org.anddev.andengine.d.e.a(midx * 2 / 4, baseY * 4,
				CutTheRope.starRegion);
		bubbleMid.a(bubbleMid.a_() - bubbleMid.j() / 2,
				bubbleMid.f());
		bubbleLow = new org.anddev.andengine.d.e.a(midx * 0.4f, baseY * 9,
				CutTheRope.starRegion);
		bubbleLow.a(bubbleLow.a_() - bubbleLow.j() / 2,
				bubbleLow.f());
		bubble = new org.anddev.andengine.d.e.a(midx * 1.4f, this.screenWidth * 6.5f / 8,
				CutTheRope.bubbleRegion);
		bubble.a(bubble.a_() - bubble.j() / 2, bubble.f());
		anchor.a(200, -1, null);
		bubbleMid.a(200, -1, null);
		bubbleHigh.a(200, -1, null);
		bubbleLow.a(200, -1, null);
		topPlatform.y();
		bottomPlatform.y();
		candy.y();

		this.showBestScore(scene);
		scene.b().a(topPlatform);
		scene.b().a(bottomPlatform);
		scene.b().a(ropeTop);
		scene.b().a(anchor);
		scene.b().a(switchSprite);
		scene.b().a(bubbleMid);
		scene.b().a(bubbleHigh);
		scene.b().a(bubbleLow);
		scene.b().a(bubble);
		scene.b().a(candy);
		// Only the candy and the two hooks are paired with their bodies here. These are the
		// sprites that release and LevelReset later look up through physicsWorld.k().a.
		physicsWorld
				.a(new org.anddev.andengine.e.a.a.a(
						candy, body, (byte) 0));
		physicsWorld.a(new org.anddev.andengine.e.a.a.a(topPlatform,
				topPlatformBody, (byte) 0));
		physicsWorld.a(new org.anddev.andengine.e.a.a.a(bottomPlatform,
				bottomPlatformBody, (byte) 0));
		// If switchSprite calls this PlatformCallback, DeferredRemoval takes bubbleHigh and
		// switchSprite away, and the star can no longer be popped.
		switchSprite.a(450, 0, new PlatformCallback(this));
	}

	@Override
	public int getPopCount()
	{
		return popCount;
	}

	@Override
	public void release()
	{
		// remove platform from physics world
		if (!cleared)
		{
			this.physicsWorld.b(this.physicsWorld.k()
					.a(topPlatform));
			this.physicsWorld.b(this.physicsWorld.k()
					.a(bottomPlatform));

			// remove candy from physics world
			if (grabbedCandy != null)
			{
				this.physicsWorld.b(this.physicsWorld.k()
						.a(grabbedCandy));
			}
			else
			{
				this.physicsWorld.b(this.physicsWorld.k()
						.a(candy));
			}

		}
		scene.b().b(topPlatform);
		scene.b().b(bottomPlatform);
		scene.b().b(anchor);
		scene.b().b(ropeTop);

		// A built rope already cleared its pivot ring in update. With no rope the ring is still
		// drawn, so it is cleared here instead.
		if (this.topRope != null)
		{
			this.topRope.destroy();
		}
		else
		{
			this.topPivot.removeSegments();
		}
		if (this.bottomRope != null)
		{
			this.bottomRope.destroy();
		}
		else
		{
			this.bottomPivot.removeSegments();
		}
		// Skipped once cleared as well: the reset task has then destroyed the bodies.
		if (!cleared)
		{
			// The carried form wins: its PhysicsBody is destroyed with it. Otherwise the free
			// candy's body goes to physicsWorld.a.
			if (grabbedCandy != null)
			{
				if (this.rope != null)
				{
					this.rope.destroy();
				}
				scene.b().b(grabbedCandy);
				grabbedCandy = null;
			}
			else
			{
				this.physicsWorld.a(body);
				scene.b().b(candy);
				candy = null;
			}
			this.physicsWorld.a(topPlatformBody);
			this.physicsWorld.a(bottomPlatformBody);
		}
		// update's eat, reset and fail branches all need !cleared, so setting it here shuts them
		// off.
		cleared = true;
		if (bubbleHigh != null)
		{
			this.engine.c().b().b(bubbleHigh);
			this.engine.c().b().b(switchSprite);

			bubbleHigh = null;
			switchSprite = null;
		}
		if (bubbleLow != null)
		{
			this.engine.c().b().b(bubbleLow);
			bubbleLow = null;
		}
		if (bubbleMid != null)
		{
			this.engine.c().b().b(bubbleMid);
			bubbleMid = null;
		}
		if (this.bubble != null)
		{
			this.engine.c().b().b(this.bubble);
			this.bubble = null;
		}
		// Pairs with showBestScore at the start of load.
		this.removeBestScore();
	}

	@Override
	public int getLevelIndex()
	{
		return 31;
	}

	@Override
	public void update()
	{
		// rope is non-null only between BubbleTrigger and TouchCutter, while the candy is carried.
		if (this.rope != null)
		{
			this.rope.applyGravity();
		}
		// handle candy bite mouth
		if (!inputLocked && anchor != null)
		{

			if ((grabbedCandy != null || candy != null)
					&& !cleared)
			{
				// Overlap alone is not enough: isNearTarget must also accept the form that is set.
				// grabbedCandy is checked first, so FrogEatCandyRope is chosen over FrogEatCandy.
				if ((anchor.a(grabbedCandy) || this.anchor
						.a(candy)))
				{
					if (grabbedCandy != null
							&& this.isNearTarget(grabbedCandy))
					{
						physicsWorld.a(new FrogEatCandyRope(this));
					}
					else if (candy != null
							&& this.isNearTarget(candy))
					{
						physicsWorld.a(new FrogEatCandy(this));
					}
				}
			}
		}

		// Once LevelReset sets cleared, this branch stops handing it over.
		if (!cleared && pendingFinish)
		{
			physicsWorld.a(new LevelReset(this));
		}

		// attach the bottom rope once the candy comes near the bottom platform
		if (bottomRope == null)
		{

			// Distances run centre to centre, each centre being a_()+j()/2 and f()+i()/2, within
			// radius 70. The new rope ends on rope.getBody() when the candy is carried, or on body
			// when it is free, so it joins whichever form is live. The pivot ring is cleared as
			// the rope replaces it.
			if (grabbedCandy != null
					&& GameUtils.isWithinRadius(grabbedCandy.a_()
					+ grabbedCandy.j() / 2, grabbedCandy.f()
					+ grabbedCandy.i() / 2, bottomPlatform.a_() + bottomPlatform.j() / 2,
					bottomPlatform.f() + bottomPlatform.i() / 2, 70))
			{
				bottomRope = new Rope(new com.badlogic.gdx.math.Vector2(
						bottomPlatform.a_() + bottomPlatform.j() / 2,
						bottomPlatform.f() + bottomPlatform.i() / 2), new com.badlogic.gdx.math.Vector2(
						grabbedCandy.a_() + grabbedCandy.j() / 2,
						grabbedCandy.f() + grabbedCandy.i() / 2), this.scene,
						CutTheRope.radarPointRegion, this.physicsWorld,
						bottomPlatformBody, rope.getBody(), 0, true);
				bottomPivot.removeSegments();
			}
			else if (candy != null
					&& GameUtils.isWithinRadius(
					candy.a_() + candy.j() / 2,
					candy.f() + candy.i() / 2, bottomPlatform.a_() + bottomPlatform.j() / 2,
					bottomPlatform.f() + bottomPlatform.i() / 2, 70))
			{

				bottomRope = new Rope(new com.badlogic.gdx.math.Vector2(
						bottomPlatform.a_() + bottomPlatform.j() / 2,
						bottomPlatform.f() + bottomPlatform.i() / 2), new com.badlogic.gdx.math.Vector2(
						candy.a_() + candy.j() / 2, candy.f() + candy.i() / 2),
						this.scene, CutTheRope.radarPointRegion,
						this.physicsWorld, bottomPlatformBody, this.body,
						0, true);
				bottomPivot.removeSegments();
			}
		}

		// The top hook uses a wider radius, 100, and ropes only the free candy. A grabbedCandy
		// passing it gets no rope.
		if (topRope == null
				&& candy != null
				&& GameUtils.isWithinRadius(
				candy.a_() + candy.j() / 2,
				candy.f() + candy.i() / 2, topPlatform.a_() + topPlatform.j() / 2,
				topPlatform.f() + topPlatform.i() / 2, 100))
		{
			topRope = new Rope(new com.badlogic.gdx.math.Vector2(
					topPlatform.a_() + topPlatform.j() / 2, topPlatform.f()
					+ topPlatform.i() / 2), new com.badlogic.gdx.math.Vector2(candy.a_()
					+ candy.j() / 2, candy.f() + candy.i() / 2), this.scene,
					CutTheRope.radarPointRegion, this.physicsWorld,
					topPlatformBody, this.body, 0, true);

			topPivot.removeSegments();

		}

		// handle candy eat star
		if (bubble != null && rope == null && bubble.a(candy))
		{
			// Gated on rope being null and bubble being non-null. BubbleTrigger sets the first and
			// nulls the second, so the candy is converted once per bubble.
			physicsWorld.a(new BubbleTrigger(this));
		}
		// Each star sprite is tested against both candy forms. popBubble gets 1, 3 and 2 for high,
		// low and mid. Each sprite is nulled as it is counted, so popCount ends between 0 and 3
		// for a play.
		if (bubbleHigh != null
				&& (bubbleHigh.a(candy) || bubbleHigh
				.a(grabbedCandy)))
		{
			this.engine.c().b().b(bubbleHigh);
			this.engine.c().b().b(switchSprite);
			this.popBubble(1);
			bubbleHigh = null;
			switchSprite = null;

			popCount++;
		}
		if (bubbleLow != null
				&& (bubbleLow.a(candy) || bubbleLow
				.a(grabbedCandy)))
		{
			this.engine.c().b().b(bubbleLow);
			this.popBubble(3);
			bubbleLow = null;
			popCount++;
		}
		if (bubbleMid != null
				&& (bubbleMid.a(candy) || bubbleMid
				.a(grabbedCandy)))
		{

			this.engine.c().b().b(bubbleMid);
			this.popBubble(2);
			bubbleMid = null;
			popCount++;
		}



		// Failure needs every built rope to be cut; a rope never built counts as cut. Out of
		// bounds is then tested on a_() and f() of each candy form that is set.
		if (!cleared
				&& (topRope == null || topRope.isCut())
				&& (bottomRope == null || bottomRope
				.isCut()))
		{
			if (candy != null && this.isOutOfBounds(candy.a_(), candy.f()))
			{
				this.failed = true;
			}
			if (grabbedCandy != null
					&& this.isOutOfBounds(grabbedCandy.a_(), grabbedCandy.f()))
			{
				this.failed = true;
			}
		}

	}
}
