/*
 * Builds and runs one frog level. load places two stands, two top blocks with rings, the candy
 * hung from two ropes, the frog, three bubbles and two bouncers, and registers them with the scene
 * and physics world. update works as a small state machine over flags shared with BaseLevel and
 * the task classes: it hands ReleaseCandyTask and FrogEatTask3 to physicsWorld, adds a top rope
 * when the candy nears a block, pops touched bubbles, sets failed and calls captureCandy on a
 * bouncer touch. onCut frees the candy body on the first cut of either original rope, and release
 * undoes load.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.CircleRing;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.Rope;

import org.anddev.andengine.c.a_2;
import org.anddev.andengine.d.e.d;
import org.anddev.andengine.e.a.a.c;

/**
 * candy hangs on two ropes and stays static until one of them is cut
 * 
 * user cut rope to let candy go into the frog's mouth
 * 
 * @see BaseLevel
 * 
 */
public final class FrogLevelOne extends BaseLevel
{
    // original leftRope and rightRope
    Rope                         leftRope;
    Rope                         rightRope;
    /**
     * Each d sprite here is paired with a Body that load creates as BodyType.StaticBody;
     * FrogEatTask3 or release handles each pair together.
     */
    d                            leftStand;
    Body                         leftStandBody;
    d                            rightStand;
    Body                         rightStandBody;
    /**
     * Bouncers get no body; update reaches them only through a(candy).
     */
    d                            leftBouncer;
    d                            rightBouncer;
    // top ropes
    d                            topLeftBlock;
    Body                         topLeftBlockBody;
    d                            topRightBlock;
    Body                         topRightBlockBody;

    /**
     * Rings built by load around the top blocks. Each loses its segments through removeSegments
     * once its top rope is made, or in release if that rope never appeared.
     */
    private CircleRing           topLeftAnchor;
    private CircleRing           topRightAnchor;
    /**
     * Lets only the first successful cut on either original rope pass BodyType.DynamicBody to the candy
     * body. load creates that body with BodyType.StaticBody, so the candy stays put until then.
     */
    private boolean              dynamicBodyCreated = false;

    // auxiliary ropes, created when the candy comes near a top block
    Rope                         topLeftRope        = null;
    Rope                         topRightRope       = null;

    /**
     * Layout waits for load; the constructor only passes its arguments to BaseLevel.
     */
    public FrogLevelOne(Context context, a_2 engine, org.anddev.andengine.e.a.a.d physicsWorld,
            org.anddev.andengine.d.c.b scene, int screenWidth, int screenHeight)
    {
        super(context, engine, physicsWorld, scene, screenWidth, screenHeight);
    }

    @Override
    public final void update()
    {
        // -----------start to state machine handling
        if (candyEaten == false && candy != null && anchor.a(candy))
        {
            // Once ReleaseCandyTask has run, candy is null and candyEaten is true, so this branch
            // no longer builds tasks.
            if (isNearTarget(candy))
            {
                physicsWorld.a(new ReleaseCandyTask(this));
            }
        }

        // FrogEatTask3 sets cleared, so this check only builds tasks until that task has run.
        if (cleared == false)
        {
            if (pendingFinish)
            {
                physicsWorld.a(new FrogEatTask3(this));
            }
        }
        // --------end to state machine handling

        // if auxiliary anchors has been neared, instantiate the two ropes
        if (topLeftRope == null && candy != null)
        {
            // The top-left test passes 115.0f as the radius and the top-right test 100.0f, so the
            // left rope can attach from further away. Both compare the candy's point (a_() plus
            // half j(), f() plus half i()) with the block's point worked out the same way.
            if (com.solbelor.physical.util.GameUtils.isWithinRadius(candy.a_()
                    + candy.j() / 2, candy.f() + candy.i() / 2, topLeftBlock.a_()
                    + topLeftBlock.j() / 2, topLeftBlock.f() + topLeftBlock.i() / 2, 115.0f))
            {
                // The rope runs from the block point to the candy point just tested and joins
                // topLeftBlockBody to body. The null guard above means it is built at most once
                // per load.
                topLeftRope = new Rope(new Vector2(topLeftBlock.a_()
                        + topLeftBlock.j() / 2, topLeftBlock.f() + topLeftBlock.i() / 2),
                        new Vector2(candy.a_() + candy.j() / 2, candy.f()
                                + candy.i() / 2), scene,
                        CutTheRope.radarPointRegion, physicsWorld, topLeftBlockBody, body, 0, true);
                // The ring goes as soon as its rope exists, which is why release calls
                // removeSegments only when the rope is still null.
                topLeftAnchor.removeSegments();
            }
        }

        if (topRightRope == null && candy != null)
        {
            if (com.solbelor.physical.util.GameUtils.isWithinRadius(candy.a_()
                    + candy.j() / 2, candy.f() + candy.i() / 2, topRightBlock.a_()
                    + topRightBlock.j() / 2, topRightBlock.f() + topRightBlock.i() / 2, 100.0f))
            {
                topRightRope = new Rope(new Vector2(topRightBlock.a_()
                        + topRightBlock.j() / 2, topRightBlock.f() + topRightBlock.i()
                        / 2), new Vector2(candy.a_() + candy.j() / 2, candy.f() + candy.i()
                        / 2), scene,
                        CutTheRope.radarPointRegion, physicsWorld, topRightBlockBody, body, 0, true);
                topRightAnchor.removeSegments();
            }
        }

        // handle sprite bubble collision with candy
        if (bubbleHigh != null && bubbleHigh.a(candy))
        {
            // Each bubble can pop only once. It is taken off, passed to popBubble with its own
            // index (1 high, 2 mid, 3 low), nulled and counted, so popCount ends between 0 and 3.
            engine.c().b().b(bubbleHigh);
            popBubble(1);
            bubbleHigh = null;
            ++popCount;
        }

        if (bubbleLow != null && bubbleLow.a(candy))
        {
            engine.c().b().b(bubbleLow);
            popBubble(3);
            bubbleLow = null;
            ++popCount;
        }

        if (bubbleMid != null && bubbleMid.a(candy))
        {
            engine.c().b().b(bubbleMid);
            popBubble(2);
            bubbleMid = null;
            ++popCount;
        }

        // if both ropes are cut and the candy has left the screen, the level is failed
        if (cleared == false
                && (leftRope.isCut() && rightRope.isCut())
                && candy != null
                && isOutOfBounds(candy.a_(), candy.f()))
            failed = true;

        // paused acts as a latch: only the first touch on either bouncer reaches captureCandy, and
        // load resets it.
        if (paused == false && (leftBouncer.a(candy) || rightBouncer.a(candy)))
        {
            paused = true;
            captureCandy(candy);
        }
    }

    @Override
    public final void onTap(float xPressed, float yPressed)
    {
        // no handling
    }

    /**
     * Tests the swipe segment against every rope that is still whole, so one swipe can cut several
     * ropes. A findCutIndex result of -1 means that rope was missed. Only a cut on leftRope or
     * rightRope switches body from StaticBody to a Box2D DynamicBody, which the physics world then
     * moves. Cutting a top rope never changes the body type.
     */
    @Override
    public final void onCut(float segmentStartXPos, float segmentStartYPos,
            float segmentEndXPos, float segmentEndYPos)
    {
        // Shared by all four branches; each branch overwrites it before reading it.
        int cutIndex = -1;

        if (leftRope.isCut() == false)
        {
            cutIndex = leftRope.findCutIndex(segmentStartXPos, segmentStartYPos,
                    segmentEndXPos, segmentEndYPos);

            if (cutIndex != -1)
            {
                leftRope.cutAt(cutIndex);
                if (!dynamicBodyCreated)
                {
                    dynamicBodyCreated = true;
                    body.setType(BodyType.DynamicBody);
                }
            }
        }

        if (rightRope.isCut() == false)
        {
            cutIndex = rightRope.findCutIndex(segmentStartXPos,
                    segmentStartYPos, segmentEndXPos, segmentEndYPos);

            if (cutIndex != -1)
            {
                rightRope.cutAt(cutIndex);
                if (!dynamicBodyCreated)
                {
                    dynamicBodyCreated = true;
                    body.setType(BodyType.DynamicBody);
                }
            }
        }

        // The top ropes exist only after update has built them, hence the null checks.
        if (topLeftRope != null && topLeftRope.isCut() == false)
        {
            cutIndex = topLeftRope.findCutIndex(segmentStartXPos,
                    segmentStartYPos, segmentEndXPos, segmentEndYPos);

            if (cutIndex != -1)
            {
                topLeftRope.cutAt(cutIndex);
            }
        }

        if (topRightRope != null && topRightRope.isCut() == false)
        {
            cutIndex = topRightRope.findCutIndex(segmentStartXPos,
                    segmentStartYPos, segmentEndXPos, segmentEndYPos);

            if (cutIndex != -1)
            {
                topRightRope.cutAt(cutIndex);
            }
        }
    }

    @Override
    public final void onDirectionChanged(DirectionalSprite sprite)
    {
        // no handling
    }

    @Override
    public final void load(org.anddev.andengine.d.c.b gameScene)
    {
        // tick is read once, halved with integer division, and added to the y of each original
        // rope's start point.
        int tick = CutTheRope.hookObjRegion.c();

        // eightWidth is half of screenWidth and eightyHeight a tenth of screenHeight, both integer
        // divisions. A 480 by 854 screen gives 240 and 85, so the stands are built at x 120 and
        // 360, y 85, the top blocks at y 425 and the candy at (240, 229.5).
        float eightWidth = (screenWidth / 2);
        float eightyHeight = screenHeight / 10;

        // Every flag and top-rope reference is reset so a reload starts over. dynamicBodyCreated
        // must be false again so the first cut frees the new candy body.
        cleared = false;
        candyEaten = false;
        pendingFinish = false;

        popCount = 0;
        dynamicBodyCreated = false;
        failed = false;

        topLeftRope = null;
        topRightRope = null;

        paused = false;
        inputLocked = false;

        leftStand = new d(eightWidth * 0.5f, eightyHeight, CutTheRope.hookObjRegion);
        // Passes a_() minus half of j(), with f() unchanged, to a. The other sprites in load get
        // the same step before they are added to the scene.
        leftStand.a(leftStand.a_() - leftStand.j() / 2,
                leftStand.f());
        // A BodyType.StaticBody is never moved by the Box2D world, so the rope end on this stand
        // stays put.
        leftStandBody = c.a(physicsWorld, leftStand,
                BodyType.StaticBody, fixtureDef);

        rightStand = new d(1.5f * eightWidth, eightyHeight,
                CutTheRope.hookObjRegion);
        rightStand.a(rightStand.a_() - rightStand.j() / 2,
                rightStand.f());
        rightStandBody = c.a(physicsWorld, rightStand,
                BodyType.StaticBody, fixtureDef);

        // top ropes
        topLeftBlock = new d(eightWidth * 0.5f, eightyHeight * 5,
                CutTheRope.hookAutoRegion);
        topLeftBlock.a(topLeftBlock.a_() - topLeftBlock.j() / 2,
                topLeftBlock.f());
        topLeftBlockBody = c.a(physicsWorld, topLeftBlock,
                BodyType.StaticBody, fixtureDef);
        topLeftAnchor = new CircleRing(eightWidth * 0.5f, eightyHeight * 5
                + topLeftBlock.i() / 2.0f, 90.0f, gameScene);

        topRightBlock = new d(1.5f * eightWidth, eightyHeight * 5,
                CutTheRope.hookAutoRegion);
        topRightBlock.a(topRightBlock.a_() - topRightBlock.j() / 2,
                topRightBlock.f());
        topRightBlockBody = c.a(physicsWorld, topRightBlock,
                BodyType.StaticBody, fixtureDef);
        topRightAnchor = new CircleRing(eightWidth * 1.5f, eightyHeight * 5
                + topRightBlock.i() / 2.0f, 90.0f, gameScene);

        // create candy
        candy = new org.anddev.andengine.d.e.a(eightWidth, eightyHeight * 2.7f, CutTheRope.ballCircleTiledRegion);
        candy.a(candy.a_() - candy.j() / 2, candy.f());
        // The candy body starts as BodyType.StaticBody; onCut changes it on the first cut of an original
        // rope.
        body = c.b(physicsWorld, candy, BodyType.StaticBody,
                fixtureDef);

        // The frog is built at half the width and three quarters of the height, which is y 600 on
        // an 800-high screen. targetPoint adds a third of anchor.i() to that y and is taken before
        // the a_() adjustment below, so its x stays at half the width.
        anchor = new org.anddev.andengine.d.e.a((screenWidth / 2), (screenHeight * 6) / 8,
                CutTheRope.frogRegion);
        targetPoint = new Vector2((screenWidth / 2), (screenHeight * 6)
                / 8 + anchor.i() / 3.0f);
        anchor.a(anchor.a_() - anchor.j() / 2, anchor.f());

        ropeTop = new d((screenWidth / 2), (screenHeight * 6) / 8
                + 10, CutTheRope.pillowRegion);
        ropeTop.a(ropeTop.a_() - ropeTop.j() / 2, ropeTop.f());

        bubbleHigh = new org.anddev.andengine.d.e.a((screenWidth / 2), eightyHeight * 4,
                CutTheRope.starRegion);
        bubbleHigh.a(bubbleHigh.a_() - bubbleHigh.j() / 2,
                bubbleHigh.f());

        bubbleMid = new org.anddev.andengine.d.e.a((screenWidth / 2), screenHeight * 5.5f / 10.0f,
                CutTheRope.starRegion);
        bubbleMid.a(bubbleMid.a_() - bubbleMid.j() / 2,
                bubbleMid.f());

        bubbleLow = new org.anddev.andengine.d.e.a((screenWidth / 2), (screenHeight * 7) / 10,
                CutTheRope.starRegion);
        bubbleLow.a(bubbleLow.a_() - bubbleLow.j() / 2,
                bubbleLow.f());

        anchor.a(200L, -1, null);
        bubbleMid.a(200L, -1, null);
        bubbleHigh.a(200L, -1, null);
        bubbleLow.a(200L, -1, null);

        // Both original ropes end at the candy's start point (eightWidth, eightyHeight * 2.7f) and
        // join a stand body to body. The candy body is still static here, so nothing moves until
        // onCut.
        leftRope = new Rope(new Vector2(eightWidth * 0.5f, eightyHeight
                + tick / 2), new Vector2(eightWidth, eightyHeight * 2.7f),
                gameScene, CutTheRope.radarPointRegion, physicsWorld, leftStandBody, body, 0, true);

        rightRope = new Rope(new Vector2(eightWidth * 1.5f, eightyHeight
                + tick / 2), new Vector2(eightWidth, eightyHeight * 2.7f),
                gameScene, CutTheRope.radarPointRegion, physicsWorld, rightStandBody, body, 0, true);

        // Bouncers are built at 0.3 and 0.7 of the width (144 and 336 on a 480-wide screen) and at
        // eightyHeight * 5.7.
        leftBouncer = new d(1.2f * screenWidth / 4.0f,
                eightyHeight * 5.7f, CutTheRope.spikes9Region);
        leftBouncer.a(
                leftBouncer.a_() - leftBouncer.j() / 2,
                leftBouncer.f());
        leftBouncer.e(100.0f);

        rightBouncer = new d(2.8f * screenWidth / 4.0f,
                eightyHeight * 5.7f, CutTheRope.spikes9Region);
        rightBouncer.a(
                rightBouncer.a_() - rightBouncer.j() / 2,
                rightBouncer.f());
        rightBouncer.e(80.0f);

        leftStand.y();
        rightStand.y();
        candy.y();

        // Paired with removeBestScore at the end of release.
        showBestScore(gameScene);

        gameScene.b().a(leftStand);
        gameScene.b().a(rightStand);
        gameScene.b().a(ropeTop);
        gameScene.b().a(anchor);
        gameScene.b().a(bubbleMid);
        gameScene.b().a(bubbleHigh);
        gameScene.b().a(bubbleLow);
        gameScene.b().a(leftBouncer);
        gameScene.b().a(rightBouncer);
        gameScene.b().a(topLeftBlock);
        gameScene.b().a(topRightBlock);
        // for candy
        gameScene.b().a(candy);

        // In this level, links are built only for the candy and the two stands.
        physicsWorld.a(new org.anddev.andengine.e.a.a.a(candy, body, (byte) 0));
        physicsWorld.a(new org.anddev.andengine.e.a.a.a(leftStand, leftStandBody, (byte) 0));
        physicsWorld.a(new org.anddev.andengine.e.a.a.a(rightStand, rightStandBody, (byte) 0));
    }

    @Override
    public final void release()
    {
        // Once FrogEatTask3 has run, cleared is true and that task has already unlinked the stands
        // and blocks, so this block is skipped.
        if (cleared == false)
        {
            physicsWorld.b(physicsWorld.k().a(candy));
            physicsWorld.b(physicsWorld.k().a(leftStand));
            physicsWorld.b(physicsWorld.k().a(rightStand));
            physicsWorld.b(physicsWorld.k().a(topLeftBlock));
            physicsWorld.b(physicsWorld.k().a(topRightBlock));
        }

        scene.b().b(topLeftBlock);
        scene.b().b(topRightBlock);
        scene.b().b(candy);

        scene.b().b(leftStand);
        scene.b().b(rightStand);

        scene.b().b(ropeTop);
        scene.b().b(anchor);

        scene.b().b(leftBouncer);
        scene.b().b(rightBouncer);

        leftRope.destroy();
        rightRope.destroy();

        // A rope that was created is destroyed; if it never appeared, its ring still has segments
        // and they are removed instead.
        if (topLeftRope != null)
            topLeftRope.destroy();
        else
            topLeftAnchor.removeSegments();

        if (topRightRope != null)
            topRightRope.destroy();
        else
            topRightAnchor.removeSegments();

        // Skipped once cleared as well: the eat task has then destroyed the bodies.
        if (cleared == false)
        {
            physicsWorld.a(body);
            physicsWorld.a(leftStandBody);
            physicsWorld.a(rightStandBody);
            physicsWorld.a(topLeftBlockBody);
            physicsWorld.a(topRightBlockBody);
        }

        // After this, a second release skips both physics blocks because cleared is true.
        candy = null;
        cleared = true;

        // Only bubbles not yet popped are still non-null and need removing.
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
        // Returns the constant 21; FrogLevelTwo returns 22.
        return 21;
    }

    @Override
    public final boolean isFailed()
    {
        return failed;
    }
}
