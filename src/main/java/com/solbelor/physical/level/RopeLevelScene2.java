/*
 * Runs one rope-cutting level. load builds two fixed anchors tied to a static candy by leftRope
 * and rightRope, four hooks with rings, three stars, a bonus star and a pump, and pairs each
 * physical sprite with its Box2D body. onCut cuts ropes and onDirectionChanged pushes the candy.
 * update runs each frame: it grows hook ropes, counts stars, flags failure, and hands
 * physicsWorld.a the Runnable tasks that swap the candy for a bubble and back, let the anchor
 * sprite eat it, and clear the level. The candy lives in candy with body, or in grabbedCandy with
 * bubbleController; each swap task nulls the other.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.CircleRing;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.PhysicsBody;
import com.solbelor.physical.rope.Rope;
import com.solbelor.physical.util.GameUtils;

import org.anddev.andengine.c.a_2;
import org.anddev.andengine.d.e.d;
import org.anddev.andengine.e.a.a.c;

public final class RopeLevelScene2 extends BaseLevel {
	Rope leftRope;
	Rope rightRope;
	d anchorA;
	Body anchorABody;
	d anchorB;
	Body anchorBBody;
	d hookA;
	Body hookABody;
	d hookB;
	Body hookBBody;
	d hookC;
	Body hookCBody;
	d hookD;
	Body hookDBody;
	/**
	 * Hook ropes start null and are built by update once the candy comes within reach of that
	 * hook. Null means no rope yet, so every user checks for null before calling isCut.
	 */
	Rope leftRopeJoint = null;
	Rope rightRopeJoint = null;
	Rope centerRopeJoint = null;
	Rope bottomRopeJoint = null;
	/**
	 * Rings around each hook; their segments are removed when that hook's rope is built, or at
	 * teardown if it never was.
	 */
	CircleRing hookAAnchor;
	CircleRing hookBAnchor;
	CircleRing hookCAnchor;
	CircleRing hookDAnchor;
	/**
	 * Physics wrapper of the bubble candy. It is set by ReplaceCandyTask, destroyed by
	 * TouchPickTask, ClearLevelTask3 or release, and gets gravity applied each update while
	 * present.
	 */
	PhysicsBody bubbleController;
	/**
	 * Records whether the candy body has been switched from static to dynamic, so onCut makes the
	 * switch once per load.
	 */
	private boolean bodyDynamic = false;
	DirectionalSprite rotatingPlatform;

	public RopeLevelScene2(Context context, a_2 camera,
			org.anddev.andengine.e.a.a.d physicWorld, org.anddev.andengine.d.c.b scene, int width,
			int height) {
		super(context, camera, physicWorld, scene, width, height);
	}

	/**
	 * Builds a rope from a hook to the candy when GameUtils.isWithinRadius accepts their points
	 * with reach 70. Otherwise it returns null, and update tries again next frame. Each point is
	 * a_() + j()/2, f() + i()/2; a hook with a_()=100, j()=40, f()=300, i()=40 gives (120, 320).
	 * The hook's ring segments are removed as soon as its rope exists.
	 */
	private Rope createRope(d hook, Body hookBody,
			org.anddev.andengine.d.e.a candy, Body candyBody,
			CircleRing anchor) {
		Rope r = null;
		if (GameUtils.isWithinRadius(
				candy.a_() + candy.j() / 2.0F, candy.f()
						+ candy.i() / 2.0F,
				hook.a_() + hook.j() / 2.0F,
				hook.f() + hook.i() / 2.0F, 70.0F)) {
			r = new Rope(new Vector2(hook.a_()
					+ hook.j() / 2.0F, hook.f()
					+ hook.i() / 2.0F), new Vector2(candy.a_()
					+ candy.j() / 2.0F, candy.f()
					+ candy.i() / 2.0F), this.scene,
					CutTheRope.radarPointRegion, this.physicsWorld,
					hookBody, candyBody, 0.0F, true);

			anchor.removeSegments();
		}
		return r;
	}

	/**
	 * The steps run in a fixed order: bubble gravity, eating, finishing, hook ropes, bonus star,
	 * stars, then failure. Changes that add or drop bodies are handed to physicsWorld.a as
	 * Runnable tasks; star removal happens directly.
	 */
	@Override
	public final void update() {
		if (this.bubbleController != null) {
			this.bubbleController.applyGravity();
		}
		// Only the bubble candy can be eaten: this needs grabbedCandy, a hit from anchor.a,
		// isNearTarget, and a level not yet cleared.
		if ((this.anchor != null) && (this.grabbedCandy != null)
				&& (!this.cleared) && (this.anchor.a(this.grabbedCandy))
				&& (isNearTarget(this.grabbedCandy))) {
			this.physicsWorld
					.a(new RemoveCandyRopeTask(this));
		}
		// This is handed over on every frame from when pendingFinish is set until the task itself
		// sets cleared.
		if ((!this.cleared) && (this.pendingFinish)) {
			this.physicsWorld
					.a(new ClearLevelTask3(this));
		}
		// Hook ropes join whichever candy exists, using body for the plain candy and
		// bubbleController's body for the bubble. A null joint is retried each frame until
		// createRope returns a rope.
		if (this.candy != null) {
			if (this.leftRopeJoint == null) {
				Rope localRope1 = this.leftRopeJoint;
				this.leftRopeJoint = createRope(this.hookA,
						this.hookABody, this.candy, this.body,
						this.hookAAnchor);
			}
			if (this.rightRopeJoint == null) {
				Rope localRope2 = this.rightRopeJoint;
				this.rightRopeJoint = createRope(this.hookB,
						this.hookBBody, this.candy, this.body,
						this.hookBAnchor);
			}
			if (this.centerRopeJoint == null) {
				Rope localRope3 = this.centerRopeJoint;
				this.centerRopeJoint = createRope(this.hookC,
						this.hookCBody, this.candy, this.body,
						this.hookCAnchor);
			}
			if (this.bottomRopeJoint == null) {
				Rope localRope4 = this.bottomRopeJoint;
				this.bottomRopeJoint = createRope(this.hookD,
						this.hookDBody, this.candy, this.body,
						this.hookDAnchor);
			}
		} else if (this.grabbedCandy != null) {
			if (this.leftRopeJoint == null) {
				Rope localRope5 = this.leftRopeJoint;
				this.leftRopeJoint = createRope(this.hookA,
						this.hookABody, this.grabbedCandy,
						this.bubbleController.getBody(), this.hookAAnchor);
			}
			if (this.rightRopeJoint == null) {
				Rope localRope6 = this.rightRopeJoint;
				this.rightRopeJoint = createRope(this.hookB,
						this.hookBBody, this.grabbedCandy,
						this.bubbleController.getBody(), this.hookBAnchor);
			}
			if (this.centerRopeJoint == null) {
				Rope localRope7 = this.centerRopeJoint;
				this.centerRopeJoint = createRope(this.hookC,
						this.hookCBody, this.grabbedCandy,
						this.bubbleController.getBody(), this.hookCAnchor);
			}
			if (this.bottomRopeJoint == null) {
				Rope localRope8 = this.bottomRopeJoint;
				this.bottomRopeJoint = createRope(this.hookD,
						this.hookDBody, this.grabbedCandy,
						this.bubbleController.getBody(), this.hookDAnchor);
			}
		}
		// The bonus star turns the plain candy into the bubble. Requiring bubbleController to be
		// null keeps the swap from being handed over once the bubble exists.
		if ((this.bonusStar != null)
				&& (this.bubbleController == null)
				&& (this.bonusStar.a(this.candy))) {
			this.physicsWorld
					.a(new ReplaceCandyTask(this));
		}
		// Either candy form collects a star. The star is removed from the engine at once, counted
		// in popCount, and nulled so it counts only once. popBubble gets 1, 3 and 2 for high, low
		// and mid.
		if ((this.bubbleHigh != null)
				&& ((this.bubbleHigh.a(this.grabbedCandy)) || (this.bubbleHigh
						.a(this.candy)))) {
			this.engine.c().b().b(this.bubbleHigh);
			popBubble(1);
			this.bubbleHigh = null;
			this.popCount += 1;
		}
		if ((this.bubbleLow != null)
				&& ((this.bubbleLow.a(this.candy)) || (this.bubbleLow
						.a(this.grabbedCandy)))) {
			this.engine.c().b().b(this.bubbleLow);
			popBubble(3);
			this.bubbleLow = null;
			this.popCount += 1;
		}
		if ((this.bubbleMid != null)
				&& ((this.bubbleMid.a(this.candy)) || (this.bubbleMid
						.a(this.grabbedCandy)))) {
			this.engine.c().b().b(this.bubbleMid);
			popBubble(2);
			this.bubbleMid = null;
			this.popCount += 1;
		}
		// Failure needs leftRope cut and every hook rope absent or cut. Then failed is set if
		// whichever candy exists is reported by isOutOfBounds at its a_(), f() position.
		if ((!this.cleared) && (this.leftRope.isCut())
				&& ((this.leftRopeJoint == null)
				|| (this.leftRopeJoint.isCut()))
				&& ((this.rightRopeJoint == null)
				|| (this.rightRopeJoint.isCut()))
				&& ((this.centerRopeJoint == null)
				|| (this.centerRopeJoint.isCut()))
				&& ((this.bottomRopeJoint == null)
				|| (this.bottomRopeJoint.isCut()))) {
			if (this.candy != null) {
				if (isOutOfBounds(this.candy.a_(),
						this.candy.f())) {
					this.failed = true;
				}
			}
			if (this.grabbedCandy != null) {
				if (isOutOfBounds(this.grabbedCandy.a_(),
						this.grabbedCandy.f())) {
					this.failed = true;
				}
			}
		}
	}

	/**
	 * Only carries the tap point; TouchPickTask does the hit test and the swap back to the plain
	 * candy.
	 */
	@Override
	public final void onTap(float x, float y) {
		this.physicsWorld.a(new TouchPickTask(this, x, y));
	}

	/**
	 * Tests the swipe from (x1, y1) to (x2, y2) against every uncut rope, so one swipe can cut
	 * several ropes. findCutIndex returns -1 on a miss; any other value is passed to cutAt.
	 */
	@Override
	public final void onCut(float x1, float y1, float x2,
			float y2) {
		int cutIndex;
		if (!this.leftRope.isCut()) {
			cutIndex = this.leftRope.findCutIndex(x1, y1,
					x2, y2);
			if (cutIndex != -1) {
				this.leftRope.cutAt(cutIndex);
				// A Box2D static body does not move, so the candy hangs still until the first cut
				// of either anchor rope makes it dynamic. bodyDynamic stops later cuts from
				// setting the type again.
				if (!this.bodyDynamic) {
					this.body.setType(BodyType.DynamicBody);
					this.bodyDynamic = true;
				}
			}
		}
		if (!this.rightRope.isCut()) {
			cutIndex = this.rightRope.findCutIndex(x1, y1,
					x2, y2);
			if (cutIndex != -1) {
				this.rightRope.cutAt(cutIndex);
				if (!this.bodyDynamic) {
					this.body.setType(BodyType.DynamicBody);
					this.bodyDynamic = true;
				}
			}
		}
		// Hook ropes are cut the same way but never change the body type.
		if ((this.leftRopeJoint != null)
				&& (!this.leftRopeJoint.isCut())) {
			cutIndex = this.leftRopeJoint.findCutIndex(x1,
					y1, x2, y2);
			if (cutIndex != -1) {
				this.leftRopeJoint.cutAt(cutIndex);
			}
		}
		if ((this.rightRopeJoint != null)
				&& (!this.rightRopeJoint.isCut())) {
			cutIndex = this.rightRopeJoint.findCutIndex(x1,
					y1, x2, y2);
			if (cutIndex != -1) {
				this.rightRopeJoint.cutAt(cutIndex);
			}
		}
		if ((this.centerRopeJoint != null)
				&& (!this.centerRopeJoint.isCut())) {
			cutIndex = this.centerRopeJoint.findCutIndex(x1,
					y1, x2, y2);
			if (cutIndex != -1) {
				this.centerRopeJoint.cutAt(cutIndex);
			}
		}
		if ((this.bottomRopeJoint != null)
				&& (!this.bottomRopeJoint.isCut())) {
			cutIndex = this.bottomRopeJoint.findCutIndex(x1,
					y1, x2, y2);
			if (cutIndex != -1) {
				this.bottomRopeJoint.cutAt(cutIndex);
			}
		}
	}

	/**
	 * Pushes the plain candy sideways when a fan reports its direction. With speed 20, a direction
	 * of 1 gives force (20, 0) and -1 gives (-20, 0), applied at the body's world centre with wake
	 * set. Only candy is tested, at its a_() + j()/2, f() + i()/2 point, so the bubble candy is
	 * not pushed.
	 */
	@Override
	public final void onDirectionChanged(
			DirectionalSprite fan) {
		short speed = 20;
		short dir = fan.getDirection();
		fan.C();
		if ((this.candy != null)
				&& (fan.containsPoint(this.candy.a_()
				+ this.candy.j() / 2.0F, this.candy.f()
				+ this.candy.i() / 2.0F))) {
			this.body.applyForce(
					new Vector2(dir * speed, 0.0F),
					this.body.getWorldCenter(), true);
		}
	}

	/**
	 * Lays the level out in columns of halfScreenWidth and rows of screenHeight / 12. On a 480x720
	 * screen, halfScreenWidth is 240 and splitSize is 60. anchorA then sits at x 80 and anchorB at
	 * x 240 on y 90; the hooks sit at x 120, 435, 225 and 330 on y 330; the candy sits at (160,
	 * 210).
	 */
	@Override
	public final void load(org.anddev.andengine.d.c.b scene) {
		float halfScreenWidth = this.screenWidth / 2;
		float splitSize = this.screenHeight / 12;
		int halfBlockHeight = CutTheRope.hookObjRegion.c();
		// release leaves cleared true, so it must be reset here, or update would skip the eat,
		// finish and failure checks.
		this.cleared = false;
		this.candyEaten = false;
		this.pendingFinish = false;
		this.popCount = 0;
		this.bodyDynamic = false;
		this.failed = false;
		this.leftRopeJoint = null;
		this.rightRopeJoint = null;
		this.centerRopeJoint = null;
		this.bottomRopeJoint = null;
		this.bubbleController = null;
		this.anchorA = new d(halfScreenWidth
				/ 3.0F, splitSize * 1.5F, CutTheRope.hookObjRegion);
		// Each constructor x is the point the layout aims at; the following a(...) call moves the
		// sprite back by j()/2. Ropes and rings below reuse the unshifted values.
		this.anchorA.a(this.anchorA.a_()
				- this.anchorA.j() / 2.0F, this.anchorA.f());
		this.anchorABody = c
				.a(this.physicsWorld, this.anchorA, BodyType.StaticBody,
						this.fixtureDef);
		this.anchorB = new d(halfScreenWidth, splitSize * 1.5F,
				CutTheRope.hookObjRegion);
		this.anchorB.a(this.anchorB.a_()
				- this.anchorB.j() / 2.0F, this.anchorB.f());
		this.anchorBBody = c
				.a(this.physicsWorld, this.anchorB, BodyType.StaticBody,
						this.fixtureDef);
		this.hookA = new d(2.0F * halfScreenWidth / 4.0F, splitSize *
				5.5F, CutTheRope.hookAutoRegion);
		this.hookA.a(this.hookA.a_() - this.hookA.j() / 2.0F, this.hookA
				.f());
		this.hookABody = c.a(this.physicsWorld, this.hookA,
				BodyType.StaticBody, this.fixtureDef);
		// Ring of radius 30 at the hook's unshifted column, offset from its row by half of the
		// hook's i().
		this.hookAAnchor = new CircleRing(2.0F * halfScreenWidth / 4.0F,
				splitSize * 5.5F + this.hookA.i()
						/ 2.0F, 30.0F, scene);
		this.hookB = new d(7.25F * halfScreenWidth / 4.0F, splitSize * 5.5F,
				CutTheRope.hookAutoRegion);
		this.hookB.a(this.hookB.a_() - this.hookB.j() / 2.0F, this.hookB
				.f());
		this.hookBBody = c.a(this.physicsWorld, this.hookB,
				BodyType.StaticBody, this.fixtureDef);
		this.hookBAnchor = new CircleRing(7.25F * halfScreenWidth / 4.0F,
				splitSize * 5.5F + this.hookB.i()
						/ 2.0F, 30.0F, scene);
		this.hookC = new d(3.75F * halfScreenWidth / 4.0F, splitSize * 5.5F,
				CutTheRope.hookAutoRegion);
		this.hookC.a(this.hookC.a_() - this.hookC.j() / 2.0F, this.hookC
				.f());
		this.hookCBody = c.a(this.physicsWorld, this.hookC,
				BodyType.StaticBody, this.fixtureDef);
		this.hookCAnchor = new CircleRing(3.75F * halfScreenWidth / 4.0F,
				splitSize * 5.5F + this.hookC.i()
						/ 2.0F, 30.0F, scene);
		this.hookD = new d(5.5F * halfScreenWidth / 4.0F, splitSize * 5.5F,
				CutTheRope.hookAutoRegion);
		this.hookD.a(this.hookD.a_() - this.hookD.j() / 2.0F, this.hookD
				.f());
		this.hookDBody = c.a(this.physicsWorld, this.hookD,
				BodyType.StaticBody, this.fixtureDef);
		this.hookDAnchor = new CircleRing(5.5F * halfScreenWidth / 4.0F,
				splitSize * 5.5F + this.hookD.i()
						/ 2.0F, 30.0F, scene);

		this.candy = new org.anddev.andengine.d.e.a(2.0F * halfScreenWidth / 3.0F, splitSize *
				3.5F, CutTheRope.ballCircleTiledRegion);
		this.candy.a(this.candy.a_()
				- this.candy.j() / 2.0F, this.candy.f());
		// The candy body is created static; onCut switches it to dynamic.
		this.body = c
				.b(this.physicsWorld, this.candy, BodyType.StaticBody,
						this.fixtureDef);
		this.anchor = new org.anddev.andengine.d.e.a(4.5F * halfScreenWidth / 3.0F, splitSize *
				1.0F, CutTheRope.frogRegion);

		// targetPoint is computed before the anchor sprite is shifted, so its x is the unshifted
		// 4.5 * halfScreenWidth / 3, which is 360 on a 480-wide screen.
		this.targetPoint = new Vector2(
				4.5F * halfScreenWidth / 3.0F, splitSize * 1.0F
				+ this.anchor.i() / 3.0F);
		this.anchor.a(this.anchor.a_()
				- this.anchor.j() / 2.0F, this.anchor.f());
		this.ropeTop = new d(4.5F * halfScreenWidth / 3.0F, splitSize * 1.0F
				+ 10.0F, CutTheRope.pillowRegion);
		this.ropeTop.a(this.ropeTop.a_() - this.ropeTop.j() / 2.0F, this.ropeTop
				.f());
		this.bubbleHigh = new org.anddev.andengine.d.e.a(1.5F * halfScreenWidth / 4.0F,
				splitSize * 6.5F, CutTheRope.starRegion);
		this.bubbleHigh.a(this.bubbleHigh.a_() - this.bubbleHigh.j() / 2.0F,
				this.bubbleHigh.f());
		this.bubbleMid = new org.anddev.andengine.d.e.a(7.0F * halfScreenWidth / 4.0F, splitSize *
				6.5F, CutTheRope.starRegion);
		this.bubbleMid.a(this.bubbleMid.a_() - this.bubbleMid.j() / 2.0F,
				this.bubbleMid.f());
		this.bubbleLow = new org.anddev.andengine.d.e.a(4.5F * halfScreenWidth / 3.0F,
				splitSize * 8.5F, CutTheRope.starRegion);
		this.bubbleLow.a(this.bubbleLow.a_() - this.bubbleLow.j() / 2.0F,
				this.bubbleLow.f());
		this.bonusStar = new org.anddev.andengine.d.e.a(4.5F * halfScreenWidth / 3.0F,
				splitSize * 9.0F, CutTheRope.bubbleRegion);
		this.bonusStar.a(
				this.bonusStar.a_() - this.bonusStar.j() / 2.0F, this.bonusStar
						.f());

		this.rotatingPlatform = new DirectionalSprite(halfScreenWidth / 3.0F, splitSize *
				7.0F, CutTheRope.pump2Region, (short) 1);
		this.rotatingPlatform.a(this.rotatingPlatform.a_()
				- this.rotatingPlatform.j() / 2.0F, this.rotatingPlatform.f()
				- this.candy.i() / 2.0F);
		this.rotatingPlatform.e(90.0F);

		this.anchor.a(200L, -1, null);
		this.bubbleLow.a(200L, -1, null);
		this.bubbleHigh.a(200L, -1, null);
		this.bubbleMid.a(200L, -1, null);
		// Both anchor ropes start at their anchor's column, halfBlockHeight / 2 past its row, and
		// end at the candy's unshifted point (160, 210) in the example above. halfBlockHeight / 2
		// is integer division, so an odd value loses its half.
		this.leftRope = new Rope(new Vector2(halfScreenWidth
				/ 3.0F, splitSize * 1.5F
				+ halfBlockHeight / 2), new Vector2(
				2.0F * halfScreenWidth / 3.0F, splitSize * 3.5F), scene,
				CutTheRope.radarPointRegion, this.physicsWorld,
				this.anchorABody, this.body, 0.0F, true);
		this.rightRope = new Rope(new Vector2(halfScreenWidth,
				splitSize * 1.5F + halfBlockHeight
						/ 2), new Vector2(2.0F * halfScreenWidth /
				3.0F, splitSize * 3.5F), scene, CutTheRope.radarPointRegion,
				this.physicsWorld, this.anchorBBody, this.body, 0.0F, true);

		this.anchorA.y();
		this.anchorB.y();
		this.hookA.y();
		this.hookB.y();
		this.hookC.y();
		this.hookD.y();
		this.candy.y();
		showBestScore(scene);

		scene.b().a(this.rotatingPlatform);

		scene.b().a(this.anchorA);
		scene.b().a(this.anchorB);
		scene.b().a(this.hookA);
		scene.b().a(this.hookB);
		scene.b().a(this.hookC);
		scene.b().a(this.hookD);
		scene.b().a(this.ropeTop);
		scene.b().a(this.anchor);
		scene.b().a(this.bubbleMid);
		scene.b().a(this.bubbleHigh);
		scene.b().a(this.bubbleLow);
		scene.b().a(this.bonusStar);
		scene.b().a(this.candy);
		scene.a((org.anddev.andengine.d.c.e) this.rotatingPlatform);

		// Each physical sprite is paired with its body through a new org.anddev.andengine.e.a.a.a
		// with byte 0. These are the pairings that release and ClearLevelTask3 later undo with
		// k().a and b.
		this.physicsWorld
				.a(new org.anddev.andengine.e.a.a.a(this.candy, this.body,
						(byte) 0));
		this.physicsWorld
				.a(new org.anddev.andengine.e.a.a.a(this.anchorA, this.anchorABody,
						(byte) 0));
		this.physicsWorld
				.a(new org.anddev.andengine.e.a.a.a(this.anchorB, this.anchorBBody,
						(byte) 0));
		this.physicsWorld
				.a(new org.anddev.andengine.e.a.a.a(this.hookA, this.hookABody,
						(byte) 0));
		this.physicsWorld
				.a(new org.anddev.andengine.e.a.a.a(this.hookB, this.hookBBody,
						(byte) 0));
		this.physicsWorld
				.a(new org.anddev.andengine.e.a.a.a(this.hookC, this.hookCBody,
						(byte) 0));
		this.physicsWorld
				.a(new org.anddev.andengine.e.a.a.a(this.hookD, this.hookDBody,
						(byte) 0));
	}

	/**
	 * Frees the level whether or not it was cleared. If not cleared, it undoes the pairings for
	 * whichever candy exists and for the six static sprites, and destroys the ropes and bodies
	 * itself. It then sets cleared, removes optional pieces by null checks, and removes the best
	 * score that load showed.
	 */
	@Override
	public final void release() {
		if (!this.cleared) {
			if (this.grabbedCandy != null) {
				this.physicsWorld.b(this.physicsWorld.k()
						.a(this.grabbedCandy));
			} else {
				this.physicsWorld.b(this.physicsWorld.k().a(
						this.candy));
			}
			this.physicsWorld.b(this.physicsWorld.k().a(
					this.anchorA));
			this.physicsWorld.b(this.physicsWorld.k().a(
					this.anchorB));
			this.physicsWorld.b(this.physicsWorld.k().a(this.hookA));
			this.physicsWorld.b(this.physicsWorld.k().a(this.hookB));
			this.physicsWorld.b(this.physicsWorld.k().a(this.hookC));
			this.physicsWorld.b(this.physicsWorld.k().a(this.hookD));
		}
		this.scene.b().b(this.anchorA);
		this.scene.b().b(this.anchorB);
		this.scene.b().b(this.hookA);
		this.scene.b().b(this.hookB);
		this.scene.b().b(this.hookC);
		this.scene.b().b(this.hookD);
		this.scene.b().b(this.anchor);
		this.scene.b().b(this.ropeTop);

		// Skipped once cleared as well: the clear task has then destroyed the ropes and bodies.
		if (!this.cleared) {
			this.leftRope.destroy();
			this.rightRope.destroy();

			if (this.leftRopeJoint != null) {
				this.leftRopeJoint.destroy();
			} else {
				this.hookAAnchor.removeSegments();
			}
			if (this.rightRopeJoint != null) {
				this.rightRopeJoint.destroy();
			} else {
				this.hookBAnchor.removeSegments();
			}
			if (this.centerRopeJoint != null) {
				this.centerRopeJoint.destroy();
			} else {
				this.hookCAnchor.removeSegments();
			}
			if (this.bottomRopeJoint != null) {
				this.bottomRopeJoint.destroy();
			} else {
				this.hookDAnchor.removeSegments();
			}
			this.physicsWorld.a(this.anchorABody);
			this.physicsWorld.a(this.anchorBBody);
			this.physicsWorld.a(this.hookABody);
			this.physicsWorld.a(this.hookBBody);
			this.physicsWorld.a(this.hookCBody);
			this.physicsWorld.a(this.hookDBody);
		}

		// The bubble form is freed through bubbleController, the plain form through body.
		if (this.grabbedCandy != null) {
			if (this.bubbleController != null) {
				this.bubbleController.destroy();
			}
			this.scene.b().b(this.grabbedCandy);
			this.grabbedCandy = null;
		} else {
			// Skipped once cleared: the level is won only with the bubble candy, and
			// ReplaceCandyTask has then destroyed body.
			if (!this.cleared) {
				this.physicsWorld.a(this.body);
			}
			this.scene.b().b(this.candy);
			this.candy = null;
		}
		if (this.rotatingPlatform != null) {
			this.scene.b(this.rotatingPlatform);
			this.scene.b().b(this.rotatingPlatform);
			this.rotatingPlatform = null;
		}
		// From here on, update's cleared-guarded checks no longer run.
		this.cleared = true;
		if (this.bubbleHigh != null) {
			this.engine.c().b().b(this.bubbleHigh);
			this.bubbleHigh = null;
		}
		if (this.bubbleLow != null) {
			this.engine.c().b().b(this.bubbleLow);
			this.bubbleLow = null;
		}
		if (this.bubbleMid != null) {
			this.engine.c().b().b(this.bubbleMid);
			this.bubbleMid = null;
		}
		if (this.bonusStar != null) {
			this.engine.c().b().b(this.bonusStar);
			this.bonusStar = null;
		}
		removeBestScore();
	}

	@Override
	public final boolean isCleared() {
		return this.cleared;
	}

	/**
	 * Number of stars collected since load, 0 to 3, since each of the three stars is counted once
	 * and then nulled.
	 */
	@Override
	public final int getPopCount() {
		return this.popCount;
	}

	@Override
	public final int getLevelIndex() {
		return 27;
	}

	@Override
	public final boolean isFailed() {
		return this.failed;
	}
}
