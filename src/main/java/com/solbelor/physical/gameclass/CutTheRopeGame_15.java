/*
 * Builds and runs one level of the rope-cutting game: a ball hangs from two ropes tied to static
 * anchors on the left and right, above a frog, with three balloon targets in a column below it and
 * spikes on both sides. initJoints creates every sprite, body and rope and resets the shared
 * flags, and cutRope frees the ball on the first successful cut. updateUI is polled to detect the
 * frog catching the ball, collected balloons, the ball leaving the screen and spike hits. Cleanup
 * that touches bodies is posted to the physics world, and release tears down whatever that cleanup
 * has not already removed.
 */
package com.solbelor.physical.gameclass;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.solbelor.logger.LoggerFactory;
import com.solbelor.physical.R;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.model.Blower;
import com.solbelor.physical.model.Rope;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class CutTheRopeGame_15 extends CutTheRopeGameBase {
    private Rope   _ropeL;
    private Rope   _ropeR;

    private Sprite _anchorFaceL;
    private Body   _anchorBodyL;

    private Sprite _anchorFaceR;
    private Body   _anchorBodyR;

    private Sprite _line;
    private Sprite _lineS;
    private Text   _text;

    private Sprite _spikesL;
    private Sprite _spikesR;

    /**
     * Guards the one-time switch of the ball from static to dynamic, so a later cut of the second
     * rope does not set the body type again.
     */
    private boolean _isBallActived = false;

    public CutTheRopeGame_15(Context context, Engine mEngine, PhysicsWorld _physicsWorld, Scene scene,
            int mapwidth, int mapheight) {
        super(context, mEngine, _physicsWorld, scene, mapwidth, mapheight);
    }

    /**
     * Places two 96-wide line sprites side by side with a 10-pixel gap, and puts the level hint
     * text 40 pixels left of and 30 pixels above the first line.
     */
    private void initTips(Scene pScene) {
        _line = new Sprite(CAMERA_WIDTH / 6, 120, CutTheRope._lineTextureRegion);
        _line.setWidth(96);
        _lineS = new Sprite(_line.getX() + _line.getWidth() + 10, _line.getY(),
                CutTheRope._lineTextureRegion);
        _lineS.setWidth(96);

        _text = new Text(_line.getX() - 40, _line.getY() - 30, CutTheRope._plokFont,
                _ctx.getString(R.string.tips_level_15));

        pScene.getTopLayer().addEntity(_line);
        pScene.getTopLayer().addEntity(_lineS);
        pScene.getTopLayer().addEntity(_text);
    }

    private void removeTips(Scene pScene) {
        pScene.getTopLayer().removeEntity(_line);
        pScene.getTopLayer().removeEntity(_lineS);
        pScene.getTopLayer().removeEntity(_text);
    }

    @Override
    public boolean canResetGame() {
        return _canReset;
    }

    @Override
    public void cutRope(float cutPosX, float cutPosY, float cutTouchEndX, float cutTouchEndY) {
        // Each rope is tested on its own, so a single swipe that crosses both ropes cuts both in
        // one call; a rope already cut is skipped.
        if (!_ropeL.isCuted()) {
            // cut returns the index of the crossed rope segment, or -1 when the swipe misses the
            // rope, and that index tells releaseRope where to split it.
            int i = _ropeL.cut(cutPosX, cutPosY, cutTouchEndX, cutTouchEndY);
            if (-1 != i) {
                _ropeL.releaseRope(i);
                // The ball is created as a static body so it hangs motionless until the player
                // acts; the first cut of either rope turns it dynamic and lets gravity take over.
                if (!_isBallActived) {
                    _isBallActived = true;
                    _movingBall.setType(BodyDef.BodyType.DynamicBody);
                }
            }
        }
        if (!_ropeR.isCuted()) {
            int i = _ropeR.cut(cutPosX, cutPosY, cutTouchEndX, cutTouchEndY);
            if (-1 != i) {
                _ropeR.releaseRope(i);
                if (!_isBallActived) {
                    _isBallActived = true;
                    _movingBall.setType(BodyDef.BodyType.DynamicBody);
                }
            }
        }
    }

    @Override
    public int getEatStarCount() {
        return _eatStarCount;
    }

    @Override
    public int getGameNumber() {
        return 15;
    }

    @Override
    public void initJoints(Scene pScene) {
        // The anchor texture height is used as the rope node radius, so the ropes start half of it
        // below the top edge of the anchors.
        int nodeRadius = CutTheRope._anchorTextureRegion.getHeight();
        // Layout is in screen fractions: bndW is half the width and bndH a tenth of the height, so
        // 0.4 and 1.6 times bndW put the anchors at 20% and 80% of the width.
        float bndW = CAMERA_WIDTH / 2;
        float bndH = CAMERA_HEIGHT / 10;
        // Every state flag is cleared here because the same instance is set up again on each
        // reset, and stale flags would skip the eat, spike or reset checks.
        _isFrogEated = false;
        _isfrogEating = false;
        _isEatedOver = false;
        _eatStarCount = 0;
        _isBallActived = false;
        _canReset = false;
        _isCollidesWithSpike = false;
        _isBallBroken = false;
        _anchorFaceL = new Sprite(0.4f * bndW, bndH, CutTheRope._anchorTextureRegion);
        // Sprites are built at a center x and then shifted left by half their width, so the given
        // x ends up as the horizontal center of the image.
        _anchorFaceL.setPosition(_anchorFaceL.getX() - _anchorFaceL.getWidth() / 2, _anchorFaceL
                .getY());
        _anchorBodyL = PhysicsFactory.createBoxBody(_physicsWorld, _anchorFaceL,
                BodyDef.BodyType.StaticBody, OBJECT_FIXTURE_DEF);
        _anchorFaceR = new Sprite(1.6f * bndW, bndH, CutTheRope._anchorTextureRegion);
        _anchorFaceR.setPosition(_anchorFaceR.getX() - _anchorFaceR.getWidth() / 2, _anchorFaceR
                .getY());
        _anchorBodyR = PhysicsFactory.createBoxBody(_physicsWorld, _anchorFaceR,
                BodyDef.BodyType.StaticBody, OBJECT_FIXTURE_DEF);

        // The ball starts at 2.7 bndH, midway between the anchors; the ropes end at this same
        // point, so they hang in tension from the start.
        _movingBallSprite = new AnimatedSprite(bndW, 2.7f * bndH, CutTheRope._ballTextureRegion);
        _movingBallSprite.setPosition(_movingBallSprite.getX() - _movingBallSprite.getWidth() / 2,
                _movingBallSprite.getY());
        _movingBall = PhysicsFactory.createCircleBody(_physicsWorld, _movingBallSprite,
                BodyDef.BodyType.StaticBody, OBJECT_FIXTURE_DEF);

        _frogSprite = new AnimatedSprite(bndW, CAMERA_HEIGHT * 6 / 8, CutTheRope._frogTextureRegion);
        // Stores a point at the frog's horizontal center, a third of the frog's height below its
        // top edge, in the base class field _vec.
        _vec = new Vector2(bndW, CAMERA_HEIGHT * 6 / 8 + _frogSprite.getHeight() / 3);
        _frogSprite.setPosition(_frogSprite.getX() - _frogSprite.getWidth() / 2, _frogSprite.getY());

        _pillow = new Sprite(bndW, CAMERA_HEIGHT * 6 / 8 + 10, CutTheRope._pillowTextureRegion);
        _pillow.setPosition(_pillow.getX() - _pillow.getWidth() / 2, _pillow.getY());

        // The three balloons share the center x at 40%, 55% and 70% of the height, so a ball
        // dropping straight down passes through all of them.
        _starOne = new AnimatedSprite(CAMERA_WIDTH / 2, 4 * bndH, CutTheRope._balloonTextRegion);
        _starOne.setPosition(_starOne.getX() - _starOne.getWidth() / 2, _starOne.getY());

        _starTwo = new AnimatedSprite(CAMERA_WIDTH / 2, CAMERA_HEIGHT * 5.5f / 10,
                CutTheRope._balloonTextRegion);
        _starTwo.setPosition(_starTwo.getX() - _starTwo.getWidth() / 2, _starTwo.getY());

        _starThr = new AnimatedSprite(CAMERA_WIDTH / 2, CAMERA_HEIGHT * 7 / 10,
                CutTheRope._balloonTextRegion);
        _starThr.setPosition(_starThr.getX() - _starThr.getWidth() / 2, _starThr.getY());

        _frogSprite.animate(200);
        _starTwo.animate(200);
        _starOne.animate(200);
        _starThr.animate(200);

        initTips(pScene);

        // The ropes must be built after _movingBall exists, because each rope joins its anchor
        // body to that ball body; both end at the ball's center, (bndW, 2.7 bndH).
        _ropeL = new Rope(new Vector2(0.4f * bndW, nodeRadius / 2 + bndH), new Vector2(bndW,
                2.7f * bndH), pScene, CutTheRope._ropeNodeTextureRegion, _physicsWorld, _anchorBodyL,
                _movingBall, 0, true);

        _ropeR = new Rope(new Vector2(1.6f * bndW, nodeRadius / 2 + bndH), new Vector2(bndW,
                2.7f * bndH), pScene, CutTheRope._ropeNodeTextureRegion, _physicsWorld, _anchorBodyR,
                _movingBall, 0, true);

        _spikesL = new Sprite(CAMERA_WIDTH / 4, 5 * bndH, CutTheRope._nailNineTextureRegion);
        _spikesL.setPosition(_spikesL.getX() - _spikesL.getWidth() / 2, _spikesL.getY());
        // Both spike strips are turned 90 degrees and sit at 50% of the height, a quarter of the
        // width in from each side, catching a ball that swings sideways.
        _spikesL.setRotation(90f);

        _spikesR = new Sprite(CAMERA_WIDTH * 3 / 4, 5 * bndH, CutTheRope._nailNineTextureRegion);
        _spikesR.setPosition(_spikesR.getX() - _spikesR.getWidth() / 2, _spikesR.getY());
        _spikesR.setRotation(90f);

        // These sprites take their position from their bodies through the connectors registered
        // below rather than updating on their own.
        _anchorFaceL.setUpdatePhysics(false);
        _anchorFaceR.setUpdatePhysics(false);
        _movingBallSprite.setUpdatePhysics(false);

        initGameLevelSprite(pScene);

        pScene.getTopLayer().addEntity(_anchorFaceL);
        pScene.getTopLayer().addEntity(_anchorFaceR);
        pScene.getTopLayer().addEntity(_pillow);
        pScene.getTopLayer().addEntity(_frogSprite);
        pScene.getTopLayer().addEntity(_starTwo);
        pScene.getTopLayer().addEntity(_starOne);
        pScene.getTopLayer().addEntity(_starThr);
        pScene.getTopLayer().addEntity(_spikesL);
        pScene.getTopLayer().addEntity(_spikesR);
        pScene.getTopLayer().addEntity(_movingBallSprite);

        // Each connector copies position and rotation from the body to its sprite on every physics
        // step; release and updateUI find them again by sprite to unregister them.
        _physicsWorld.registerPhysicsConnector(new PhysicsConnector(_movingBallSprite, _movingBall,
                true, true, false, false));

        _physicsWorld.registerPhysicsConnector(new PhysicsConnector(_anchorFaceL, _anchorBodyL,
                true, true, false, false));
        _physicsWorld.registerPhysicsConnector(new PhysicsConnector(_anchorFaceR, _anchorBodyR,
                true, true, false, false));

    }

    @Override
    public boolean isFrogEat() {
        return _isFrogEated;
    }

    @Override
    public void release() {

        // When the frog has eaten, updateUI's posted cleanup has already removed these connectors
        // and destroyed the bodies and ropes, so only the uneaten case needs them torn down here.
        if (!_isFrogEated) {
            _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
                    .findPhysicsConnectorByShape(_movingBallSprite));
            _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
                    .findPhysicsConnectorByShape(_anchorFaceL));
            _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
                    .findPhysicsConnectorByShape(_anchorFaceR));
        }

        _scene.getTopLayer().removeEntity(_movingBallSprite);
        _scene.getTopLayer().removeEntity(_anchorFaceL);
        _scene.getTopLayer().removeEntity(_anchorFaceR);
        _scene.getTopLayer().removeEntity(_pillow);
        _scene.getTopLayer().removeEntity(_frogSprite);
        _scene.getTopLayer().removeEntity(_spikesL);
        _scene.getTopLayer().removeEntity(_spikesR);

        removeTips(_scene);

        if (!_isFrogEated) {
            _ropeL.destroy();
            _ropeR.destroy();
            _physicsWorld.destroyBody(_movingBall);
            _physicsWorld.destroyBody(_anchorBodyL);
            _physicsWorld.destroyBody(_anchorBodyR);
        }

        _movingBallSprite = null;
        // Setting the flag after teardown makes a second call to release skip destroying bodies
        // that are already gone.
        _isFrogEated = true;

        // Balloons are nulled when collected, so only those still on screen are removed.
        if (null != _starOne) {
            mEngine.getScene().getTopLayer().removeEntity(_starOne);
            _starOne = null;
        }
        if (null != _starThr) {
            mEngine.getScene().getTopLayer().removeEntity(_starThr);
            _starThr = null;
        }
        if (null != _starTwo) {
            mEngine.getScene().getTopLayer().removeEntity(_starTwo);
            _starTwo = null;
        }

        removeGameLevelSprite();

    }

    @Override
    public void touchBlower(Blower sp) {
    }

    @Override
    public void touchBubble(float touchPosX, float touchPosY) {
    }

    @Override
    public void updateUI() {
        // The frog check stops once the ball is broken on spikes or the frog has started eating,
        // so a caught ball triggers the eat sequence only once.
        if (!_isBallBroken && !_isfrogEating) {
            // The cheap bounding-box test runs first, and isCollisdeWithFrog then confirms the
            // catch.
            if (_movingBallSprite != null && _frogSprite.collidesWith(_movingBallSprite)) {
                if (isCollisdeWithFrog(_movingBallSprite)) {
                    // Removing the connector and the sprite is posted to the physics world so it
                    // runs between physics steps rather than in the middle of one.
                    _physicsWorld.postRunnable(new Runnable() {

                        @Override
                        public void run() {
                            _physicsWorld.unregisterPhysicsConnector(_physicsWorld
                                    .getPhysicsConnectorManager().findPhysicsConnectorByShape(
                                            _movingBallSprite));
                            _scene.getTopLayer().removeEntity(_movingBallSprite);
                            _movingBallSprite = null;
                            frogEatAnimate();
                            _isfrogEating = true;
                        }
                    });

                }
            }
        }

        // Once _isEatedOver is set and the frog is not yet marked as having eaten, the remaining
        // scene objects and bodies are destroyed; setting _isFrogEated inside the runnable stops
        // this block from posting again after it has run.
        if (!_isFrogEated && _isEatedOver) {
            _physicsWorld.postRunnable(new Runnable() {

                @Override
                public void run() {

                    LoggerFactory.logger.error(getClass(), "frog eat");
                    _physicsWorld.unregisterPhysicsConnector(_physicsWorld
                            .getPhysicsConnectorManager()
                            .findPhysicsConnectorByShape(_anchorFaceL));

                    _physicsWorld.unregisterPhysicsConnector(_physicsWorld
                            .getPhysicsConnectorManager()
                            .findPhysicsConnectorByShape(_anchorFaceR));

                    _scene.getTopLayer().removeEntity(_anchorFaceL);
                    _scene.getTopLayer().removeEntity(_anchorFaceR);
                    _scene.getTopLayer().removeEntity(_pillow);
                    _scene.getTopLayer().removeEntity(_frogEatSprite);
                    _scene.getTopLayer().removeEntity(_spikesL);
                    _scene.getTopLayer().removeEntity(_spikesR);
                    removeTips(_scene);
                    _ropeL.destroy();
                    _ropeR.destroy();

                    // The ball body is destroyed here even though its connector was already
                    // dropped when the frog caught the ball, since that earlier runnable left the
                    // body in place.
                    _physicsWorld.destroyBody(_movingBall);
                    _physicsWorld.destroyBody(_anchorBodyL);
                    _physicsWorld.destroyBody(_anchorBodyR);

                    _frogEatSprite = null;
                    _isFrogEated = true;

                    if (null != _starOne) {
                        _scene.getTopLayer().removeEntity(_starOne);
                        _starOne = null;
                    }

                    if (null != _starThr) {
                        _scene.getTopLayer().removeEntity(_starThr);
                        _starThr = null;
                    }

                    if (null != _starTwo) {
                        _scene.getTopLayer().removeEntity(_starTwo);
                        _starTwo = null;
                    }
                }
            });
        }

        // Each balloon is counted at most once because it is nulled on contact; the numbers 1, 3
        // and 2 passed to starEatedAnimate match each balloon to its own slot in the star display,
        // not the order of these checks.
        if (null != _starOne && _starOne.collidesWith(_movingBallSprite)) {
            mEngine.getScene().getTopLayer().removeEntity(_starOne);
            starEatedAnimate(1);
            _starOne = null;
            ++_eatStarCount;
        }
        if (null != _starThr && _starThr.collidesWith(_movingBallSprite)) {
            mEngine.getScene().getTopLayer().removeEntity(_starThr);
            starEatedAnimate(3);
            _starThr = null;
            ++_eatStarCount;
        }
        if (null != _starTwo && _starTwo.collidesWith(_movingBallSprite)) {
            mEngine.getScene().getTopLayer().removeEntity(_starTwo);
            starEatedAnimate(2);
            _starTwo = null;
            ++_eatStarCount;
        }

        // A reset is offered only when both ropes are cut, the frog has not eaten, and the ball
        // has left the bounds, meaning the ball can no longer reach the frog.
        if (!_isFrogEated && _ropeL.isCuted() && _ropeR.isCuted() && null != _movingBallSprite
                && isOutOfBound(_movingBallSprite.getX(), _movingBallSprite.getY())) {
            _canReset = true;
        }

        // The spike flag makes the break animation start only on the first contact with either
        // spike strip, not on every frame the ball overlaps one.
        if (!_isCollidesWithSpike
                && (_spikesL.collidesWith(_movingBallSprite) || _spikesR
                        .collidesWith(_movingBallSprite))) {
            _isCollidesWithSpike = true;
            ballBrokenAnimate(_movingBallSprite);
        }

    }
}
