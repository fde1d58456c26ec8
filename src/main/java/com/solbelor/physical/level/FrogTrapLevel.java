/*
 * Runs a level where the candy hangs from three ropes on static anchors, with three stars, two
 * DirectionalSprite hooks that push sideways, and a target sprite. load must run before update or
 * onCut, which use the ropes and targetSprite unchecked. The candy body starts static and becomes
 * dynamic on the first rope cut or the first push that reaches it. update queues FrogEatenTask
 * when the candy reaches anchor near targetPoint, and FrogEatenCleanup once pendingFinish is set.
 * The cleanup sets cleared, and release reads that flag to skip the teardown already done.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.Rope;

import org.anddev.andengine.c.a_2;

public final class FrogTrapLevel extends BaseLevel {
    /**
     * All three ropes end at body, and update checks failure only once every one of them is cut.
     */
    Rope leftRope;
    Rope middleRope;
    Rope rightRope;
    DirectionalSprite leftHook;
    DirectionalSprite rightHook;
    Body leftRopeAnchorBody;
    Body middleRopeAnchorBody;
    Body rightRopeAnchorBody;
    org.anddev.andengine.d.e.d leftRopeAnchor;
    org.anddev.andengine.d.e.d middleRopeAnchor;
    org.anddev.andengine.d.e.d rightRopeAnchor;
    /**
     * Its overlap with the candy triggers captureCandy in update, guarded by paused.
     */
    org.anddev.andengine.d.e.d targetSprite;
    /**
     * Shared by onCut and onDirectionChanged, so whichever reaches the body first makes it
     * dynamic, and only once.
     */
    private boolean dynamicBodyStarted = false;

    public FrogTrapLevel(final Context context, final a_2 engine,
                         final org.anddev.andengine.e.a.a.d physicsWorld,
                         final org.anddev.andengine.d.c.b scene,
                         final int levelIndex, final int rawLevelId) {
        super(context, engine, physicsWorld, scene, levelIndex, rawLevelId);
    }

    @Override
    public void update() {
        // Unlike FrogBubbleLevel, this check also requires inputLocked to be false.
        if (anchor != null && candy != null && !cleared && !inputLocked
                && anchor.a(candy) && isNearTarget(candy)) {
            physicsWorld.a(new FrogEatenTask(this));
        }
        if (!cleared && pendingFinish) {
            physicsWorld.a(new FrogEatenCleanup(this));
        }
        // Stars are tested only against candy and have no countdown sprites, so popping just
        // removes the star. popBubble gets 1 for high, 3 for low and 2 for mid.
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
        if (!cleared && leftRope.isCut() && middleRope.isCut()
                && rightRope.isCut()) {
            // Check out of bounds
            if (candy != null
                    && isOutOfBounds(candy.a_(), candy.f())) {
                failed = true;
            }
        }
        // paused stays true after the first hit, so captureCandy runs at most once per load; load
        // resets paused to false.
        if (!paused && targetSprite.a(candy)) {
            paused = true;
            captureCandy(candy);
        }
    }

    @Override
    public void onTap(float x, float y) {
        // Tapping does nothing in this level
    }

    @Override
    public void onCut(float x1, float y1, float x2, float y2) {
        // Each rope is tested separately, so one stroke can cut several ropes, and -1 means that
        // rope was missed.
        if (!leftRope.isCut()) {
            final int index = leftRope.findCutIndex(x1, y1, x2, y2);
            if (index != -1) {
                leftRope.cutAt(index);
                if (!dynamicBodyStarted) {
                    body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
                    dynamicBodyStarted = true;
                }
            }
        }
        if (!middleRope.isCut()) {
            final int index = middleRope.findCutIndex(x1, y1, x2, y2);
            if (index != -1) {
                middleRope.cutAt(index);
                if (!dynamicBodyStarted) {
                    body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
                    dynamicBodyStarted = true;
                }
            }
        }
        if (!rightRope.isCut()) {
            final int index = rightRope.findCutIndex(x1, y1, x2, y2);
            if (index != -1) {
                rightRope.cutAt(index);
                if (!dynamicBodyStarted) {
                    body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
                    dynamicBodyStarted = true;
                }
            }
        }
    }

    /**
     * velocity is read before C(), so the push uses the direction at the moment of
     * collision. The direction is refreshed even when candy is already gone. The factor 20 here
     * compares with 3 in FrogBubbleLevel.
     */
    @Override
    public void onDirectionChanged(final DirectionalSprite hook) {
        final float velocity = hook.getDirection() * 20;
        hook.C();
        // Once FrogEatenTask has nulled candy, pushes stop, but the direction is still refreshed.
        if (candy == null) {
            return;
        }
        if (hook.containsPoint(candy.a_() + candy.j() / 2.0F,
                candy.f() + candy.i() / 2.0F)) {
            // A push can set the body moving before any rope is cut. If getDirection() returned 1,
            // the force would be (20, 0) at the world center.
            if (!dynamicBodyStarted) {
                body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
                dynamicBodyStarted = true;
            }
            body.applyForce(new com.badlogic.gdx.math.Vector2(velocity, 0.0F), body.getWorldCenter(), true);
        }
    }

    @Override
    public void load(final org.anddev.andengine.d.c.b scene) {
        // With a 480 by 720 screen, lx = 240 and ly = 60. The candy then starts at (240, 300),
        // with anchors at (240, 420), (160, 300) and (240, 180) before their shifts.
        final int hookHeight = CutTheRope.hookObjRegion.c();
        final float lx = screenWidth / 2;
        final float ly = screenHeight / 12;

        // State flags
        cleared = false;
        candyEaten = false;
        pendingFinish = false;
        popCount = 0;
        dynamicBodyStarted = false;
        failed = false;
        paused = false;
        inputLocked = false;

        leftRopeAnchor = new org.anddev.andengine.d.e.d(lx, 7 * ly,
                CutTheRope.hookObjRegion);
        leftRopeAnchor.a(
                leftRopeAnchor.a_() - leftRopeAnchor.j() / 2.0F,
                leftRopeAnchor.f());
        leftRopeAnchorBody = org.anddev.andengine.e.a.a.c.a(physicsWorld,
                leftRopeAnchor, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);

        // The middle rope start below uses the same 2.0f * lx / 3 expression, so
        // change both together.
        middleRopeAnchor = new org.anddev.andengine.d.e.d(
                2.0f * lx / 3, 5 * ly,
                CutTheRope.hookObjRegion);
        middleRopeAnchor.a(middleRopeAnchor.a_()
                - middleRopeAnchor.j() / 2.0F, middleRopeAnchor.f());
        middleRopeAnchorBody = org.anddev.andengine.e.a.a.c.a(physicsWorld,
                middleRopeAnchor, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);

        rightRopeAnchor = new org.anddev.andengine.d.e.d(lx, 3 * ly,
                CutTheRope.hookObjRegion);
        rightRopeAnchor.a(
                rightRopeAnchor.a_() - rightRopeAnchor.j() / 2.0F,
                rightRopeAnchor.f());
        rightRopeAnchorBody = org.anddev.andengine.e.a.a.c.a(physicsWorld,
                rightRopeAnchor, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);

        candy = new org.anddev.andengine.d.e.a(lx, 5 * ly,
                CutTheRope.ballCircleTiledRegion);
        candy.a(candy.a_() - candy.j() / 2.0F, candy.f());
        body = org.anddev.andengine.e.a.a.c.b(physicsWorld, candy,
                com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);

        anchor = new org.anddev.andengine.d.e.a(lx, 8.8f * ly,
                CutTheRope.frogRegion);
        // targetPoint is (lx, 8.8f * ly) plus a third of anchor.i(); with ly = 60 its y is 528
        // plus that third.
        targetPoint = new com.badlogic.gdx.math.Vector2(lx, 8.8f * ly + anchor.i() / 3.0F);
        anchor.a(anchor.a_() - anchor.j() / 2.0F, anchor.f());
        ropeTop = new org.anddev.andengine.d.e.d(lx, 8.8f * ly + 10,
                CutTheRope.pillowRegion);
        ropeTop.a(ropeTop.a_() - ropeTop.j() / 2.0F, ropeTop.f());

        bubbleHigh = new org.anddev.andengine.d.e.a(lx * 4.2f / 3, 5 * ly,
                CutTheRope.starRegion);
        bubbleHigh.a(bubbleHigh.a_() - bubbleHigh.j() / 2.0F,
                bubbleHigh.f());

        bubbleMid = new org.anddev.andengine.d.e.a(lx, 7 * ly, CutTheRope.starRegion);
        bubbleMid.a(bubbleMid.a_() - bubbleMid.j() / 2.0F,
                bubbleMid.f());

        bubbleLow = new org.anddev.andengine.d.e.a(lx * 4.5f / 3, 9 * ly,
                CutTheRope.starRegion);
        bubbleLow.a(bubbleLow.a_() - bubbleLow.j() / 2.0F,
                bubbleLow.f());

        // Both hooks share x = lx / 2, and each y is moved up by half of candy.i(), so candy must
        // be built before them. e(90) is applied to each hook.
        leftHook = new DirectionalSprite(lx * 1.5f / 3, 5 * ly,
                CutTheRope.pump2Region, (short) 1);
        leftHook.a(
                leftHook.a_() - leftHook.j() / 2.0F,
                leftHook.f() - candy.i() / 2.0F);
        leftHook.e(90);

        rightHook = new DirectionalSprite(lx * 1.5f / 3, 7 * ly,
                CutTheRope.pump1Region, (short) 1);
        rightHook.a(
                rightHook.a_() - rightHook.j() / 2.0F,
                rightHook.f() - candy.i() / 2.0F);
        rightHook.e(90);

        targetSprite = new org.anddev.andengine.d.e.d(lx, 8 * ly,
                CutTheRope.spikes3Region);
        targetSprite.a(
                targetSprite.a_() - targetSprite.j() / 2.0F,
                targetSprite.f());

        anchor.a(200L, -1, null);
        bubbleMid.a(200L, -1, null);
        bubbleHigh.a(200L, -1, null);
        bubbleLow.a(200L, -1, null);

        // Each start adds half of the hook region's c() to its anchor's y, and all three ropes end
        // at the candy's unshifted point (lx, 5 * ly).
        leftRope = new Rope(new com.badlogic.gdx.math.Vector2(lx, 7 * ly + hookHeight / 2),
                new com.badlogic.gdx.math.Vector2(lx, 5 * ly), scene,
                CutTheRope.radarPointRegion, physicsWorld,
                leftRopeAnchorBody, body, 0, true);

        middleRope = new Rope(new com.badlogic.gdx.math.Vector2(2.0f
                * lx / 3, 5 * ly + hookHeight / 2), new com.badlogic.gdx.math.Vector2(lx,
                5 * ly), scene, CutTheRope.radarPointRegion,
                physicsWorld, middleRopeAnchorBody, body, 0, true);

        // rightRope is the only rope built with false as its last argument.
        rightRope = new Rope(new com.badlogic.gdx.math.Vector2(lx, 3 * ly + hookHeight / 2),
                new com.badlogic.gdx.math.Vector2(lx, 5 * ly), scene,
                CutTheRope.radarPointRegion, physicsWorld,
                rightRopeAnchorBody, body, 0, false);

        leftRopeAnchor.y();
        middleRopeAnchor.y();
        rightRopeAnchor.y();
        candy.y();

        showBestScore(scene);

        scene.b().a(leftRopeAnchor);
        scene.b().a(middleRopeAnchor);
        scene.b().a(rightRopeAnchor);
        scene.b().a(ropeTop);
        scene.b().a(anchor);
        scene.b().a(bubbleMid);
        scene.b().a(bubbleHigh);
        scene.b().a(bubbleLow);
        scene.b().a(leftHook);
        scene.b().a(rightHook);
        scene.b().a(candy);
        scene.b().a(targetSprite);

        // Both hooks are registered through scene.a, and release undoes this with scene.b before
        // detaching them.
        scene.a((org.anddev.andengine.d.c.e) leftHook);
        scene.a((org.anddev.andengine.d.c.e) rightHook);

        // FrogEatenTask and FrogEatenCleanup later find these four connectors again with
        // physicsWorld.k().a(sprite).
        physicsWorld.a(new org.anddev.andengine.e.a.a.a(
                candy, body, (byte) 0));
        physicsWorld.a(new org.anddev.andengine.e.a.a.a(
                leftRopeAnchor, leftRopeAnchorBody, (byte) 0));
        physicsWorld.a(new org.anddev.andengine.e.a.a.a(
                middleRopeAnchor, middleRopeAnchorBody, (byte) 0));
        physicsWorld.a(new org.anddev.andengine.e.a.a.a(
                rightRopeAnchor, rightRopeAnchorBody, (byte) 0));
    }

    @Override
    public void release() {
        // Once the queued tasks have run, cleared is true and these connectors are already gone,
        // so only the sprite detaching and the null-checked removals below remain.
        if (!cleared) {
            physicsWorld.b(
                    physicsWorld.k().a(candy));
            physicsWorld.b(
                    physicsWorld.k().a(leftRopeAnchor));
            physicsWorld.b(
                    physicsWorld.k().a(middleRopeAnchor));
            physicsWorld.b(
                    physicsWorld.k().a(rightRopeAnchor));
        }

        scene.b().b(candy);
        scene.b().b(leftRopeAnchor);
        scene.b().b(middleRopeAnchor);
        scene.b().b(rightRopeAnchor);
        scene.b().b(anchor);
        scene.b().b(ropeTop);
        scene.b().b(targetSprite);

        // Skipped once cleared as well: the cleanup task has then destroyed the ropes and bodies.
        if (!cleared) {
            leftRope.destroy();
            middleRope.destroy();
            rightRope.destroy();

            physicsWorld.a(body);
            scene.b().b(candy);
            candy = null;

            physicsWorld.a(leftRopeAnchorBody);
            physicsWorld.a(middleRopeAnchorBody);
            physicsWorld.a(rightRopeAnchorBody);
        }

        cleared = true;

        // Hooks and stars are null-checked because FrogEatenCleanup or popping may already have
        // removed them.
        if (leftHook != null) {
            scene.b(leftHook);
            scene.b().b(leftHook);
            leftHook = null;
        }
        if (rightHook != null) {
            scene.b(rightHook);
            scene.b().b(rightHook);
            rightHook = null;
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
    public boolean isCleared() {
        return cleared;
    }

    @Override
    public int getPopCount() {
        return popCount;
    }

    @Override
    public int getLevelIndex() {
        // Returns the fixed value 28, whatever levelIndex was passed to the constructor.
        return 28;
    }

    @Override
    public boolean isFailed() {
        return failed;
    }
}
