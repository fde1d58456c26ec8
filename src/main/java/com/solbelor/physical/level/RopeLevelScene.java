/*
 * Runs one rope-cutting level: load() lays out six static platforms, a candy hung from the top two
 * by leftRope and rightRope, the anchor sprite with targetPoint, three bubbles and four CircleRing
 * anchors. Each frame, update() attaches a rope when the candy comes within radius 70 of one of
 * the lower four platforms, pops touched bubbles and flags failure. It also posts
 * CandyDropSceneTask or ClearLevelSceneTask through physicsWorld.a. onCut() cuts any rope a swipe
 * crosses and makes the candy body dynamic on the first top-rope cut. release() undoes load(),
 * skipping what the clear task already did, with cleared marking that.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.solbelor.physical.config.GameConfig;
import com.solbelor.physical.util.GameUtils;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.CircleRing;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.Rope;

import org.anddev.andengine.c.a_2;

public final class RopeLevelScene extends BaseLevel {
	/**
	 * Platforms One and Two carry the two starting ropes, while Three to Six can each catch the
	 * candy with ropeOne to ropeFour. Each sprite gets a static Body in load(), which the teardown
	 * code passes to physicsWorld.a.
	 */
	org.anddev.andengine.d.e.d platformOneSprite;
	Body platformOneBody;

	org.anddev.andengine.d.e.d platformTwoSprite;
	Body platformTwoBody;

	org.anddev.andengine.d.e.d platformThreeSprite;
	Body platformThreeBody;

	org.anddev.andengine.d.e.d platformFourSprite;
	Body platformFourBody;

	org.anddev.andengine.d.e.d platformFiveSprite;
	Body platformFiveBody;

	org.anddev.andengine.d.e.d platformSixSprite;
	Body platformSixBody;

	Rope leftRope;
	Rope rightRope;
	/**
	 * ropeOne to ropeFour belong to platforms Three to Six and stay null until update() attaches
	 * them. Null also tells the teardown to remove the matching anchor ring's segments instead of
	 * destroying a rope.
	 */
	Rope ropeOne = null;
	Rope ropeTwo = null;
	Rope ropeThree = null;
	Rope ropeFour = null;

	/**
	 * Built with roLength 50 at platforms Three to Six. Their segments are removed when the
	 * matching rope is attached, or at teardown if it never was.
	 */
	CircleRing ropeOneAnchor;
	CircleRing ropeTwoAnchor;
	CircleRing ropeThreeAnchor;
	CircleRing ropeFourAnchor;
	/**
	 * Guards the one-time switch of the candy body from StaticBody to DynamicBody in onCut();
	 * reset in load().
	 */
	private boolean dynamicBodiesStarted = false;

	public RopeLevelScene(
			Context context,
			a_2 engineOptions,
			org.anddev.andengine.e.a.a.d physicsWorld,
			org.anddev.andengine.d.c.b scene, int screenWidth, int screenHeight) {
		super(context, engineOptions, physicsWorld, scene, screenWidth, screenHeight);
	}

	@Override
	public void load(org.anddev.andengine.d.c.b scene) {
		// ropeOffset comes from hookObjRegion.c(). Half of it, by integer division, is added to
		// the y of both top rope start points, so 25 gives 12.
		int rot = CutTheRope.hookObjRegion.c();
		int ropeOffset = rot;
		// Both divisions are int divisions before widening, so a 480x800 screen gives hCenter 240
		// and vCenter 66 (not 66.67). Every position below is a multiple of these; for example,
		// platforms One and Two sit at x 160 and 320, y 99.
		float hCenter = screenWidth / 2;
		float vCenter = screenHeight / 12;

		// -- create ledge element --

		cleared = false;
		// Every flag and the four optional ropes are reset so a reloaded level starts over;
		// update() attaches a lower rope only while its field is null.
		candyEaten = false;
		pendingFinish = false;
		popCount = 0;
		dynamicBodiesStarted = false;
		failed = false;
		ropeOne = null;
		ropeTwo = null;
		ropeThree = null;
		ropeFour = null;
		// platformOneSprite
		platformOneSprite = new org.anddev.andengine.d.e.d(2.0f * hCenter / 3.0f,
				1.5f * vCenter, CutTheRope.hookObjRegion);

		// Keep the platform's center same place.
		platformOneSprite.a(platformOneSprite.a_() - platformOneSprite.j() / 2.0f,
				platformOneSprite.f());
		// Platforms are StaticBody, built with the inherited fixtureDef, so the ropes hang from
		// fixed points.
		platformOneBody = org.anddev.andengine.e.a.a.c.a(physicsWorld, platformOneSprite,
				com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);

		// platformTwoSprite
		platformTwoSprite = new org.anddev.andengine.d.e.d(4.0f * hCenter / 3.0f,
				1.5f * vCenter, CutTheRope.hookObjRegion);
		// Keep the platform's center same place.
		platformTwoSprite.a(platformTwoSprite.a_() - platformTwoSprite.j() / 2.0f,
				platformTwoSprite.f());
		platformTwoBody = org.anddev.andengine.e.a.a.c.a(physicsWorld, platformTwoSprite,
				com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);

		// platformThreeSprite

		platformThreeSprite = new org.anddev.andengine.d.e.d(hCenter / 4.0f, 4.0f * vCenter,
				CutTheRope.hookAutoRegion);
		platformThreeSprite.a(platformThreeSprite.a_() - platformThreeSprite.j() / 2.0f,
				platformThreeSprite.f());
		platformThreeBody = org.anddev.andengine.e.a.a.c.a(physicsWorld, platformThreeSprite,
				com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);

		// roLength 50 is shared by all four anchor rings, each placed at its platform's x and at
		// its y plus half the platform's i().
		float roLength = 50.0f;

		// anchor for rope A
		ropeOneAnchor = new CircleRing(hCenter / 4.0f, 4.0f
				* vCenter + platformThreeSprite.i() / 2.0f, roLength,
				scene);

		// platform Four
		platformFourSprite = new org.anddev.andengine.d.e.d(7.0f * hCenter / 4.0f,
				4.0f * vCenter, CutTheRope.hookAutoRegion);
		platformFourSprite.a(platformFourSprite.a_() - platformFourSprite.j() / 2.0f,
				platformFourSprite.f());
		platformFourBody = org.anddev.andengine.e.a.a.c.a(physicsWorld, platformFourSprite,
				com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);

		// anchor for rope B
		ropeTwoAnchor = new CircleRing(7.0f * hCenter / 4.0f,
				4.0f * vCenter + platformFourSprite.i() / 2.0f, roLength,
				scene);

		// platform Five
		platformFiveSprite = new org.anddev.andengine.d.e.d(
				2.5f * hCenter / 4.0f, 6.5f * vCenter, CutTheRope.hookAutoRegion);
		platformFiveSprite.a(platformFiveSprite.a_() - platformFiveSprite.j() / 2.0f,
				platformFiveSprite.f());
		platformFiveBody = org.anddev.andengine.e.a.a.c.a(physicsWorld, platformFiveSprite,
				com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);

		// anchor for rope C
		ropeThreeAnchor = new CircleRing(
				2.5f * hCenter / 4.0f, 6.5f * vCenter
				+ platformFiveSprite.i() / 2.0f, roLength, scene);

		platformSixSprite = new org.anddev.andengine.d.e.d(
				5.5f * hCenter / 4.0f,
				6.5f * vCenter, CutTheRope.hookAutoRegion);
		platformSixSprite.a(platformSixSprite.a_() - platformSixSprite.j() / 2.0f,
				platformSixSprite.f());
		platformSixBody = org.anddev.andengine.e.a.a.c.a(physicsWorld, platformSixSprite,
				com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);

		ropeFourAnchor = new CircleRing(5.5f * hCenter / 4.0f,
				6.5f * vCenter + platformSixSprite.i() / 2.0f, roLength,
				scene);

		// candy
		if (GameConfig.lowResolution) {
			// Low resolution places the candy at 4 vCenter instead of 3 (vCenter 66 gives 264
			// instead of 198). The top ropes below end at the same y, so they start where the
			// candy is.
			candy = new org.anddev.andengine.d.e.a(hCenter, 4.0f * vCenter,
					CutTheRope.ballCircleTiledRegion);
		} else {
			candy = new org.anddev.andengine.d.e.a(hCenter, 3.0f * vCenter,
					CutTheRope.ballCircleTiledRegion);
		}
		candy.a(candy.a_() - candy.j() / 2.0f, candy.f());	
		// The candy body starts static, so the candy stays put until onCut() first cuts a top rope
		// and switches it to DynamicBody.
		body = org.anddev.andengine.e.a.a.c.b(physicsWorld, candy,
				com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);

		// anchor
		anchor = new org.anddev.andengine.d.e.a(hCenter, screenHeight - 120, CutTheRope.frogRegion);
		// targetPoint is the anchor's y plus a third of anchor.i(); with screenHeight 800 the
		// anchor is built at y 680.
		targetPoint = new com.badlogic.gdx.math.Vector2(hCenter, screenHeight - 120
				+ anchor.i() / 3.0f);

		// Keep the position in the screen center
		anchor.a(anchor.a_() - anchor.j() / 2.0f, anchor.f());

		// topRope
		ropeTop = new org.anddev.andengine.d.e.d(hCenter, screenHeight - 110,
				CutTheRope.pillowRegion);
		ropeTop.a(ropeTop.a_() - ropeTop.j() / 2.0f, ropeTop.f());

		// Bubble
		// high
		bubbleHigh = new org.anddev.andengine.d.e.a(1.5f * hCenter / 4.0f, 5.5f * vCenter,
				CutTheRope.starRegion);
		bubbleHigh.a(bubbleHigh.a_() - bubbleHigh.j() / 2.0f, bubbleHigh.f());

		// middle

		bubbleMid = new org.anddev.andengine.d.e.a(2.5f * hCenter / 4.0f, 8.0f * vCenter,
				CutTheRope.starRegion);
		bubbleMid.a(bubbleMid.a_() - bubbleMid.j() / 2.0f, bubbleMid.f());

		// low
		bubbleLow = new org.anddev.andengine.d.e.a(5.5f * hCenter / 4.0f, 8.0f * vCenter,
				CutTheRope.starRegion);
		bubbleLow.a(bubbleLow.a_() - bubbleLow.j() / 2.0f, bubbleLow.f());

		// animate anchor and bubbles
		anchor.a(200L, -1, null);
		bubbleMid.a(200L, -1, null);
		bubbleHigh.a(200L, -1, null);
		bubbleLow.a(200L, -1, null);

		// Both top ropes join a top platform body to the candy body, and their end point uses the
		// same low-resolution y choice as the candy above.
		if (GameConfig.lowResolution) {
			leftRope = new Rope(new com.badlogic.gdx.math.Vector2(2.0f * hCenter / 3.0f
					, 1.5f * vCenter + ropeOffset / 2),
					new com.badlogic.gdx.math.Vector2(hCenter, 4.0f * vCenter), scene,
					CutTheRope.radarPointRegion, physicsWorld, platformOneBody, body, 0, true);
			rightRope = new Rope(new com.badlogic.gdx.math.Vector2(4.0f * hCenter / 3.0f, 1.5f
					* vCenter + ropeOffset / 2), new com.badlogic.gdx.math.Vector2(hCenter,
							4.0f * vCenter), scene, CutTheRope.radarPointRegion, physicsWorld,
							platformTwoBody, body, 0, true);
		} else {
			leftRope = new Rope(new com.badlogic.gdx.math.Vector2(2.0f * hCenter / 3.0f
					, 1.5f * vCenter + ropeOffset / 2),
					new com.badlogic.gdx.math.Vector2(hCenter, 3.0f * vCenter), scene,
					CutTheRope.radarPointRegion, physicsWorld, platformOneBody, body, 0, true);
			rightRope = new Rope(new com.badlogic.gdx.math.Vector2(4.0f * hCenter / 3.0f, 1.5f
					* vCenter + ropeOffset / 2), new com.badlogic.gdx.math.Vector2(hCenter,
							3.0f * vCenter), scene, CutTheRope.radarPointRegion, physicsWorld,
							platformTwoBody, body, 0, true);
		}

		platformOneSprite.y();
		platformTwoSprite.y();
		platformThreeSprite.y();
		platformFourSprite.y();
		platformFiveSprite.y();
		platformSixSprite.y();
		candy.y();

		// Undone by removeBestScore at the end of release().
		showBestScore(scene);
		// attach sprites
		scene.b().a(platformOneSprite);
		scene.b().a(platformTwoSprite);
		scene.b().a(platformThreeSprite);
		scene.b().a(platformFourSprite);
		scene.b().a(platformFiveSprite);
		scene.b().a(platformSixSprite);
		scene.b().a(ropeTop);
		scene.b().a(anchor);
		scene.b().a(bubbleMid);
		scene.b().a(bubbleHigh);
		scene.b().a(bubbleLow);
		scene.b().a(candy);
		// connect sprites to their bodies
		physicsWorld.a(new org.anddev.andengine.e.a.a.a(candy, body, (byte) 0));
		// release() looks up exactly these seven sprites through physicsWorld.k(), so keep both
		// lists in step when adding a platform.
		physicsWorld.a(new org.anddev.andengine.e.a.a.a(platformOneSprite, platformOneBody, (byte) 0));
		physicsWorld.a(new org.anddev.andengine.e.a.a.a(platformTwoSprite, platformTwoBody, (byte) 0));
		physicsWorld.a(new org.anddev.andengine.e.a.a.a(platformThreeSprite, platformThreeBody, (byte) 0));
		physicsWorld.a(new org.anddev.andengine.e.a.a.a(platformFourSprite, platformFourBody, (byte) 0));
		physicsWorld.a(new org.anddev.andengine.e.a.a.a(platformFiveSprite, platformFiveBody, (byte) 0));
		physicsWorld.a(new org.anddev.andengine.e.a.a.a(platformSixSprite, platformSixBody, (byte) 0));
	}

	/**
	 * When cleared is already true, ClearLevelSceneTask has already taken the platform entries out
	 * of physicsWorld.k() and destroyed the ropes and bodies, so those lookups and destroys are
	 * skipped.
	 */
	@Override
	public void release() {
		if (!cleared) {
			physicsWorld.b(physicsWorld.k().a(candy));
			physicsWorld.b(physicsWorld.k().a(platformOneSprite));
			physicsWorld.b(physicsWorld.k().a(platformTwoSprite));
			physicsWorld.b(physicsWorld.k().a(platformThreeSprite));
			physicsWorld.b(physicsWorld.k().a(platformFourSprite));
			physicsWorld.b(physicsWorld.k().a(platformFiveSprite));
			physicsWorld.b(physicsWorld.k().a(platformSixSprite));
		}

		// These scene.b() removals run whether or not the clear task ran; after the clear task,
		// candy is already null here.
		scene.b().b(candy);
		scene.b().b(platformOneSprite);
		scene.b().b(platformTwoSprite);
		scene.b().b(platformThreeSprite);
		scene.b().b(platformFourSprite);
		scene.b().b(platformFiveSprite);
		scene.b().b(platformSixSprite);
		scene.b().b(anchor);
		scene.b().b(ropeTop);
		// Skipped once cleared as well: the clear task has then destroyed the ropes and bodies.
		if (!cleared) {
			leftRope.destroy();
			rightRope.destroy();
			if (ropeOne != null) {
				ropeOne.destroy();
			} else {
				// No rope was attached to platform Three, so the unused anchor ring's segments are
				// removed instead; the same pattern follows for the other three.
				ropeOneAnchor.removeSegments();
			}
			if (ropeTwo != null) {
				ropeTwo.destroy();
			} else {
				ropeTwoAnchor.removeSegments();
			}
			if (ropeThree != null) {
				ropeThree.destroy();
			} else {
				ropeThreeAnchor.removeSegments();
			}
			if (ropeFour != null) {
				ropeFour.destroy();
			} else {
				ropeFourAnchor.removeSegments();
			}

			// destroy bodies
			physicsWorld.a(body);
			physicsWorld.a(platformOneBody);
			physicsWorld.a(platformTwoBody);
			physicsWorld.a(platformThreeBody);
			physicsWorld.a(platformFourBody);
			physicsWorld.a(platformFiveBody);
			physicsWorld.a(platformSixBody);
		}

		// With candy null and cleared true, a second release() skips the physics teardown and
		// update() has nothing to test against the candy.
		candy = null;
		cleared = true;
		
		// remove bubbles
		if (bubbleHigh != null) {
			this.engine.c().b().b(bubbleHigh);
			bubbleHigh = null;
		}
		if (bubbleLow != null) {
			this.engine.c().b().b(bubbleLow);
			bubbleLow = null;
		}
		if (bubbleMid != null) {
			this.engine.c().b().b(bubbleMid);
			bubbleMid = null;
		}
		removeBestScore();

	}

	/**
	 * Taps do nothing in this level; only swipes through onCut() act.
	 */
	@Override
	public void onTap(float touchX, float touchY) {

	}

	@Override
	public void update() {
		if (anchor != null) {

			if (candy != null) {
				if (!cleared) {
					// Touching the anchor while isNearTarget(candy) holds posts CandyDropSceneTask
					// through physicsWorld.a rather than removing the candy inside update().
					if (anchor.a(candy) && isNearTarget(candy)) {
						this.physicsWorld.a(new CandyDropSceneTask(this));
					}

				}
			}

		}

		// Once pendingFinish is set, the clear task is posted. That task sets cleared, which stops
		// these posts and the anchor check above.
		if (!cleared && pendingFinish) {
			this.physicsWorld.a(new ClearLevelSceneTask(this));

		}
		if (candy != null) {
			// Both points are built as a_() plus half of j() and f() plus half of i(). When
			// GameUtils.isWithinRadius accepts them with radius 70, a rope is built from the
			// platform point to the candy point, joining platformThreeBody and the candy body, and
			// the ring's segments are removed. The null test means each lower platform attaches at
			// most once per load().
			if (ropeOne == null
					&& GameUtils.isWithinRadius(candy.a_() + candy.j() / 2.f,
							candy.f() + candy.i() / 2.f, platformThreeSprite.a_() + platformThreeSprite.j() / 2.f,
							platformThreeSprite.f() + platformThreeSprite.i() / 2.f, 70.0f)) {
				ropeOne = new Rope(new com.badlogic.gdx.math.Vector2(platformThreeSprite.a_() + platformThreeSprite.j() / 2.f, platformThreeSprite.f()
						+ platformThreeSprite.i() / 2.f), new com.badlogic.gdx.math.Vector2(candy.a_() + candy.j() / 2.f,
						candy.f() + candy.i() / 2.f), scene, CutTheRope.radarPointRegion,
						physicsWorld, platformThreeBody, body, 0, true);
				ropeOneAnchor.removeSegments();
			}

			if (ropeTwo == null
					&& GameUtils.isWithinRadius(candy.a_() + candy.j() / 2.f,
							candy.f() + candy.i() / 2.f,
							platformFourSprite.a_() + platformFourSprite.j() / 2.f,
							platformFourSprite.f() + platformFourSprite.i() / 2.f,
							70.0f)) {
				ropeTwo = new Rope(new com.badlogic.gdx.math.Vector2(platformFourSprite.a_() + platformFourSprite.j() / 2.f, platformFourSprite
						.f() + platformFourSprite.i() / 2.f), new com.badlogic.gdx.math.Vector2(
						candy.a_() + candy.j() / 2.f, candy.f()
								+ candy.i() / 2.f), scene, CutTheRope.radarPointRegion,
						physicsWorld, platformFourBody, body, 0, true);
				ropeTwoAnchor.removeSegments();
			}

			if (ropeThree == null
					&& GameUtils.isWithinRadius(candy.a_() + candy.j() / 2.f,
							candy.f() + candy.i() / 2.f,
							platformFiveSprite.a_() + platformFiveSprite.j() / 2.f,
							platformFiveSprite.f() + platformFiveSprite.i() / 2.f,
							70.0f)) {
				ropeThree = new Rope(new com.badlogic.gdx.math.Vector2(platformFiveSprite.a_() + platformFiveSprite.j() / 2.f, platformFiveSprite
						.f() + platformFiveSprite.i() / 2.f), new com.badlogic.gdx.math.Vector2(
						candy.a_() + candy.j() / 2.f, candy.f()
								+ candy.i() / 2.f), scene, CutTheRope.radarPointRegion,
						physicsWorld, platformFiveBody, body, 0, true);
				ropeThreeAnchor.removeSegments();
			}

			if (ropeFour == null
					&& GameUtils.isWithinRadius(candy.a_() + candy.j() / 2.f,
							candy.f() + candy.i() / 2.f,
							platformSixSprite.a_() + platformSixSprite.j() / 2.f,
							platformSixSprite.f() + platformSixSprite.i() / 2.f,
							70.0f)) {
				ropeFour = new Rope(new com.badlogic.gdx.math.Vector2(platformSixSprite.a_()+platformSixSprite.j()/2.f, platformSixSprite
						.f() + platformSixSprite.i() / 2.f), new com.badlogic.gdx.math.Vector2(
						candy.a_() + candy.j() / 2.f, candy.f()
								+ candy.i() / 2.f), scene, CutTheRope.radarPointRegion,
						physicsWorld, platformSixBody, body, 0, true);
				ropeFourAnchor.removeSegments();
			}
		}

		// pop bubble
		if (bubbleHigh != null) {
			// A bubble pops when its a(candy) test passes. popBubble gets 1, 3 or 2 for high, low
			// and mid, and popCount, returned by getPopCount(), reaches at most 3 per load() since
			// each bubble is nulled once popped.
			if (bubbleHigh.a(candy)) {
				engine.c().b().b(bubbleHigh);
				popBubble(1);
				bubbleHigh = null;
				popCount++;
			}
		}

		if (bubbleLow != null) {
			if (bubbleLow.a(candy)) {
				engine.c().b().b(bubbleLow);
				popBubble(3);
				bubbleLow = null;
				popCount++;
			}

		}

		if (bubbleMid != null) {
			if (bubbleMid.a(candy)) {
				engine.c().b().b(bubbleMid);
				popBubble(2);
				bubbleMid = null;
				popCount++;
			}
		}

		// failed is set once leftRope and each attached lower rope are cut and isOutOfBounds
		// accepts the candy's a_() and f(); only load() resets it.
		if (!cleared && leftRope.isCut()
				&& (ropeOne == null || ropeOne.isCut())
				&& (ropeTwo == null || ropeTwo.isCut())
				&& (ropeThree == null || ropeThree.isCut())
				&& (ropeFour == null || ropeFour.isCut())
				&& isOutOfBounds(candy.a_(), candy.f())) {

			failed = true;
		}

	}

	@Override
	public void onCut(float startX, float startY, float endX, float endY) {
		// Every rope is tested against the same swipe, so one swipe can cut several. A
		// findCutIndex result of -1 leaves that rope alone; any other index is passed to cutAt.
		if (!leftRope.isCut()) {
			int index = leftRope.findCutIndex(startX, startY, endX, endY);
			if (index != -1) {
				leftRope.cutAt(index);
				// Only the first cut of leftRope or rightRope makes the candy body dynamic; lower
				// ropes never change it here.
				if (!dynamicBodiesStarted) {
					body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
					dynamicBodiesStarted = true;
				}
			}

		}
		if (!rightRope.isCut()) {
			int index = rightRope.findCutIndex(startX, startY, endX, endY);
			if (index != -1) {
				rightRope.cutAt(index);
				if (!dynamicBodiesStarted) {
					body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
					dynamicBodiesStarted = true;
				}
			}
		}
		// Lower ropes are tested only after update() has attached them.
		if (ropeOne != null && !ropeOne.isCut()) {
			int index = ropeOne.findCutIndex(startX, startY, endX, endY);
			if (index != -1) {
				ropeOne.cutAt(index);
			}
		}
		if (ropeTwo != null && !ropeTwo.isCut()) {
			int index = ropeTwo.findCutIndex(startX, startY, endX, endY);
			if (index != -1) {
				ropeTwo.cutAt(index);
			}
		}

		if (ropeThree != null && !ropeThree.isCut()) {
			int index = ropeThree.findCutIndex(startX, startY, endX, endY);
			if (index != -1) {
				ropeThree.cutAt(index);
			}
		}
		if (ropeFour != null && !ropeFour.isCut()) {
			int index = ropeFour.findCutIndex(startX, startY, endX, endY);
			if (index != -1) {
				ropeFour.cutAt(index);
			}
		}

	}

	@Override
	public boolean isCleared() {
		return this.cleared;
	}

	@Override
	public void onDirectionChanged(DirectionalSprite sp) {

	}

	@Override
	public int getPopCount() {
		return this.popCount;
	}

	@Override
	public int getLevelIndex() {
		return 19;
	}

	@Override
	public boolean isFailed() {
		return this.failed;
	}
}
