/*
 * Builds and runs one rope-and-frog stage. load places a candy held by a rope under a static
 * anchor, plus a frog, three bubbles, three pinwheels and two spike sprites. update runs each
 * frame and checks for the catch, bubble pops, leaving the bounds after the cut, and spike
 * contact. Changes that touch bodies go through the Frog*Task runnables queued with
 * physicsWorld.a. The candy exists as grabbedCandy, wrapped by cannon, until a tap swaps it for
 * candy and body, and release tears down whichever form is current.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.solbelor.physical.config.GameConfig;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.PhysicsBody;
import com.solbelor.physical.rope.Rope;

import org.anddev.andengine.c.a_2;

/**
 * The fields used here but not declared here (grabbedCandy, candy, body, anchor, bubbles, flags)
 * are inherited from BaseLevel and shared with the task classes of this package.
 */
public final class RopeFrogLevel extends BaseLevel
{

	public RopeFrogLevel(Context context, a_2 base,
			org.anddev.andengine.e.a.a.d physicsworld,
			org.anddev.andengine.d.c.b scene2, int width, int height)
	{
		super(context, base, physicsworld, scene2, width, height);
	}

	@Override
	public final void update()
	{
		// cannon becomes null after a grab, so this gravity step runs only while the candy is
		// still the rope-held wrapper.
		if (cannon != null)
		{
			cannon.applyGravity();
		}

		// Only the held form of the candy can trigger the catch; after a tap has swapped in candy,
		// FrogCollisionTask is no longer queued.
		if (!inputLocked && anchor != null && grabbedCandy != null
				&& !cleared)
		{
			if (anchor.a(grabbedCandy) && isNearTarget(grabbedCandy))
			{

				physicsWorld.a(new FrogCollisionTask(this));
			}
		}

		// Nothing in this class sets pendingFinish to true; once FrogFallTask sets cleared, this
		// branch stops queueing it.
		if (!cleared)
		{
			if (pendingFinish)
			{
				physicsWorld.a(new FrogFallTask(this));
			}
		}

		// Each bubble is tested against whichever candy form exists. popBubble gets 1, 3 and 2 for
		// the high, low and mid bubbles, and each popped bubble is nulled, so popCount reaches at
		// most 3 per load.
		if (bubbleHigh != null)
		{
			if ((grabbedCandy != null && bubbleHigh.a(grabbedCandy))
					|| (candy != null && bubbleHigh.a(candy)))
			{
				engine.c().b().b(bubbleHigh);
				popBubble(1);
				bubbleHigh = null;
				popCount = popCount + 1;
			}
		}

		if (bubbleLow != null)
		{
			if ((grabbedCandy != null && bubbleLow.a(grabbedCandy))
					|| (candy != null && bubbleLow.a(candy)))
			{
				engine.c().b().b(bubbleLow);
				popBubble(3);
				bubbleLow = null;
				popCount = popCount + 1;
			}
		}

		if (bubbleMid != null)
		{
			if ((grabbedCandy != null && bubbleMid.a(grabbedCandy))
					|| (candy != null && bubbleMid.a(candy)))
			{
				engine.c().b().b(bubbleMid);
				popBubble(2);
				bubbleMid = null;
				popCount = popCount + 1;
			}
		}

		if (!cleared)
		{
			// Failure can happen only after the rope is cut, and either candy form leaving the
			// bounds sets it.
			if (ropeSet.isCut())
			{
				if (candy != null
						&& isOutOfBounds(candy.a_(), candy.f()))
				{
					failed = true;
				}
				if (grabbedCandy != null
						&& isOutOfBounds(grabbedCandy.a_(),
								grabbedCandy.f()))
				{
					failed = true;
				}
			}
		}

		// paused is set on the first spike contact, so captureCandy runs at most once per load.
		if (!paused)
		{
			if (grabbedCandy != null)
			{
				if (springLeft.a(grabbedCandy)
						|| springRight.a(grabbedCandy))
				{
					paused = true;
					captureCandy(grabbedCandy);
				}

			}
			if (candy != null)
			{
				if (springLeft.a(candy) || springRight.a(candy))
				{
					paused = true;
					captureCandy(candy);
				}
			}
		}

		// The spikes advance only while both exist; FrogFallTask and release null them together.
		if (springLeft != null)
		{
			if (springRight != null)
			{
				dround = dround + 2.0F;
				dround2 = dround2 - 2.0F;
				springLeft.e(dround);
				springRight.e(dround2);
			}
		}
	}

	@Override
	public final void onTap(float x, float y)
	{
		// The hit test and the swap to a dynamic candy run later inside FrogGrabTask, not during
		// this call.
		physicsWorld.a(new FrogGrabTask(this, x, y));
	}

	@Override
	public final void onCut(float x1, float y1, float x2, float y2)
	{
		// Only the first cut counts: an index of -1 means the swipe from (x1, y1) to (x2, y2) gave
		// nothing to cut, and once isCut is true every later swipe is ignored.
		if (!ropeSet.isCut())
		{
			int index = ropeSet.findCutIndex(x1, y1, x2, y2);
			if (index != -1)
			{
				ropeSet.cutAt(index);
				// The first cut makes the cannon body dynamic; released skips this after a grab,
				// when cannon is already null.
				if (!released)
				{
					cannon.getBody().setType(
							com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
					released = true;
				}
			}
		}
	}

	@Override
	public final void onDirectionChanged(DirectionalSprite sprite)
	{
		short direction = sprite.getDirection();
		sprite.C();
		if (grabbedCandy != null)
		{
			// The test point is a_() plus half of j() and f() plus half of i(); with a_() 100, f()
			// 200 and both sizes 40, the point is (120, 220).
			if (sprite.containsPoint(grabbedCandy.a_()
					+ grabbedCandy.j() / 2.0F, grabbedCandy.f()
					+ grabbedCandy.i() / 2.0F))
			{
				// Force goes through the cannon body and only while the candy is still held. In
				// low resolution both directions push by 20 per unit. Otherwise direction 1 pushes
				// (20, 0) and direction -1 pushes (-10, 0).
				if (GameConfig.lowResolution)
				{
					cannon.getBody()
							.applyForce(new com.badlogic.gdx.math.Vector2(direction * 20, 0.0F),
									cannon.getBody().getWorldCenter(), true);
				} else if (direction > 0)
				{
					cannon.getBody()
							.applyForce(new com.badlogic.gdx.math.Vector2(direction * 20, 0.0F),
									cannon.getBody().getWorldCenter(), true);
				} else
				{
					cannon.getBody()
							.applyForce(new com.badlogic.gdx.math.Vector2(direction * 10, 0.0F),
									cannon.getBody().getWorldCenter(), true);
				}
			}
		}
	}

	@Override
	public final void load(org.anddev.andengine.d.c.b levelScene)
	{
		// Positions use a 12-row grid: with screenHeight 720, rowHeight is 60, so the anchor sits
		// at y 630 and the candy at y 540.
		int hookHeight = CutTheRope.hookObjRegion.c();
		float centerX = screenWidth / 2;
		float rowHeight = screenHeight / 12;
		// Every flag and both spike accumulators are reset so the same object can be loaded again.
		cleared = false;
		candyEaten = false;
		pendingFinish = false;
		popCount = 0;
		released = false;
		failed = false;
		paused = false;
		inputLocked = false;
		dround = 0.0F;
		dround2 = 0.0F;
		cannon = null;
		anchorSprite = new org.anddev.andengine.d.e.d(centerX, 10.5F * rowHeight,
				CutTheRope.hookObjRegion);
		// Each sprite is built at a point and then moved with a(a_() - j() / 2, f()); with centerX
		// 240 and j() 64, the first value becomes 208.
		anchorSprite
				.a(anchorSprite.a_() - anchorSprite.j()
						/ 2.0F, anchorSprite.f());
		ropeBody = org.anddev.andengine.e.a.a.c
				.a(physicsWorld, anchorSprite,
						com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);
		grabbedCandy = new org.anddev.andengine.d.e.a(centerX, 9F * rowHeight,
				CutTheRope.ballBubbleRegion);
		grabbedCandy.a(grabbedCandy.a_()
				- grabbedCandy.j() / 2.0F, grabbedCandy.f());
		cannon = new PhysicsBody(scene, physicsWorld, grabbedCandy);
		// The wrapper's body stays static until onCut switches it to dynamic.
		cannon.getBody().setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody);
		anchor = new org.anddev.andengine.d.e.a((5F * centerX) / 3F, rowHeight,
				CutTheRope.frogRegion);
		// targetPoint is fixed before the frog is shifted: x is 5/3 of centerX, which is 400 when
		// centerX is 240, and y is rowHeight plus a third of i().
		targetPoint = new com.badlogic.gdx.math.Vector2((5F * centerX) / 3F,
				rowHeight + anchor.i() / 3F);
		anchor.a(anchor.a_() - anchor.j() / 2.0F, anchor.f());
		ropeTop = new org.anddev.andengine.d.e.d((5F * centerX) / 3F, 10F + rowHeight,
				CutTheRope.pillowRegion);
		ropeTop.a(ropeTop.a_() - ropeTop.j() / 2.0F, ropeTop.f());
		bubbleHigh = new org.anddev.andengine.d.e.a(centerX, 3F * rowHeight,
				CutTheRope.starRegion);
		bubbleHigh.a(bubbleHigh.a_() - bubbleHigh.j() / 2.0F, bubbleHigh.f());
		bubbleMid = new org.anddev.andengine.d.e.a(centerX, 4F * rowHeight,
				CutTheRope.starRegion);
		bubbleMid.a(bubbleMid.a_() - bubbleMid.j() / 2.0F, bubbleMid.f());
		bubbleLow = new org.anddev.andengine.d.e.a(centerX, 5F * rowHeight,
				CutTheRope.starRegion);
		bubbleLow.a(bubbleLow.a_() - bubbleLow.j() / 2.0F, bubbleLow.f());
		// Pinwheels carry direction 1 in the left column and -1 in the right. onDirectionChanged
		// multiplies this into the push.
		pinwheelA = new DirectionalSprite(centerX / 3F, 3F * rowHeight,
				CutTheRope.pump1Region, (short) 1);
		pinwheelA.a(pinwheelA.a_() - pinwheelA.j() / 2.0F, pinwheelA.f());
		pinwheelA.e(90F);
		pinwheelB = new DirectionalSprite(centerX / 3F, 8F * rowHeight,
				CutTheRope.pump2Region, (short) 1);
		pinwheelB.a(pinwheelB.a_() - pinwheelB.j() / 2.0F, pinwheelB.f());
		pinwheelB.e(90F);
		pinwheelC = new DirectionalSprite((5F * centerX) / 3F,
				6F * rowHeight, CutTheRope.pump3Region, (short) -1);
		pinwheelC.a(pinwheelC.a_() - pinwheelC.j() / 2.0F, pinwheelC.f());
		pinwheelC.e(-90F);
		springLeft = new org.anddev.andengine.d.e.d((4F * centerX) / 3F, 4F * rowHeight,
				CutTheRope.spikes5Region);
		springLeft
				.a(springLeft.a_() - springLeft.j() / 2.0F,
						springLeft.f());
		springRight = new org.anddev.andengine.d.e.d((centerX * 2.0F) / 3F, 7F * rowHeight,
				CutTheRope.spikes5Region);
		springRight
				.a(springRight.a_() - springRight.j() / 2.0F,
						springRight.f());
		anchor.a(200L, -1, null);
		bubbleMid.a(200L, -1, null);
		bubbleHigh.a(200L, -1, null);
		bubbleLow.a(200L, -1, null);
		grabbedCandy.a(200L, -1, null);
		// The rope runs from 10.5 rows plus half the hook's c() up to the candy at row 9 and links
		// ropeBody to the cannon body, so cannon must already exist here.
		ropeSet = new Rope(new com.badlogic.gdx.math.Vector2(centerX, hookHeight / 2 + 10.5F * rowHeight),
				new com.badlogic.gdx.math.Vector2(centerX, 9F * rowHeight), levelScene,
				CutTheRope.radarPointRegion,
				physicsWorld, ropeBody, cannon.getBody(), 0.0F, false);
		anchorSprite.y();
		showBestScore(levelScene);
		levelScene.b().a(anchorSprite);
		levelScene.b().a(ropeTop);
		levelScene.b().a(anchor);
		levelScene.b().a(bubbleMid);
		levelScene.b().a(bubbleHigh);
		levelScene.b().a(bubbleLow);
		levelScene.b().a(pinwheelA);
		levelScene.b().a(springLeft);
		levelScene.b().a(springRight);
		levelScene.b().a(grabbedCandy);
		// Only the held candy and the three pinwheels also go to levelScene.a; FrogGrabTask undoes
		// the candy's call with scene.b, and FrogFallTask or release does the same for the
		// pinwheels.
		levelScene.a((org.anddev.andengine.d.c.e) grabbedCandy);
		levelScene.b().a(pinwheelB);
		levelScene.b().a(pinwheelC);
		levelScene.a((org.anddev.andengine.d.c.e) pinwheelA);
		levelScene.a((org.anddev.andengine.d.c.e) pinwheelB);
		levelScene.a((org.anddev.andengine.d.c.e) pinwheelC);
		// Only anchorSprite and ropeBody are paired here; the new candy and body are paired in
		// FrogGrabTask.
		physicsWorld.a(new org.anddev.andengine.e.a.a.a(anchorSprite, ropeBody,
				(byte) 0));
	}

	@Override
	public final void release()
	{
		// The candy and anchor physicsWorld calls run only if FrogFallTask has not already set
		// cleared; the candy form used depends on whether a grab took place.
		if (!cleared)
		{
			if (grabbedCandy != null)
			{
				physicsWorld.b(physicsWorld.k()
						.a(grabbedCandy));
			} else
			{
				physicsWorld.b(physicsWorld.k().a(candy));
			}
			physicsWorld.b(physicsWorld.k().a(anchorSprite));
		}
		scene.b().b(anchorSprite);
		scene.b().b(anchor);
		scene.b().b(ropeTop);
		scene.b().b(springLeft);
		scene.b().b(springRight);
		springLeft = null;
		springRight = null;
		ropeSet.destroy();
		// A non-null grabbedCandy means no grab took place, so the cannon wrapper is destroyed;
		// otherwise the body made by the grab goes to physicsWorld.a.
		if (grabbedCandy != null)
		{
			if (cannon != null)
			{
				cannon.destroy();
			}
			scene.b().b(grabbedCandy);
			grabbedCandy = null;
		} else
		{
			physicsWorld.a(body);
			scene.b().b(candy);
			candy = null;
		}
		// Skipped once cleared as well: the fall task has then destroyed the rope body.
		if (!cleared)
		{
			physicsWorld.a(ropeBody);
		}
		cleared = true;
		if (pinwheelA != null)
		{
			scene.b(pinwheelA);
			scene.b().b(pinwheelA);
			pinwheelA = null;
		}
		if (pinwheelB != null)
		{
			scene.b(pinwheelB);
			scene.b().b(pinwheelB);
			pinwheelB = null;
		}
		if (pinwheelC != null)
		{
			scene.b(pinwheelC);
			scene.b().b(pinwheelC);
			pinwheelC = null;
		}
		// Bubbles that update already popped are null here and are skipped.
		if (bubbleHigh != null)
		{
			engine.c().b().b(bubbleHigh);
			bubbleHigh = null;
		}
		if (bubbleLow != null)
		{
			engine.c().b().b(bubbleLow);
			bubbleLow = null;
		}
		if (bubbleMid != null)
		{
			engine.c().b().b(bubbleMid);
			bubbleMid = null;
		}
		removeBestScore();
	}

	@Override
	public final boolean isCleared()
	{
		return cleared;
	}

	@Override
	public final int getPopCount()
	{
		return popCount;
	}

	@Override
	public final int getLevelIndex()
	{
		// Fixed index of this stage; TwinRopeLevel returns 37.
		return 36;
	}

	@Override
	public final boolean isFailed()
	{
		return failed;
	}

	org.anddev.andengine.d.e.d anchorSprite;
	Rope ropeSet;
	org.anddev.andengine.d.e.d springLeft;
	org.anddev.andengine.d.e.d springRight;
	/**
	 * Static body of anchorSprite; FrogFallTask or release passes it to physicsWorld.a, and
	 * cleared keeps the two from both doing it.
	 */
	Body ropeBody;
	/**
	 * Wraps grabbedCandy and starts static. onCut makes it dynamic, FrogGrabTask destroys and
	 * nulls it, and update applies gravity through it while it exists.
	 */
	PhysicsBody cannon;
	DirectionalSprite pinwheelA;
	DirectionalSprite pinwheelB;
	DirectionalSprite pinwheelC;
	/**
	 * Set by the first cut or the first successful grab; because a grab nulls cannon, this flag
	 * keeps onCut from calling cannon afterwards.
	 */
	boolean released = false;
	/**
	 * Stepped by +2 and -2 on each update and passed to springLeft.e and springRight.e; after 45
	 * updates they are 90 and -90.
	 */
	private float dround = 0.0F;
	private float dround2 = 0.0F;
}
