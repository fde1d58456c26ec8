/*
 * Builds and runs one level. load creates a static ground piece, a candy joined to it by a Rope,
 * three pumps, bubbleHigh, bubbleMid and bubbleLow and the anchor, and pairs candy and ground with
 * their bodies in physicsWorld. Each update checks the candy against the anchor, the bubbles and
 * isOutOfBounds, and hands Level23CutTask and then Level23EndTask to physicsWorld.a. onCut and
 * onDirectionChanged switch the candy's body to dynamic at the first swipe or pump hit. release
 * undoes load, skipping what the end task has already destroyed once cleared is set.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.solbelor.physical.R;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.Rope;

import org.anddev.andengine.c.a_2;

public final class Level23 extends BaseLevel {
	private org.anddev.andengine.d.f.b tipText;
	private org.anddev.andengine.d.e.d tipSprite;
	Rope rope;
	org.anddev.andengine.d.e.d ground;
	Body groundBody;
	DirectionalSprite leftBubble;
	DirectionalSprite rightBubble;
	DirectionalSprite bottomBubble;
	/**
	 * Makes the switch of body to DynamicBody happen at most once per load, whether a cut or a
	 * pump push comes first; load resets it.
	 */
	private boolean bodyActivated = false;

	public Level23(Context context, a_2 graphicsoptions,
			org.anddev.andengine.e.a.a.d physicsworld,
			org.anddev.andengine.d.c.b scene, int screenWidth,
			int screenHeight) {
		super(context, graphicsoptions, physicsworld, scene, screenWidth,
				screenHeight);
	}

	final void removeTips(org.anddev.andengine.d.c.b scene) {
		scene.b().b(tipSprite);
		scene.b().b(tipText);
	}

	@Override
	public final void update() {
		// The candy null check matters after Level23EndTask, which nulls candy while anchor stays
		// set.
		if (anchor != null && candy != null && !cleared
				&& anchor.a(candy) && isNearTarget(candy)) {
			physicsWorld.a(new Level23CutTask(this));
		}
		// cleared, which Level23EndTask sets, stops this from handing over further end tasks.
		if (!cleared && pendingFinish)
			physicsWorld.a(new Level23EndTask(this));
		// Each bubble pops at most once, because its field is nulled after popBubble and later
		// updates skip it. popBubble gets 1 for bubbleHigh, 2 for bubbleMid and 3 for bubbleLow,
		// and every pop adds one to popCount, which getPopCount reports.
		if (bubbleHigh != null && bubbleHigh.a(candy)) {
			engine.c().b().b(bubbleHigh);
			popBubble(1);
			bubbleHigh = null;
			popCount++;
		}
		if (bubbleLow != null && bubbleLow.a(candy)) {
			engine.c().b().b(bubbleLow);
			popBubble(3);
			bubbleLow = null;
			popCount++;
		}
		if (bubbleMid != null && bubbleMid.a(candy)) {
			engine.c().b().b(bubbleMid);
			popBubble(2);
			bubbleMid = null;
			popCount++;
		}
		// The bounds check starts only once the rope is cut, and failed stays true until the next
		// load.
		if (!cleared && rope.isCut()) {
			boolean outOfBounds = isOutOfBounds(candy.a_(), candy.f());
			if (outOfBounds)
				failed = true;
		}
	}

	@Override
	public final void onTap(float px, float py) {
	}

	@Override
	public final void onCut(float x1, float y1, float x2, float y2) {
		// Once rope.isCut() is true, every later swipe returns here; an index of -1 leaves both
		// the rope and body untouched.
		if (rope.isCut())
			return;
		int i = rope.findCutIndex(x1, y1, x2, y2);
		if (i != -1) {
			rope.cutAt(i);
			if (!bodyActivated) {
				body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
				bodyActivated = true;
			}
		}
	}

	@Override
	public final void onDirectionChanged(DirectionalSprite directionalsprite) {
		short direction = directionalsprite.getDirection();
		directionalsprite.C();
		// A pump acts only when containsPoint accepts the candy point computed below. A static
		// Box2D body ignores forces, so body is made dynamic first.
		if (candy != null
				&& directionalsprite.containsPoint(
						candy.a_() + candy.j() / 2.0F,
						candy.f() + candy.i() / 2.0F)) {
			if (!bodyActivated) {
				body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
				bodyActivated = true;
			}
			// Even directions push along y with direction * 3 and odd ones along x with direction
			// * 6. Java's % keeps the sign, so -1 % 2 is -1 and takes the odd branch. With the
			// pumps from load, leftBubble (1) gives (6, 0), rightBubble (-1) gives (-6, 0) and
			// bottomBubble (-2) gives (0, -6).
			if (direction % 2 == 0)
				body.applyForce(new com.badlogic.gdx.math.Vector2(0.0F, direction * 3),
						body.getWorldCenter(), true);
			else
				body.applyForce(new com.badlogic.gdx.math.Vector2(direction * 6,
						0.0F), body.getWorldCenter(), true);
		}
	}

	@Override
	public final void load(org.anddev.andengine.d.c.b scene) {
		int centerHeight = CutTheRope.hookObjRegion.c();
		// screenWidth and screenHeight are ints, so both divisions truncate before widening to
		// float. With 480 x 800, centerWidth is 240 and unit is 66 rather than 66.67, which puts
		// ground at 132, candy at 330 and bottomBubble at 429.
		float centerWidth = screenWidth / 2;
		float unit = screenHeight / 12;
		// Every flag is reset here so that a later load starts from a clean state.
		cleared = false;
		candyEaten = false;
		pendingFinish = false;
		popCount = 0;
		bodyActivated = false;
		failed = false;
		ground = new org.anddev.andengine.d.e.d(centerWidth,
				unit * 2.0F, CutTheRope.hookObjRegion);
		// Every sprite built below is followed by the same a(...) call, passing a_() less half of
		// j() together with f(); the side pumps also subtract half of candy.i() from f().
		ground.a(
				ground.a_() - ground.j() / 2.0F,
				ground.f());
		groundBody = org.anddev.andengine.e.a.a.c.a(physicsWorld, ground,
				com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);
		candy = new org.anddev.andengine.d.e.a(centerWidth,
				unit * 5.0F, CutTheRope.ballCircleTiledRegion);
		candy.a(
				candy.a_() - candy.j() / 2.0F,
				candy.f());
		// The candy's body starts as StaticBody, so it does not move until onCut or
		// onDirectionChanged switches it.
		body = org.anddev.andengine.e.a.a.c.b(physicsWorld, candy,
				com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);
		anchor = new org.anddev.andengine.d.e.a(screenWidth * 0.8F,
				screenHeight - 120, CutTheRope.frogRegion);
		targetPoint = new com.badlogic.gdx.math.Vector2(screenWidth * 0.8F, screenHeight
				- 120 + anchor.i() / 3.0F);
		anchor.a(
				anchor.a_() - anchor.j() / 2.0F,
				anchor.f());
		ropeTop = new org.anddev.andengine.d.e.d(screenWidth * 0.8F,
				screenHeight - 110, CutTheRope.pillowRegion);
		ropeTop.a(
				ropeTop.a_() - ropeTop.j() / 2.0F,
				ropeTop.f());
		bubbleHigh = new org.anddev.andengine.d.e.a(centerWidth / 3.0F,
				unit * 2.0F, CutTheRope.starRegion);
		bubbleHigh.a(
				bubbleHigh.a_() - bubbleHigh.j() / 2.0F,
				bubbleHigh.f());
		bubbleMid = new org.anddev.andengine.d.e.a(centerWidth,
				unit * 3.8F, CutTheRope.starRegion);
		bubbleMid.a(bubbleMid.a_()
				- bubbleMid.j() / 2.0F, bubbleMid.f());
		bubbleLow = new org.anddev.andengine.d.e.a(centerWidth * 5.0F / 3.0F,
				unit * 2.0F, CutTheRope.starRegion);
		bubbleLow.a(
				bubbleLow.a_() - bubbleLow.j() / 2.0F,
				bubbleLow.f());
		leftBubble = new DirectionalSprite(centerWidth / 3.0F, unit * 5.0F,
				CutTheRope.pump1Region, (short) 1);
		leftBubble.a(leftBubble.a_()
				- leftBubble.j() / 2.0F, leftBubble.f()
				- candy.i() / 2.0F);
		leftBubble.e(90F);
		rightBubble = new DirectionalSprite(centerWidth * 5.0F / 3.0F,
				unit * 5.0F, CutTheRope.pump2Region, (short) -1);
		rightBubble.a(
				rightBubble.a_() - rightBubble.j() / 2.0F,
				rightBubble.f() - candy.i() / 2.0F);
		rightBubble.e(-90F);
		bottomBubble = new DirectionalSprite(centerWidth, unit * 6.5F,
				CutTheRope.pump3Region, (short) -2);
		bottomBubble.a(bottomBubble.a_()
				- bottomBubble.j() / 2.0F, bottomBubble.f());
		anchor.a(200L, -1, null);
		bubbleMid.a(200L, -1, null);
		bubbleHigh.a(200L, -1, null);
		bubbleLow.a(200L, -1, null);
		// The rope takes groundBody and body, so it must be built after both. It runs from
		// centerHeight / 2 + 2 * unit, where the half is truncated as an int, to 5 * unit.
		rope = new Rope(new com.badlogic.gdx.math.Vector2(centerWidth, centerHeight / 2
				+ unit * 2.0F), new com.badlogic.gdx.math.Vector2(centerWidth, unit * 5.0F),
				scene, CutTheRope.radarPointRegion, physicsWorld, groundBody,
				body, 0.0F, true);
		ground.y();
		candy.y();
		showBestScore(scene);
		tipSprite = new org.anddev.andengine.d.e.d(leftBubble.a_(),
				bottomBubble.f() + 60F, CutTheRope.disLeftRegion);
		tipSprite.e(90F);
		tipText = new org.anddev.andengine.d.f.b(tipSprite.a_()
				+ tipSprite.j(), tipSprite.f() + 10F,
				CutTheRope.font, context.getString(R.string.tips_level_23));
		scene.b().a(tipSprite);
		scene.b().a(tipText);
		scene.b().a(ground);
		scene.b().a(ropeTop);
		scene.b().a(anchor);
		scene.b().a(bubbleMid);
		scene.b().a(bubbleHigh);
		scene.b().a(bubbleLow);
		scene.b().a(leftBubble);
		scene.b().a(rightBubble);
		scene.b().a(bottomBubble);
		scene.b().a(candy);
		// Only the three pumps are passed to scene.a as org.anddev.andengine.d.c.e; release and
		// Level23EndTask pass the same three to scene.b.
		scene.a((org.anddev.andengine.d.c.e) leftBubble);
		scene.a((org.anddev.andengine.d.c.e) rightBubble);
		scene.a((org.anddev.andengine.d.c.e) bottomBubble);
		// candy and ground are each paired with their body in an e.a.a.a given to physicsWorld.a.
		// release and the tasks find these again with physicsWorld.k().a(sprite) and pass the
		// result to physicsWorld.b.
		physicsWorld.a(new org.anddev.andengine.e.a.a.a(candy,
				body, (byte) 0));
		physicsWorld.a(new org.anddev.andengine.e.a.a.a(ground,
				groundBody, (byte) 0));
	}

	@Override
	public final void release() {
		// Once cleared is set, Level23EndTask has already handled ground's lookup and has nulled
		// candy, so neither lookup is repeated.
		if (!cleared) {
			physicsWorld.b(physicsWorld.k().a(
					candy));
			physicsWorld.b(physicsWorld.k().a(ground));
		}
		scene.b().b(candy);
		scene.b().b(ground);
		scene.b().b(anchor);
		scene.b().b(ropeTop);
		removeTips(scene);
		// Skipped once cleared as well: the end task has then destroyed the rope and bodies.
		if (!cleared) {
			rope.destroy();
			physicsWorld.a(body);
			physicsWorld.a(groundBody);
		}
		candy = null;
		// Setting cleared makes a second release skip the physics steps. The null checks below let
		// release follow Level23EndTask, which nulls the same fields.
		cleared = true;
		if (leftBubble != null) {
			scene.b(leftBubble);
			scene.b().b(leftBubble);
			leftBubble = null;
		}
		if (rightBubble != null) {
			scene.b(rightBubble);
			scene.b().b(rightBubble);
			rightBubble = null;
		}
		if (bottomBubble != null) {
			scene.b(bottomBubble);
			scene.b().b(bottomBubble);
			bottomBubble = null;
		}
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
		return 23;
	}

	@Override
	public final boolean isFailed() {
		return failed;
	}
}
