/*
 * A level on BaseLevel: load places an anchorSprite with a rope (cutter) down to grabbedCandy,
 * held by a static pulley body, plus the anchor goal sprite, three bubbles, a DirectionalSprite
 * and a spinning arrowSprite. update checks the candy against the goal, the bubbles, the bounds
 * and the arrow. Physics changes are posted as ClearRopeTask or EndRopeTask through physicsWorld.a
 * instead of being made inline. Input comes through onTap, which posts CutRopeTask to swap
 * grabbedCandy for a dynamic candy, and through onCut and onDirectionChanged. release undoes load
 * and skips the physics steps that EndRopeTask has already done once cleared is set.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.PhysicsBody;

import org.anddev.andengine.c.a_2;

public final class RopeLevel2 extends BaseLevel {
	/**
	 * Rope from anchorBody to pulley's body, built in load, cut once by onCut, and moved onto the
	 * dynamic candy body by CutRopeTask while still uncut.
	 */
	com.solbelor.physical.rope.Rope cutter;
	org.anddev.andengine.d.e.d anchorSprite;
	Body anchorBody;
	/**
	 * Physics wrapper around grabbedCandy; static from load until the first cut, then destroyed
	 * and nulled by CutRopeTask. While grabbedCandy is non-null, pulley is non-null too.
	 */
	PhysicsBody pulley;
	/**
	 * Its direction changes reach onDirectionChanged, which can push pulley's body sideways.
	 */
	DirectionalSprite bubble;
	org.anddev.andengine.d.e.d arrowSprite;
	/**
	 * Value passed to arrowSprite.e on each update, growing by 2.0 per call; reset to 0 by the
	 * constructor and load and never wrapped.
	 */
	private float rotation;
	/**
	 * True once pulley's body has been made dynamic by onCut or CutRopeTask has run, so the body
	 * type is set at most once.
	 */
	boolean released;

	public RopeLevel2(Context context, a_2 camera,
			org.anddev.andengine.e.a.a.d physicsWorld,
			org.anddev.andengine.d.c.b scene, int screenWidth, int screenHeight) {
		super(context, camera, physicsWorld, scene, screenWidth, screenHeight);
		this.released = false;
		this.rotation = 0.0F;
	}

	@Override
	public final void update() {
		// applyGravity runs only while pulley exists, which ends when CutRopeTask destroys it.
		if (pulley != null)
			pulley.applyGravity();
		// Needs the swapped-in candy, so it cannot fire while the candy is still grabbedCandy;
		// ClearRopeTask nulls candy, which turns this check off afterwards.
		if ((!inputLocked)
				&& (anchor != null)
				&& (candy != null)
				&& (!cleared)
				&& (anchor.a(candy))
				&& (isNearTarget(candy)))
			physicsWorld.a(new ClearRopeTask(this));

		// pendingFinish is reset in load and not set anywhere in this class; once EndRopeTask sets
		// cleared, it is not posted again.
		if ((!cleared) && (pendingFinish)) {
			physicsWorld.a(new EndRopeTask(this));
		}

		// Each bubble pops when either candy form passes its a() check. It is then removed through
		// the engine, its slot is passed to popBubble (high 1, mid 2, low 3), the field is nulled
		// so it pops only once, and popCount goes up by one.
		if (bubbleHigh != null)
			if (((grabbedCandy != null) && (bubbleHigh.a(grabbedCandy)))
					|| ((candy != null) && (bubbleHigh.a(candy)))) {
				engine.c().b().b(bubbleHigh);
				popBubble(1);
				bubbleHigh = null;
				popCount += 1;
			}

		if (bubbleLow != null)
			if (((grabbedCandy != null) && (bubbleLow.a(grabbedCandy)))
					|| ((candy != null) && (bubbleLow.a(candy)))) {
				engine.c().b().b(bubbleLow);
				popBubble(3);
				bubbleLow = null;
				popCount += 1;
			}

		if (bubbleMid != null)
			if (((grabbedCandy != null) && (bubbleMid.a(grabbedCandy)))
					|| ((candy != null) && (bubbleMid.a(candy)))) {
				engine.c().b().b(bubbleMid);
				popBubble(2);
				bubbleMid = null;
				popCount += 1;
			}

		// Only after the rope is cut: either candy form that passes isOutOfBounds at its a_()/f()
		// sets failed, and only load clears it again.
		if ((!cleared) && (cutter.isCut())) {
			if ((candy != null)
					&& (isOutOfBounds(candy.a_(), candy.f()))) {
				failed = true;
			}
			if ((grabbedCandy != null)
					&& (isOutOfBounds(grabbedCandy.a_(),
							grabbedCandy.f())))
				failed = true;
		}
		// paused latches after the first match, so captureCandy runs once, with grabbedCandy when
		// present and otherwise candy.
		if ((!paused)
				&& (((grabbedCandy != null) && (arrowSprite.a(grabbedCandy))) || ((candy != null) && (arrowSprite
						.a(candy))))) {
			paused = true;
			if (grabbedCandy != null)
				captureCandy(grabbedCandy);
			else
				captureCandy(candy);
		}
		// Null check needed because release and EndRopeTask null arrowSprite.
		if (arrowSprite != null) {
			rotation += 2.0F;
			arrowSprite.e(rotation);
		}
	}

	/**
	 * Deferred through physicsWorld.a; CutRopeTask does nothing unless the point hits
	 * grabbedCandy.
	 */
	@Override
	public final void onTap(float touchX, float touchY) {
		physicsWorld.a(new CutRopeTask(this, touchX, touchY));
	}

	/**
	 * Only the first successful cut counts: findCutIndex returns -1 when the swipe from (x1, y1)
	 * to (x2, y2) misses, and otherwise gives the index passed to cutAt. After a CutRopeTask swap,
	 * released is already true, so the nulled pulley is not touched.
	 */
	@Override
	public final void onCut(float x1, float y1, float x2, float y2) {
		if (!cutter.isCut()) {
			int index = cutter.findCutIndex(x1, y1, x2, y2);
			if (index != -1) {
				cutter.cutAt(index);
				if (!released) {
					pulley.getBody().setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
					released = true;
				}
			}
		}
	}

	/**
	 * direction is read before C() is called on the bubble. When the bubble contains the point
	 * (a_() + j()/2, f() + i()/2) of grabbedCandy, pulley's body gets a horizontal force of
	 * direction*20 at its world center, so direction 1 gives (20, 0). pulley is non-null here
	 * because it is nulled only together with grabbedCandy.
	 */
	@Override
	public final void onDirectionChanged(DirectionalSprite bubble) {
		short direction = bubble.getDirection();
		bubble.C();
		if ((grabbedCandy != null)
				&& (bubble.containsPoint(grabbedCandy.a_()
						+ grabbedCandy.j() / 2.0F, grabbedCandy
						.f() + grabbedCandy.i() / 2.0F)))
			pulley.getBody().applyForce(
					new com.badlogic.gdx.math.Vector2(direction * 20, 0.0F), pulley
							.getBody().getWorldCenter(), true);
	}

	/**
	 * Resets every per-attempt flag, then lays out positions from centerX = screenWidth/2 and
	 * levelHeight = screenHeight/12, both computed by integer division. For a 480x800 screen this
	 * gives centerX 240 and levelHeight 66, so anchorSprite starts at (80, 660) and grabbedCandy
	 * at (80, 561).
	 */
	@Override
	public final void load(org.anddev.andengine.d.c.b scene) {
		int regionHeight = CutTheRope.hookObjRegion
				.c();
		float centerX = screenWidth / 2;
		float levelHeight = screenHeight / 12;

		cleared = false;
		candyEaten = false;
		pendingFinish = false;
		popCount = 0;
		released = false;
		failed = false;
		paused = false;
		inputLocked = false;
		rotation = 0.0F;
		pulley = null;
		anchorSprite = new org.anddev.andengine.d.e.d(
				1.0F * centerX / 3.0F, 10.0F * levelHeight,
				CutTheRope.hookObjRegion);

		anchorSprite.a(anchorSprite.a_() - anchorSprite.j() / 2.0F,
				anchorSprite.f());
		// Static body, so the rope's top end stays fixed.
		anchorBody = org.anddev.andengine.e.a.a.c.a(physicsWorld,
				anchorSprite, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);

		grabbedCandy = new org.anddev.andengine.d.e.a(
				1.0F * centerX / 3.0F, 8.5F * levelHeight,
				CutTheRope.ballBubbleRegion);

		grabbedCandy.a(
				grabbedCandy.a_() - grabbedCandy.j() / 2.0F,
				grabbedCandy.f());

		// pulley starts static, which keeps grabbedCandy in place until onCut or CutRopeTask
		// changes that.
		pulley = new PhysicsBody(this.scene, physicsWorld,
				grabbedCandy);
		pulley.getBody().setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody);

		anchor = new org.anddev.andengine.d.e.a(5.0F
				* centerX / 3.0F, 9.8F * levelHeight,
				CutTheRope.frogRegion);

		// Computed before anchor.a(...) below, from the constructor x 5*centerX/3 (400 on a
		// 480-wide screen) and 9.8*levelHeight plus a third of anchor.i().
		targetPoint = new com.badlogic.gdx.math.Vector2(5.0F * centerX / 3.0F, 9.8F
				* levelHeight + anchor.i() / 3.0F);

		anchor.a(
				anchor.a_() - anchor.j() / 2.0F,
				anchor.f());

		ropeTop = new org.anddev.andengine.d.e.d(5.0F * centerX / 3.0F,
				9.8F * levelHeight + 10.0F, CutTheRope.pillowRegion);

		ropeTop.a(
				ropeTop.a_() - ropeTop.j() / 2.0F,
				ropeTop.f());

		// The slot numbers that update passes to popBubble are 1 for bubbleHigh, 2 for bubbleMid
		// and 3 for bubbleLow.
		bubbleHigh = new org.anddev.andengine.d.e.a(centerX, 3.0F * levelHeight,
				CutTheRope.starRegion);

		bubbleHigh.a(
				bubbleHigh.a_()
						- bubbleHigh.j() / 2.0F,
				bubbleHigh.f());

		bubbleMid = new org.anddev.andengine.d.e.a(5.0F * centerX / 3.0F,
				9.0F * levelHeight, CutTheRope.starRegion);

		bubbleMid.a(
				bubbleMid.a_() - bubbleMid.j() / 2.0F,
				bubbleMid.f());

		bubbleLow = new org.anddev.andengine.d.e.a(2.0F * centerX / 3.0F,
				4.0F * levelHeight, CutTheRope.starRegion);

		bubbleLow.a(
				bubbleLow.a_() - bubbleLow.j() / 2.0F,
				bubbleLow.f());

		bubble = new DirectionalSprite(centerX / 3.0F, 4.0F
				* levelHeight, CutTheRope.pump2Region,
				(short) 1);

		bubble.a(
				bubble.a_() - bubble.j() / 2.0F,
				bubble.f());

		bubble.e(90.0F);
		arrowSprite = new org.anddev.andengine.d.e.d(centerX,
				6.0F * levelHeight, CutTheRope.spikes7Region);

		arrowSprite.a(
				arrowSprite.a_() - arrowSprite.j() / 2.0F,
				arrowSprite.f());

		anchor.a(200L, -1, null);
		bubbleMid.a(200L, -1, null);
		bubbleHigh.a(200L, -1, null);
		bubbleLow.a(200L, -1, null);
		grabbedCandy.a(200L, -1, null);

		// The rope runs from (centerX/3, regionHeight/2 + 10*levelHeight) to (centerX/3,
		// 8.5*levelHeight), the same x as anchorSprite and grabbedCandy, and joins anchorBody to
		// pulley's body; regionHeight/2 is integer division.
		cutter = new com.solbelor.physical.rope.Rope(
				new com.badlogic.gdx.math.Vector2(1.0F
						* centerX / 3.0F, regionHeight / 2 + 10.0F * levelHeight),
				new com.badlogic.gdx.math.Vector2(centerX * 1.0F
						/ 3.0F, 8.5F * levelHeight), scene,
				CutTheRope.radarPointRegion,
				physicsWorld, anchorBody, pulley
						.getBody(), 0.0F, false);

		anchorSprite.y();

		// Paired with removeBestScore at the end of release.
		showBestScore(scene);

		scene.b().a(anchorSprite);
		scene.b().a(ropeTop);
		scene.b().a(anchor);
		scene.b().a(bubbleMid);
		scene.b().a(bubbleHigh);
		scene.b().a(bubbleLow);

		scene.b().a(bubble);
		scene.b().a(arrowSprite);
		scene.b().a(grabbedCandy);

		// grabbedCandy and bubble are also registered through scene.a; CutRopeTask and release
		// undo this with scene.b.
		scene.a((org.anddev.andengine.d.c.e) grabbedCandy);
		scene.a((org.anddev.andengine.d.c.e) bubble);
		physicsWorld.a(new org.anddev.andengine.e.a.a.a(
				anchorSprite, anchorBody, (byte) 0));
	}

	@Override
	public final void release() {
		// Once cleared is set, EndRopeTask has already handed these entries over, so they are
		// handed over here only when the level was left uncleared.
		if (!cleared) {
			if (grabbedCandy != null) {
				physicsWorld.b(physicsWorld.k().a(
						grabbedCandy));
			} else {
				physicsWorld.b(physicsWorld.k().a(candy));
			}
			physicsWorld.b(physicsWorld.k().a(anchorSprite));
		}

		scene.b().b(anchorSprite);
		scene.b().b(anchor);
		scene.b().b(ropeTop);
		scene.b().b(arrowSprite);
		arrowSprite = null;
		cutter.destroy();
		// A non-null grabbedCandy means no swap happened and pulley still owns its body; otherwise
		// the candy's body is the static RopeLevel2.body.
		if (grabbedCandy != null) {
			if (pulley != null)
				pulley.destroy();
			scene.b().b(grabbedCandy);
			grabbedCandy = null;
		} else {

			// Skipped once cleared as well: the end task has then destroyed the body.
			if (!cleared) {
				physicsWorld.a(body);
			}

			scene.b().b(candy);
			candy = null;
		}
		// Skipped once cleared as well: the end task has then destroyed the anchor body.
		if (!cleared) {
			physicsWorld.a(anchorBody);
		}
		// Set so that isCleared reports true after release.
		cleared = true;
		if (bubble != null) {
			scene.b(bubble);
			scene.b().b(bubble);
			bubble = null;
		}
		// Each bubble is null already if it was popped in update or removed by EndRopeTask.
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
		// Constant for this level, independent of any state.
		return 30;
	}

	@Override
	public final boolean isFailed() {
		return failed;
	}
}
