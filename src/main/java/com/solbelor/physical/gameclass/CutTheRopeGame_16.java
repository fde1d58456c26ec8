/*
 * Level sixteen of the rope game: four ropes tie a ball, which starts as a static body, to four
 * static anchors, and the first successful cut makes it dynamic. Each frame, updateUI checks the
 * ball against three stars, two spikes and a bubble. When the bubble catches the ball it becomes a
 * balloon that the frog can eat, and a tap on it (touchBubble) turns it back into a dynamic ball.
 * initJoints must run before cutRope, updateUI, touchBubble or release, because they read the
 * sprites, bodies and ropes it builds. Once the frog has eaten, _isFrogEated is true and release
 * skips unregistering connectors and destroying ropes and anchor bodies.
 */
package com.solbelor.physical.gameclass;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.solbelor.logger.LoggerFactory;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.model.Balloon;
import com.solbelor.physical.model.Blower;
import com.solbelor.physical.model.Rope;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

/**
 * Ball, frog, star, bubble and flag fields used here without declarations, such as _movingBall,
 * _ballInBubble and _isFrogEated, are inherited from CutTheRopeGameBase.
 */
public class CutTheRopeGame_16 extends CutTheRopeGameBase {

    /**
     * Set by the first successful cut in cutRope, so the ball is switched to a dynamic body only
     * once per run; initJoints clears it.
     */
    private boolean _isBallActived = false;
    /**
     * Non-null from the moment the bubble catches the ball until touchBubble pops it or release
     * destroys it; while it exists, updateUI applies its rising force each frame and skips the
     * bubble-capture check.
     */
    private Balloon _balloon;
    /**
     * Anchor sprites, each paired with the static body and rope of the same suffix; L and R sit at
     * smallGap, TL and TR at 0.6 of that y.
     */
    private Sprite _anchorFaceL;
    private Sprite _anchorFaceR;
    private Sprite _anchorFaceTL;
    private Sprite _anchorFaceTR;
    /**
     * Spike sprites, turned 90 degrees in initJoints; the first touch by the ball or the bubble
     * starts the broken animation.
     */
    private Sprite _spikesL;
    private Sprite _spikesR;
    /**
     * Ropes from each anchor to the ball; cutRope may cut any of them, but updateUI only looks at
     * L and R when deciding whether the level may be reset.
     */
    private Rope _ropeL;
    private Rope _ropeR;
    private Rope _ropeTL;
    private Rope _ropeTR;
    /**
     * Static Box2D bodies the ropes hang from; they are destroyed after the ropes, both in release
     * and after the frog eats.
     */
    private Body _anchorBodyL;
    private Body _anchorBodyR;
    private Body _anchorBodyTL;
    private Body _anchorBodyTR;

    /**
     * Passes everything to the base class; no level objects exist until initJoints runs.
     */
    public CutTheRopeGame_16(Context ctx, Engine e, PhysicsWorld pWord, Scene scene, int w, int h) {
        super(ctx, e, pWord, scene, w, h);
    }

    /**
     * Becomes true in updateUI once the left and right ropes are both cut and isOutOfBound reports
     * the ball or the bubble outside; initJoints resets it to false.
     */
    @Override
    public boolean canResetGame() {

        return _canReset;
    }

    /**
     * Tests the swipe from (x, y) to (ex, ey) against each still-intact rope in turn. The blocks
     * are not chained with else, so one swipe can sever several ropes. A rope already cut is never
     * tested again.
     */
    @Override
    public void cutRope(float x, float y, float ex, float ey) {
        if (!_ropeL.isCuted()) {

            // Rope.cut returns -1 when the swipe misses this rope; any other value is the index
            // passed to releaseRope to let the rope go at that point.
            int index = _ropeL.cut(x, y, ex, ey);

            if (index != -1) {
                _ropeL.releaseRope(index);
                // The ball was created static so the ropes hold it still; the first cut of any
                // rope switches it to dynamic, and the flag stops later cuts from repeating that.
                if (!_isBallActived) {
                    _isBallActived = true;
                    _movingBall.setType(BodyType.DynamicBody);
                }
            }
        }
        // Same steps for the right rope; it is still tested after a hit on the left one.
        if (!_ropeR.isCuted()) {

            int index = _ropeR.cut(x, y, ex, ey);

            if (index != -1) {
                _ropeR.releaseRope(index);
                if (!_isBallActived) {
                    _isBallActived = true;
                    _movingBall.setType(BodyType.DynamicBody);
                }
            }
        }
        if (!_ropeTL.isCuted()) {

            int index = _ropeTL.cut(x, y, ex, ey);

            if (index != -1) {
                _ropeTL.releaseRope(index);
                if (!_isBallActived) {
                    _isBallActived = true;
                    _movingBall.setType(BodyType.DynamicBody);
                }
            }
        }
        if (!_ropeTR.isCuted()) {

            int index = _ropeTR.cut(x, y, ex, ey);

            if (index != -1) {
                _ropeTR.releaseRope(index);
                if (!_isBallActived) {
                    _isBallActived = true;
                    _movingBall.setType(BodyType.DynamicBody);
                }
            }
        }

    }

    /**
     * Stars collected in updateUI, reset to 0 by initJoints; each star field is nulled when taken,
     * so the count reaches at most three per run.
     */
    @Override
    public int getEatStarCount() {
        return _eatStarCount;
    }

    /**
     * Fixed number of this level.
     */
    @Override
    public int getGameNumber() {
        return 16;
    }

    /**
     * Builds the level in one pass. It resets the shared flags, then creates the anchors, ball,
     * frog, pillow, stars, bubble and spikes, and then the ropes. Last, it adds the sprites to the
     * top layer and registers the physics connectors. The Rope constructors take _movingBall and
     * the anchor bodies, so those bodies are created before the ropes.
     */
    @Override
    public void initJoints(Scene pScene) {
        // Half of this anchor height is added to each rope's start y, which puts the rope start at
        // the anchor's vertical middle; a 30-pixel-high anchor, for example, starts its rope 15
        // pixels below its top.
        int padding = CutTheRope._anchorTextureRegion.getHeight();
        // Horizontal unit: anchors sit at bigGap and 9 * bigGap, while the ball, frog and pillow
        // sit at 5 * bigGap; with a 480-wide camera that gives x = 48, 432 and 240 as centers.
        float bigGap = CAMERA_WIDTH / 10;
        // Half the camera height: L and R anchors sit at smallGap, TL and TR at 0.6 of it, and the
        // ball at 0.8; with an 800-high camera that gives y = 400, 240 and 320.
        float smallGap = CAMERA_HEIGHT / 2;
        // Every flag and counter the other methods test is reset here, so calling initJoints again
        // starts from a fresh state.
        _isFrogEated = false;
        _isfrogEating = false;
        _isEatedOver = false;
        _eatStarCount = 0;
        _canReset = false;
        _isBallActived = false;
        _balloon = null;
        _isCollidesWithSpike = false;
        _isBallBroken = false;
        // ---anchor
        _anchorFaceL = new Sprite(bigGap, smallGap, CutTheRope._anchorTextureRegion);
        // Shifting left by half the width makes the given x the sprite's horizontal center; the
        // same step follows every sprite created here.
        _anchorFaceL.setPosition(_anchorFaceL.getX() - _anchorFaceL.getWidth() / 2, _anchorFaceL.getY());
        // A static box body matching the sprite's bounds, so the anchors never move.
        _anchorBodyL = PhysicsFactory.createBoxBody(_physicsWorld, _anchorFaceL,
                BodyType.StaticBody, OBJECT_FIXTURE_DEF);
        _anchorFaceR = new Sprite(9 * bigGap, smallGap, CutTheRope._anchorTextureRegion);
        _anchorFaceR.setPosition(_anchorFaceR.getX() - _anchorFaceR.getWidth() / 2, _anchorFaceR.getY());
        _anchorBodyR = PhysicsFactory.createBoxBody(_physicsWorld, _anchorFaceR,
                BodyType.StaticBody, OBJECT_FIXTURE_DEF);
        _anchorFaceTL = new Sprite(bigGap, 0.6f * smallGap, CutTheRope._anchorTextureRegion);
        _anchorFaceTL.setPosition(_anchorFaceTL.getX() - _anchorFaceTL.getWidth() / 2, _anchorFaceTL.getY());
        _anchorBodyTL = PhysicsFactory.createBoxBody(_physicsWorld, _anchorFaceTL,
                BodyType.StaticBody, OBJECT_FIXTURE_DEF);
        _anchorFaceTR = new Sprite(9 * bigGap, 0.6f * smallGap, CutTheRope._anchorTextureRegion);
        _anchorFaceTR.setPosition(_anchorFaceTR.getX() - _anchorFaceTR.getWidth() / 2, _anchorFaceTR.getY());
        _anchorBodyTR = PhysicsFactory.createBoxBody(_physicsWorld, _anchorFaceTR,
                BodyType.StaticBody, OBJECT_FIXTURE_DEF);
        // --- moving Ball

        _movingBallSprite = new AnimatedSprite(5 * bigGap, 0.8f * smallGap, CutTheRope._ballTextureRegion);
        _movingBallSprite.setPosition(_movingBallSprite.getX() - _movingBallSprite.getWidth() / 2, _movingBallSprite.getY());
        // Created static so the four ropes hold the ball in place until cutRope switches it to
        // dynamic.
        _movingBall = PhysicsFactory.createCircleBody(_physicsWorld, _movingBallSprite,
                BodyType.StaticBody, OBJECT_FIXTURE_DEF);

        // --- frog 青蛙

        _frogSprite = new AnimatedSprite(5 * bigGap, CAMERA_HEIGHT / 8, CutTheRope._frogTextureRegion);
        // Point at the frog's center x, a third of the frog's height below its top, kept in the
        // inherited _vec field.
        _vec = new Vector2(5 * bigGap, CAMERA_HEIGHT / 8 + _frogSprite.getHeight() / 3);
        _frogSprite.setPosition(_frogSprite.getX() - _frogSprite.getWidth() / 2, _frogSprite.getY());

        // --- pillow 枕头

        _pillow = new Sprite(5 * bigGap, CAMERA_HEIGHT / 8 + 10, CutTheRope._pillowTextureRegion);
        // The pillow shares the frog's center x, with its y 10 pixels below the frog's.
        _pillow.setPosition(_pillow.getX() - _pillow.getWidth() / 2, _pillow.getY());
        // -- three star
        _starOne = new AnimatedSprite(CAMERA_WIDTH / 3.5f, 1.4f * smallGap, CutTheRope._balloonTextRegion);
        // Stars use the balloon texture region. Star one sits at a 3.5th of the width and 1.4 *
        // smallGap, and stars two and three are centered on the screen at smallGap and 1.2 *
        // smallGap.
        _starOne.setPosition(_starOne.getX() - _starOne.getWidth() / 2, _starOne.getY());
        _starTwo = new AnimatedSprite(CAMERA_WIDTH / 2, smallGap, CutTheRope._balloonTextRegion);
        _starTwo.setPosition(_starTwo.getX() - _starTwo.getWidth() / 2, _starTwo.getY());
        _starThr = new AnimatedSprite(CAMERA_WIDTH / 2, 1.2f * smallGap, CutTheRope._balloonTextRegion);
        _starThr.setPosition(_starThr.getX() - _starThr.getWidth() / 2, _starThr.getY());
        // --- bubble泡泡
        _bubble = new AnimatedSprite(CAMERA_WIDTH / 2, 6.7f * CAMERA_HEIGHT / 8,
                CutTheRope._bubbleTextureRegion);
        // The bubble is centered at 6.7 / 8 of the camera height; updateUI swaps it for the
        // balloon when the ball touches it.
        _bubble.setPosition(_bubble.getX() - _bubble.getWidth() / 2, _bubble.getY());
        // --- 钉子

        _spikesL = new Sprite(CAMERA_WIDTH / 4, 0.8f * smallGap,
                CutTheRope._nailNineTextureRegion);

        _spikesL.setPosition(_spikesL.getX() - _spikesL.getWidth() / 2, _spikesL.getY());
        // Turned by 90 degrees; both spike sprites sit at 0.8 * smallGap, the ball's y, centered a
        // quarter of the width to each side of the screen's middle.
        _spikesL.setRotation(90);
        _spikesR = new Sprite(3 * CAMERA_WIDTH / 4, 0.8f * smallGap,
                CutTheRope._nailNineTextureRegion);

        _spikesR.setPosition(_spikesR.getX() - _spikesR.getWidth() / 2, _spikesR.getY());
        _spikesR.setRotation(90);
        // --- start animations
        _frogSprite.animate(200);
        _starTwo.animate(200);
        _starOne.animate(200);
        _starThr.animate(200);

        // now init ropes
        // --- 初始化左绳子
        _ropeL = new Rope(new Vector2(bigGap, padding / 2 + smallGap),
                new Vector2(5 * bigGap, 0.8f * smallGap), pScene,
                CutTheRope._ropeNodeTextureRegion, _physicsWorld, _anchorBodyL, _movingBall, 0,
                true);
        // --- 初始化右绳子
        _ropeR = new Rope(new Vector2(9 * bigGap, padding / 2 + smallGap),
                new Vector2(5 * bigGap, 0.8f * smallGap), pScene,
                CutTheRope._ropeNodeTextureRegion, _physicsWorld, _anchorBodyR, _movingBall, 0,
                true);
        // --- 初始化左上绳子
        _ropeTL = new Rope(new Vector2(bigGap, 0.6f * smallGap + padding / 2),
                new Vector2(5 * bigGap, 0.8f * smallGap), pScene,
                CutTheRope._ropeNodeTextureRegion, _physicsWorld, _anchorBodyTL, _movingBall, 0,
                true);
        // --- 初始化右上绳子
        _ropeTR = new Rope(new Vector2(9 * bigGap, 0.6f * smallGap + padding / 2),
                new Vector2(5 * bigGap, 0.8f * smallGap), pScene,
                CutTheRope._ropeNodeTextureRegion, _physicsWorld, _anchorBodyTR, _movingBall, 0,
                true);
        // --- set UpdatePhysics
        _anchorFaceL.setUpdatePhysics(false);
        // These calls, together with the one for the left anchor, turn off the sprites' own motion
        // update, which leaves their positions to the PhysicsConnector registered for each at the
        // end.
        _anchorFaceR.setUpdatePhysics(false);
        _anchorFaceTL.setUpdatePhysics(false);
        _anchorFaceTR.setUpdatePhysics(false);
        _movingBallSprite.setUpdatePhysics(false);
        initGameLevelSprite(pScene);

        pScene.getTopLayer().addEntity(_anchorFaceL);
        pScene.getTopLayer().addEntity(_anchorFaceR);
        pScene.getTopLayer().addEntity(_anchorFaceTL);
        pScene.getTopLayer().addEntity(_anchorFaceTR);
        pScene.getTopLayer().addEntity(_pillow);
        pScene.getTopLayer().addEntity(_frogSprite);
        pScene.getTopLayer().addEntity(_starTwo);
        pScene.getTopLayer().addEntity(_starOne);
        pScene.getTopLayer().addEntity(_starThr);
        pScene.getTopLayer().addEntity(_bubble);
        pScene.getTopLayer().addEntity(_movingBallSprite);
        pScene.getTopLayer().addEntity(_spikesL);
        pScene.getTopLayer().addEntity(_spikesR);

        // Each connector copies its body's position and rotation onto the sprite but not its
        // velocities; release and the frog-eaten path unregister them by looking each one up by
        // its sprite.
        _physicsWorld.registerPhysicsConnector(new PhysicsConnector(_movingBallSprite,
                _movingBall, true, true, false, false));
        _physicsWorld
                .registerPhysicsConnector(new PhysicsConnector(_anchorFaceL, _anchorBodyL, true,
                        true, false, false));
        _physicsWorld
                .registerPhysicsConnector(new PhysicsConnector(_anchorFaceR, _anchorBodyR, true,
                        true, false, false));
        _physicsWorld.registerPhysicsConnector(new PhysicsConnector(_anchorFaceTL, _anchorBodyTL,
                true, true, false, false));
        _physicsWorld.registerPhysicsConnector(new PhysicsConnector(_anchorFaceTR, _anchorBodyTR,
                true, true, false, false));
    }

    /**
     * True once the frog has eaten; release also sets it, so it marks a torn-down level as well.
     */
    @Override
    public boolean isFrogEat() {
        return _isFrogEated;
    }

    /**
     * Tears the level down. Connectors, ropes and anchor bodies are only removed while
     * _isFrogEated is false, because the frog-eaten path in updateUI has already removed them.
     * Sprites are removed in both cases.
     */
    @Override
    public void release() {
        if (!_isFrogEated) {
            _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
                    .findPhysicsConnectorByShape(_anchorFaceL));
            _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
                    .findPhysicsConnectorByShape(_anchorFaceR));
            _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
                    .findPhysicsConnectorByShape(_anchorFaceTL));
            _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
                    .findPhysicsConnectorByShape(_anchorFaceTR));
            // While the ball is in the bubble, the live connector belongs to _ballInBubble; the
            // ball's own connector was dropped when the bubble caught it.
            if (_ballInBubble != null) {
                _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
                        .findPhysicsConnectorByShape(_ballInBubble));
            } else {
                _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
                        .findPhysicsConnectorByShape(_movingBallSprite));
            }
        }
        _scene.getTopLayer().removeEntity(_anchorFaceL);
        _scene.getTopLayer().removeEntity(_anchorFaceR);
        _scene.getTopLayer().removeEntity(_anchorFaceTL);
        _scene.getTopLayer().removeEntity(_anchorFaceTR);
        _scene.getTopLayer().removeEntity(_frogSprite);
        _scene.getTopLayer().removeEntity(_pillow);
        _scene.getTopLayer().removeEntity(_spikesL);
        _scene.getTopLayer().removeEntity(_spikesR);
        if (!_isFrogEated) {
            _ropeL.destroy();
            _ropeR.destroy();
            _ropeTL.destroy();
            _ropeTR.destroy();
            _physicsWorld.destroyBody(_anchorBodyL);
            _physicsWorld.destroyBody(_anchorBodyR);
            _physicsWorld.destroyBody(_anchorBodyTL);
            _physicsWorld.destroyBody(_anchorBodyTR);
        }
        // A balloon exists only after a bubble capture, and that capture destroyed the ball body,
        // so this branch cleans up only the balloon and the bubble sprite. Otherwise the ball body
        // and sprite are removed here.
        if (_ballInBubble != null || _balloon != null) {
            if (_balloon != null) {
                _balloon.destroy();
            }
            _scene.unregisterTouchArea(_ballInBubble);
            _scene.getTopLayer().removeEntity(_ballInBubble);
            _ballInBubble = null;
        } else {
            _physicsWorld.destroyBody(_movingBall);
            _scene.getTopLayer().removeEntity(_movingBallSprite);
            _movingBallSprite = null;
        }

        // _movingBallSprite ends null on both branches, and setting _isFrogEated makes a second
        // release skip the connector, rope and body teardown.
        _movingBallSprite = null;
        _isFrogEated = true;

        // Stars not collected and an unused bubble are still in the scene; each is removed and
        // nulled so the null checks in updateUI skip it.
        if (_starOne != null) {
            this.mEngine.getScene().getTopLayer().removeEntity(_starOne);
            _starOne = null;
        }
        if (_starThr != null) {
            this.mEngine.getScene().getTopLayer().removeEntity(_starThr);
            _starThr = null;
        }
        if (_starTwo != null) {
            this.mEngine.getScene().getTopLayer().removeEntity(_starTwo);
            _starTwo = null;
        }
        if (_bubble != null) {
            this.mEngine.getScene().getTopLayer().removeEntity(_bubble);
            _bubble = null;
        }
        removeGameLevelSprite();
    }

    /**
     * Handles a tap at (x, y). The work is posted to the physics world so that bodies are created
     * and destroyed outside the Box2D step. If the tap lands on the ball in the bubble, the bubble
     * is popped and a dynamic ball takes its place.
     */
    @Override
    public void touchBubble(final float x, final float y) {
        _physicsWorld.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (_ballInBubble != null) {
                    if (_ballInBubble.contains(x, y)) {
                        _movingBallSprite = new AnimatedSprite(_ballInBubble.getX(),
                                _ballInBubble.getY(), CutTheRope._ballTextureRegion);
                        // The new ball sprite takes the bubble sprite's position.
                        _movingBallSprite.setPosition(_ballInBubble);
                        // Dynamic at once, unlike the static ball of initJoints, so it moves under
                        // physics right after the bubble pops.
                        _movingBall = PhysicsFactory.createCircleBody(_physicsWorld,
                                _movingBallSprite, BodyType.DynamicBody, OBJECT_FIXTURE_DEF);
                        // The bubble's connector is dropped before the new ball's is registered,
                        // so the bubble sprite stops following the balloon body.
                        _physicsWorld
                                .unregisterPhysicsConnector(_physicsWorld
                                        .getPhysicsConnectorManager().findPhysicsConnectorByShape(
                                                _ballInBubble));
                        _movingBallSprite.setUpdatePhysics(false);
                        _physicsWorld.registerPhysicsConnector(new PhysicsConnector(
                                _movingBallSprite, _movingBall, true, true, false, false));
                        // Only the left and right ropes that are still intact are bound to the new
                        // body.
                        if (!_ropeR.isCuted()) {
                            _ropeR.bindNeil(_movingBall);
                        }
                        if (!_ropeL.isCuted()) {
                            _ropeL.bindNeil(_movingBall);
                        }
                        // Destroying and nulling the balloon stops updateUI from applying its
                        // rising force.
                        if (_balloon != null) {
                            _balloon.destroy();
                            _balloon = null;
                        }

                        // The bubble sprite leaves the touch areas and the layer before the burst
                        // animation plays and the new ball sprite is added.
                        _scene.unregisterTouchArea(_ballInBubble);
                        _scene.getTopLayer().removeEntity(_ballInBubble);
                        bubbleBrokenAnimate();
                        _scene.getTopLayer().addEntity(_movingBallSprite);
                        _ballInBubble = null;
                    }
                }
            }
        });
    }

    /**
     * This level creates no blower, so touches on blowers are ignored.
     */
    @Override
    public void touchBlower(final Blower blower) {
    }

    /**
     * Per-frame logic, in this order: balloon lift, frog eating, teardown after the eat, bubble
     * capture, star pickup, reset detection and spike hits. Changes to bodies and connectors go
     * through postRunnable, while star removal and flag updates happen directly.
     */
    @Override
    public void updateUI() {
        // The rising force is applied anew on every frame while the balloon exists.
        if (_balloon != null) {
            _balloon.applyRisingForce();
        }

        if (!_isFrogEated) {

            // Eating is only checked while the ball is unbroken and no eat is in progress;
            // _isfrogEating is set when the posted runnable runs.
            if (!_isBallBroken && !_isfrogEating) {

                // The sprite bounds test comes first, and isCollisdeWithFrog must also pass before
                // the bubble is eaten.
                if (_ballInBubble != null && _frogSprite.collidesWith(_ballInBubble)) {
                    if (isCollisdeWithFrog(_ballInBubble)) {
                        _physicsWorld.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                _physicsWorld.unregisterPhysicsConnector(_physicsWorld
                                        .getPhysicsConnectorManager().findPhysicsConnectorByShape(
                                                _ballInBubble));
                                _scene.getTopLayer().removeEntity(_ballInBubble);
                                _ballInBubble = null;
                                frogEatAnimate();
                                _isfrogEating = true;
                            }
                        });
                    }
                }

            }

            // _isEatedOver is only read here and reset in initJoints. Once it is true, the posted
            // runnable removes the anchors, ropes, anchor bodies and remaining sprites, and then
            // sets _isFrogEated.
            if (_isEatedOver) {
                _physicsWorld.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        // Logged at error level as a marker when the eating teardown runs.
                        LoggerFactory.logger.error(getClass(), "frog eat");
                        _physicsWorld
                                .unregisterPhysicsConnector(_physicsWorld
                                        .getPhysicsConnectorManager().findPhysicsConnectorByShape(
                                                _anchorFaceL));
                        _physicsWorld
                                .unregisterPhysicsConnector(_physicsWorld
                                        .getPhysicsConnectorManager().findPhysicsConnectorByShape(
                                                _anchorFaceR));
                        _physicsWorld.unregisterPhysicsConnector(_physicsWorld
                                .getPhysicsConnectorManager().findPhysicsConnectorByShape(
                                        _anchorFaceTL));
                        _physicsWorld.unregisterPhysicsConnector(_physicsWorld
                                .getPhysicsConnectorManager().findPhysicsConnectorByShape(
                                        _anchorFaceTR));
                        _scene.getTopLayer().removeEntity(_anchorFaceL);
                        _scene.getTopLayer().removeEntity(_anchorFaceR);
                        _scene.getTopLayer().removeEntity(_anchorFaceTL);
                        _scene.getTopLayer().removeEntity(_anchorFaceTR);
                        // The eating sprite from the base class is removed and nulled along with
                        // the level's fixed sprites.
                        _scene.getTopLayer().removeEntity(_frogEatSprite);
                        _scene.getTopLayer().removeEntity(_pillow);
                        _scene.getTopLayer().removeEntity(_spikesL);
                        _scene.getTopLayer().removeEntity(_spikesR);
                        _ropeL.destroy();
                        _ropeR.destroy();
                        _ropeTL.destroy();
                        _ropeTR.destroy();
                        _physicsWorld.destroyBody(_anchorBodyL);
                        _physicsWorld.destroyBody(_anchorBodyR);
                        _physicsWorld.destroyBody(_anchorBodyTL);
                        _physicsWorld.destroyBody(_anchorBodyTR);
                        _frogEatSprite = null;

                        // From here on, isFrogEat reports true, and release skips the teardown
                        // done above.
                        _isFrogEated = true;

                        if (_starOne != null) {
                            _scene.getTopLayer().removeEntity(_starOne);
                            _starOne = null;
                        }
                        if (_starThr != null) {
                            _scene.getTopLayer().removeEntity(_starThr);
                            _starThr = null;
                        }
                        if (_starTwo != null) {
                            _scene.getTopLayer().removeEntity(_starTwo);
                            _starTwo = null;
                        }
                        if (_bubble != null) {
                            _scene.getTopLayer().removeEntity(_bubble);
                            _bubble = null;
                        }
                    }
                });

            }
        }

        // The bubble can catch the ball only once: the posted runnable nulls _bubble, and an
        // existing balloon also blocks this check.
        if (_bubble != null && _balloon == null) {
            if (_bubble.collidesWith(_movingBallSprite)) {
                _physicsWorld.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The bubble-ball sprite starts at the bubble's position, not the ball's,
                        // and changes frames every 200 milliseconds.
                        _ballInBubble = new AnimatedSprite(_bubble.getX(), _bubble.getY(),
                                CutTheRope._ballInBubbleTeTiledTextureRegion);
                        _ballInBubble.animate(200);

                        // The ball's connector is dropped and both the ball and bubble sprites are
                        // removed before the balloon is built.
                        _physicsWorld.unregisterPhysicsConnector(_physicsWorld
                                .getPhysicsConnectorManager().findPhysicsConnectorByShape(
                                        _movingBallSprite));

                        _scene.getTopLayer().removeEntity(_movingBallSprite);
                        _scene.getTopLayer().removeEntity(_bubble);
                        _bubble = null;

                        // The balloon is built around the new sprite and provides the body that
                        // the intact left and right ropes are rebound to.
                        _balloon = new Balloon(_scene, _physicsWorld, _ballInBubble);

                        if (!_ropeR.isCuted()) {
                            _ropeR.bindNeil(_balloon.getBody());
                        }
                        if (!_ropeL.isCuted()) {
                            _ropeL.bindNeil(_balloon.getBody());
                        }
                        // The old ball body is destroyed after the ropes have been rebound to the
                        // balloon body.
                        _physicsWorld.destroyBody(_movingBall);

                        _scene.getTopLayer().addEntity(_ballInBubble);

                        // Registered as a touch area so the scene delivers taps on the
                        // bubble-ball.
                        _scene.registerTouchArea(_ballInBubble);
                    }
                });
            }
        }

        // Each star counts at most once: it is removed, its pickup animation starts with its own
        // index, the field is nulled and _eatStarCount goes up by one.
        if (_starOne != null) {
            if (_starOne.collidesWith(_movingBallSprite)) {
                this.mEngine.getScene().getTopLayer().removeEntity(_starOne);
                starEatedAnimate(1);
                _starOne = null;
                _eatStarCount++;
            }
            // Star one is also tested against the bubble-ball, but only while a balloon exists;
            // the null check skips this test if the first test already took the star.
            if (_starOne != null && _balloon != null && _starOne.collidesWith(_ballInBubble)) {
                this.mEngine.getScene().getTopLayer().removeEntity(_starOne);
                starEatedAnimate(1);
                _starOne = null;
                _eatStarCount++;
            }
        }

        // Stars three and two accept either the ball or the bubble-ball in a single test.
        if (_starThr != null) {
            if (_starThr.collidesWith(_movingBallSprite) || _starThr.collidesWith(_ballInBubble)) {
                this.mEngine.getScene().getTopLayer().removeEntity(_starThr);
                starEatedAnimate(3);
                _starThr = null;
                _eatStarCount++;
            }
        }
        if (_starTwo != null) {
            if (_starTwo.collidesWith(_movingBallSprite) || _starTwo.collidesWith(_ballInBubble)) {
                this.mEngine.getScene().getTopLayer().removeEntity(_starTwo);
                starEatedAnimate(2);
                _starTwo = null;
                _eatStarCount++;
            }
        }

        // Reset becomes possible only after both the left and right ropes are cut and isOutOfBound
        // reports the ball or the bubble outside; once the frog has eaten, this check no longer
        // runs.
        if (!_isFrogEated && _ropeR.isCuted() && _ropeL.isCuted()) {
            if (_movingBallSprite != null) {
                if (isOutOfBound(_movingBallSprite.getX(), _movingBallSprite.getY())) {
                    _canReset = true;
                }
            }
            if (_ballInBubble != null) {
                if (isOutOfBound(_ballInBubble.getX(), _ballInBubble.getY())) {
                    _canReset = true;
                }
            }
        }

        // _isCollidesWithSpike makes a spike hit fire once: the first hit by the ball or the
        // bubble starts the broken animation and blocks both checks afterwards.
        if (!_isCollidesWithSpike
                && (_spikesL.collidesWith(_movingBallSprite) || _spikesR
                        .collidesWith(_movingBallSprite))) {
            _isCollidesWithSpike = true;
            ballBrokenAnimate(_movingBallSprite);
        }

        // A bubble that hits a spike plays the burst animation, then the broken animation for the
        // ball it carried.
        if (!_isCollidesWithSpike && (_spikesL.collidesWith(_ballInBubble) || _spikesR.collidesWith(_ballInBubble))) {
            _isCollidesWithSpike = true;
            bubbleBrokenAnimate();
            ballBrokenAnimate(_ballInBubble);
        }

    }

}
