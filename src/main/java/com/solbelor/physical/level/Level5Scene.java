/*
 * Sets up and runs one level: load builds two static hooks, a candy body held by two ropes, the
 * anchor sprite, three bubble sprites, bonusStar and a tip, and update then checks for eating,
 * bubble hits, clearing and falling out of bounds. onCut cuts whichever rope a swipe crosses and
 * makes the candy body dynamic on the first cut, while onTap hands a CandyCatchTask to the physics
 * world. load must run before update, onCut or release, because they use the ropes and sprites it
 * creates. release reverses load and sets cleared.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.solbelor.physical.R;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.PhysicsBody;
import com.solbelor.physical.rope.Rope;

import org.anddev.andengine.c.a_2;

public final class Level5Scene extends BaseLevel
{
	public Level5Scene(Context pContext, a_2 pEngine,
			org.anddev.andengine.e.a.a.d pPhysicsWorld, org.anddev.andengine.d.c.b pScene, int texWidth, int texHeight)
	{
		super(pContext, pEngine, pPhysicsWorld, pScene, texWidth, texHeight);
	}

	Rope leftRope;
	Rope rightRope;
	org.anddev.andengine.d.e.d topBox;
	Body topBoxBody;
	org.anddev.andengine.d.e.d bottomBox;
	Body bottomBoxBody;
	
	PhysicsBody bubble;
	private org.anddev.andengine.d.e.d tipSprite;

	org.anddev.andengine.d.f.b tipLabel;
	org.anddev.andengine.d.f.b cutSprite2;
	
	/**
	 * Takes the tip sprite and label that load added back out of the scene; release calls this on
	 * every teardown.
	 */
	final void removeTips(final org.anddev.andengine.d.c.b scene)
	{
		scene.b().b(tipSprite);
		scene.b().b(tipLabel);
	}
	
	@Override
	public final void update()
	{
		// load sets bubble to null, so the extra pull from PhysicsBody.applyGravity applies only
		// once bubble is assigned again.
		if (bubble !=null)
		{
			bubble.applyGravity();
		}

		// candyEaten keeps a second CandyEatenTask from being queued. The candy must pass both
		// anchor.a(candy) and isNearTarget before the task goes to physicsWorld.a.
		if (!candyEaten && candy != null && anchor.a(candy))
		{
			if (isNearTarget(candy))
			{
				physicsWorld.a(new CandyEatenTask(this));
			}
		}

		// Both flags are reset in load. Until cleared turns true, every update that sees
		// pendingFinish hands over another LevelClearTask.
		if (!cleared && pendingFinish)
		{
			this.physicsWorld.a(new LevelClearTask(this));
		}

		if (bonusStar != null) {
			// ShowTipTask is offered only while bubble is null and bonusStar.a(candy) holds.
			if (this.bubble == null && this.bonusStar != null
					&& this.bonusStar.a(candy)) {
				this.physicsWorld.a(new ShowTipTask(this));
			}
		}

		// Each bubble sprite is tested against the candy, and bubbleHigh and bubbleMid also
		// against grabbedCandy. On a hit the sprite goes to engine.c().b().b, popBubble gets that
		// bubble's number (1 high, 2 mid, 3 low), and the field is nulled so it cannot count
		// twice. popCount then goes up by one.
		if (this.bubbleHigh != null) {
			if(this.bubbleHigh.a(candy)){
				this.engine.c().b().b(this.bubbleHigh);
				popBubble(1);
				this.bubbleHigh=null;
				++popCount;
			}
			// This is tested again because the candy check above may already have nulled
			// bubbleHigh. The grabbedCandy test also needs bubble to be non-null.
			if (this.bubbleHigh != null) {
				if (bubble != null && this.bubbleHigh.a(grabbedCandy)) {
					this.engine.c().b().b(this.bubbleHigh);
					popBubble(1);
					this.bubbleHigh = null;
					++popCount;
				}
			}
		}
		// bubbleLow is tested against candy only.
		if (this.bubbleLow != null
				&& this.bubbleLow.a(candy)) {
			this.engine.c().b().b(this.bubbleLow);
			this.popBubble(3);
			this.bubbleLow = null;
			++popCount;
		}

		
		if (this.bubbleMid != null
				&& (this.bubbleMid.a(candy) || this.bubbleMid
						.a(grabbedCandy))) {
			this.engine.c().b().b(this.bubbleMid);
			this.popBubble(2);
			this.bubbleMid = null;
			++popCount;
		}

		// Failure is judged only after both ropes are cut. Either candy or grabbedCandy leaving
		// the bounds given by isOutOfBounds sets failed, which isFailed then reports.
		if (!cleared)
		{
			if (this.leftRope.isCut() && this.rightRope.isCut()) {
				if (candy != null
						&& isOutOfBounds(candy.a_(), candy
								.f()))
				{
					this.failed = true;
				}

				if (grabbedCandy != null
								 && isOutOfBounds(grabbedCandy.a_(), grabbedCandy.f()))
				{
					this.failed = true;
					}
				}
		}
	}

	@Override
	public final void onTap(float x, float y)
	{
		// The tap position goes unchanged into a CandyCatchTask that is given to physicsWorld.a.
		physicsWorld.a(new CandyCatchTask(this, x, y));
		
	}

	@Override
	public final void onCut(float fromX, float fromY, float toX, float toY)
	{
		// Each uncut rope is tested on its own, so one swipe that crosses both ropes cuts both.
		// findCutIndex returns -1 when the swipe misses, and otherwise it has already marked that
		// rope cut before cutAt runs.
		if (!leftRope.isCut())
		{
			int cutIdx = leftRope.findCutIndex(fromX, fromY, toX, toY);

			if (cutIdx != -1)
			{
				this.leftRope.cutAt(cutIdx);

				// The candy stays static until the first successful cut on either rope. That cut
				// switches body to DynamicBody once, and only then can the candy fall.
				if (!bodyActivated)
				{
					bodyActivated = true;
					body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
				}
			}
		}

		if (!rightRope.isCut())
		{
			int cutIdx = rightRope.findCutIndex(fromX, fromY, toX, toY);

			if (cutIdx != -1)
			{
				this.rightRope.cutAt(cutIdx);

				if (!bodyActivated)
				{
					bodyActivated = true;
					body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
				}
			}
		}
	}

	/**
	 * Both cut branches share this flag, and load resets it, so a reloaded level starts again with
	 * a static candy.
	 */
	private boolean bodyActivated = false;

	@Override
	public final void onDirectionChanged(DirectionalSprite dSprite)
	{
		
	}

	@Override
	public final void load(org.anddev.andengine.d.c.b scene)
	{
	
		int hookHeight = CutTheRope.hookObjRegion.c();

		// Example with a 480 by 800 screen: leftHookXPoint is 144, topHookYPoint 200, the bottom
		// hook sits at (320, 400), the candy at (144, 400) and the anchor at (320, 600).
		float leftHookXPoint = this.screenWidth * 3 / 10;

		float topHookYPoint = this.screenHeight / 4;

		// Every flag is reset before building, so loading the same instance again starts fresh.
		this.cleared = false;

		this.candyEaten = false;

		this.pendingFinish = false;

		this.popCount = 0;

		this.bodyActivated = false;

		this.bubble = null;

		this.failed = false;

		topBox = new org.anddev.andengine.d.e.d(leftHookXPoint, topHookYPoint,
				CutTheRope.hookObjRegion);

		// Calls a with a_() less half of j(), keeping f(); every sprite placed below gets the same
		// adjustment.
		topBox.a(topBox.a_() - topBox.j() / 2, topBox.f());

		topBoxBody = org.anddev.andengine.e.a.a.c.a(physicsWorld,
				topBox, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);

		// This is 20/9 of the left hook's x, so 144 becomes 320. The y is twice the top hook's,
		// which gives 400 on an 800-high screen.
		float bottomHookXPoint = 20.0f * leftHookXPoint / 9.0f;
		float bottomHookYPoint = 2.0f * topHookYPoint;

		bottomBox = new org.anddev.andengine.d.e.d(bottomHookXPoint, bottomHookYPoint,
				CutTheRope.hookObjRegion);

		bottomBox.a(bottomBox.a_() - bottomBox.j() / 2, bottomBox
				.f());

		bottomBoxBody = org.anddev.andengine.e.a.a.c.a(physicsWorld,
				bottomBox, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);

		float ballXPoint = leftHookXPoint;
		float ballYPoint = 2.0f * topHookYPoint;

		candy = new org.anddev.andengine.d.e.a(ballXPoint, ballYPoint,
				CutTheRope.ballCircleTiledRegion);

		candy.a(candy.a_() - candy.j() / 2, candy.f());

		// The candy body starts static, so the ropes hold it in place until onCut makes it
		// dynamic.
		body = org.anddev.andengine.e.a.a.c.b(physicsWorld,
				candy, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);

		float anchorXPoint = bottomHookXPoint;
		float anchorYPoint = this.screenHeight * 6 / 8;
		
		anchor = new org.anddev.andengine.d.e.a(anchorXPoint, anchorYPoint,
				CutTheRope.frogRegion);

		// targetPoint is taken before the anchor gets its shift, so it keeps the unshifted
		// anchorXPoint. Its y is anchorYPoint plus a third of anchor.i().
		targetPoint = new com.badlogic.gdx.math.Vector2(anchorXPoint, anchorYPoint + anchor.i() / 3.0f);

		anchor.a(anchor.a_() - anchor.j() / 2, anchor.f());

		float ropeTopXPoint = anchorXPoint;
		float ropeTopYPoint = this.screenHeight * 6 / 8+10;

		ropeTop = new org.anddev.andengine.d.e.d(ropeTopXPoint, ropeTopYPoint,
			CutTheRope.pillowRegion);

		ropeTop
				.a(ropeTop.a_() - ropeTop.j() / 2, ropeTop.f());

		float bubbleHighXPoint = this.screenWidth *  2/3 ;
		float bubbleHighYPoint =  topHookYPoint/2;

		this.bubbleHigh = new org.anddev.andengine.d.e.a(bubbleHighXPoint,
				bubbleHighYPoint, CutTheRope.starRegion);

		this.bubbleHigh.a(this.bubbleHigh.a_() - this.bubbleHigh.j() / 2, this.bubbleHigh.f());

		float bubbleMidXPoint = this.screenWidth *4/6;
		// This is 12/7 of topHookYPoint less 60: with topHookYPoint at 200 it gives about 342.86 -
		// 60 = 282.86.
		float bubbleMidYPoint = 12.0f * topHookYPoint / 7.0f - 60.0f;

		this.bubbleMid = new org.anddev.andengine.d.e.a(bubbleMidXPoint,
				bubbleMidYPoint, CutTheRope.starRegion);

		this.bubbleMid.a(this.bubbleMid.a_() - this.bubbleMid.j() / 2, this.bubbleMid.f());

		float bubbleLowXPoint =this.screenWidth / 3;
		float bubbleLowYPoint =this.screenHeight * 5 / 9+20 ;

		this.bubbleLow = new org.anddev.andengine.d.e.a(bubbleLowXPoint,
				bubbleLowYPoint, CutTheRope.starRegion);

		this.bubbleLow.a(this.bubbleLow.a_() - this.bubbleLow.j() / 2, this.bubbleLow.f());

		this.bonusStar = new org.anddev.andengine.d.e.a(this.screenWidth / 3,
				this.screenHeight * 5 / 7, CutTheRope.bubbleRegion);

		this.bonusStar.a(this.bonusStar.a_() - this.bonusStar.j() / 2, this.bonusStar.f());

		this.anchor.a(200L, -1, null);

		this.bubbleHigh.a(200L, -1, null);

		this.bubbleMid.a(200L, -1, null);

		this.bubbleLow.a(200L, -1, null);

		// The tip sprite and label are placed relative to bonusStar and bubbleLow, so those two
		// must already be built and shifted.
		this.tipSprite = new org.anddev.andengine.d.e.d(bonusStar.a_()+this.bonusStar.j(),
				bubbleLow.f()+50, CutTheRope.disLeftRegion);

		this.tipLabel = new org.anddev.andengine.d.f.b(this.screenWidth / 3+10,
				bubbleLow.f()-30, CutTheRope.font,
				this.context.getString(R.string.tips_level_5));

		scene.b().a(tipSprite);
		scene.b().a(tipLabel);

		 // leftRope starts half a hook height past the top hook and runs to the candy's y, tied
		 // between topBoxBody and the candy body. rightRope starts half a hook height past the
		 // bottom hook. Both pass bounce 0, so neither bows, and endAttached true, so each also
		 // gets a joint that limits its length.
		 leftRope = new Rope(new com.badlogic.gdx.math.Vector2(leftHookXPoint,
				hookHeight / 2 + topHookYPoint), new com.badlogic.gdx.math.Vector2(
				leftHookXPoint, bottomHookYPoint), scene,
				CutTheRope.radarPointRegion, physicsWorld, topBoxBody, body,
				0, true);
		
		rightRope = new Rope(new com.badlogic.gdx.math.Vector2(bottomHookXPoint,
				bottomHookYPoint + hookHeight / 2), new com.badlogic.gdx.math.Vector2(leftHookXPoint,
								bottomHookYPoint), scene,
				CutTheRope.radarPointRegion, physicsWorld, bottomBoxBody,
				body, 0, true);
		
		this.topBox.y();

		this.bottomBox.y();

		this.candy.y();

		this.showBestScore(scene);

		scene.b().a(topBox);

		scene.b().a(bottomBox);
		
		scene.b().a(ropeTop);

		scene.b().a(anchor);

		scene.b().a(bubbleMid);

		scene.b().a(bubbleHigh);

		scene.b().a(bubbleLow);

		scene.b().a(bonusStar);

		scene.b().a(candy);

		// These connectors pair candy, topBox and bottomBox with their bodies, and release finds
		// them again through physicsWorld.k().a(sprite).
		physicsWorld.a(new org.anddev.andengine.e.a.a.a(candy, body, (byte) 0));

		physicsWorld.a(new org.anddev.andengine.e.a.a.a(topBox, topBoxBody, (byte) 0));

		physicsWorld.a(new org.anddev.andengine.e.a.a.a(bottomBox, bottomBoxBody, (byte) 0));

}

	@Override
	public final void release()
	{
		final org.anddev.andengine.d.c.b scene = this.scene;

		// While the level is not cleared, the connectors for both hooks and for whichever candy is
		// in play (grabbedCandy if set, else candy) are looked up and handed to physicsWorld.b.
		if (!this.cleared)
		{
			this.physicsWorld.b(this.physicsWorld.k()
					.a(this.topBox));

			this.physicsWorld.b(this.physicsWorld.k()
					.a(this.bottomBox));
			
			if (grabbedCandy != null)
			{
				this.physicsWorld.b(this.physicsWorld.k().a(grabbedCandy));
			}
			else
			{
				this.physicsWorld.b(this.physicsWorld.k().a(candy));
			}
		}

		scene.b().b(this.topBox);

		scene.b().b(this.bottomBox);

		scene.b().b(this.anchor);
		
		scene.b().b(this.ropeTop);

		this.removeTips(scene);

		// Skipped once cleared as well: the clear task has then destroyed the ropes and bodies.
		if (!this.cleared)
		{
			this.leftRope.destroy();

			this.rightRope.destroy();

			this.physicsWorld.a(this.topBoxBody);

			this.physicsWorld.a(this.bottomBoxBody);
		}

		// Only one of the two branches runs: the grabbedCandy branch when it is set, otherwise the
		// candy branch. The bubble body goes to destroy before the grabbed candy's sprite is
		// removed.
		if (grabbedCandy != null)
		{
			if (bubble != null)
			{
				bubble.destroy();
				bubble = null;
			}

			scene.b().b(grabbedCandy);
			scene.b().b(cutSprite2);
			grabbedCandy = null;
		}
		else
		{
			// Skipped once cleared as well: the clear task has then destroyed the candy body.
			if (!this.cleared)
			{
				this.physicsWorld.a(this.body);
			}
			scene.b().b(this.candy);
			this.candy = null;
		}

		// Setting this before the bubble cleanup means a second release skips the physics teardown
		// above.
		this.cleared = true;

		// Each remaining bubble sprite and bonusStar goes to engine.c().b().b, and its field is
		// nulled.
		if (this.bubbleHigh != null)
		{
			this.engine.c().b().b(this.bubbleHigh);
			this.bubbleHigh = null;
		}

		if (this.bubbleLow != null)
		{
			this.engine.c().b().b(this.bubbleLow);
			this.bubbleLow = null;
		}

		if (this.bubbleMid != null)
		{
			this.engine.c().b().b(this.bubbleMid);
			this.bubbleMid = null;
		}

		if (this.bonusStar != null)
		{
			this.engine.c().b().b(this.bonusStar);
			this.bonusStar = null;
		}

		this.removeBestScore();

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
		return 5;
	}

	@Override
	public final boolean isFailed()
	{
		return failed;
	}

	
}
