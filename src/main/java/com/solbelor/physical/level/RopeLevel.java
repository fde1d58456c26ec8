/*
 * Runs a level in which three ropes, from anchorLeft, anchorRight and anchorCenter, all hold one
 * candy body that starts static. load builds the sprites, bodies, ropes and connectors. Each
 * update pops stars, counts pops, sets failed, or hands a task to physicsWorld.a, while onTap and
 * onCut feed touch input in. The tasks rewrite shared fields such as candy, grabbedCandy, bubble,
 * bonusStar, cleared and the static body, and update and release choose their branches from those
 * fields. release undoes load and skips the parts ClearRopesTask has already removed.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.PhysicsBody;
import com.solbelor.physical.rope.Rope;

import org.anddev.andengine.c.a_2;

public final class RopeLevel extends BaseLevel {
	Rope ropeLeft;
	Rope ropeRight;
	Rope ropeCenter;

	/**
	 * Each anchor sprite is paired with a static Body made in load and a connector registered at
	 * the end of load.
	 */
	org.anddev.andengine.d.e.d anchorLeft;
	Body anchorLeftBody;

	org.anddev.andengine.d.e.d anchorRight;
	Body anchorRightBody;

	org.anddev.andengine.d.e.d anchorCenter;
	Body anchorCenterBody;

	/**
	 * Makes onCut switch body to DynamicBody at most once per load.
	 */
	private boolean dynamicSet = false;
	/**
	 * Non-null while the candy is held: BubbleCatchTask sets it, and BubblePopTask destroys it and
	 * clears it.
	 */
	PhysicsBody bubble;

	public RopeLevel(Context context, a_2 engineOptions,
			org.anddev.andengine.e.a.a.d physicsWorld, org.anddev.andengine.d.c.b scene,
			int screenWidth, int screenHeight) {
		super(context, engineOptions, physicsWorld, scene, 
				screenWidth, screenHeight);
	}

	@Override
	public final void update() {
		// The bubble body gets applyGravity on every update for as long as it exists.
		if (bubble != null) {
			bubble.applyGravity();
		}

		if (cleared == false) {
			// candy reached the target
			if (candyEaten == false && candy != null 
				&& anchor.a(candy) && isNearTarget(candy)) {
				// HookRemoveTask nulls candy and sets candyEaten, so once it has run this branch
				// passes no more tasks.
				physicsWorld.a(new HookRemoveTask(this));
			}

			if (cleared == false && pendingFinish) {
				physicsWorld.a(new ClearRopesTask(this));
			}
		}

		// The bubble == null test keeps a second catch from starting while the candy is held.
		if (bonusStar != null && bubble == null && bonusStar.a(candy)) {
			physicsWorld.a(new BubbleCatchTask(this));
		}

		if (bubbleHigh != null) {
			// Each star pops at most once: its sprite is removed, popBubble gets 1 for high, 2 for
			// mid and 3 for low, the field is nulled and popCount grows, so popCount ends between
			// 0 and 3.
			if (bubbleHigh.a(candy)) {
				engine.c().b().b(bubbleHigh);
				popBubble(1);
				bubbleHigh = null;
				popCount++;
			}

			// A held candy is tested through grabbedCandy only while bubble is set; bubbleHigh is
			// tested for null again because the check above may have popped it.
			if (bubbleHigh != null && bubble != null 
				&& bubbleHigh.a(grabbedCandy)) {
				engine.c().b().b(bubbleHigh);
				popBubble(1);
				bubbleHigh = null;
				popCount++;
			}
		}

		if (bubbleLow != null && bubbleLow.a(candy)) {
			engine.c().b().b(bubbleLow);
			popBubble(3);
			bubbleLow = null;
			popCount++;
		}

		if (bubbleMid != null 
				&& (bubbleMid.a(candy) || bubbleMid.a(grabbedCandy))) {
			engine.c().b().b(bubbleMid);
			popBubble(2);
			bubbleMid = null;
			popCount++;
		}

		// all ropes cut: the level fails once the candy leaves the screen
		if (cleared == false && ropeLeft.isCut() && ropeCenter.isCut() 
			&& ropeRight.isCut()) {
			// Either sprite going out of bounds sets failed, which stays true until the next load.
			if (candy != null && isOutOfBounds(candy.a_(), candy.f())) {
				failed = true;
			}

			if (grabbedCandy != null 
				&& isOutOfBounds(grabbedCandy.a_(), grabbedCandy.f())) {
				failed = true;
			}
		}
	}

	@Override
	public final void onTap(float touchX, float touchY) {
		// The hit test against grabbedCandy happens in BubblePopTask.run, not here.
		physicsWorld.a(new BubblePopTask(this, touchX, touchY));
	}

	@Override
	public final void onCut(float sliceStartX, float sliceStartY, 
			float sliceEndX, float sliceEndY) {
		// Each rope is tested on its own, and -1 from findCutIndex means a miss. A slice across
		// ropeLeft and ropeCenter cuts both, and only the first switches body to DynamicBody.
		if (!ropeLeft.isCut()) {
			int touchedIndex = ropeLeft.findCutIndex(sliceStartX, sliceStartY, 
					sliceEndX, sliceEndY);
			if (touchedIndex != -1) {
				ropeLeft.cutAt(touchedIndex);
				if (!dynamicSet) {
					dynamicSet = true;
					body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
				}
			}
		}

		if (!ropeRight.isCut()) {
			int touchedIndex = ropeRight.findCutIndex(sliceStartX, sliceStartY, 
					sliceEndX, sliceEndY);

			if (touchedIndex != -1) {
				ropeRight.cutAt(touchedIndex);
				if (!dynamicSet) {
					dynamicSet = true;
					body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
				}
			}
		}

		if (!ropeCenter.isCut()) {
			int touchedIndex = ropeCenter.findCutIndex(sliceStartX, sliceStartY, 
					sliceEndX, sliceEndY);

			if (touchedIndex != -1) {
				ropeCenter.cutAt(touchedIndex);
				if (!dynamicSet) {
					dynamicSet = true;
					body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
				}
			}
		}
	}

	@Override
	public final void onDirectionChanged(DirectionalSprite sprite) {
	}

	@Override
	public final void load(org.anddev.andengine.d.c.b scene) {
		final int HOOK_HEIGHT = CutTheRope.hookObjRegion.c();

		// The integer division happens before the float conversion. With a 481 by 800 screen,
		// TOUCH_X is 240 and TOUCH_Y is 200, so anchorCenter is built at (240, 200), anchorLeft at
		// (120, 340), anchorRight at (360, 340) and candy at (240, 440).
		final float TOUCH_X = this.screenWidth / 2;
		final float TOUCH_Y = this.screenHeight / 4;

		// All per-run state is reset here, so nothing left by an earlier run carries over.
		cleared = false;
		candyEaten = false;
		pendingFinish = false;
		popCount = 0;
		dynamicSet = false;
		bubble = null;
		failed = false;

		anchorCenter = new org.anddev.andengine.d.e.d(TOUCH_X, 1 * TOUCH_Y,
				CutTheRope.hookObjRegion);

		// Each sprite is re-placed through a() with a_() less half of j() and f() unchanged; the
		// later sprites repeat this step.
		anchorCenter.a(
				anchorCenter.a_() - anchorCenter.j() / 2,
				anchorCenter.f());

		anchorCenterBody = org.anddev.andengine.e.a.a.c.a(physicsWorld, 
				anchorCenter, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);

		anchorLeft = new org.anddev.andengine.d.e.d(TOUCH_X / 2, 1.7f * TOUCH_Y,
				CutTheRope.hookObjRegion);

		anchorLeft.a(
				anchorLeft.a_() - anchorLeft.j() / 2,
				anchorLeft.f());

		anchorLeftBody = org.anddev.andengine.e.a.a.c.a(physicsWorld, anchorLeft,
				com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);

		anchorRight = new org.anddev.andengine.d.e.d(3 * TOUCH_X / 2, 1.7f * TOUCH_Y,
				CutTheRope.hookObjRegion);

		anchorRight.a(
				anchorRight.a_() - anchorRight.j() / 2,
				anchorRight.f());

		anchorRightBody = org.anddev.andengine.e.a.a.c.a(physicsWorld, 
				anchorRight, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);

		candy = new org.anddev.andengine.d.e.a(TOUCH_X, 2.2f * TOUCH_Y,
				CutTheRope.ballCircleTiledRegion);

		candy.a(
				candy.a_() - candy.j() / 2,
				candy.f());

		// The candy body starts static, and the first successful cut in onCut makes it dynamic.
		body = org.anddev.andengine.e.a.a.c.b(physicsWorld, candy,
				com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);

		anchor = new org.anddev.andengine.d.e.a(TOUCH_X, screenHeight * 6 / 8,
				CutTheRope.frogRegion);
		// targetPoint's second value is screenHeight * 6 / 8 plus a third of anchor.i(); for a
		// height of 800 that is 600 plus that third.
		targetPoint = new com.badlogic.gdx.math.Vector2(TOUCH_X, screenHeight * 6 / 8
				+ anchor.i() / 3.0f);

		anchor.a(
				anchor.a_() - anchor.j() / 2,
				anchor.f());

		ropeTop = new org.anddev.andengine.d.e.d(TOUCH_X, screenHeight * 6 / 8 + 10,
				CutTheRope.pillowRegion);

		ropeTop.a(
				ropeTop.a_() - ropeTop.j() / 2,
				ropeTop.f());

		bubbleHigh = new org.anddev.andengine.d.e.a(screenWidth / 3, 1.3f * TOUCH_Y,
				CutTheRope.starRegion);

		bubbleHigh.a(
				bubbleHigh.a_() - bubbleHigh.j() / 2,
				bubbleHigh.f());

		bubbleMid = new org.anddev.andengine.d.e.a(screenWidth / 3, 1.7f * TOUCH_Y,
				CutTheRope.starRegion);

		bubbleMid.a(
				bubbleMid.a_() - bubbleMid.j() / 2,
				bubbleMid.f());

		bubbleLow = new org.anddev.andengine.d.e.a(screenWidth / 2, screenHeight * 5.0f / 8.0f,
				CutTheRope.starRegion);

		bubbleLow.a(
				bubbleLow.a_() - bubbleLow.j() / 2,
				bubbleLow.f());

		bonusStar = new org.anddev.andengine.d.e.a(screenWidth / 3, screenHeight * 5.0f / 8.0f,
				CutTheRope.bubbleRegion);

		bonusStar.a(
				bonusStar.a_() - bonusStar.j() / 2,
				bonusStar.f());

		anchor.a(200L, -1, null);
		bubbleMid.a(200L, -1, null);
		bubbleHigh.a(200L, -1, null);
		bubbleLow.a(200L, -1, null);

		// Each rope starts at its anchor's constructor point plus half of HOOK_HEIGHT, with
		// integer division so 25 gives 12. All three end at the candy's constructor point
		// (TOUCH_X, 2.2 * TOUCH_Y).
		ropeLeft = new Rope(
				new com.badlogic.gdx.math.Vector2(TOUCH_X / 2, 1.7f * TOUCH_Y 
						+ (HOOK_HEIGHT / 2)),
						new com.badlogic.gdx.math.Vector2(TOUCH_X, 2.2f * TOUCH_Y), scene,
						CutTheRope.radarPointRegion,
						physicsWorld, anchorLeftBody, body, 0, true);

		ropeRight = new Rope(
				new com.badlogic.gdx.math.Vector2(3 * TOUCH_X / 2, 
						1.7f * TOUCH_Y + (HOOK_HEIGHT / 2)),
						new com.badlogic.gdx.math.Vector2(TOUCH_X, 2.2f * TOUCH_Y), scene,
						CutTheRope.radarPointRegion,
						physicsWorld, anchorRightBody, body, 0, true);

		ropeCenter = new Rope(
				new com.badlogic.gdx.math.Vector2(TOUCH_X, 1 * TOUCH_Y 
						+ (HOOK_HEIGHT / 2)),
						new com.badlogic.gdx.math.Vector2(TOUCH_X, 2.2f * TOUCH_Y), scene,
						CutTheRope.radarPointRegion,
						physicsWorld, anchorCenterBody, body, 0, true);

		anchorLeft.y();
		anchorRight.y();
		anchorCenter.y();
		candy.y();

		showBestScore(scene);
		scene.b().a(anchorLeft);
		scene.b().a(anchorRight);
		scene.b().a(anchorCenter);
		scene.b().a(ropeTop);
		scene.b().a(anchor);
		scene.b().a(bubbleMid);
		scene.b().a(bubbleHigh);
		scene.b().a(bubbleLow);
		scene.b().a(bonusStar);

		scene.b().a(candy);

		// Connectors are made only for candy and the three anchors; the stars, bonusStar, anchor
		// and ropeTop get none.
		physicsWorld.a(
				new org.anddev.andengine.e.a.a.a(candy, body, (byte) 0));

		physicsWorld.a(
				new org.anddev.andengine.e.a.a.a(anchorLeft, 
						anchorLeftBody, (byte) 0));

		physicsWorld.a(
				new org.anddev.andengine.e.a.a.a(anchorRight, 
						anchorRightBody, (byte) 0));

		physicsWorld.a(
				new org.anddev.andengine.e.a.a.a(anchorCenter, 
						anchorCenterBody, (byte) 0));
	}

	@Override
	public final void release() {
		// Once cleared, ClearRopesTask has already removed the anchor connectors. While the candy
		// is held, the connector removed is grabbedCandy's; otherwise it is candy's.
		if (cleared == false) {
			physicsWorld.b(physicsWorld.k().a(anchorLeft));
			physicsWorld.b(physicsWorld.k().a(anchorRight));
			physicsWorld.b(physicsWorld.k().a(anchorCenter));
			if (grabbedCandy != null) {
				physicsWorld.b(physicsWorld.k().a(grabbedCandy));
			} else {
				physicsWorld.b(physicsWorld.k().a(candy));
			}
		}

		scene.b().b(anchorLeft);
		scene.b().b(anchorRight);
		scene.b().b(anchorCenter);
		scene.b().b(anchor);
		scene.b().b(ropeTop);

		// Skipped once cleared as well: the clear task has then destroyed the ropes and bodies.
		if (cleared == false) {
			ropeLeft.destroy();
			ropeRight.destroy();
			ropeCenter.destroy();

			physicsWorld.a(anchorLeftBody);
			physicsWorld.a(anchorRightBody);
			physicsWorld.a(anchorCenterBody);
		}

		// While the candy is held, bubble's PhysicsBody is destroyed in place of body.
		if (grabbedCandy != null) {
			if (bubble != null) bubble.destroy();
			scene.b().b(grabbedCandy);
			grabbedCandy = null;
		} else {
			// Skipped once cleared as well: the clear task has then destroyed the candy body.
			if (cleared == false) {
				physicsWorld.a(body);
			}
			scene.b().b(candy);
			candy = null;
		}
		// isCleared reports true after release, whatever state the level was in.
		cleared = true;

		// These may already be null after a pop, a catch or ClearRopesTask.
		if (bubbleHigh != null) {
			engine.c().b().b(bubbleHigh);
			bubbleHigh = null;
		}
		if (bubbleLow != null) {
			engine.c().b().b(bubbleLow);
			bubbleLow = null;
		}
		if (bubbleMid != null) {
			engine.c().b().b(bubbleMid);
			bubbleMid = null;
		}
		if (bonusStar != null) {
			engine.c().b().b(bonusStar);
			bonusStar = null;
		}

		removeBestScore();
	}

	@Override
	public final boolean isCleared() {
		return cleared;
	}

	@Override
	public final int getPopCount() {
		return popCount;
	}

	@Override
	public final int getLevelIndex() {
		return 9;
	}

	@Override
	public final boolean isFailed() {
		return failed;
	}

}
