/*
 * One playable level: load places a static pump with the candy below it on a Rope, three bubbles,
 * a bonus star, an anchor sprite with its targetPoint, a title and tip, and the best-score text.
 * update and onTap hand structural changes to LevelSix Runnables passed to physicsWorld.a, which
 * edit this class's package-visible fields. The candy lives either as candy on body or, after the
 * bonus grab, as grabbedCandy held by ropeJoint; cleared, candyEaten, failed and ropeCut track
 * progress, and release removes whatever is still present.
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

public final class LevelSix extends BaseLevel
{
    org.anddev.andengine.d.e.d pump;
    
    /**
     * The one rope between pumpBody and body; once cut, onCut ignores further swipes.
     */
    Rope rope;
    Body pumpBody;
    private org.anddev.andengine.d.e.d titleSprite;
    /**
     * Set by LevelSixGrabTask and nulled by LevelSixDropTask or release; update and release branch
     * on whether the candy is bubbled through it.
     */
    PhysicsBody ropeJoint;
    private org.anddev.andengine.d.f.b tipLabel;
    /**
     * Guards the one-time switch of body to dynamic in onCut; load resets it.
     */
    private boolean ropeCut = false;

    public LevelSix(Context context, a_2 engine, org.anddev.andengine.e.a.a.d physicsWorld,
            org.anddev.andengine.d.c.b scene, int screenWidth, int screenHeight)
    {
        super(context, engine, physicsWorld, scene, screenWidth, screenHeight);
    }

    final void removeTitle(org.anddev.andengine.d.c.b scene)
    {
        scene.b().b(this.titleSprite);
        scene.b().b(this.tipLabel);
    }

    public final void update()
    {
        // applyGravity is called on every frame while the candy is held by ropeJoint.
        if (ropeJoint != null)
        {
            ropeJoint.applyGravity();
        }

        if (!candyEaten)
        {
            // isNearTarget compares the candy's centre with targetPoint using strict limits of 30
            // px horizontally and 20 px vertically; for example, target (240, 685) and centre
            // (260, 700) pass, because 20 < 30 and 15 < 20.
            if (candy != null && anchor.a(candy))
            {
                if (isNearTarget(candy))
                {
                    physicsWorld.a(new LevelSixEatenTask(this));
                }
            }
        }

        // LevelSixClearTask sets cleared, so once it has run this stops queuing it.
        if (!cleared && pendingFinish)
        {
            physicsWorld.a(new LevelSixClearTask(this));
        }

        // The grab only happens while the candy is not already bubbled; LevelSixGrabTask nulls
        // bonusStar, so this check ends once it runs.
        if (bonusStar != null && ropeJoint == null)
        {
            if (bonusStar.a(candy))
            {
                physicsWorld.a(new LevelSixGrabTask(this));
            }
        }

        // bubbleHigh can be popped by the free candy or, while ropeJoint exists, by grabbedCandy;
        // the second test rechecks null because the first may already have popped it.
        if (bubbleHigh != null)
        {
            if (bubbleHigh.a(candy))
            {
                engine.c().b().b(bubbleHigh);
                // popBubble reads bubbleHigh's position, so bubbleHigh is nulled only afterwards;
                // popCount is passed to the sound before the increment, so the first pop passes 0.
                popBubble(1);

                bubbleHigh = null;
                popCount++;
            }

            if (bubbleHigh != null && ropeJoint != null)
            {
                if (bubbleHigh.a(grabbedCandy))
                {
                    engine.c().b().b(bubbleHigh);

                    popBubble(1);
                    bubbleHigh = null;
                    popCount++;
                }
            }
        }

        if ((bubbleLow != null) && (bubbleLow.a(candy)))
        {
            engine.c().b().b(bubbleLow);
            popBubble(3);

            bubbleLow = null;
            popCount++;
        }

        if ((bubbleMid != null) && (bubbleMid.a(candy) || bubbleMid.a(grabbedCandy)))
        {
            engine.c().b().b(bubbleMid);
            popBubble(2);

            bubbleMid = null;
            popCount++;
        }

        // Failure is judged only after the rope is cut and before clearing: the top-left corner of
        // whichever candy sprite exists is tested against 0..screenWidth and 0..screenHeight, so y
        // = 861 on an 860-tall screen fails.
        if (!cleared && rope.isCut())
        {
            if (candy != null)
            {
                if (isOutOfBounds(candy.a_(), candy.f()))
                {
                    failed = true;
                }
            }

            if (grabbedCandy != null)
            {
                if (isOutOfBounds(grabbedCandy.a_(), grabbedCandy.f()))
                {
                    failed = true;
                }
            }
        }
    }

    public final void onTap(float x, float y)
    {
        // Every tap is queued; LevelSixDropTask decides whether a bubbled candy exists and was
        // hit.
        physicsWorld.a(new LevelSixDropTask(this, x, y));
    }

    public final void onCut(float startX, float startY, float endX, float endY)
    {
        if (rope.isCut()) return;
        
        // An index of -1 counts as a swipe that missed the rope.
        int index = rope.findCutIndex(startX, startY, endX, endY);

        if (index != -1)
        {
            rope.cutAt(index);

            if (!ropeCut)
            {
                ropeCut = true;
                // load creates body static, so it turns dynamic only on the first successful cut.
                body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
            }
        }
    }

    public final void onDirectionChanged(DirectionalSprite sprite)
    {
    }

    public final void load(org.anddev.andengine.d.c.b scene)
    {
        int bulletsThickness = CutTheRope.hookObjRegion.c();
        // Integer division runs before the float conversion: a 480x860 screen gives WIDTH = 240
        // and HEIGHT = 215.
        float WIDTH = this.screenWidth / 2;
        float HEIGHT = this.screenHeight / 4;
        
        // Flags are reset so reload can run load again on the same object.
        cleared = false;
        candyEaten = false;
        pendingFinish = false;
        popCount = 0;
        ropeCut = false;
        failed = false;
        ropeJoint = null;
        
        // The Pump at the top
        pump = new org.anddev.andengine.d.e.d(WIDTH,
                HEIGHT, CutTheRope.hookObjRegion);
        // Each sprite is created at the centre x and shifted left by half its width, which centres
        // it horizontally; y stays its top edge.
        pump.a(
                pump.a_() - pump.j() / 2, pump.f());

        pumpBody = org.anddev.andengine.e.a.a.c.a(physicsWorld, pump, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody,
                fixtureDef);

        // The candy's top edge is at 5*HEIGHT/3, which is 358.33 for HEIGHT 215; the rope ends at
        // the same point.
        candy = new org.anddev.andengine.d.e.a(WIDTH,
                5 * HEIGHT / 3, CutTheRope.ballCircleTiledRegion);

        candy.a(
                candy.a_() - candy.j() / 2, candy.f());

        body = org.anddev.andengine.e.a.a.c.b(physicsWorld, candy, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody,
                fixtureDef);

        anchor = new org.anddev.andengine.d.e.a(WIDTH,
                this.screenHeight * 6 / 8 + 20, CutTheRope.frogRegion);
        // targetPoint needs the anchor's height: on an 860-tall screen y = 645 + 20 + height/3,
        // with x at the unshifted centre.
        targetPoint = new com.badlogic.gdx.math.Vector2(
                WIDTH,
                this.screenHeight * 6 / 8 + 20 + anchor.i() / 3);

        anchor.a(
                anchor.a_() - anchor.j() / 2, anchor.f());

        ropeTop = new org.anddev.andengine.d.e.d(WIDTH,
                this.screenHeight * 6 / 8 + 30, CutTheRope.pillowRegion);
        ropeTop.a(
                ropeTop.a_() - ropeTop.j() / 2, ropeTop.f());

        bubbleHigh = new org.anddev.andengine.d.e.a(this.screenWidth / 2,
                HEIGHT / 2, CutTheRope.starRegion);

        bubbleHigh.a(
                bubbleHigh.a_() - bubbleHigh.j() / 2, bubbleHigh.f());

        bubbleMid = new org.anddev.andengine.d.e.a(this.screenWidth / 2,
                5 * this.screenHeight / 9 - 20, CutTheRope.starRegion);

        bubbleMid.a(
                bubbleMid.a_() - bubbleMid.j() / 2, bubbleMid.f());

        bubbleLow = new org.anddev.andengine.d.e.a(this.screenWidth / 2,
                5 * this.screenHeight / 7, CutTheRope.starRegion);

        bubbleLow.a(
                bubbleLow.a_() - bubbleLow.j() / 2, bubbleLow.f());

        bonusStar = new org.anddev.andengine.d.e.a(this.screenWidth / 2,
                5 * this.screenHeight / 9 + 20, CutTheRope.bubbleRegion);

        bonusStar.a(
                bonusStar.a_() - bonusStar.j() / 2, bonusStar.f());

        anchor.a(200L, -1, null);
        bubbleMid.a(200L, -1, null);
        bubbleHigh.a(200L, -1, null);
        bubbleLow.a(200L, -1, null);

        rope = new Rope(new com.badlogic.gdx.math.Vector2(WIDTH,
                HEIGHT + (bulletsThickness / 2)), new com.badlogic.gdx.math.Vector2(
                WIDTH, 5 * HEIGHT / 3), scene, CutTheRope.radarPointRegion,
                physicsWorld, this.pumpBody, this.body, 0, true);

        this.pump.y();
        this.candy.y();

        // getLevelIndex returns 6, and 6 % 9 is not 0, so the label reads "1-6  Best:" followed by
        // the stored score.
        showBestScore(scene);

        this.titleSprite = new org.anddev.andengine.d.e.d(
            this.screenWidth / 4, 50.0F, CutTheRope.disIdeaRegion);

        // The tip label is placed directly under the title sprite, at its top plus its height.
        this.tipLabel = new org.anddev.andengine.d.f.b(10.0F,
            this.titleSprite.f() + this.titleSprite.i(),
            CutTheRope.font, context.getString(R.string.tips_level_6));

        scene.b().a(titleSprite);
        scene.b().a(tipLabel);

        scene.b().a(pump);
        scene.b().a(ropeTop);
        scene.b().a(anchor);

        scene.b().a(bubbleMid);
        scene.b().a(bubbleHigh);
        scene.b().a(bubbleLow);

        scene.b().a(bonusStar);
        scene.b().a(candy);

        physicsWorld.a(new org.anddev.andengine.e.a.a.a(candy, body, (byte) 0));
        physicsWorld.a(new org.anddev.andengine.e.a.a.a(pump, pumpBody, (byte) 0));
    }

    /**
     * When not cleared, release removes the pump connector and whichever candy form exists, then
     * the fixed sprites; it destroys the rope and passes bodies to physicsWorld.a only when the
     * clear task has not already done so.
     */
    public final void release()
    {
        if (!cleared)
        {
            physicsWorld.b(physicsWorld.k().a(
                pump));

            // grabbedCandy is checked first because LevelSixGrabTask leaves the old candy field
            // set while the bubbled sprite is in play.
            if (grabbedCandy != null)
            {
                physicsWorld.b(physicsWorld.k().a(
                    grabbedCandy));

                scene.b().b(grabbedCandy);
                grabbedCandy = null;
            }
            else
            {
                physicsWorld.b(physicsWorld.k().a(
                    candy));

                scene.b().b(candy);
                candy = null;
            }
        }

        scene.b().b(pump);
        scene.b().b(anchor);
        scene.b().b(ropeTop);
        removeTitle(scene);

        // Skipped once cleared as well: the clear task has then destroyed the rope and bodies.
        if (!cleared)
        {
            rope.destroy();

            physicsWorld.a(this.pumpBody);
        }

        if (ropeJoint != null)
        {
            if (ropeJoint != null)
            {
                ropeJoint.destroy();
                ropeJoint = null;
            }
        }
        else
        {
            // While the candy is in the bubble (ropeJoint set), LevelSixGrabTask has already
            // passed body to physicsWorld.a, so that call is not repeated here.
            // Skipped once cleared as well: the clear task has then destroyed the candy body.
            if (!cleared)
            {
                physicsWorld.a(this.body);
            }
        }

        // Setting cleared makes a second release skip the connector and body teardown above.
        cleared = true;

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

        if (bonusStar != null)
        {
            engine.c().b().b(bonusStar);
            bonusStar = null;
        }

        removeBestScore();
    }

    public final boolean isCleared()
    {
        return cleared;
    }

	@Override
	public int getPopCount() {
		return popCount;
	}

	@Override
	public int getLevelIndex() {
		return 6;
	}

	@Override
	public boolean isFailed() {
		return failed;
	}
}
