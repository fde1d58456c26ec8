/*
 * Runs a level whose candy, joined by a Rope to a static ground piece, turns into a second sprite,
 * grabbedCandy, when it touches bonusStar. Level24SpawnTask makes that swap and adds spider, a
 * PhysicsBody built on grabbedCandy, which the two pumps push. A tap on grabbedCandy runs
 * Level24GrabTask, which swaps back to a new dynamic candy. update checks grabbedCandy, not candy,
 * against the anchor, hands over the cut, end and spawn tasks and counts bubble pops; release
 * frees whichever of the two sprites is held.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.PhysicsBody;
import com.solbelor.physical.rope.Rope;

import org.anddev.andengine.c.a_2;

public final class Level24 extends BaseLevel {
	Rope rope;
	org.anddev.andengine.d.e.d ground;
	Body groundBody;
	DirectionalSprite leftBubble;
	DirectionalSprite rightBubble;
	/**
	 * Set together with grabbedCandy in Level24SpawnTask; Level24GrabTask, Level24EndTask and
	 * release destroy and null it.
	 */
	PhysicsBody spider;
	private boolean bodyActivated = false;

	public Level24(Context context, a_2 graphicsoptions,
			org.anddev.andengine.e.a.a.d physicsworld,
			org.anddev.andengine.d.c.b scene, int screenWidth,
			int screenHeight) {
		super(context, graphicsoptions, physicsworld, scene, screenWidth,
				screenHeight);
	}

	@Override
	public final void update() {
		// spider.applyGravity runs every frame for as long as a spider exists.
		if (spider != null)
			spider.applyGravity();
		// Only grabbedCandy is tested against the anchor, so a plain candy never leads to
		// Level24CutTask. The task nulls grabbedCandy, so this test cannot pass again.
		if (anchor != null && grabbedCandy != null && !cleared
				&& anchor.a(grabbedCandy) && isNearTarget(grabbedCandy))
			physicsWorld.a(new Level24CutTask(this));
		if (!cleared && pendingFinish)
			physicsWorld.a(new Level24EndTask(this));

		// starts collision code
		if (bonusStar != null && spider == null && bonusStar.a(candy))
			physicsWorld.a(new Level24SpawnTask(this));

		// bubbleHigh and bubbleLow are tested against grabbedCandy and bubbleMid against candy.
		// popBubble gets 1, 3 and 2 for them, and each pop nulls its field and adds one to
		// popCount.
		if (bubbleHigh != null && bubbleHigh.a(grabbedCandy)) {
			engine.c().b().b(bubbleHigh);
			popBubble(1);
			bubbleHigh = null;
			popCount++;
		}
		if (bubbleLow != null && bubbleLow.a(grabbedCandy)) {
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
		// ends collision code
		if (!cleared && rope.isCut()) {
			// Once the rope is cut, either sprite passing isOutOfBounds fails the level; each is
			// null-checked because the tasks null them at different times.
			if (candy != null && isOutOfBounds(candy.a_(), candy.f()))
				failed = true;
			if (grabbedCandy != null
					&& isOutOfBounds(grabbedCandy.a_(), grabbedCandy.f()))
				failed = true;
		}
	}

	@Override
	public final void onTap(float px, float py) {
		// Every tap is handed over as a Level24GrabTask. The hit test on grabbedCandy happens
		// inside the task, so a tap while no grabbedCandy exists has no effect.
		physicsWorld.a(new Level24GrabTask(this, px, py));
	}

	@Override
	public final void onCut(float x1, float y1, float x2, float y2) {
		// As in Level23, later swipes return here once rope.isCut() is true, and the first cut
		// switches body to DynamicBody only once.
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
		// Only horizontal force is used, on spider's body rather than body: leftBubble (1) gives
		// (10, 0) and rightBubble (-1) gives (-10, 0). The grabbedCandy check comes first, and
		// Level24SpawnTask sets spider together with it.
		short direction = directionalsprite.getDirection();
		directionalsprite.C();
		if (grabbedCandy != null && directionalsprite.containsPoint(
				grabbedCandy.a_() + grabbedCandy.j() / 2.0F,
				grabbedCandy.f() + grabbedCandy.i() / 2.0F))
			spider.getBody().applyForce(new com.badlogic.gdx.math.Vector2(direction * 10, 0.0F),
					spider.getBody().getWorldCenter(), true);
	}

	@Override
	public final void load(org.anddev.andengine.d.c.b scene) {
		int centerHeight = CutTheRope.hookObjRegion.c();
		// These are the same truncating int divisions as in Level23. With a height of 720, unit is
		// 60, which puts ground at 360, candy at 480, bubbleMid at 540 and bonusStar at 570.
		float centerWidth = screenWidth / 2;
		float unit = screenHeight / 12;
		cleared = false;
		candyEaten = false;
		pendingFinish = false;
		popCount = 0;
		bodyActivated = false;
		failed = false;
		// spider is reset so that update's spider calls and the spawn check start fresh.
		spider = null;
		ground = new org.anddev.andengine.d.e.d(centerWidth, 6.0F
				* unit, CutTheRope.hookObjRegion);
		ground.a(
				ground.a_() - ground.j() / 2.0F,
				ground.f());
		groundBody = org.anddev.andengine.e.a.a.c.a(physicsWorld, ground,
				com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);
		candy = new org.anddev.andengine.d.e.a(centerWidth,
				8F * unit, CutTheRope.ballCircleTiledRegion);
		candy.a(
				candy.a_() - candy.j() / 2.0F,
				candy.f());
		body = org.anddev.andengine.e.a.a.c.b(physicsWorld, candy,
				com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);
		anchor = new org.anddev.andengine.d.e.a(0.5F * centerWidth,
				unit, CutTheRope.frogRegion);
		targetPoint = new com.badlogic.gdx.math.Vector2(0.5F * centerWidth, unit
				+ anchor.i() / 3.0F);
		anchor.a(
				anchor.a_() - anchor.j() / 2.0F,
				anchor.f());
		ropeTop = new org.anddev.andengine.d.e.d(0.5F * centerWidth,
				unit + 10F, CutTheRope.pillowRegion);
		ropeTop.a(
				ropeTop.a_() - ropeTop.j() / 2.0F,
				ropeTop.f());
		bubbleHigh = new org.anddev.andengine.d.e.a(centerWidth / 2.0F,
				unit * 3.0F, CutTheRope.starRegion);
		bubbleHigh.a(
				bubbleHigh.a_() - bubbleHigh.j() / 2.0F,
				bubbleHigh.f());
		bubbleMid = new org.anddev.andengine.d.e.a(centerWidth,
				9F * unit, CutTheRope.starRegion);
		bubbleMid.a(bubbleMid.a_()
				- bubbleMid.j() / 2.0F, bubbleMid.f());
		bubbleLow = new org.anddev.andengine.d.e.a(4.0F * centerWidth / 3.0F,
				5.5F * unit, CutTheRope.starRegion);
		bubbleLow.a(
				bubbleLow.a_() - bubbleLow.j() / 2.0F,
				bubbleLow.f());
		leftBubble = new DirectionalSprite(centerWidth / 3.0F, 7.5F
				* unit, CutTheRope.pump1Region, (short) 1);
		leftBubble.a(leftBubble.a_()
				- leftBubble.j() / 2.0F, leftBubble.f()
				- candy.i() / 2.0F);
		leftBubble.e(90F);
		rightBubble = new DirectionalSprite(5.0F * centerWidth / 3.0F, 4.5F
				* unit, CutTheRope.pump2Region, (short) -1);
		rightBubble.a(
				rightBubble.a_() - rightBubble.j() / 2.0F,
				rightBubble.f() - candy.i() / 2.0F);
		rightBubble.e(-90F);
		// bonusStar is the spawn trigger tested in update; unlike the bubbles, it gets no a(200L,
		// -1, null) call.
		bonusStar = new org.anddev.andengine.d.e.a(centerWidth, 9.5F * unit,
				CutTheRope.bubbleRegion);
		bonusStar.a(bonusStar.a_()
				- bonusStar.j() / 2.0F, bonusStar.f());
		anchor.a(200L, -1, null);
		bubbleMid.a(200L, -1, null);
		bubbleHigh.a(200L, -1, null);
		bubbleLow.a(200L, -1, null);
		// The rope takes groundBody and body, so both must exist first. It runs from centerHeight
		// / 2 + 6 * unit, where the half is truncated as an int, to the candy's 8 * unit.
		rope = new Rope(new com.badlogic.gdx.math.Vector2(centerWidth, centerHeight / 2
				+ 6F * unit), new com.badlogic.gdx.math.Vector2(centerWidth, 8F * unit),
				scene, CutTheRope.radarPointRegion, physicsWorld, groundBody,
				body, 0.0F, true);
		ground.y();
		candy.y();
		showBestScore(scene);
		scene.b().a(ground);
		scene.b().a(ropeTop);
		scene.b().a(anchor);
		scene.b().a(bubbleMid);
		scene.b().a(bubbleHigh);
		scene.b().a(bubbleLow);
		scene.b().a(leftBubble);
		scene.b().a(rightBubble);
		scene.b().a(candy);
		scene.b().a(bonusStar);
		scene.a((org.anddev.andengine.d.c.e) leftBubble);
		scene.a((org.anddev.andengine.d.c.e) rightBubble);
		physicsWorld.a(new org.anddev.andengine.e.a.a.a(candy,
				body, (byte) 0));
		physicsWorld.a(new org.anddev.andengine.e.a.a.a(ground,
				groundBody, (byte) 0));
	}

	@Override
	public final void release() {
		if (!cleared) {
			// While grabbedCandy is held, its lookup is used instead of the candy's, which
			// Level24SpawnTask already passed to physicsWorld.b.
			if (grabbedCandy != null)
				physicsWorld.b(physicsWorld.k().a(
						grabbedCandy));
			else
				physicsWorld.b(physicsWorld.k().a(
						candy));
			physicsWorld.b(physicsWorld.k().a(ground));
		}
		scene.b().b(candy);
		scene.b().b(ground);
		scene.b().b(anchor);
		scene.b().b(ropeTop);
		rope.destroy();
		// If grabbedCandy is set, Level24SpawnTask has already handed body to physicsWorld.a. Only
		// the other branch releases body, and only while not cleared: the level is won only with
		// grabbedCandy, so body is gone by then.
		if (grabbedCandy != null) {
			if (spider != null) {
				spider.destroy();
				spider = null;
			}
			scene.b().b(grabbedCandy);
			grabbedCandy = null;
		} else {
			if (!cleared)
				physicsWorld.a(body);
			scene.b().b(candy);
			candy = null;
		}
		// Skipped once cleared: the end task has then destroyed it.
		if (!cleared)
			physicsWorld.a(groundBody);
		// Setting cleared makes a repeat release skip the physics steps. The null checks below let
		// release follow Level24EndTask, which nulls the pump and bubble fields.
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
		// bonusStar is still set here only if the spawn never happened.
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
		return 24;
	}

	@Override
	public final boolean isFailed() {
		return failed;
	}
}
