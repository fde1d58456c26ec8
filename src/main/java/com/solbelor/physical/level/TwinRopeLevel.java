/*
 * Runs a stage where one candy body hangs between two ropes from anchors at rows 2 and 7, with a
 * frog, three bubbles, a platform, two spike sprites and two pinwheels. update checks each frame
 * for the catch, bubble pops, falling out after the left rope is cut, and spike contact. Taps do
 * nothing; a pinwheel push or a cut on either rope first makes the static candy body dynamic. The
 * platform's callback queues ClearBodiesTask, and release tears down only what the end task has
 * not already destroyed.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.Rope;

import org.anddev.andengine.c.a_2;

/**
 * Uses the candy, body, anchor, bubble and flag fields inherited from BaseLevel; the task classes
 * reach them through this object.
 */
public final class TwinRopeLevel extends BaseLevel
{
	public TwinRopeLevel(Context context, a_2 base,
			org.anddev.andengine.e.a.a.d physicsworld,
			org.anddev.andengine.d.c.b scene2, int width, int height)
	{
		super(context, base, physicsworld, scene2, width, height);
	}

	@Override
	public final void update()
	{
		if (!inputLocked)
		{
			// candyEaten is set here before RemoveTargetTask runs, so the spike check at the end
			// of this method is already off in the same frame.
			if (anchor != null && candy != null && !cleared)
			{
				if (anchor.a(candy) && isNearTarget(candy))
				{
					candyEaten = true;
					physicsWorld.a(new RemoveTargetTask(this));
				}
			}
		}

		if (!cleared)
		{
			if (pendingFinish)
			{
				physicsWorld.a(new StageEndTask(this));
			}
		}

		if (bubbleHigh != null)
		{
			if (bubbleHigh.a(candy))
			{
				engine.c().b().b(bubbleHigh);
				popBubble(1);
				bubbleHigh = null;
				popCount = popCount + 1;
			}
		}

		if (bubbleLow != null)
		{
			// Popping the low bubble also hands the platform, which load centres on it, to the
			// same scene call and nulls it.
			if (bubbleLow.a(candy))
			{
				engine.c().b().b(bubbleLow);
				engine.c().b().b(platform);
				popBubble(3);
				bubbleLow = null;
				platform = null;
				popCount = popCount + 1;
			}
		}

		if (bubbleMid != null)
		{
			if (bubbleMid.a(candy))
			{
				engine.c().b().b(bubbleMid);
				popBubble(2);
				bubbleMid = null;
				popCount = popCount + 1;
			}
		}

		if (!cleared)
		{
			// Only a cut on the left rope opens the failure check; if only the right rope is cut,
			// failed stays false.
			if (ropeLeft.isCut() && candy != null
					&& isOutOfBounds(candy.a_(), candy.f()))
			{
				failed = true;
			}
		}

		// Spike contact sets paused and calls captureCandy once, and not at all after the catch.
		if (!candyEaten)
		{
			if (!paused && (rampLeft.a(candy) || rampRight.a(candy)))
			{
				paused = true;
				captureCandy(candy);
			}
		}
	}

	@Override
	public final void onTap(float x, float y)
	{
	}

	@Override
	public final void onCut(float x1, float y1, float x2, float y2)
	{
		// Both ropes are tested against the same swipe, so one stroke across both cuts both;
		// grabbed makes the switch to a dynamic body happen only on the first cut.
		if (!ropeLeft.isCut())
		{
			int index = ropeLeft.findCutIndex(x1, y1, x2, y2);
			if (index != -1)
			{
				ropeLeft.cutAt(index);
				if (!grabbed)
				{
					body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
					grabbed = true;
				}
			}
		}

		if (!ropeRight.isCut())
		{
			int index = ropeRight.findCutIndex(x1, y1, x2, y2);
			if (index != -1)
			{
				ropeRight.cutAt(index);
				if (!grabbed)
				{
					body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
					grabbed = true;
				}
			}
		}
	}

	@Override
	public final void onDirectionChanged(DirectionalSprite sprite)
	{
		short direction = sprite.getDirection();
		sprite.C();

		if (candy != null
				&& sprite.containsPoint(candy.a_()
						+ candy.j() / 2.0F, candy.f()
						+ candy.i() / 2.0F))
		{

			// A push on a candy that has not moved yet releases it first, because Box2D ignores
			// forces on a static body.
			if (!grabbed)
			{
				grabbed = true;
				body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
			}
			// Every push is direction times 20 on x with no resolution or side split, so
			// pinwheelRight at -1 gives (-20, 0).
			body.applyForce(new com.badlogic.gdx.math.Vector2(direction * 20, 0.0F), body.getWorldCenter(), true);
		}
	}

	@Override
	public final void load(org.anddev.andengine.d.c.b levelScene)
	{
		int hookHeight = CutTheRope.hookObjRegion.c();

		// With screenHeight 720, rowHeight is 60, so the anchors sit at y 120 and 420 and the
		// candy at 270.
		float centerX = screenWidth / 2;
		float rowHeight = screenHeight / 12;

		cleared = false;
		candyEaten = false;
		pendingFinish = false;
		popCount = 0;
		grabbed = false;
		failed = false;
		inputLocked = false;
		paused = false;
		anchorLeft = new org.anddev.andengine.d.e.d(centerX, 2F * rowHeight,
				CutTheRope.hookObjRegion);
		anchorLeft
				.a(anchorLeft.a_() - anchorLeft.j() / 2.0F,
						anchorLeft.f());

		bodyLeft = org.anddev.andengine.e.a.a.c.a(physicsWorld, anchorLeft,
				com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);
		anchorRight = new org.anddev.andengine.d.e.d(centerX, 7F * rowHeight,
				CutTheRope.hookObjRegion);
		anchorRight.a(anchorRight.a_() - anchorRight.j() / 2.0F,
				anchorRight.f());
		bodyRight = org.anddev.andengine.e.a.a.c.a(physicsWorld, anchorRight,
				com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);

		candy = new org.anddev.andengine.d.e.a(centerX, 4.5F * rowHeight,
				CutTheRope.ballCircleTiledRegion);
		candy.a(candy.a_() - candy.j() / 2.0F, candy.f());
		// The candy body starts static; onCut or onDirectionChanged makes it dynamic once, guarded
		// by grabbed.
		body = org.anddev.andengine.e.a.a.c.b(physicsWorld, candy,
				com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody,
				fixtureDef);

		// The frog sits at screenHeight - 120 instead of on the grid; targetPoint takes its x
		// before the half-width shift.
		anchor = new org.anddev.andengine.d.e.a(centerX, screenHeight - 120,
				CutTheRope.frogRegion);
		targetPoint = new com.badlogic.gdx.math.Vector2(centerX, (screenHeight - 120)
				+ anchor.i() / 3F);
		anchor.a(anchor.a_() - anchor.j() / 2.0F, anchor.f());

		ropeTop = new org.anddev.andengine.d.e.d(centerX, screenHeight - 110,
				CutTheRope.pillowRegion);
		ropeTop.a(ropeTop.a_() - ropeTop.j() / 2.0F, ropeTop.f());

		bubbleHigh = new org.anddev.andengine.d.e.a(centerX * 1.35F, 4.5F * rowHeight,
				CutTheRope.starRegion);
		bubbleHigh.a(bubbleHigh.a_() - bubbleHigh.j() / 2.0F,
				bubbleHigh.f());

		bubbleMid = new org.anddev.andengine.d.e.a(centerX * 0.65F, 4.5F * rowHeight,
				CutTheRope.starRegion);
		bubbleMid.a(bubbleMid.a_() - bubbleMid.j() / 2.0F,
				bubbleMid.f());

		bubbleLow = new org.anddev.andengine.d.e.a(centerX, 8F * rowHeight,
				CutTheRope.starRegion);
		bubbleLow.a(bubbleLow.a_() - bubbleLow.j() / 2.0F, bubbleLow.f());

		// platform shares bubbleLow's row and is centred vertically on it: with i() 80 against 40,
		// f() drops by 20.
		platform = new org.anddev.andengine.d.e.a(centerX, 8F * rowHeight,
				CutTheRope.starCountDownRegion);
		platform.a(platform.a_() - platform.j() / 2.0F, platform.f()
				- (platform.i() - bubbleLow.i()) / 2F);

		// The ramps sit at 3.8/3 and 2.2/3 of centerX, which with centerX 240 is 304 and 176, 64
		// either side of the centre.
		rampLeft = new org.anddev.andengine.d.e.d((centerX * 3.8F) / 3F, 9F * rowHeight,
				CutTheRope.spikes5Region);
		rampLeft.a(rampLeft.a_() - rampLeft.j() / 2.0F,
				rampLeft.f());
		rampLeft.e(90F);

		rampRight = new org.anddev.andengine.d.e.d((centerX * 2.2F) / 3F, 9F * rowHeight,
				CutTheRope.spikes5Region);
		rampRight.a(rampRight.a_() - rampRight.j() / 2.0F,
				rampLeft.f());
		rampRight.e(90F);

		pinwheelLeft = new DirectionalSprite(centerX / 3F, 4.5F * rowHeight,
				CutTheRope.pump2Region, (short) 1);
		// Each pinwheel's f() is centred on bubbleHigh's height, as the platform is on
		// bubbleLow's.
		pinwheelLeft.a(pinwheelLeft.a_() - pinwheelLeft.j() / 2.0F,
				pinwheelLeft.f() - (pinwheelLeft.i() - bubbleHigh.i())
						/ 2F);
		pinwheelLeft.e(90F);

		pinwheelRight = new DirectionalSprite((centerX * 5F) / 3F,
				4.5F * rowHeight, CutTheRope.pump3Region, (short) -1);
		pinwheelRight.a(pinwheelRight.a_() - pinwheelRight.j() / 2.0F,
				pinwheelRight.f() - (pinwheelRight.i() - bubbleHigh.i())
						/ 2F);
		pinwheelRight.e(-90F);

		anchor.a(200L, -1, null);
		bubbleMid.a(200L, -1, null);
		bubbleHigh.a(200L, -1, null);
		bubbleLow.a(200L, -1, null);

		// Both ropes end at the candy's point on row 4.5 and share body, starting half the hook's
		// c() below their own anchor's row; only the last argument differs, true here and false
		// for ropeRight.
		ropeLeft = new Rope(new com.badlogic.gdx.math.Vector2(centerX, 2F * rowHeight + hookHeight / 2),
				new com.badlogic.gdx.math.Vector2(centerX, 4.5F * rowHeight), levelScene,
				CutTheRope.radarPointRegion,
				physicsWorld, bodyLeft, body, 0.0F, true);
		ropeRight = new Rope(new com.badlogic.gdx.math.Vector2(centerX, 7F * rowHeight + hookHeight / 2),
				new com.badlogic.gdx.math.Vector2(centerX, 4.5F * rowHeight), levelScene,
				CutTheRope.radarPointRegion, physicsWorld, bodyRight,
				body, 0.0F, false);
		anchorLeft.y();
		anchorRight.y();
		candy.y();
		showBestScore(levelScene);
		levelScene.b().a(rampLeft);
		levelScene.b().a(rampRight);
		levelScene.b().a(anchorLeft);
		levelScene.b().a(anchorRight);
		levelScene.b().a(ropeTop);
		levelScene.b().a(anchor);
		levelScene.b().a(platform);
		levelScene.b().a(bubbleMid);
		levelScene.b().a(bubbleHigh);
		levelScene.b().a(bubbleLow);
		levelScene.b().a(candy);
		levelScene.b().a(pinwheelLeft);
		levelScene.b().a(pinwheelRight);
		levelScene.a((org.anddev.andengine.d.c.e) pinwheelLeft);
		levelScene.a((org.anddev.andengine.d.c.e) pinwheelRight);
		// candy, anchorLeft and anchorRight are each paired with their body here; release makes
		// the matching physicsWorld calls only while cleared is false.
		physicsWorld.a(new org.anddev.andengine.e.a.a.a(candy, body, (byte) 0));
		physicsWorld.a(new org.anddev.andengine.e.a.a.a(anchorLeft, bodyLeft,
				(byte) 0));
		physicsWorld.a(new org.anddev.andengine.e.a.a.a(anchorRight, bodyRight,
				(byte) 0));

		// Unlike the 200 and -1 calls above, this call passes PlatformCallback2, whose a() queues
		// ClearBodiesTask on the engine.
		platform.a(400L, 0, new PlatformCallback2(this));
	}

	@Override
	public final void release()
	{
		// The physicsWorld calls for the candy and both anchors run only before cleared is set.
		if (!cleared)
		{
			physicsWorld.b(physicsWorld.k().a(candy));
			physicsWorld.b(physicsWorld.k().a(anchorLeft));
			physicsWorld.b(physicsWorld.k().a(anchorRight));
		}
		scene.b().b(anchorLeft);
		scene.b().b(anchorRight);
		scene.b().b(anchor);
		scene.b().b(ropeTop);
		scene.b().b(rampLeft);
		scene.b().b(rampRight);
		// Skipped once cleared as well: the end task has then destroyed the ropes and bodies.
		if (!cleared)
		{
			ropeLeft.destroy();
			ropeRight.destroy();

			physicsWorld.a(bodyLeft);
			physicsWorld.a(bodyRight);
			physicsWorld.a(body);
		}

		// candy goes to the scene call and is nulled whether or not the stage was cleared.
		scene.b().b(candy);
		candy = null;
		cleared = true;

		if (pinwheelLeft != null)
		{
			scene.b(pinwheelLeft);
			scene.b().b(pinwheelLeft);
			pinwheelLeft = null;
		}

		if (pinwheelRight != null)
		{
			scene.b(pinwheelRight);
			scene.b().b(pinwheelRight);
			pinwheelRight = null;
		}

		if (bubbleHigh != null)
		{
			engine.c().b().b(bubbleHigh);
			bubbleHigh = null;
		}

		// The platform is handed over here only while the low bubble is unpopped; if update popped
		// that bubble, the platform went with it.
		if (bubbleLow != null)
		{
			engine.c().b().b(bubbleLow);
			engine.c().b().b(platform);
			platform = null;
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
		// Fixed index of this stage; RopeFrogLevel returns 36.
		return 37;
	}

	@Override
	public final boolean isFailed()
	{
		return failed;
	}

	org.anddev.andengine.d.e.d anchorLeft;
	/**
	 * The only rope whose cut enables the failure check in update.
	 */
	Rope ropeLeft;
	org.anddev.andengine.d.e.d rampLeft;
	org.anddev.andengine.d.e.d rampRight;
	Body bodyLeft;
	org.anddev.andengine.d.e.d anchorRight;
	Rope ropeRight;
	Body bodyRight;
	/**
	 * Null once bubbleLow pops or release runs.
	 */
	org.anddev.andengine.d.e.a platform;
	DirectionalSprite pinwheelLeft;
	DirectionalSprite pinwheelRight;
	/**
	 * True once body has been made dynamic by a cut or a pinwheel push; load resets it.
	 */
	private boolean grabbed = false;
}
