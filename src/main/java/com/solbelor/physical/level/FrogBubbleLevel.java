/*
 * Runs one level: the candy hangs from leftRope below a static top anchor, and a second static
 * anchor has a ring of segments around it. The candy body starts static, and the first cut of
 * leftRope makes it dynamic. wrapCandyInBubble swaps the candy for grabbedCandy, which has its own
 * PhysicsBody. Each update applies gravity to that body and attaches candyRope once grabbedCandy
 * comes within 80 of the middle anchor. update also removes stars the candy touches, queues the
 * finishing tasks on overlap, and sets failed once every rope holding the candy is cut and it
 * leaves the bounds. load must run before update, onCut or release, because they use leftRope,
 * middleAnchor and launcher without null checks.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.CircleRing;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.PhysicsBody;
import com.solbelor.physical.rope.Rope;
import com.solbelor.physical.util.GameUtils;

import org.anddev.andengine.c.a_2;

public final class FrogBubbleLevel extends BaseLevel {
    /**
     * Joins topAnchorBody to the candy body; it is created in load, and update and onCut
     * dereference it unchecked.
     */
    Rope leftRope;
    /**
     * Stays null until update finds grabbedCandy close enough to middleAnchor. Once it is
     * non-null, update creates no second rope, and release uses it to choose between destroying
     * the rope and clearing the launcher's segments.
     */
    Rope candyRope = null;
    /**
     * Set only by wrapCandyInBubble and reset to null in load. While it is null, update applies no
     * gravity and the hookSprite finish check can fire.
     */
    PhysicsBody connector;
    org.anddev.andengine.d.e.a hookSprite;
    DirectionalSprite hook;
    org.anddev.andengine.d.e.a leftPopSprite;
    org.anddev.andengine.d.e.a rightPopSprite;
    org.anddev.andengine.d.e.a lowPopSprite;
    Body topAnchorBody;
    Body middleAnchorBody;
    org.anddev.andengine.d.e.d topAnchor;
    org.anddev.andengine.d.e.d middleAnchor;
    /**
     * Ring built around middleAnchor in load. Its segments are removed when candyRope is attached,
     * or in release if candyRope never was.
     */
    private CircleRing launcher;
    /**
     * Guards the one-time switch of the candy body from static to dynamic. load resets it, so
     * every load starts with a static candy.
     */
    private boolean dynamicBodyStarted = false;

    public FrogBubbleLevel(final Context context, final a_2 engine,
                           final org.anddev.andengine.e.a.a.d physicsWorld,
                           final org.anddev.andengine.d.c.b scene,
                           final int levelIndex, final int rawLevelId) {
        super(context, engine, physicsWorld, scene, levelIndex, rawLevelId);
    }

    /**
     * Replaces the candy with an animated candy-in-bubble sprite that is
     * driven by its own physics body.
     */
    void wrapCandyInBubble() {
        // The new sprite takes candy's a_() and f() values, so it appears where the candy was. It
        // gets the same 200L, -1 arguments that load gives anchor and the stars.
        grabbedCandy = new org.anddev.andengine.d.e.a(candy.a_(), candy.f(),
                CutTheRope.ballBubbleRegion);
        grabbedCandy.a(200L, -1, null);
        // The candy's connector and sprite are taken out before the new PhysicsBody is built, so
        // afterwards only grabbedCandy is on the scene.
        physicsWorld.b(physicsWorld.k().a(candy));
        scene.b().b(candy);
        connector = new PhysicsBody(scene, physicsWorld, grabbedCandy);
        physicsWorld.a(body);
        scene.b().a(grabbedCandy);
        // grabbedCandy is registered through the same cast that load uses for hook, which
        // onDirectionChanged depends on for the push.
        scene.a((org.anddev.andengine.d.c.e) grabbedCandy);
    }

    @Override
    public void update() {
        // connector is non-null only after wrapping, so gravity reaches only the wrapped candy,
        // once per update.
        if (connector != null) {
            connector.applyGravity();
        }
        // The candy must both overlap anchor and pass isNearTarget. The cleared guard stops
        // ClearGameTask from being queued after the level has ended.
        if (anchor != null && candy != null && !cleared && anchor.a(candy)
                && isNearTarget(candy)) {
            physicsWorld.a(new ClearGameTask(this));
        }
        // Nothing in this class sets pendingFinish to true; it is only reset in load. Once it is
        // true and the level is not cleared, EndLevelTask2 is queued.
        if (!cleared && pendingFinish) {
            physicsWorld.a(new EndLevelTask2(this));
        }
        // candyRope being non-null stops a second attach. The a_() + j() / 2, f() + i() / 2 point
        // is computed for both sprites, and the distance is tested against 80, the same 80 that
        // load passes to the launcher.
        if (candyRope == null && grabbedCandy != null
                && GameUtils.isWithinRadius(grabbedCandy.a_()
                        + grabbedCandy.j() / 2.0F,
                        grabbedCandy.f() + grabbedCandy.i() / 2.0F,
                        middleAnchor.a_() + middleAnchor.j() / 2.0F,
                        middleAnchor.f() + middleAnchor.i() / 2.0F, 80.0F)) {
            // Joins middleAnchorBody to connector's body. In this class grabbedCandy is set only
            // in wrapCandyInBubble, right before connector, so connector is non-null here.
            candyRope = new Rope(
                    new com.badlogic.gdx.math.Vector2(middleAnchor.a_()
                            + middleAnchor.j() / 2.0F, middleAnchor.f()
                            + middleAnchor.i() / 2.0F),
                    new com.badlogic.gdx.math.Vector2(grabbedCandy.a_()
                            + grabbedCandy.j() / 2.0F, grabbedCandy.f()
                            + grabbedCandy.i() / 2.0F), scene,
                    CutTheRope.radarPointRegion, physicsWorld,
                    middleAnchorBody, connector.getBody(), 0, true);
            launcher.removeSegments();
        }
        // This finish path applies only before wrapping, while connector is null and the plain
        // candy overlaps hookSprite.
        if (hookSprite != null && connector == null && hookSprite.a(candy)) {
            physicsWorld.a(new FinishLevelTask(this));
        }
        // Each star is tested against both candy sprites. Removing the star and its countdown
        // sprite, then nulling both, keeps the same star from being counted twice. The star can
        // also vanish first through its timer, and after that it cannot be popped.
        if (bubbleHigh != null
                && (bubbleHigh.a(candy)
                        || bubbleHigh.a(grabbedCandy))) {
            engine.c().b().b(bubbleHigh);
            engine.c().b().b(leftPopSprite);
            // The number passed to popBubble differs per star: 1 for high, 2 for mid, 3 for low.
            popBubble(1);
            bubbleHigh = null;
            leftPopSprite = null;
            // Each star adds at most one per load, so popCount, which getPopCount reports, ends
            // between 0 and 3.
            popCount++;
        }
        if (bubbleLow != null
                && (bubbleLow.a(candy)
                || bubbleLow.a(grabbedCandy))) {
            engine.c().b().b(bubbleLow);
            engine.c().b().b(lowPopSprite);
            popBubble(3);
            bubbleLow = null;
            lowPopSprite = null;
            popCount++;
        }
        if (bubbleMid != null
                && (bubbleMid.a(candy)
                || bubbleMid.a(grabbedCandy))) {
            engine.c().b().b(bubbleMid);
            engine.c().b().b(rightPopSprite);
            popBubble(2);
            bubbleMid = null;
            rightPopSprite = null;
            popCount++;
        }
        // Failure is possible only after leftRope is cut and candyRope is either absent or cut
        // too. Both sprites are tested because which one is live depends on whether wrapping
        // happened.
        if (!cleared && leftRope.isCut()
                && (candyRope == null || candyRope.isCut())) {
            // Check out of bounds
            if (grabbedCandy != null
                    && isOutOfBounds(grabbedCandy.a_(), grabbedCandy.f())) {
                failed = true;
            }
            if (candy != null
                    && isOutOfBounds(candy.a_(), candy.f())) {
                failed = true;
            }
        }
    }

    @Override
    public void onTap(final float x, final float y) {
        // The tap is not handled here; a TouchAddRopeTask carrying the tap point is handed to
        // physicsWorld.a.
        physicsWorld.a(new TouchAddRopeTask(this, x, y));
    }

    @Override
    public void onCut(final float x1, final float y1,
                      final float x2, final float y2) {
        // Each stroke is tested against both ropes, so one swipe can cut both. An index of -1
        // means no cut position was found.
        if (!leftRope.isCut()) {
            final int index = leftRope.findCutIndex(x1, y1, x2, y2);
            if (index != -1) {
                leftRope.cutAt(index);
                // The body is built static in load so the candy hangs still. The first cut of
                // leftRope turns it dynamic, and the flag keeps that switch to once.
                if (!dynamicBodyStarted) {
                    body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
                    dynamicBodyStarted = true;
                }
            }
        }
        // Cutting candyRope leaves the body type alone, because by then it is connector's body
        // that hangs from this rope.
        if (candyRope != null && !candyRope.isCut()) {
            final int index = candyRope.findCutIndex(x1, y1, x2, y2);
            if (index != -1) {
                candyRope.cutAt(index);
            }
        }
    }

    /**
     * The push is vertical with factor 3, read before C(). It acts on the connector's
     * body, so it only matters after wrapping.
     */
    @Override
    public void onDirectionChanged(final DirectionalSprite hook) {
        final float velocity = hook.getDirection() * 3;
        hook.C();
        // Before wrapping, the hook only refreshes its direction.
        if (grabbedCandy == null) {
            return;
        }
        // The push happens only when the hook contains grabbedCandy's a_() + j() / 2, f() + i() /
        // 2 point. For example, if getDirection() returned -2, velocity would be -6, giving a
        // force of (0, -6) at the body's world center with wake set to true.
        if (hook.containsPoint(grabbedCandy.a_()
                + grabbedCandy.j() / 2.0F, grabbedCandy.f()
                + grabbedCandy.i() / 2.0F)) {
            connector.getBody().applyForce(new com.badlogic.gdx.math.Vector2(0.0F, velocity),
                    connector.getBody().getWorldCenter(), true);
        }
    }

    @Override
    public void load(final org.anddev.andengine.d.c.b scene) {
        // lx is half the screen width and ly a twelfth of its height. On a 480 by 720 screen that
        // gives lx = 240 and ly = 60, so topAnchor starts at (96, 240) before its shift.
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
        candyRope = null;
        connector = null;

        topAnchor = new org.anddev.andengine.d.e.d(lx * 0.4f, ly * 4,
                CutTheRope.hookObjRegion);
        // Each sprite is moved left by half its j() after construction; the same a_() - j() / 2
        // step is repeated for every sprite below.
        topAnchor.a(
                topAnchor.a_() - topAnchor.j() / 2.0F,
                topAnchor.f());
        // Anchor bodies are Box2D static bodies, so forces and gravity do not move them while
        // ropes hang from them.
        topAnchorBody = org.anddev.andengine.e.a.a.c.a(physicsWorld,
                topAnchor, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);

        // The launcher below uses the same 2.0f * lx / 4 expression for its x, so
        // change both together.
        middleAnchor = new org.anddev.andengine.d.e.d(
                2.0f * lx / 4, ly * 2,
                CutTheRope.hookAutoRegion);
        middleAnchor.a(
                middleAnchor.a_() - middleAnchor.j() / 2.0F,
                middleAnchor.f());
        middleAnchorBody = org.anddev.andengine.e.a.a.c.a(physicsWorld,
                middleAnchor, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);

        // The y is the anchor's y plus half of middleAnchor.i(), so middleAnchor must be built
        // first. The 80 here matches the distance update uses to attach candyRope.
        launcher = new CircleRing(2.0f * lx / 4,
                ly * 2 + middleAnchor.i() / 2.0F, 80, scene);

        candy = new org.anddev.andengine.d.e.a(lx * 0.4f, 6 * ly,
                CutTheRope.ballCircleTiledRegion);
        candy.a(candy.a_() - candy.j() / 2.0F, candy.f());
        // The candy body is built with c.b while the anchors use c.a. It starts static until onCut
        // switches it.
        body = org.anddev.andengine.e.a.a.c.b(physicsWorld, candy,
                com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);

        anchor = new org.anddev.andengine.d.e.a(lx * 1.5f, 9.5f * ly,
                CutTheRope.frogRegion);
        // Uses lx * 1.5f and 9.5f * ly plus a third of anchor.i(); with lx = 240 and ly = 60 that
        // is x = 360 and y = 570 plus that third.
        targetPoint = new com.badlogic.gdx.math.Vector2(lx * 1.5f, 9.5f * ly + anchor.i() / 3.0F);
        anchor.a(anchor.a_() - anchor.j() / 2.0F, anchor.f());
        ropeTop = new org.anddev.andengine.d.e.d(lx * 1.5f,
                9.5f * ly + 10, CutTheRope.pillowRegion);
        ropeTop.a(ropeTop.a_() - ropeTop.j() / 2.0F, ropeTop.f());

        bubbleHigh = new org.anddev.andengine.d.e.a(lx * 1.5f / 4, 3 * ly,
                CutTheRope.starRegion);
        bubbleHigh.a(bubbleHigh.a_() - bubbleHigh.j() / 2.0F,
                bubbleHigh.f());
        leftPopSprite = new org.anddev.andengine.d.e.a(lx * 1.5f / 4, 3 * ly,
                CutTheRope.starCountDownRegion);
        // Each countdown sprite shares its star's spot, with y reduced by half the difference of
        // their i() values; a countdown 20 taller than its star moves up by 10.
        leftPopSprite.a(leftPopSprite.a_() - leftPopSprite.j() / 2.0F,
                leftPopSprite.f()
                        - (leftPopSprite.i() - bubbleHigh.i()) / 2.0F);

        bubbleMid = new org.anddev.andengine.d.e.a(lx * 5.5f / 4, 3 * ly,
                CutTheRope.starRegion);
        bubbleMid.a(bubbleMid.a_() - bubbleMid.j() / 2.0F,
                bubbleMid.f());
        rightPopSprite = new org.anddev.andengine.d.e.a(lx * 5.5f / 4, 3 * ly,
                CutTheRope.starCountDownRegion);
        rightPopSprite.a(rightPopSprite.a_() - rightPopSprite.j() / 2.0F,
                rightPopSprite.f()
                        - (rightPopSprite.i() - bubbleMid.i()) / 2.0F);

        bubbleLow = new org.anddev.andengine.d.e.a(lx * 1.5f, 8 * ly,
                CutTheRope.starRegion);
        bubbleLow.a(bubbleLow.a_() - bubbleLow.j() / 2.0F,
                bubbleLow.f());
        lowPopSprite = new org.anddev.andengine.d.e.a(lx * 1.5f, 8 * ly,
                CutTheRope.starCountDownRegion);
        lowPopSprite.a(lowPopSprite.a_() - lowPopSprite.j() / 2.0F,
                lowPopSprite.f()
                        - (lowPopSprite.i() - bubbleLow.i()) / 2.0F);

        hookSprite = new org.anddev.andengine.d.e.a(lx * 0.4f, 8 * ly,
                CutTheRope.bubbleRegion);
        hookSprite.a(hookSprite.a_() - hookSprite.j() / 2.0F,
                hookSprite.f());

        hook = new DirectionalSprite(lx * 0.4f, 9.5f * ly,
                CutTheRope.pump1Region, (short) -2);
        hook.a(hook.a_() - hook.j() / 2.0F, hook.f());

        anchor.a(200L, -1, null);
        bubbleMid.a(200L, -1, null);
        bubbleHigh.a(200L, -1, null);
        bubbleLow.a(200L, -1, null);

        // Starts at topAnchor's x with half of the hook region's c() added to ly * 4, and ends at
        // the candy's unshifted spot (lx * 0.4f, ly * 6).
        leftRope = new Rope(new com.badlogic.gdx.math.Vector2(lx * 0.4f, hookHeight / 2
                + ly * 4), new com.badlogic.gdx.math.Vector2(lx * 0.4f, ly * 6), scene,
                CutTheRope.radarPointRegion, physicsWorld, topAnchorBody,
                body, 0, true);

        topAnchor.y();
        middleAnchor.y();
        candy.y();

        showBestScore(scene);

        scene.b().a(topAnchor);
        scene.b().a(middleAnchor);
        scene.b().a(candy);
        scene.b().a(ropeTop);
        scene.b().a(anchor);
        scene.b().a(leftPopSprite);
        scene.b().a(rightPopSprite);
        scene.b().a(lowPopSprite);
        scene.b().a(bubbleMid);
        scene.b().a(bubbleHigh);
        scene.b().a(bubbleLow);
        scene.b().a(hookSprite);
        scene.b().a(hook);

        // Only hook is registered through scene.a here. release undoes this with scene.b(hook)
        // before detaching it.
        scene.a((org.anddev.andengine.d.c.e) hook);

        // These connectors tie each sprite to its body. wrapCandyInBubble and release later find
        // them again with physicsWorld.k().a(sprite).
        physicsWorld.a(new org.anddev.andengine.e.a.a.a(
                candy, body, (byte) 0));
        physicsWorld.a(new org.anddev.andengine.e.a.a.a(
                topAnchor, topAnchorBody, (byte) 0));
        physicsWorld.a(new org.anddev.andengine.e.a.a.a(
                middleAnchor, middleAnchorBody, (byte) 0));

        // All three 400 ms countdowns start together. The left listener's path ends by removing
        // bubbleHigh and leftPopSprite, while the other two queue different tasks.
        leftPopSprite.a(400L, 0, new LeftPopTimerListener(this));
        rightPopSprite.a(400L, 0, new RightPopTimerListener(this));
        lowPopSprite.a(400L, 0, new DelayedStartListener(this));
    }

    @Override
    public void release() {
        // While not cleared the connectors are still registered. Which candy connector exists
        // depends on whether wrapCandyInBubble ran.
        if (!cleared) {
            physicsWorld.b(
                    physicsWorld.k().a(topAnchor));
            physicsWorld.b(
                    physicsWorld.k().a(middleAnchor));
            if (grabbedCandy != null) {
                physicsWorld.b(
                        physicsWorld.k().a(grabbedCandy));
            } else {
                physicsWorld.b(
                        physicsWorld.k().a(candy));
            }
        }

        scene.b().b(topAnchor);
        scene.b().b(middleAnchor);
        scene.b().b(anchor);
        scene.b().b(ropeTop);
        scene.b(hook);
        scene.b().b(hook);

        leftRope.destroy();
        // At most one of these exists, because update removes the launcher's segments at the
        // moment it creates candyRope.
        if (candyRope != null) {
            candyRope.destroy();
        } else {
            launcher.removeSegments();
        }

        // After wrapping, the old candy body was already passed to physicsWorld.a inside
        // wrapCandyInBubble, so only connector and grabbedCandy are torn down here.
        if (grabbedCandy != null) {
            if (connector != null) {
                connector.destroy();
            }
            scene.b().b(grabbedCandy);
            grabbedCandy = null;
        } else {
            // Skipped once cleared as well: the end task has then destroyed the body.
            if (!cleared) {
                physicsWorld.a(body);
            }
            scene.b().b(candy);
            candy = null;
        }

        // Skipped once cleared as well: the end task has then destroyed the anchor bodies.
        if (!cleared) {
            physicsWorld.a(topAnchorBody);
            physicsWorld.a(middleAnchorBody);
        }

        // Setting cleared stops update's cleared-guarded checks from queuing tasks after teardown.
        cleared = true;

        // Stars already popped or timed out are null and skipped; the rest go together with their
        // countdown sprites.
        if (bubbleHigh != null) {
            engine.c().b().b(bubbleHigh);
            engine.c().b().b(leftPopSprite);
            bubbleHigh = null;
            leftPopSprite = null;
        }
        if (bubbleLow != null) {
            engine.c().b().b(bubbleLow);
            engine.c().b().b(lowPopSprite);
            bubbleLow = null;
            lowPopSprite = null;
        }
        if (bubbleMid != null) {
            engine.c().b().b(bubbleMid);
            engine.c().b().b(rightPopSprite);
            bubbleMid = null;
            rightPopSprite = null;
        }
        if (hookSprite != null) {
            engine.c().b().b(hookSprite);
            hookSprite = null;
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
        // Returns the fixed value 29, whatever levelIndex was passed to the constructor.
        return 29;
    }

    @Override
    public boolean isFailed() {
        return failed;
    }
}
