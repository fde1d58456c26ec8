/*
 * Drives one stage in which a candy hangs from a rope under a static platform, and tracks whether
 * it reaches the anchor sprite, hits the two catcher sprites, pops three bubble sprites, or falls
 * out after the rope is cut. load builds every sprite and body, and update checks these contacts
 * each frame. Most world changes go to small Runnable tasks queued through physicsWorld.a, which
 * share this object's fields. The candy has two forms: the plain candy with its body, or, after
 * touching switchSprite, grabbedCandy with a bubbleController helper. release and those tasks tell
 * the forms apart by grabbedCandy. release and the eat task both honour the cleared flag so that
 * teardown is not repeated.
 */
package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.PhysicsBody;
import com.solbelor.physical.rope.Rope;

import org.anddev.andengine.c.a_2;

public final class FrogCandyStage extends BaseLevel
{
    /**
     * One 2500 entry followed by four 500 entries, passed with -1 to the a call on frogSprite and
     * cannonSprite at the end of load.
     */
    private static long[] frameDurations = {2500L, 500L, 500L, 500L, 500L};
    Rope ropeController;
    org.anddev.andengine.d.e.d platform;
    Body platformBody;
    PhysicsBody bubbleController;
    org.anddev.andengine.d.e.a switchSprite;
    DirectionalSprite leftBlower;
    DirectionalSprite rightBlower;
    org.anddev.andengine.d.e.a frogSprite;
    org.anddev.andengine.d.e.a cannonSprite;
    /**
     * Set by the first cut or the first blower hit that switches the candy body from static to
     * dynamic; load resets it to false.
     */
    private boolean candyDynamic;
    
    
    public FrogCandyStage(final Context context, final a_2 camera, final org.anddev.andengine.e.a.a.d physicsWorld, final org.anddev.andengine.d.c.b scene, final int n, final int n2) {
        super(context, camera, physicsWorld, scene, n, n2);
        this.candyDynamic = false;
    }
    
    @Override
    public final void update() {
        playSparkOnFrameOne(this.frogSprite);
        if (this.bubbleController != null) {
            this.bubbleController.applyGravity();
        }
        // candyEaten is set by RemoveCandyTask2, so once that task has run this check stops
        // queuing it again.
        if (!this.inputLocked && !this.candyEaten && this.candy != null && this.anchor.a(this.candy) && this.isNearTarget(this.candy)) {
            this.physicsWorld.a(new RemoveCandyTask2(this));
        }
        // pendingFinish is set outside this class; FrogEatTask9 sets cleared, which ends the
        // requeueing after it runs.
        if (!this.cleared && this.pendingFinish) {
            this.physicsWorld.a(new FrogEatTask9(this));
        }
        if (!this.paused) {
            // Each catcher tests the plain candy first and the bubble candy only when the plain
            // one is not hit.
            if (this.frogSprite != null && this.frogSprite.F() != 0) {
                if (this.candy != null && this.frogSprite.a(this.candy)) {
                    this.paused = true;
                    this.captureCandy(this.candy);
                }
                else if (this.grabbedCandy != null && this.frogSprite.a(this.grabbedCandy)) {
                    this.paused = true;
                    this.captureCandy(this.grabbedCandy);
                }
            }
            if (this.cannonSprite != null && this.cannonSprite.F() != 0) {
                if (this.candy != null && this.cannonSprite.a(this.candy)) {
                    this.paused = true;
                    this.captureCandy(this.candy);
                }
                else if (this.grabbedCandy != null && this.cannonSprite.a(this.grabbedCandy)) {
                    this.paused = true;
                    this.captureCandy(this.grabbedCandy);
                }
            }
        }
        // Fires only while no bubble exists; ResetRopeTask nulls switchSprite, so the check cannot
        // fire a second time.
        if (!this.paused && this.switchSprite != null && this.bubbleController == null && this.switchSprite.a(this.candy)) {
            this.physicsWorld.a(new ResetRopeTask(this));
        }
        // Each bubble is tested against both candy forms, removed, reported to popBubble (1 for
        // high, 3 for low, 2 for mid) and nulled, so it adds to popCount only once.
        if (this.bubbleHigh != null && (this.bubbleHigh.a(this.candy) || this.bubbleHigh.a(this.grabbedCandy))) {
            this.engine.c().b().b(this.bubbleHigh);
            this.popBubble(1);
            this.bubbleHigh = null;
            ++this.popCount;
        }
        if (this.bubbleLow != null && (this.bubbleLow.a(this.candy) || this.bubbleLow.a(this.grabbedCandy))) {
            this.engine.c().b().b(this.bubbleLow);
            this.popBubble(3);
            this.bubbleLow = null;
            ++this.popCount;
        }
        if (this.bubbleMid != null && (this.bubbleMid.a(this.candy) || this.bubbleMid.a(this.grabbedCandy))) {
            this.engine.c().b().b(this.bubbleMid);
            this.popBubble(2);
            this.bubbleMid = null;
            ++this.popCount;
        }
        // Leaving the screen counts as failure only after the rope is cut. The point tested is
        // a_() plus half of j(), and f() plus half of i(); for example, a_() = 100 and j() = 40
        // give x = 120.
        if (!this.paused && !this.cleared && this.ropeController.isCut()) {
            if (this.candy != null && this.isOutOfBounds(this.candy.a_() + this.candy.j() / 2.0f, this.candy.f() + this.candy.i() / 2.0f)) {
                this.failed = true;
            }
            if (this.grabbedCandy != null && this.isOutOfBounds(this.grabbedCandy.a_() + this.grabbedCandy.j() / 2.0f, this.grabbedCandy.f() + this.grabbedCandy.i() / 2.0f)) {
                this.failed = true;
            }
        }
    }
    
    @Override
    public final void onTap(final float n, final float n2) {
        // The tap is handled later in the physics world's queue, by DropCandyTask2, and not here.
        this.physicsWorld.a(new DropCandyTask2(this, n, n2));
    }
    
    @Override
    public final void onCut(final float n, final float n2, final float n3, final float n4) {
        // Only the first hit cut counts. After isCut turns true, later swipes are ignored, and a
        // findCutIndex result of -1 means the swipe crossed no segment.
        if (!this.ropeController.isCut()) {
            final int segment = this.ropeController.findCutIndex(n, n2, n3, n4);
            if (segment != -1) {
                this.ropeController.cutAt(segment);
                // The candy body is built static in load, so it stays still until this first cut
                // makes it dynamic.
                if (!this.candyDynamic) {
                    this.candyDynamic = true;
                    this.body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
                }
            }
        }
    }
    
    @Override
    public final void onDirectionChanged(final DirectionalSprite directionalSprite) {
        // Parity picks the axis: an odd value pushes along x by direction times 20, an even one
        // along y by direction times 10. The blowers built in load have -1 and 1, so -1 gives
        // (-20, 0). In Java, -1 % 2 is -1, which the != 0 test still counts as odd.
        final short getDirection = directionalSprite.getDirection();
        // The direction is read before C() runs, so the force uses the value from before that
        // call.
        directionalSprite.C();
        // The bubble case pushes the PhysicsBody helper's body. This assumes bubbleController is
        // set whenever grabbedCandy is, as ResetRopeTask arranges.
        if (this.grabbedCandy != null && directionalSprite.containsPoint(this.grabbedCandy.a_() + this.grabbedCandy.j() / 2.0f, this.grabbedCandy.f() + this.grabbedCandy.i() / 2.0f)) {
            if (getDirection % 2 != 0) {
                this.bubbleController.getBody().applyForce(new com.badlogic.gdx.math.Vector2(getDirection * 20, 0.0f), this.bubbleController.getBody().getWorldCenter(), true);
            }
            else {
                this.bubbleController.getBody().applyForce(new com.badlogic.gdx.math.Vector2(0.0f, getDirection * 10), this.bubbleController.getBody().getWorldCenter(), true);
            }
        }
        if (this.candy != null && directionalSprite.containsPoint(this.candy.a_() + this.candy.j() / 2.0f, this.candy.f() + this.candy.i() / 2.0f)) {
            // A blower hit on a candy that is still static makes it dynamic first, as the first
            // cut does; otherwise the force would not move it.
            if (!this.candyDynamic) {
                this.candyDynamic = true;
                this.body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
            }
            if (getDirection % 2 != 0) {
                this.body.applyForce(new com.badlogic.gdx.math.Vector2(getDirection * 20, 0.0f), this.body.getWorldCenter(), true);
            }
            else {
                this.body.applyForce(new com.badlogic.gdx.math.Vector2(0.0f, getDirection * 10), this.body.getWorldCenter(), true);
            }
        }
    }
    
    @Override
    public final void load(final org.anddev.andengine.d.c.b scene) {
        final int width = CutTheRope.hookObjRegion.c();
        // Layout is in fractions of the screen: n is half the width and n2 a tenth of the height.
        // For example, 480 by 800 gives n = 240 and n2 = 80, so the candy is created at (240,
        // 184).
        final float n = this.screenWidth / 2;
        final float n2 = this.screenHeight / 10;
        // Every flag is reset so that the stage can be loaded again after release.
        this.cleared = false;
        this.candyEaten = false;
        this.pendingFinish = false;
        this.popCount = 0;
        this.candyDynamic = false;
        this.failed = false;
        this.paused = false;
        this.inputLocked = false;
        this.bubbleController = null;
        this.platform = new org.anddev.andengine.d.e.d(n, n2 / 2.0f, CutTheRope.hookObjRegion);
        // Each sprite is created at a given x and then shifted by minus half its j() value; the
        // sprites below get the same adjustment.
        this.platform.a(this.platform.a_() - this.platform.j() / 2.0f, this.platform.f());
        this.platformBody = org.anddev.andengine.e.a.a.c.a(this.physicsWorld, this.platform, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
        this.candy = new org.anddev.andengine.d.e.a(n, 2.3f * n2, CutTheRope.ballCircleTiledRegion);
        this.candy.a(this.candy.a_() - this.candy.j() / 2.0f, this.candy.f());
        // The body starts static, so the candy hangs until onCut or a blower makes it dynamic.
        this.body = org.anddev.andengine.e.a.a.c.b(this.physicsWorld, this.candy, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, this.fixtureDef);
        this.anchor = new org.anddev.andengine.d.e.a(n / 3.0f, this.screenHeight * 6 / 8, CutTheRope.frogRegion);
        // Computed from the unshifted x, n/3, and placed a third of anchor.i() below the anchor's
        // starting y, before the anchor is shifted on the next line.
        this.targetPoint = new com.badlogic.gdx.math.Vector2(n / 3.0f, this.screenHeight * 6 / 8 + this.anchor.i() / 3.0f);
        this.anchor.a(this.anchor.a_() - this.anchor.j() / 2.0f, this.anchor.f());
        this.ropeTop = new org.anddev.andengine.d.e.d(n / 3.0f, this.screenHeight * 6 / 8 + 10, CutTheRope.pillowRegion);
        this.ropeTop.a(this.ropeTop.a_() - this.ropeTop.j() / 2.0f, this.ropeTop.f());
        this.bubbleHigh = new org.anddev.andengine.d.e.a(this.screenWidth * 4.5f / 6.0f, 2.0f * n2, CutTheRope.starRegion);
        this.bubbleHigh.a(this.bubbleHigh.a_() - this.bubbleHigh.j() / 2.0f, this.bubbleHigh.f());
        this.bubbleMid = new org.anddev.andengine.d.e.a(this.screenWidth / 6, this.screenHeight * 6.5f / 10.0f, CutTheRope.starRegion);
        this.bubbleMid.a(this.bubbleMid.a_() - this.bubbleMid.j() / 2.0f, this.bubbleMid.f());
        this.bubbleLow = new org.anddev.andengine.d.e.a(1.4f * n, this.screenHeight * 5.0f / 8.0f, CutTheRope.starRegion);
        this.bubbleLow.a(this.bubbleLow.a_() - this.bubbleLow.j() / 2.0f, this.bubbleLow.f());
        this.frogSprite = new org.anddev.andengine.d.e.a(5.0f * n / 3.0f, 4.0f * n2, CutTheRope.spark2Region);
        this.frogSprite.a(this.frogSprite.a_() - this.frogSprite.j() / 2.0f, this.frogSprite.f());
        this.cannonSprite = new org.anddev.andengine.d.e.a(1.2f * n, 2.4f * n2, CutTheRope.sparkRegion);
        this.cannonSprite.a(this.cannonSprite.a_() - this.cannonSprite.j() / 2.0f, this.cannonSprite.f());
        this.cannonSprite.e(90.0f);
        this.anchor.a(200L, -1, null);
        this.bubbleMid.a(200L, -1, null);
        this.bubbleHigh.a(200L, -1, null);
        this.bubbleLow.a(200L, -1, null);
        // The rope joins platformBody at (n, width/2 + n2/2) to the candy body at (n, 2.3 * n2),
        // the same point the candy sprite was created at.
        this.ropeController = new Rope(new com.badlogic.gdx.math.Vector2(n, width / 2 + n2 / 2.0f), new com.badlogic.gdx.math.Vector2(n, 2.3f * n2), scene, CutTheRope.radarPointRegion, this.physicsWorld, this.platformBody, this.body, 0.0f, true);
        this.switchSprite = new org.anddev.andengine.d.e.a(1.4f * n, this.screenHeight * 6.5f / 8.0f, CutTheRope.bubbleRegion);
        this.switchSprite.a(this.switchSprite.a_() - this.switchSprite.j() / 2.0f, this.switchSprite.f());
        this.leftBlower = new DirectionalSprite(5.0f * n / 3.0f, 7.0f * n2, CutTheRope.pump2Region, (short)(-1));
        this.leftBlower.a(this.leftBlower.a_() - this.leftBlower.j() / 2.0f, this.leftBlower.f());
        this.leftBlower.e(-90.0f);
        this.rightBlower = new DirectionalSprite(2.0f * n / 3.0f, 2.1f * n2, CutTheRope.pump3Region, (short)1);
        this.rightBlower.a(this.rightBlower.a_() - this.rightBlower.j() / 2.0f, this.rightBlower.f());
        this.rightBlower.e(90.0f);
        this.platform.y();
        this.candy.y();
        this.showBestScore(scene);
        scene.b().a(this.platform);
        scene.b().a(this.frogSprite);
        scene.b().a(this.cannonSprite);
        scene.b().a(this.leftBlower);
        scene.b().a(this.rightBlower);
        scene.b().a(this.ropeTop);
        scene.b().a(this.anchor);
        scene.b().a(this.bubbleMid);
        scene.b().a(this.bubbleHigh);
        scene.b().a(this.bubbleLow);
        scene.b().a(this.switchSprite);
        scene.b().a(this.candy);
        // Only the two blowers are passed to scene.a, which matches the scene.b calls on them in
        // release and FrogEatTask9.
        scene.a((org.anddev.andengine.d.c.e) this.leftBlower);
        scene.a((org.anddev.andengine.d.c.e) this.rightBlower);
        // These connectors are what physicsWorld.k().a later finds for candy and platform when the
        // tasks and release remove them.
        this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.candy, this.body, (byte)0));
        this.physicsWorld.a(new org.anddev.andengine.e.a.a.a(this.platform, this.platformBody, (byte)0));
        this.frogSprite.a(FrogCandyStage.frameDurations, -1, null);
        this.cannonSprite.a(FrogCandyStage.frameDurations, -1, null);
    }
    
    @Override
    public final void release() {
        // When the stage was not cleared, the connector removed is for whichever candy form
        // exists: the bubble one if grabbedCandy is set, otherwise the plain candy.
        if (!this.cleared) {
            if (this.grabbedCandy != null) {
                this.physicsWorld.b(this.physicsWorld.k().a(this.grabbedCandy));
            }
            else {
                this.physicsWorld.b(this.physicsWorld.k().a(this.candy));
            }
            this.physicsWorld.b(this.physicsWorld.k().a(this.platform));
        }
        this.scene.b(this.leftBlower);
        this.scene.b(this.rightBlower);
        this.scene.b().b(this.rightBlower);
        this.scene.b().b(this.leftBlower);
        this.scene.b().b(this.platform);
        this.scene.b().b(this.ropeTop);
        this.scene.b().b(this.anchor);
        this.scene.b().b(this.frogSprite);
        this.scene.b().b(this.cannonSprite);
        this.frogSprite = null;
        this.cannonSprite = null;
        // Skipped once cleared as well: the eat task has then destroyed the rope and bodies.
        if (!this.cleared) {
            this.ropeController.destroy();
            if (this.grabbedCandy != null) {
                if (this.bubbleController != null) {
                    this.bubbleController.destroy();
                    this.bubbleController = null;
                }
                this.scene.b().b(this.grabbedCandy);
                this.grabbedCandy = null;
            }
            else {
                // Only the plain candy's body goes to physicsWorld.a here, because in the bubble
                // form ResetRopeTask has already done this with body.
                this.physicsWorld.a(this.body);
                this.scene.b().b(this.candy);
                this.candy = null;
            }
            this.physicsWorld.a(this.platformBody);
        }
        
        // Set even when teardown was partial, so that update no longer queues the eat task
        // afterwards.
        this.cleared = true;
        // Null checks are needed because bubbles already popped in update, or already removed by
        // FrogEatTask9, have been nulled.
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
        if (this.switchSprite != null) {
            this.engine.c().b().b(this.switchSprite);
            this.switchSprite = null;
        }
        this.removeBestScore();
    }
    
    @Override
    public final boolean isCleared() {
        return this.cleared;
    }
    
    @Override
    public final int getPopCount() {
        return this.popCount;
    }
    
    @Override
    public final int getLevelIndex() {
        return 43;
    }
    
    @Override
    public final boolean isFailed() {
        return this.failed;
    }
}
