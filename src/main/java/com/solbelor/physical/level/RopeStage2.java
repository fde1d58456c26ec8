/*
 * Level 38: a candy hangs from a static ropeSprite body by one Rope, and the first cut makes its
 * body dynamic. Touching target swaps it for grabbedCandy on a PhysicsBody pendulum, which
 * windArea and ropeHook push with forces, and a tap turns it back into a free candy. update runs
 * per-frame checks and scoring, while candy swaps, release and finish are done in Runnable tasks
 * handed to physicsWorld.a. release undoes load, choosing branches by cleared and grabbedCandy.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.EdgeHook;
import com.solbelor.physical.rope.PhysicsBody;
import com.solbelor.physical.rope.Rope;

import org.anddev.andengine.c.a_2;
import org.anddev.andengine.d.c.b;
import org.anddev.andengine.d.e.a;
import org.anddev.andengine.d.e.d;
import org.anddev.andengine.e.a.a.c;

/**
 * Stage with level index 38.
 * 
 */
public final class RopeStage2 extends BaseLevel
{
    EdgeHook              windArea;
    DirectionalSprite     ropeHook;
    Rope                  airController;
    /**
     * Fan rotation passed to fanSprite.e each update; starts at 90 in load and drops by one per
     * update with no wrap, e.g. 90, 89, 88 on successive frames.
     */
    private float         angle;
    d                     fanSprite;
    d                     ropeSprite;
    a                     target;
    Body                  ropeBody;
    PhysicsBody           pendulum;
    /**
     * Guards the one-time switch of body to DynamicBody on the first successful cut.
     */
    private boolean       bodyCreated = false;

    public RopeStage2(Context context, a_2 engine, org.anddev.andengine.e.a.a.d world,
            b scene, int width, int height)
    {
        super(context, engine, world, scene, width, height);

    }

    @Override
    public final void onTap(float x_, float y_)
    {
        // Tap handling is deferred into a TouchDropTask rather than done inline, like the other
        // candy swaps.
        this.physicsWorld.a(new TouchDropTask(this,  x_,  y_));
    }

    @Override
    public final int getLevelIndex()
    {
        return 38;
    }

    @Override
    public final boolean isFailed()
    {
        return this.failed;
    }

    @Override
    public final void load(b scene)
    {
        // Integer count halved below as an offset for the rope's start point; an odd value loses
        // its remainder, e.g. 25 / 2 is 12.
        int hookObjCount = CutTheRope.hookObjRegion.c();
        float centerX = this.screenWidth / 2;
        float unit = this.screenHeight / 12;
        // Resets every flag that update, onCut and release test, so a load starts uncleared,
        // unpaused, not failed and with no pendulum.
        this.cleared = false;
        this.candyEaten = false;
        this.pendingFinish = false;
        this.popCount = 0;
        this.bodyCreated = false;
        this.paused = false;
        this.inputLocked = false;
        this.failed = false;
        pendulum = null;

        angle = 90;

        ropeSprite = new d(
                centerX * 0.6f, unit * 4.0f, CutTheRope.hookObjRegion);
        // Each sprite is built at a point and then moved by subtracting half of its j() from the
        // first coordinate; the same pattern repeats below.
        ropeSprite
                .a(ropeSprite.a_() - ropeSprite
                        .j() / 2, ropeSprite
                        .f());

        ropeBody = c.a(this.physicsWorld, ropeSprite,
                com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);

        candy = new a(
                centerX * 0.6f, unit * 6.0f, CutTheRope.ballCircleTiledRegion);
        candy.a(candy.a_() - candy.j() / 2,
                candy.f());
        // body starts static so the candy hangs still until onCut makes it dynamic.
        body = c.b(this.physicsWorld, candy,
                com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, fixtureDef);
        anchor = new a(
                centerX * 1.7f, unit * 2.0f, CutTheRope.frogRegion);
        // Built from the same point anchor was created at, before the next line shifts anchor;
        // e.g. centerX 240, unit 60 and anchor.i() 90 give (408, 150).
        this.targetPoint = new com.badlogic.gdx.math.Vector2(
                centerX * 1.7f, unit * 2.0f + anchor.i() / 3);
        anchor.a(anchor.a_() - anchor
                .j() / 2, anchor.f());
        ropeTop = new d(
                centerX * 1.7f, unit * 2.0f + 10, CutTheRope.pillowRegion);
        ropeTop.a(ropeTop.a_() - ropeTop.j() / 2, ropeTop.f());

        // create stars
        bubbleHigh = new a(
                centerX * 0.6f, unit * 7.0f, CutTheRope.starRegion);
        bubbleHigh.a(bubbleHigh.a_() - bubbleHigh.j() / 2, bubbleHigh.f());
        bubbleMid = new a(
                centerX * 1.7f, unit * 3.0f, CutTheRope.starRegion);
        bubbleMid.a(bubbleMid.a_() - bubbleMid.j() / 2, bubbleMid.f());
        bubbleLow = new a(
                centerX * 1.5f, unit * 9.0f, CutTheRope.starRegion);
        bubbleLow.a(bubbleLow.a_() - bubbleLow.j() / 2, bubbleLow.f());

        target = new a(
                centerX * 0.6f, unit * 9.0f, CutTheRope.bubbleRegion);
        target.a(target.a_() - target.j() / 2, target.f());
        // create pump
        ropeHook = new DirectionalSprite(
                centerX * 0.2f, unit * 9.0f, CutTheRope.pump2Region, (short) 1);
        ropeHook.a(ropeHook.a_() - ropeHook.j() / 2, ropeHook.f());
        ropeHook.e(90);
        // create windy
        fanSprite = new d(
                centerX * 3.6f / 3.0f, unit * 5f, CutTheRope.spikes5Region);
        fanSprite.a(fanSprite.a_() - fanSprite.j() / 2, fanSprite.f());
        fanSprite.e(90);
        windArea = new EdgeHook(centerX * 1.5f, unit * 10.0f, CutTheRope.fanRegion);
        windArea.a(windArea.a_() - windArea.j() / 2, windArea.f());
        windArea.e(90);

        anchor.a(200, -1, null);

        bubbleMid.a(200, -1, null);

        bubbleHigh.a(200, -1, null);
        bubbleLow.a(200, -1, null);
        windArea.a(100, -1, null);

        // The rope runs at x = centerX * 0.6, the same x as ropeSprite and candy, ending at
        // candy's spawn height and joining ropeBody to body.
        airController = new Rope(
                new com.badlogic.gdx.math.Vector2(centerX * 0.6f, hookObjCount / 2 + unit * 4.0f),
                new com.badlogic.gdx.math.Vector2(centerX * 0.6f, unit * 6.0f), scene, CutTheRope.radarPointRegion,
                this.physicsWorld, ropeBody, body, 0, true);

        ropeSprite.y();
        candy.y();
        showBestScore(scene);

        scene.b().a(windArea);
        scene.b().a(fanSprite);
        scene.b().a(ropeSprite);
        scene.b().a(candy);
        scene.b().a(ropeTop);
        scene.b().a(anchor);
        scene.b().a(bubbleMid);
        scene.b().a(bubbleHigh);
        scene.b().a(bubbleLow);
        scene.b().a(target);
        scene.b().a(ropeHook);
        // ropeHook is also given to scene.a; release and FinishStageTask pass it to scene.b in
        // return.
        scene.a((org.anddev.andengine.d.c.e) ropeHook);
        // These two registrations pair each sprite with its body; teardown finds them again
        // through physicsWorld.k().a(sprite).
        this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(
                candy, body, (byte) 0));
        this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(
                ropeSprite, ropeBody, (byte) 0));
    }

    @Override
    public final void release()
    {
        // Until cleared, ropeSprite and the current candy form still have registrations to undo;
        // FinishStageTask has removed ropeSprite's once cleared is set.
        if (!this.cleared)
        {
            this.physicsWorld.b(
                    this.physicsWorld
                            .k().a(ropeSprite));
            if (this.grabbedCandy != null)
                this.physicsWorld.b(
                        this.physicsWorld
                                .k().a(grabbedCandy));
            else
                this.physicsWorld.b(
                        this.physicsWorld
                                .k().a(candy));
        }
        scene.b().b(windArea);
        scene.b().b(ropeSprite);
        scene.b().b(anchor);
        scene.b().b(ropeTop);
        scene.b(ropeHook);
        scene.b().b(ropeHook);
        scene.b().b(fanSprite);

        airController.destroy();

        // grabbedCandy non-null means RestartHookTask ran and neither TouchDropTask nor
        // ReleaseHookTask has, so the pendulum built with it is torn down here.
        if (this.grabbedCandy != null)
        {
            if (this.pendulum != null)

                this.pendulum.destroy();
            scene.b().b(grabbedCandy);
            this.grabbedCandy = null;
        }
        else
        {

            // Destroyed only in the plain-candy case, because RestartHookTask already destroys
            // body when it swaps in the bubble candy. Skipped once cleared as well: the level is
            // won only with the bubble candy, so body is gone by then.
            if (!this.cleared)
                this.physicsWorld.a(body);
            scene.b().b(candy);

            candy = null;
        }
        // Skipped once cleared: FinishStageTask has then destroyed it.
        if (!this.cleared)
            this.physicsWorld.a(ropeBody);
        // Marking cleared also halts update's release, finish and failure checks if another update
        // runs.
        this.cleared = true;
        // Bubbles already popped in update, or removed by FinishStageTask, are null and skipped.
        if (bubbleHigh != null)
        {
            this.engine.c().b()
                    .b(bubbleHigh);
            bubbleHigh = null;
        }

        if (bubbleLow != null)
        {
            this.engine.c().b()
                    .b(bubbleLow);
            bubbleLow = null;
        }
        if (bubbleMid != null)
        {
            this.engine.c().b()
                    .b(bubbleMid);
            bubbleMid = null;
        }

        if (target != null)
        {
            this.engine.c().b()
                    .b(target);
            target = null;
        }

        this.removeBestScore();
    }

    @Override
    public final void onCut(float x_0, float y_0,
            float x_1, float y_1)
    {
        // Swipes are ignored once airController reports isCut.
        if (!this.airController.isCut())
        {
            int idx = this.airController.findCutIndex(x_0,
                    y_0, x_1, y_1);
            // -1 from findCutIndex means no cut index was found for the swipe from (x_0, y_0) to
            // (x_1, y_1).
            if (idx == -1)
                return;

            this.airController.cutAt(idx);
            // body switches from static to dynamic only once, so the physics step starts moving
            // the candy.
            if (!bodyCreated)
            {
                this.body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
                bodyCreated = true;
            }
        }
    }

    @Override
    public final void update()
    {
        if (fanSprite != null)
        {
            fanSprite.e(angle);
            angle--;
        }

        if (pendulum != null)
            pendulum.applyGravity();

        // Wind test uses grabbedCandy's middle point, a_() + j()/2 and f() + i()/2; a sprite at
        // (100, 200) with j() 40 and i() 40 tests (120, 220).
        if (this.windArea != null && this.grabbedCandy != null)
        {

            if (this.windArea.containsPoint(
                    this.grabbedCandy.a_() + this.grabbedCandy.j()
                            / 2, this.grabbedCandy.f()
                            + this.grabbedCandy.i() / 2))
            {
                // pendulum is used unchecked because RestartHookTask sets it together with
                // grabbedCandy and TouchDropTask clears both; the constant (0, -10) force acts at
                // the centre of mass and wakes the body.
                this.pendulum.getBody().applyForce(
                        new com.badlogic.gdx.math.Vector2(0,
                                -10), this.pendulum.getBody().getWorldCenter(), true);
            }
        }

        // Release needs anchor overlapping grabbedCandy and isNearTarget; paused blocks it, so a
        // captured candy cannot also be released.
        if (!this.paused && this.anchor != null && this.grabbedCandy != null
                && !this.cleared && this.anchor.a(grabbedCandy))
        {
            if (isNearTarget(grabbedCandy))
                this.physicsWorld.a(new ReleaseHookTask(this));
        }

        // Posted on every update while pendingFinish is set and cleared is false; FinishStageTask
        // sets cleared, which ends the reposting.
        if (!this.cleared && this.pendingFinish)
        {

            this.physicsWorld.a(new FinishStageTask(this));
        }

        // Needs no pendulum, so no swap is posted while a bubble candy exists; RestartHookTask
        // then nulls target.
        if (this.target != null && this.pendulum == null
                && this.target.a(candy))
        {
            this.physicsWorld.a(new RestartHookTask(this));

        }

        // Each bubble is checked against both candy forms, popped once, then nulled so it cannot
        // score again; popBubble gets 1 for bubbleHigh, 2 for bubbleMid and 3 for bubbleLow
        // regardless of check order.
        if (bubbleHigh != null
                && (bubbleHigh.a(candy) || bubbleHigh
                        .a(grabbedCandy)))
        {
            this.engine.c().b()
                    .b(bubbleHigh);
            popBubble(1);
            bubbleHigh = null;
            popCount++;
        }

        if (bubbleLow != null
                && (bubbleLow.a(candy) || bubbleLow
                        .a(grabbedCandy)))
        {
            this.engine.c().b()
                    .b(bubbleLow);
            popBubble(3);
            bubbleLow = null;
            popCount++;
        }

        if (bubbleMid != null
                && (bubbleMid.a(candy) || bubbleMid
                        .a(grabbedCandy)))
        {
            this.engine.c().b()
                    .b(bubbleMid);
            popBubble(2);
            bubbleMid = null;
            popCount++;
        }

        // Failure is possible only after the rope is cut and while the level is neither paused nor
        // cleared; either candy form leaving the bounds sets failed, which isFailed reports.
        if (!paused && !cleared
                && this.airController.isCut())
        {

            if (this.grabbedCandy != null
                    && isOutOfBounds(this.grabbedCandy.a_(),
                            this.grabbedCandy.f()))
            {
                this.failed = true;

            }
            if (this.candy != null
                    && isOutOfBounds(this.candy.a_(),
                            this.candy.f()))
            {
                this.failed = true;

            }

        }

        // fanSprite overlapping grabbedCandy captures it once: paused is set first, which blocks
        // this branch, the release check and the failure checks on later updates.
        if (!this.candyEaten && !this.paused
                && fanSprite.a(this.grabbedCandy))
        {

            this.paused = true;
            this.captureCandy(this.grabbedCandy);

        }
    }

    @Override
    public final void onDirectionChanged(DirectionalSprite hook)
    {
        // dir is read before hook.C() runs and scales a horizontal push: dir 1 gives (6, 0), dir
        // -1 would give (-6, 0).
        short dir = hook.getDirection();
        hook.C();

        // The push applies only when grabbedCandy's middle point lies inside the hook; pendulum is
        // assumed set alongside grabbedCandy.
        if (this.grabbedCandy != null
                && hook.containsPoint(this.grabbedCandy.a_()
                        + this.grabbedCandy.j()
                        / 2, this.grabbedCandy.f()
                        + this.grabbedCandy.i() / 2))
        {
            this.pendulum.getBody().applyForce(
                    new com.badlogic.gdx.math.Vector2(
                            (6 * dir), 0),
                    this.pendulum.getBody().getWorldCenter(), true);
        }
    }

    @Override
    public final boolean isCleared()
    {
        return this.cleared;
    }

    @Override
    public final int getPopCount()
    {
        return this.popCount;
    }
}
