/*
 * Builds and runs a second frog level. load places two stands holding the candy on two ropes, two
 * blocks with rings, the frog and three bubbles, and registers sprites and bodies. update builds
 * FrogHitTask when the candy passes the frog tests and CleanupTask when pendingFinish is set. It
 * also adds a centre or right auxiliary rope when the candy nears that block, pops touched bubbles
 * and sets failed. onCut frees the candy body on the first cut of either original rope. release
 * undoes load and skips the unlink, rope and body steps once cleared is true.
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
 * two ropes hold the candy; two blocks add auxiliary ropes when the candy
 * swings near them
 */
public final class FrogLevelTwo extends BaseLevel
{
    // original leftRope and rightRope
    Rope                         leftRope;
    Rope                         rightRope;
    d                            leftStand;
    Body                         leftStandBody;
    d                            rightStand;
    Body                         rightStandBody;
    // blocks for the auxiliary ropes
    d                            centerBlock;
    /**
     * Blocks get static bodies and, unlike FrogLevelOne's top blocks, links built in load.
     */
    Body                         centerBlockBody;
    d                            rightBlock;
    Body                         rightBlockBody;

    // circle anchors, removed once their rope is created
    CircleRing                   centerRopeAnchor;
    CircleRing                   rightRopeAnchor;

    // auxiliary ropes, created when the candy comes near a block
    Rope                         centerRope       = null;
    /**
     * An auxiliary rope from rightBlock, separate from the original rightRope.
     */
    Rope                         rightRope2       = null;

    /**
     * Lets only the first successful cut on either original rope pass BodyType.DynamicBody to the candy
     * body, which load creates with BodyType.StaticBody.
     */
    private boolean              dynamicBodyCreated = false;

    /**
     * Layout waits for load; the constructor only hands its arguments to BaseLevel.
     */
    public FrogLevelTwo(Context context, a_2 engine,
            org.anddev.andengine.e.a.a.d physicsWorld, org.anddev.andengine.d.c.b scene,
            int screenWidth, int screenHeight)
    {
        super(context, engine, physicsWorld, scene, screenWidth, screenHeight);
    }

    @Override
    public final void update()
    {

        // Short-circuit order matters: a(candy) and isNearTarget run only while anchor and candy
        // exist and cleared is false.
        if (anchor != null && candy != null && cleared == false && anchor.a(candy)
                && isNearTarget(candy))
                physicsWorld.a(new FrogHitTask(this));

        // Once CleanupTask or release sets cleared, this stops building tasks.
        if (cleared == false && pendingFinish)
            physicsWorld.a(new CleanupTask(this));

        if (candy != null)
        {
            if (centerRope == null)
            {
                // Both blocks pass the same 90.0f radius. Each test compares the candy's a_() plus
                // half j() and f() plus half i() with the same terms of the block.
                boolean isColiding = com.solbelor.physical.util.GameUtils.isWithinRadius(candy.a_()
                        + candy.j() / 2, candy.f() + candy.i() / 2, centerBlock.a_()
                        + centerBlock.j() / 2, centerBlock.f() + centerBlock.i() / 2,
                        90.0f);

                if (isColiding)
                {
                    // Built at most once per load, from the block point to the candy point just
                    // tested, joining centerBlockBody to body.
                    centerRope = new Rope(new Vector2(centerBlock.a_()
                            + centerBlock.j() / 2, centerBlock.f() + centerBlock.i() / 2),
                            new Vector2(candy.a_() + candy.j() / 2, candy.f() + candy.i() / 2),
                            scene, CutTheRope.radarPointRegion, physicsWorld, centerBlockBody, body, 0,
                            true);
                    // Removing the ring here leaves release to call removeSegments only for rings
                    // whose rope never appeared.
                    centerRopeAnchor.removeSegments();
                }
            }

            if (rightRope2 == null)
            {
                boolean isColiding = com.solbelor.physical.util.GameUtils.isWithinRadius(candy.a_()
                        + candy.j() / 2, candy.f() + candy.i() / 2, rightBlock.a_()
                        + rightBlock.j() / 2, rightBlock.f() + rightBlock.i() / 2, 90.0f);

                if (isColiding)
                {
                    rightRope2 = new Rope(new Vector2(rightBlock.a_() + rightBlock.j()
                            / 2, rightBlock.f() + rightBlock.i() / 2), new Vector2(candy.a_()
                            + candy.j() / 2, candy.f() + candy.i() / 2), scene,
                            CutTheRope.radarPointRegion, physicsWorld, rightBlockBody, body, 0, true);
                    rightRopeAnchor.removeSegments();
                }
            }
        }

        // ---------------bubble handling
        // handle sprite bubble collision with candy
        if (bubbleHigh != null && bubbleHigh.a(candy))
        {
            // Each bubble pops once. It is removed, passed to popBubble with its index (1 high, 3
            // low, 2 mid), nulled and counted.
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

        // Failure needs leftRope cut, each auxiliary rope absent or cut, and the candy out of
        // bounds. For example, with centerRope built and still whole, the candy leaving the screen
        // does not set failed.
        if (cleared == false
                && (leftRope.isCut() && (centerRope == null || centerRope.isCut())
                        && (rightRope2 == null || rightRope2.isCut()))
                && candy != null && isOutOfBounds(candy.a_(), candy.f()))
            failed = true;

    }

    @Override
    public final void onTap(float xPressed, float yPressed)
    {
        // no handling
    }

    /**
     * Same scheme as FrogLevelOne.onCut. Each whole rope is tested against the swipe, -1 means
     * missed, and only a cut on leftRope or rightRope turns body into a Box2D DynamicBody. Here
     * setType runs before the flag is set, with the same outcome.
     */
    @Override
    public final void onCut(float segmentStartXPos, float segmentStartYPos,
            float segmentEndXPos, float segmentEndYPos)
    {
        int cutIndex = -1;

        if (leftRope.isCut() == false)
        {
            cutIndex = leftRope.findCutIndex(segmentStartXPos, segmentStartYPos,
                    segmentEndXPos, segmentEndYPos);

            if (cutIndex != -1)
            {
                leftRope.cutAt(cutIndex);
                if (dynamicBodyCreated == false)
                {
                    body.setType(BodyType.DynamicBody);
                    dynamicBodyCreated = true;
                }
            }
        }

        if (rightRope.isCut() == false)
        {
            cutIndex = rightRope.findCutIndex(segmentStartXPos, segmentStartYPos,
                    segmentEndXPos, segmentEndYPos);

            if (cutIndex != -1)
            {
                rightRope.cutAt(cutIndex);
                if (dynamicBodyCreated == false)
                {
                    body.setType(BodyType.DynamicBody);
                    dynamicBodyCreated = true;
                }
            }
        }

        // Auxiliary ropes stay null if the candy never came near their block, so both are guarded.
        if (centerRope != null && centerRope.isCut() == false)
        {
            cutIndex = centerRope.findCutIndex(segmentStartXPos, segmentStartYPos,
                    segmentEndXPos, segmentEndYPos);

            if (cutIndex != -1)
            {
                centerRope.cutAt(cutIndex);
            }
        }

        if (rightRope2 != null && rightRope2.isCut() == false)
        {
            cutIndex = rightRope2.findCutIndex(segmentStartXPos, segmentStartYPos,
                    segmentEndXPos, segmentEndYPos);

            if (cutIndex != -1)
            {
                rightRope2.cutAt(cutIndex);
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
        // tick is halved with integer division and added to the y of each original rope's start
        // point.
        int tick = CutTheRope.hookObjRegion.c();

        // eightWidth is half of screenWidth and eightyHeight a twelfth of screenHeight, both
        // integer divisions. On a 480 by 800 screen they are 240 and 66. The stands are then built
        // at x 120 and 360, y 99, the candy at (240, 165), the centre block at (120, 495) and the
        // right block at (420, 264).
        float eightWidth = (this.screenWidth / 2);
        float eightyHeight = this.screenHeight / 12;

        // Flags and auxiliary rope references are reset so a reload starts with a static candy and
        // no auxiliary ropes.
        this.cleared = false;
        this.candyEaten = false;
        this.pendingFinish = false;

        this.popCount = 0;
        this.dynamicBodyCreated = false;


        this.failed = false;

        centerRope = null;
        rightRope2 = null;

        // static sprites
        leftStand = new d(1.5f * eightWidth / 3.0f,
                eightyHeight * 1.5f, CutTheRope.hookObjRegion);
        // Passes a_() minus half of j(), with f() unchanged, to a; the other sprites in load get
        // the same step.
        leftStand.a(
                leftStand.a_() - leftStand.j() / 2,
                leftStand.f());
        leftStandBody = c.a(physicsWorld, leftStand,
                BodyType.StaticBody, this.fixtureDef);

        rightStand = new d(4.5f * eightWidth / 3.0f,
                eightyHeight * 1.5f, CutTheRope.hookObjRegion);
        rightStand.a(
                rightStand.a_() - rightStand.j() / 2,
                rightStand.f());
        rightStandBody = c.a(physicsWorld, rightStand,
                BodyType.StaticBody, this.fixtureDef);

        // blocks for the auxiliary ropes
        centerBlock = new d(2.0f * eightWidth / 4.0f,
                eightyHeight * 7.5f, CutTheRope.hookAutoRegion);
        centerBlock.a(
                centerBlock.a_() - centerBlock.j() / 2,
                centerBlock.f());
        centerBlockBody = c.a(physicsWorld, centerBlock, BodyType.StaticBody,
                this.fixtureDef);
        centerRopeAnchor = new CircleRing(2.0f * eightWidth / 4.0f,
                eightyHeight * 7.5f + centerBlock.i() / 2.0f, 70.0f, gameScene);

        rightBlock = new d(7.0f * eightWidth / 4.0f, eightyHeight * 4.0f,
                CutTheRope.hookAutoRegion);
        rightBlock.a(rightBlock.a_() - rightBlock.j()
                / 2, rightBlock.f());
        rightBlockBody = c.a(physicsWorld, rightBlock, BodyType.StaticBody,
                this.fixtureDef);
        rightRopeAnchor = new CircleRing(7.0f * eightWidth / 4.0f,
                eightyHeight * 4.0f + rightBlock.i() / 2.0f, 70.0f, gameScene);

        // create candy
        candy = new org.anddev.andengine.d.e.a(eightWidth, eightyHeight * 2.5f, CutTheRope.ballCircleTiledRegion);
        candy.a(candy.a_() - candy.j() / 2, candy.f());
        // Starts as BodyType.StaticBody, so the candy hangs still until onCut changes its type.
        body = c.b(physicsWorld, candy, BodyType.StaticBody,
                this.fixtureDef);

        // Built at screenHeight - 120, which is y 680 on an 800-high screen. targetPoint adds a
        // third of anchor.i() and is taken before the a_() adjustment, so its x stays at half the
        // width.
        anchor = new org.anddev.andengine.d.e.a((this.screenWidth / 2), this.screenHeight
                - 120, CutTheRope.frogRegion);
        targetPoint = new Vector2((this.screenWidth / 2), this.screenHeight - 120 + anchor.i()
                / 3.0f);
        anchor.a(
                anchor.a_() - anchor.j() / 2, anchor.f());

        ropeTop = new d((this.screenWidth / 2), this.screenHeight - 110, CutTheRope.pillowRegion);
        ropeTop.a(ropeTop.a_() - ropeTop.j() / 2, ropeTop.f());

        // bubbleHigh is built at 1.8 times eightWidth (432 on a 480-wide screen). bubbleMid and
        // bubbleLow share x 240, at y 264 and 495 on an 800-high screen.
        bubbleHigh = new org.anddev.andengine.d.e.a(1.8f * eightWidth, eightyHeight * 4, CutTheRope.starRegion);
        bubbleHigh.a(bubbleHigh.a_() - bubbleHigh.j()
                / 2, bubbleHigh.f());

        bubbleMid = new org.anddev.andengine.d.e.a(eightWidth, eightyHeight * 4, CutTheRope.starRegion);
        bubbleMid.a(
                bubbleMid.a_() - bubbleMid.j() / 2,
                bubbleMid.f());

        bubbleLow = new org.anddev.andengine.d.e.a(eightWidth, eightyHeight * 7.5f, CutTheRope.starRegion);
        bubbleLow.a(bubbleLow.a_() - bubbleLow.j()
                / 2, bubbleLow.f());

        anchor.a(200L, -1, null);
        bubbleMid.a(200L, -1, null);
        bubbleHigh.a(200L, -1, null);
        bubbleLow.a(200L, -1, null);

        // Both original ropes end at the candy's start point (eightWidth, eightyHeight * 2.5f) and
        // join a stand body to body.
        leftRope = new Rope(new Vector2(1.5f * eightWidth / 3.0f,
                eightyHeight * 1.5f + tick / 2), new Vector2(eightWidth,
                eightyHeight * 2.5f), gameScene, CutTheRope.radarPointRegion, physicsWorld, leftStandBody,
                body, 0, true);

        rightRope = new Rope(new Vector2(4.5f * eightWidth / 3.0f,
                eightyHeight * 1.5f + tick / 2), new Vector2(eightWidth,
                eightyHeight * 2.5f), gameScene, CutTheRope.radarPointRegion, physicsWorld, rightStandBody,
                body, 0, true);

        leftStand.y();
        rightStand.y();
        centerBlock.y();
        rightBlock.y();
        candy.y();

        this.showBestScore(gameScene);

        gameScene.b().a(leftStand);
        gameScene.b().a(rightStand);
        gameScene.b().a(centerBlock);
        gameScene.b().a(rightBlock);

        gameScene.b().a(ropeTop);
        gameScene.b().a(anchor);

        gameScene.b().a(bubbleMid);
        gameScene.b().a(bubbleHigh);
        gameScene.b().a(bubbleLow);

        // for candy
        gameScene.b().a(candy);

        // Links are built for the candy, both stands and both blocks, and release unlinks the same
        // five sprites.
        this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(candy, body, (byte) 0));
        this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(leftStand,
                leftStandBody, (byte) 0));
        this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(rightStand,
                rightStandBody, (byte) 0));
        this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(centerBlock,
                centerBlockBody, (byte) 0));
        this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(rightBlock,
                rightBlockBody, (byte) 0));
    }

    @Override
    public final void release()
    {
        // Skipped once cleared is true, because the level's teardown has already run.
        if (this.cleared == false)
        {
            this.physicsWorld.b(this.physicsWorld.k().a(candy));
            this.physicsWorld.b(this.physicsWorld.k().a(leftStand));
            this.physicsWorld.b(this.physicsWorld.k().a(rightStand));
            this.physicsWorld.b(this.physicsWorld.k().a(centerBlock));
            this.physicsWorld.b(this.physicsWorld.k().a(rightBlock));
        }

        scene.b().b(leftStand);
        scene.b().b(rightStand);
        scene.b().b(centerBlock);
        scene.b().b(rightBlock);

        scene.b().b(anchor);

        scene.b().b(ropeTop);

        // Skipped once cleared as well: the cleanup task has then destroyed the ropes and bodies.
        if (this.cleared == false)
        {
            leftRope.destroy();
            rightRope.destroy();
            if (centerRope != null)
                centerRope.destroy();
            else
                centerRopeAnchor.removeSegments();

            if (rightRope2 != null)
                rightRope2.destroy();
            else
                rightRopeAnchor.removeSegments();

            physicsWorld.a(leftStandBody);
            physicsWorld.a(rightStandBody);
            physicsWorld.a(centerBlockBody);
            physicsWorld.a(rightBlockBody);
            physicsWorld.a(body);
        }

        // The candy sprite is removed here whether or not cleared was set, and then nulled.
        scene.b().b(candy);
        candy = null;
        cleared = true;

        // Only bubbles that update has not popped are still non-null.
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
        // Returns the constant 22; FrogLevelOne returns 21.
        return 22;
    }

    @Override
    public final boolean isFailed()
    {
        return failed;
    }
}
