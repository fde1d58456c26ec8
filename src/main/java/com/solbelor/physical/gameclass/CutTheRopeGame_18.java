/*
 * Builds and runs level 18 of a rope-cutting game. A ball hangs from one fixed anchor by a rope,
 * and three auto anchors below it pick the ball up with new ropes when it comes within reach.
 * initJoints creates the Box2D bodies, sprites, rope and stars, and it must run before updateUI,
 * cutRope or release use them. updateUI runs each frame: it attaches auto ropes, counts eaten
 * stars and drives the frog-eating sequence through runnables posted to the physics world. cutRope
 * turns a swipe into rope cuts and frees the ball on its first cut of the hanging rope. Both
 * release and the eaten teardown free the same ropes, circles and bodies, and _isFrogEated records
 * that the teardown has already run.
 */
package com.solbelor.physical.gameclass;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.solbelor.logger.LoggerFactory;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.model.Blower;
import com.solbelor.physical.model.Circle;
import com.solbelor.physical.model.Rope;
import com.solbelor.physical.util.PhysicalUtil;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

/**
 * Level 18 on top of CutTheRopeGameBase, which supplies the shared ball, frog, star and flag
 * fields and helpers such as frogEatAnimate and isOutOfBound.
 */
public class CutTheRopeGame_18 extends CutTheRopeGameBase
{

    /**
     * Set once the first successful cut of _ropeL turns the static ball dynamic, and cleared again
     * by initJoints.
     */
    private boolean _isBallActived = false;
    
    /**
     * Rope from the fixed top anchor to the ball. It is the only rope that exists from the start,
     * and the only one whose cut activates the ball.
     */
    private Rope _ropeL = null;

    /**
     * The auto ropes stay null until updateUI sees the ball near the matching anchor. A null rope
     * also tells teardown to destroy that anchor's circle instead, because attaching a rope
     * destroys the circle.
     */
    private Rope _ropeAuto = null;

    private Rope _ropeAutoM = null;

    private Rope _ropeAutoB = null;

    /**
     * Static Box2D bodies behind the anchor sprites, passed to the Rope constructors as each
     * rope's fixed end.
     */
    private Body _anchorBodyL;

    private Body _anchorBodyAuto;

    private Body _anchorBodyAutoM;

    private Body _anchorBodyAutoB;

    /**
     * Sprites drawn for the four anchors, tied to their bodies by physics connectors.
     */
    private Sprite _anchorFaceL;

    private Sprite _anchorFaceAuto;

    private Sprite _anchorFaceAutoM;

    private Sprite _anchorFaceAutoB;
    
    /**
     * Rings drawn around the three auto anchors, each destroyed when its rope attaches.
     */
    private Circle _circle;
    
    private Circle _circleM;
    
    private Circle _circleB;

    public CutTheRopeGame_18(final Context ctx, final Engine engine, final PhysicsWorld physicsWorld,
            final Scene scene, int w, int h)
    {
        super(ctx, engine, physicsWorld, scene, w, h);
    }

    @Override
    public void initJoints(final Scene pScene)
    {
        // Layout uses a grid of half the width (wr) and a twelfth of the height (hr). For example,
        // on a 480 by 720 camera wr is 240 and hr is 60, so the auto anchors sit at x 150, 240 and
        // 330 and at y 240, 360 and 480.
        final int anchorHeight = CutTheRope._anchorTextureRegion.getHeight();

        final float wr = CAMERA_WIDTH / 2;

        final float hr = CAMERA_HEIGHT / 12;

        // Clear per-level state so that a repeated initJoints starts with no frog eaten, no stars
        // counted, a static ball and no reset allowed.
        _isFrogEated = false;
    
        _isfrogEating = false;
        
        _isEatedOver = false;
        
        _eatStarCount = 0;
        
        _isBallActived = false;
        
        _canReset = false;
        
        // Null auto ropes mean not yet attached, and updateUI relies on this to attach each one
        // only once.
        _ropeAuto = null;

        _ropeAutoM = null;

        _ropeAutoB = null;

        // Each sprite is built at its intended x and then shifted left by half its width, so the
        // given x becomes its horizontal center and y stays its top edge.
        _anchorFaceL = new Sprite(wr / 3, hr, CutTheRope._anchorTextureRegion);
        _anchorFaceL.setPosition((_anchorFaceL.getX() - _anchorFaceL.getWidth() / 2), _anchorFaceL.getY());
        _anchorBodyL = PhysicsFactory.createBoxBody(_physicsWorld, _anchorFaceL, BodyDef.BodyType.StaticBody,
                OBJECT_FIXTURE_DEF);

        _anchorFaceAuto = new Sprite(2.5f * wr / 4, 4.0f * hr, CutTheRope._anchorAutoTextureRegion);
        _anchorFaceAuto.setPosition((_anchorFaceAuto.getX() - _anchorFaceAuto.getWidth() / 2), _anchorFaceAuto.getY());
        _anchorBodyAuto = PhysicsFactory.createBoxBody(_physicsWorld, _anchorFaceAuto, BodyDef.BodyType.StaticBody,
                OBJECT_FIXTURE_DEF);
        
        // Circle centered on the auto anchor sprite (same x, top plus half height), built with the
        // same 40 that updateUI passes to isNearAnchor for that anchor.
        _circle = new Circle(2.5f * wr / 4, 4.0f * hr + _anchorFaceAuto.getHeight() / 2, 40, pScene);
        
        _anchorFaceAutoM = new Sprite(wr, 6.0f * hr, CutTheRope._anchorAutoTextureRegion);
        _anchorFaceAutoM.setPosition((_anchorFaceAutoM.getX() - _anchorFaceAutoM.getWidth() / 2),
                _anchorFaceAutoM.getY());
        _anchorBodyAutoM = PhysicsFactory.createBoxBody(_physicsWorld, _anchorFaceAutoM, BodyDef.BodyType.StaticBody,
                OBJECT_FIXTURE_DEF);
        
        _circleM = new Circle(wr, 6.0f * hr + _anchorFaceAutoM.getHeight() / 2, 40, pScene);

        _anchorFaceAutoB = new Sprite(5.5f * wr / 4, 8.0f * hr, CutTheRope._anchorAutoTextureRegion);
        _anchorFaceAutoB.setPosition((_anchorFaceAutoB.getX() - _anchorFaceAutoB.getWidth() / 2),
                _anchorFaceAutoB.getY());
        _anchorBodyAutoB = PhysicsFactory.createBoxBody(_physicsWorld, _anchorFaceAutoB, BodyDef.BodyType.StaticBody,
                OBJECT_FIXTURE_DEF);
        
        _circleB = new Circle(5.5f * wr / 4, 8.0f * hr + _anchorFaceAutoB.getHeight() / 2, 40, pScene);

        _movingBallSprite = new AnimatedSprite(wr / 3, 3 * hr, CutTheRope._ballTextureRegion);
        _movingBallSprite.setPosition((_movingBallSprite.getX() - _movingBallSprite.getWidth() / 2),
                _movingBallSprite.getY());
        // The ball starts as a static body, so it stays fixed at its start point until cutRope
        // makes it dynamic.
        _movingBall = PhysicsFactory.createCircleBody(_physicsWorld, _movingBallSprite, BodyDef.BodyType.StaticBody,

                OBJECT_FIXTURE_DEF);

        _frogSprite = new AnimatedSprite(CAMERA_WIDTH * 0.8f, CAMERA_HEIGHT - 120, CutTheRope._frogTextureRegion);
        // _vec is computed from the frog's unshifted x, so it marks the frog's horizontal center
        // and a point a third of the way down its height.
        _vec = new Vector2(CAMERA_WIDTH * 0.8f, CAMERA_HEIGHT - 120 + _frogSprite.getHeight() / 3);
        _frogSprite.setPosition((_frogSprite.getX() - _frogSprite.getWidth() / 2), _frogSprite.getY());
        _pillow = new Sprite(CAMERA_WIDTH * 0.8f, CAMERA_HEIGHT - 110, CutTheRope._pillowTextureRegion);
        _pillow.setPosition((_pillow.getX() - _pillow.getWidth() / 2), _pillow.getY());

        // Each star has the same x as one auto anchor and sits 1.5 hr below it: the stars are at
        // 5.5, 7.5 and 9.5 hr, against anchors at 4, 6 and 8 hr.
        _starOne = new AnimatedSprite(2.5f * wr / 4, 5.5f * hr, CutTheRope._balloonTextRegion);
        _starOne.setPosition((_starOne.getX() - _starOne.getWidth() / 2), _starOne.getY());
        _starTwo = new AnimatedSprite(wr, 7.5f * hr, CutTheRope._balloonTextRegion);
        _starTwo.setPosition((_starTwo.getX() - _starTwo.getWidth() / 2), _starTwo.getY());
        _starThr = new AnimatedSprite(5.5f * wr / 4, 9.5f * hr, CutTheRope._balloonTextRegion);
        _starThr.setPosition((_starThr.getX() - _starThr.getWidth() / 2), _starThr.getY());
        _frogSprite.animate(200);
        _starTwo.animate(200);
        _starOne.animate(200);
        _starThr.animate(200);

        // The rope runs from the top anchor's vertical middle down to the ball's top edge at 3 hr,
        // both at x wr/3, and joins _anchorBodyL to _movingBall.
        _ropeL = new Rope(new Vector2(wr / 3, anchorHeight / 2 + hr), new Vector2(wr / 3, 3 * hr), pScene,
                CutTheRope._ropeNodeTextureRegion, _physicsWorld, _anchorBodyL, _movingBall, 0, true);

        // These sprites take their position from the physics connectors registered below rather
        // than from their own physics updates.
        _anchorFaceL.setUpdatePhysics(false);
        _anchorFaceAuto.setUpdatePhysics(false);
        _anchorFaceAutoM.setUpdatePhysics(false);
        _anchorFaceAutoB.setUpdatePhysics(false);
        _movingBallSprite.setUpdatePhysics(false);

        initGameLevelSprite(pScene);

        pScene.getTopLayer().addEntity(_anchorFaceL);
        pScene.getTopLayer().addEntity(_anchorFaceAuto);
        pScene.getTopLayer().addEntity(_anchorFaceAutoM);
        pScene.getTopLayer().addEntity(_anchorFaceAutoB);
        pScene.getTopLayer().addEntity(_pillow);
        pScene.getTopLayer().addEntity(_frogSprite);
        pScene.getTopLayer().addEntity(_starTwo);
        pScene.getTopLayer().addEntity(_starOne);
        pScene.getTopLayer().addEntity(_starThr);
        pScene.getTopLayer().addEntity(_movingBallSprite);
        // With the first two flags set, each connector copies its body's position and rotation to
        // the sprite. updateUI and release later look the connectors up again by sprite to
        // unregister them.
        _physicsWorld.registerPhysicsConnector(new PhysicsConnector(_movingBallSprite, _movingBall, true, true, false,
                false));
        _physicsWorld.registerPhysicsConnector(new PhysicsConnector(_anchorFaceL, _anchorBodyL, true, true, false,
                false));
        _physicsWorld.registerPhysicsConnector(new PhysicsConnector(_anchorFaceAuto, _anchorBodyAuto, true, true,
                false, false));
        _physicsWorld.registerPhysicsConnector(new PhysicsConnector(_anchorFaceAutoM, _anchorBodyAutoM, true, true,
                false, false));
        _physicsWorld.registerPhysicsConnector(new PhysicsConnector(_anchorFaceAutoB, _anchorBodyAutoB, true, true,
                false, false));

    }

    @Override
    public void touchBubble(final float x, final float y)
    {
    }

    @Override
    public void touchBlower(final Blower blower)
    {
    }

    @Override
    public void updateUI()
    {
        if (_frogSprite != null && _movingBallSprite != null && !_isFrogEated)
        {
            // A bounding overlap with the frog sprite is checked first, and only then
            // isCollisdeWithFrog.
            if (_frogSprite.collidesWith(_movingBallSprite))
            {
                if (isCollisdeWithFrog(_movingBallSprite))
                {
                    // The removal is queued with postRunnable, so the connector and sprite are
                    // dropped during the physics world's update rather than from inside this call.
                    _physicsWorld.postRunnable(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            LoggerFactory.logger.error(this.getClass(), "[CD]:FROG");
                            _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
                                    .findPhysicsConnectorByShape(_movingBallSprite));
                            _scene.getTopLayer().removeEntity(_movingBallSprite);
                            frogEatAnimate();
                            // _isfrogEating is set once frogEatAnimate has started. The full
                            // teardown below waits separately for _isEatedOver.
                            _isfrogEating = true;
                        }
                    });
                }
            }
        }

        if (!_isFrogEated)
        {
            // Once the eat animation is over, the whole level is torn down in one queued runnable.
            // _isFrogEated is set inside it, so release does not free these objects a second time.
            if (_isEatedOver)
            {
                _physicsWorld.postRunnable(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        LoggerFactory.logger.error(this.getClass(), "[CD]:FROG");
                        _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
                                .findPhysicsConnectorByShape(_anchorFaceL));
                        _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
                                .findPhysicsConnectorByShape(_anchorFaceAuto));
                        _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
                                .findPhysicsConnectorByShape(_anchorFaceAutoM));
                        _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
                                .findPhysicsConnectorByShape(_anchorFaceAutoB));

                        _scene.getTopLayer().removeEntity(_anchorFaceL);
                        _scene.getTopLayer().removeEntity(_anchorFaceAuto);
                        _scene.getTopLayer().removeEntity(_anchorFaceAutoM);
                        _scene.getTopLayer().removeEntity(_anchorFaceAutoB);
                        _scene.getTopLayer().removeEntity(_frogEatSprite);
                        _scene.getTopLayer().removeEntity(_pillow);

                        // Each auto anchor holds either its rope or its circle, never both,
                        // because attaching a rope destroys the circle. That is why exactly one of
                        // the two is destroyed here for each anchor.
                        _ropeL.destroy();
                        if (_ropeAuto != null)
                        {
                            _ropeAuto.destroy();
                        }
                        else
                        {
                            _circle.destroy();
                        }
                        if (_ropeAutoM != null)
                        {
                            _ropeAutoM.destroy();
                        }
                        else
                        {
                            _circleM.destroy();
                        }
                        if (_ropeAutoB != null)
                        {
                            _ropeAutoB.destroy();
                        }
                        else
                        {
                            _circleB.destroy();
                        }

                        // Anchor and ball bodies are destroyed only after the ropes built on them
                        // have been destroyed.
                        _physicsWorld.destroyBody(_anchorBodyL);
                        _physicsWorld.destroyBody(_anchorBodyAuto);
                        _physicsWorld.destroyBody(_anchorBodyAutoM);
                        _physicsWorld.destroyBody(_anchorBodyAutoB);

                        _physicsWorld.destroyBody(_movingBall);

                        // Nulling the ball sprite stops the auto-rope block below from running on
                        // later frames.
                        _movingBallSprite = null;
                        _frogEatSprite = null;

                        _isFrogEated = true;

                        // Stars that were not eaten are taken off the scene and nulled.
                        if (_starOne != null)
                        {
                            mEngine.getScene().getTopLayer().removeEntity(_starOne);
                            _starOne = null;
                        }

                        if (_starThr != null)
                        {
                            mEngine.getScene().getTopLayer().removeEntity(_starThr);
                            _starThr = null;
                        }

                        if (_starTwo != null)
                        {
                            mEngine.getScene().getTopLayer().removeEntity(_starTwo);
                            _starTwo = null;
                        }

                    }
                });
            }
        }

        // attach an auto rope once the ball comes near one of the auto anchors
        if (_movingBallSprite != null)
        {
            // Each auto anchor is checked only while its rope is null, so a rope attaches at most
            // once per level. isNearAnchor compares the ball's center with the anchor sprite's
            // getX and getY, using a limit of 40.
            if (_ropeAuto == null)
            {
                if (PhysicalUtil.isNearAnchor(_movingBallSprite.getX() + _movingBallSprite.getWidth() / 2, _movingBallSprite
                        .getY() + _movingBallSprite.getHeight() / 2, _anchorFaceAuto.getX(), _anchorFaceAuto.getY(),
                        40))
                {
                    // The new rope runs from the anchor's center to the ball's current center. The
                    // anchor's circle is then destroyed, so teardown knows to destroy the rope
                    // instead.
                    _ropeAuto = new Rope(new Vector2(_anchorFaceAuto.getX() + _anchorFaceAuto.getWidth() / 2,
                            _anchorFaceAuto.getY() + _anchorFaceAuto.getHeight() / 2), new Vector2(_movingBallSprite
                            .getX()
                            + _movingBallSprite.getWidth() / 2, _movingBallSprite.getY() + _movingBallSprite.getHeight()
                            / 2), _scene, CutTheRope._ropeNodeTextureRegion, _physicsWorld, _anchorBodyAuto, _movingBall,
                            0, true);
                    
                    _circle.destroy();
                }
            }
            if (_ropeAutoM == null)
            {
                if (PhysicalUtil.isNearAnchor(_movingBallSprite.getX() + _movingBallSprite.getWidth() / 2, _movingBallSprite
                        .getY() + _movingBallSprite.getHeight() / 2, _anchorFaceAutoM.getX(), _anchorFaceAutoM.getY(),
                        40))
                {
                    _ropeAutoM = new Rope(new Vector2(_anchorFaceAutoM.getX() + _anchorFaceAutoM.getWidth() / 2,
                            _anchorFaceAutoM.getY() + _anchorFaceAutoM.getHeight() / 2), new Vector2(_movingBallSprite
                            .getX()
                            + _movingBallSprite.getWidth() / 2, _movingBallSprite.getY() + _movingBallSprite.getHeight()
                            / 2), _scene, CutTheRope._ropeNodeTextureRegion, _physicsWorld, _anchorBodyAutoM,
                            _movingBall, 0, true);
                    
                    _circleM.destroy();
                }
            }
            if (_ropeAutoB == null)
            {
                if (PhysicalUtil.isNearAnchor(_movingBallSprite.getX() + _movingBallSprite.getWidth() / 2, _movingBallSprite
                        .getY() + _movingBallSprite.getHeight() / 2, _anchorFaceAutoB.getX(), _anchorFaceAutoB.getY(),
                        40))
                {
                    _ropeAutoB = new Rope(new Vector2(_anchorFaceAutoB.getX() + _anchorFaceAutoB.getWidth() / 2,
                            _anchorFaceAutoB.getY() + _anchorFaceAutoB.getHeight() / 2), new Vector2(_movingBallSprite
                            .getX()
                            + _movingBallSprite.getWidth() / 2, _movingBallSprite.getY() + _movingBallSprite.getHeight()
                            / 2), _scene, CutTheRope._ropeNodeTextureRegion, _physicsWorld, _anchorBodyAutoB,
                            _movingBall, 0, true);
                    
                    _circleB.destroy();
                }
            }
        }

        // star eat
        if (_starOne != null && _starOne.collidesWith(_movingBallSprite))
        {
            // A star is removed and nulled as soon as the ball touches it, so each star adds to
            // _eatStarCount at most once. starEatedAnimate gets the star's index: one is 1, two is
            // 2, three is 3.
            mEngine.getScene().getTopLayer().removeEntity(_starOne);
            starEatedAnimate(1);
            _starOne = null;
            _eatStarCount++;
        }
        
        if (_starThr != null && _starThr.collidesWith(_movingBallSprite))
        {
            mEngine.getScene().getTopLayer().removeEntity(_starThr);
            starEatedAnimate(3);
            _starThr = null;
            _eatStarCount++;
            
        }
        
        if (_starTwo != null && _starTwo.collidesWith(_movingBallSprite))
        {
            mEngine.getScene().getTopLayer().removeEntity(_starTwo);
            starEatedAnimate(2);
            _starTwo = null;
            _eatStarCount++;
        }

        
        if (!_isFrogEated)
        {
            // Reset is only possible once every attached rope is cut, and an auto rope that is
            // still null counts as cut because it was never attached. For example, with _ropeL cut
            // but _ropeAuto attached and uncut, an out-of-bounds ball does not allow a reset.
            if (_ropeL.isCuted()
                    && ((_ropeAuto == null) ? true : _ropeAuto.isCuted())
                    && (((_ropeAutoM == null) ? true : _ropeAutoM.isCuted()))
                    && (((_ropeAutoB == null) ? true : _ropeAutoB.isCuted())))
            {
                // Tests the ball sprite's top-left position, not its center, against the bounds.
                if (isOutOfBound(_movingBallSprite.getX(), _movingBallSprite.getY()))
                {
                   _canReset = true;
                }
            }
        }
    }


    @Override
    public int getEatStarCount()
    {
        return _eatStarCount;
    }

    @Override
    public void release()
    {
        // Connectors, ropes and bodies still exist only if the eaten teardown has not run. After
        // it has run they are already gone and are not freed again.
        if (!_isFrogEated)
        {
            _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
                    .findPhysicsConnectorByShape(_movingBallSprite));
            _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
                    .findPhysicsConnectorByShape(_anchorFaceL));
            _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
                    .findPhysicsConnectorByShape(_anchorFaceAuto));
            _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
                    .findPhysicsConnectorByShape(_anchorFaceAutoM));
            _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
                    .findPhysicsConnectorByShape(_anchorFaceAutoB));
        }

        // These sprites are removed from the scene whether or not the teardown ran.
        _scene.getTopLayer().removeEntity(_movingBallSprite);
        _scene.getTopLayer().removeEntity(_anchorFaceL);
        _scene.getTopLayer().removeEntity(_anchorFaceAuto);
        _scene.getTopLayer().removeEntity(_anchorFaceAutoM);
        _scene.getTopLayer().removeEntity(_anchorFaceAutoB);
        _scene.getTopLayer().removeEntity(_frogSprite);
        _scene.getTopLayer().removeEntity(_pillow);

        if (!_isFrogEated)
        {
            _ropeL.destroy();
            if (_ropeAuto != null)
            {
                _ropeAuto.destroy();
            }
            else
            {
                _circle.destroy();
            }
            if (_ropeAutoM != null)
            {
                _ropeAutoM.destroy();
            }
            else
            {
                _circleM.destroy();
            }
            if (_ropeAutoB != null)
            {
                _ropeAutoB.destroy();
            }
            else
            {
                _circleB.destroy();
            }

            _physicsWorld.destroyBody(_movingBall);
            _physicsWorld.destroyBody(_anchorBodyL);

            _physicsWorld.destroyBody(_anchorBodyAuto);
            _physicsWorld.destroyBody(_anchorBodyAutoM);
            _physicsWorld.destroyBody(_anchorBodyAutoB);
        }

        // Setting _isFrogEated here keeps updateUI from posting the teardown for a level that has
        // already been released.
        _movingBallSprite = null;
        _isFrogEated = true;

        if (_starOne != null)
        {
            mEngine.getScene().getTopLayer().removeEntity(_starOne);
            _starOne = null;
        }

        if (_starThr != null)
        {
            mEngine.getScene().getTopLayer().removeEntity(_starThr);
            _starThr = null;
        }

        if (_starTwo != null)
        {
            mEngine.getScene().getTopLayer().removeEntity(_starTwo);
            _starTwo = null;
        }

        removeGameLevelSprite();
    }

    @Override
    public boolean isFrogEat()
    {
        return _isFrogEated;
    }

    @Override
    public void cutRope(float startX, float startY, float endX, float endY)
    {
        // Each rope is tested against the swipe segment only while it is uncut. cut returns an
        // index, or -1 when nothing was cut, and that index is passed to releaseRope.
        if (!_ropeL.isCuted())
        {
            int ropeIndex = _ropeL.cut(startX, startY, endX, endY);
            if (ropeIndex != -1)
            {
                _ropeL.releaseRope(ropeIndex);
                // activate the ball on the first cut
                if (!_isBallActived)
                {
                    // Only the first successful cut of _ropeL switches the ball from static to
                    // dynamic. Cutting an auto rope never changes the ball's type.
                    _movingBall.setType(BodyDef.BodyType.DynamicBody);
                    _isBallActived = true;
                }
            }
        }
        // Auto ropes can only be cut after updateUI has attached them, so null ones are skipped.
        if (_ropeAuto != null)
        {
            if (!_ropeAuto.isCuted())
            {
                int ropeIndex = _ropeAuto.cut(startX, startY, endX, endY);
                if (ropeIndex != -1)
                {
                    _ropeAuto.releaseRope(ropeIndex);
                }
            }
        }
        if (_ropeAutoM != null)
        {
            if (!_ropeAutoM.isCuted())
            {
                int ropeIndex = _ropeAutoM.cut(startX, startY, endX, endY);
                if (ropeIndex != -1)
                {
                    _ropeAutoM.releaseRope(ropeIndex);
                }
            }
        }
        if (_ropeAutoB != null)
        {
            if (!_ropeAutoB.isCuted())
            {
                int ropeIndex = _ropeAutoB.cut(startX, startY, endX, endY);
                if (ropeIndex != -1)
                {
                    _ropeAutoB.releaseRope(ropeIndex);
                }
            }
        }
    }

    @Override
    public int getGameNumber()
    {
        // Fixed number of this level.
        return 18;
    }

    @Override
    public boolean canResetGame()
    {
        // updateUI sets _canReset once every attached rope is cut and the ball is out of bounds,
        // and initJoints clears it.
        return _canReset;
    }

}
