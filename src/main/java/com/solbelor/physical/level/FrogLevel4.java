/*
 * Runs one rope level on a twelve-row grid. load lays out a hook, a candy hanging from it on a
 * single cuttable Rope, a frog anchor below, three bubbles, two pump poles and two animated
 * mouths. onCut cuts the rope, and onDirectionChanged pushes the candy sideways when a pole covers
 * it; each of them switches the candy body from static to dynamic, but only once. update checks
 * for eating, bubble pops, mouth captures and the candy leaving bounds, and hands FrogEatenTask2
 * and LevelEndTask to the physics world for teardown. release undoes load and skips what
 * LevelEndTask already removed.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.Rope;

import org.anddev.andengine.c.a_2;

public final class FrogLevel4 extends BaseLevel
{
	/**
	 * This is the level's only rope, joining hookBody to the candy body. Once isCut() is true,
	 * further cuts are ignored and a candy out of bounds counts as failure.
	 */
	Rope cutter;
	org.anddev.andengine.d.e.d hookSprite;
	Body hookBody;
	DirectionalSprite leftPole;
	org.anddev.andengine.d.e.a leftMouth;
	org.anddev.andengine.d.e.a rightMouth;
	DirectionalSprite rightPole;
	/**
	 * Guards the single switch of the candy body from static to dynamic, which onCut and
	 * onDirectionChanged share. It is reset in load.
	 */
	private boolean bodyMadeDynamic = false;
	/**
	 * Five durations shared by both mouth animations: 2000 first, then four of 500.
	 */
	private static long[] blinkDurations = { 2000L, 500L, 500L, 500L, 500L };
	
	public FrogLevel4(Context context, a_2 activity, org.anddev.andengine.e.a.a.d physicsWorld,
						org.anddev.andengine.d.c.b scene, int width, int height) {
		super(context, activity, physicsWorld, scene, width, height);
	}
	
	@Override
	public final void update()
	{
		playSparkOnFrameOne(this.rightMouth);
		// The candy is eaten only when play is unpaused, anchor and candy exist, the level is not
		// cleared, and both the anchor test and isNearTarget pass. The work goes to physicsWorld.a
		// as FrogEatenTask2 rather than being done inline.
		if((!this.paused) && (this.anchor != null) && (this.candy != null) && (!this.cleared)
			&&(this.anchor.a(this.candy)) && (isNearTarget(this.candy)))
		{
			this.physicsWorld.a(new FrogEatenTask2(this));
		}

		// LevelEndTask sets cleared, so this stops once that task has run.
		if((!this.cleared) && (this.pendingFinish))
			this.physicsWorld.a(new LevelEndTask(this));
		// Each bubble the candy touches is passed to the scene call, reported to popBubble with
		// its own number (high 1, mid 2, low 3), nulled so it is checked no more, and counted.
		// popCount therefore reaches at most 3 per load.
		if((this.bubbleHigh != null) && (this.bubbleHigh.a(this.candy)))
		{
			this.engine.c().b().b(this.bubbleHigh);
			popBubble(1);
			this.bubbleHigh = null;
			this.popCount +=1;
		}
		if((this.bubbleLow != null) && (this.bubbleLow.a(this.candy)))
		{
			this.engine.c().b().b(this.bubbleLow);
			popBubble(3);
			this.bubbleLow = null;
			this.popCount +=1;
		}
		if((this.bubbleMid != null) && (this.bubbleMid.a(this.candy)))
		{
			this.engine.c().b().b(this.bubbleMid);
			popBubble(2);
			this.bubbleMid = null;
			this.popCount +=1;
		}
		if(!this.paused)
		{
			// A touch by either mouth sets paused before captureCandy runs. That also shuts off
			// the eaten check above and both mouth checks in later frames.
			if((this.leftMouth != null) && (this.leftMouth.F() != 0) && (this.candy != null) && (this.leftMouth.a(this.candy)))
			{
				this.paused = true;
				captureCandy(this.candy);
			}
			if((this.rightMouth != null) && (this.rightMouth.F() != 0) && (this.candy != null) && (this.rightMouth.a(this.candy)))
			{
				this.paused = true;
				captureCandy(this.candy);
			}
		}
		// Failure is only possible after the rope is cut; isOutOfBounds gets the candy's a_() and
		// f() values.
		if((!this.cleared) && (this.cutter.isCut()) && (this.candy != null) && (isOutOfBounds(candy.a_(), candy.f())))
		{
			this.failed = true;
		}
	}

	/**
	 * Taps have no effect in this level.
	 */
	@Override
	public final void onTap(float x, float y)
	{ 
	}
	
	@Override
	public final void onCut(float x1, float y1, float x2, float y2)
	{
		// Only the first cut that findCutIndex places on the rope counts. A result of -1 means the
		// stroke from (x1, y1) to (x2, y2) missed it.
		if(!this.cutter.isCut())
		{
			int cutIndex = this.cutter.findCutIndex(x1, y1, x2, y2);
			if(cutIndex != -1)
			{
				this.cutter.cutAt(cutIndex);
				// A static Box2D body does not move, so the candy starts moving only after this
				// switch.
				if(!this.bodyMadeDynamic)
				{
					this.body.setType(BodyType.DynamicBody);
					this.bodyMadeDynamic = true;
				}
			}
		}
	}
	
	@Override
	public final void onDirectionChanged(DirectionalSprite pole)
	{
		// The direction is read before pole.C() runs. load builds the poles with 1 for the left
		// one and -1 for the right one.
		short blowDirection = pole.getDirection();
		pole.C();
		// The push applies only when the pole contains the point offset from the candy's a_() and
		// f() by half its j() and i() values.
		if((candy == null) || (!pole.containsPoint(this.candy.a_() + this.candy.j() / 2.0F, this.candy.f() + this.candy.i() / 2.0F)))
		{
			return;
		}
		if(!this.bodyMadeDynamic)
		{
			this.body.setType(BodyType.DynamicBody);
			this.bodyMadeDynamic = true;
		}
		// The force is horizontal and ten times the direction: 10 from the left pole, -10 from the
		// right. It is applied at the world center, so Box2D adds no spin.
		this.body.applyForce(new Vector2(blowDirection * 10, 0.0F), 
			this.body.getWorldCenter(), true);
	}

	@Override
	public final void load(org.anddev.andengine.d.c.b scene) 
	{
		// The layout uses midX and a row height of one twelfth of the screen. For example, a
		// screen 480 high gives a rowHeight of 40, which puts the hook at y 160, the candy at 240
		// and the anchor at 360.
		int hookHeight = CutTheRope.hookObjRegion.c();
		float midX = this.screenWidth / 2;
		float rowHeight = this.screenHeight / 12;

		// Flags are reset here, not in the constructor, so a repeat load on the same object starts
		// clean.
		this.cleared = false;
		this.candyEaten = false;
		this.pendingFinish = false;
		this.popCount = 0;
		this.bodyMadeDynamic = false;
		this.inputLocked = false;
		this.paused = false;
		this.failed = false;

		this.hookSprite = new org.anddev.andengine.d.e.d(midX, rowHeight * 4.0F, CutTheRope.hookObjRegion);
		// Each sprite is re-placed with its first coordinate reduced by half its j() value, and
		// every sprite below repeats this pattern.
		this.hookSprite.a(this.hookSprite.a_() - this.hookSprite.j() / 2.0F, this.hookSprite.f());
		this.hookBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.hookSprite, BodyType.StaticBody, this.fixtureDef);
		this.candy = new org.anddev.andengine.d.e.a(midX, rowHeight * 6.0F, CutTheRope.ballCircleTiledRegion);
		this.candy.a(this.candy.a_() - this.candy.j() / 2.0F, this.candy.f());
		// The candy body starts static, so the candy hangs in place until onCut or
		// onDirectionChanged makes it dynamic.
		this.body = org.anddev.andengine.e.a.a.c.b(this.physicsWorld, this.candy, BodyType.StaticBody, this.fixtureDef);
		this.anchor = new org.anddev.andengine.d.e.a(midX, rowHeight * 9.0F, CutTheRope.frogRegion);
		// targetPoint uses the unshifted midX and lies a third of the anchor's i() below its row.
		this.targetPoint = new Vector2(midX, rowHeight * 9.0F + this.anchor.i() / 3.0F);
		this.anchor.a(this.anchor.a_() - this.anchor.j() / 2.0F, this.anchor.f());
		this.ropeTop = new org.anddev.andengine.d.e.d(midX, rowHeight * 9.0F + 10.0F, CutTheRope.pillowRegion);
		this.ropeTop.a(this.ropeTop.a_() - this.ropeTop.j() / 2.0F, this.ropeTop.f());
		this.bubbleHigh = new org.anddev.andengine.d.e.a(midX / 2, rowHeight * 3, CutTheRope.starRegion);
		this.bubbleHigh.a(this.bubbleHigh.a_() - this.bubbleHigh.j() / 2.0F, this.bubbleHigh.f());
		this.bubbleMid = new org.anddev.andengine.d.e.a(midX, rowHeight * 8, CutTheRope.starRegion);
		this.bubbleMid.a(this.bubbleMid.a_() - this.bubbleMid.j() / 2.0F, this.bubbleMid.f());
		this.bubbleLow = new org.anddev.andengine.d.e.a(4 * midX / 3, rowHeight * 5.5F, CutTheRope.starRegion);
		this.bubbleLow.a(this.bubbleLow.a_() - this.bubbleLow.j() / 2.0F, this.bubbleLow.f());
		this.leftPole = new DirectionalSprite(midX / 3, rowHeight * 5.5F,
				CutTheRope.pump3Region, (short) 1);
		// Each pole's second coordinate is reduced by half the candy's i(), so the candy must be
		// built before the poles.
		this.leftPole.a(this.leftPole.a_() - this.leftPole.j() / 2.0F, this.leftPole.f() - this.candy.i() /2.0F);
		this.leftPole.e(90.0F);

		this.rightPole = new DirectionalSprite(1.8F * midX, rowHeight * 2.5F, CutTheRope.pump2Region, (short) -1);
		this.rightPole.a(this.rightPole.a_() - this.rightPole.j() / 2.0F, this.rightPole.f() - this.candy.i() /2.0F);
		this.rightPole.e(-90.0F);

		this.leftMouth = new org.anddev.andengine.d.e.a(midX, rowHeight * 3.2F, CutTheRope.sparkRegion);
		this.leftMouth.a(this.leftMouth.a_() - this.leftMouth.j() / 2.0F, this.leftMouth.f());
		this.leftMouth.e(90.0F);
		this.rightMouth = new org.anddev.andengine.d.e.a(midX, rowHeight * 8, CutTheRope.spark2Region);
		this.rightMouth.a(this.rightMouth.a_() - this.rightMouth.j() / 2.0F, this.rightMouth.f());
		this.anchor.a(200L, -1, null);
		this.bubbleMid.a(200L, -1, null);
		this.bubbleHigh.a(200L, -1, null);
		this.bubbleLow.a(200L, -1, null);
		this.leftMouth.a(blinkDurations, -1, null);
		this.rightMouth.a(blinkDurations, -1, null);
		// The rope runs from hookHeight / 2 + 4 rows to the candy at row 6 and joins hookBody to
		// the candy body, so both bodies must already exist.
		this.cutter = new Rope(new Vector2(midX, hookHeight / 2 + 4 * rowHeight), new Vector2(midX, rowHeight * 6.0F), 
			scene, CutTheRope.radarPointRegion, this.physicsWorld, this.hookBody, this.body, 0.0F, true);
		this.hookSprite.y();
		this.candy.y();
		showBestScore(scene);
		scene.b().a(this.rightPole);
		scene.b().a(this.hookSprite);
		scene.b().a(this.ropeTop);
		scene.b().a(this.anchor);
		scene.b().a(this.bubbleMid);
		scene.b().a(this.bubbleHigh);
		scene.b().a(this.bubbleLow);
		scene.b().a(this.leftMouth);
		scene.b().a(this.rightMouth);
		scene.b().a(this.leftPole);
		scene.b().a(this.candy);
		scene.a((org.anddev.andengine.d.c.e) this.leftPole);
		scene.a((org.anddev.andengine.d.c.e) this.rightPole);
		this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.candy, this.body, (byte) 0));
		this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.hookSprite, this.hookBody, (byte) 0));
	}

	@Override
	public final void release() {
		// If LevelEndTask has not run, release does the physics teardown itself. After that task,
		// or after an earlier release, cleared is true and these steps are skipped.
		if(!this.cleared)
		{
			this.physicsWorld.b(this.physicsWorld.k().a(this.candy));
			this.physicsWorld.b(this.physicsWorld.k().a(this.hookSprite));
		}
		this.scene.b().b(this.candy);
		this.scene.b().b(this.hookSprite);
		this.scene.b().b(this.anchor);
		this.scene.b().b(this.ropeTop);
		this.scene.b().b(this.leftMouth);
		this.scene.b().b(this.rightMouth);
		// Skipped once cleared as well: the end task has then destroyed the rope and bodies.
		if(!this.cleared)
		{
			this.cutter.destroy();
			this.physicsWorld.a(this.body);
			this.scene.b().b(this.candy);
			this.candy = null;
			this.physicsWorld.a(this.hookBody);
		}
		// Setting cleared makes isCleared return true and stops a second release from repeating
		// the teardown.
		this.cleared = true;
		// Each remaining optional object is passed to the scene calls and then nulled, so anything
		// LevelEndTask already dropped is skipped.
		if(this.leftPole != null)
		{
			this.scene.b(this.leftPole);
			this.scene.b().b(this.leftPole);
			this.leftPole = null;
		}
		if(this.rightPole != null)
		{
			this.scene.b(this.rightPole);
			this.scene.b().b(this.rightPole);
			this.rightPole = null;
		}
		if(this.bubbleHigh != null)
		{
			this.engine.c().b().b(this.bubbleHigh);
			this.bubbleHigh = null;
		}
		if(this.bubbleLow != null)
		{
			this.engine.c().b().b(this.bubbleLow);
			this.bubbleLow = null;
		}
		if(this.bubbleMid != null)
		{
			this.engine.c().b().b(this.bubbleMid);
			this.bubbleMid = null;
		}
		if(this.bonusStar != null)
		{
			this.engine.c().b().b(this.bonusStar);
			this.bonusStar = null;
		}
		removeBestScore();
	}

	@Override
	public final boolean isCleared()
	{
		return this.cleared;
	}

	@Override
	public final int getPopCount() {
		return this.popCount;
	}

	@Override
	public final int getLevelIndex() {
		return 41;
	}

	@Override
	public final boolean isFailed() {
		return this.failed;
	}
}
