/*
 * Builds and runs one level of a rope-cutting physics puzzle. Two static anchors hold a dynamic
 * ball on two ropes, with a frog target, three collectible sprites and three bubble zones.
 * initJoints creates the sprites, Box2D bodies, ropes and physics connectors, and must run before
 * cutRope, updateUI, touchBubble or release, because each of them dereferences the ropes. updateUI
 * is polled to detect collisions, and it queues body creation and removal through postRunnable so
 * that the physics world, not the check, applies them. A bubble swaps the plain ball for a
 * Balloon-lifted sprite, touching that sprite swaps it back, and release tears down whatever
 * _isFrogEated and _ballInBubble say still exists.
 */
package com.solbelor.physical.gameclass;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.solbelor.logger.LoggerFactory;
import com.solbelor.physical.constant.Constant;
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

public class CutTheRopeGame_11 extends CutTheRopeGameBase
{
    /**
     * Left anchor sprite, positioned only by the connector to _anchorBodyL, a static box body
     * built from it.
     */
    private Sprite _anchorFaceL;

    private Body _anchorBodyL;

    /**
     * Rope from the left anchor to the ball; after one successful cut isCuted stays true and the
     * rope is skipped by every later cut or rebind.
     */
    private Rope _ropeL;

    private Sprite _anchorFaceR;

    private Body _anchorBodyR;

    private Rope _ropeR;

    /**
     * Non-null only while the ball rides inside a bubble. updateUI uses it to apply lift and to
     * block a second bubble capture; touchBubble and release destroy it.
     */
    private Balloon _balloon;

    /**
     * Set when a bubble capture is queued and cleared inside that runnable, so the same bubble is
     * not queued again on the following frames before the runnable runs.
     */
    private boolean _isCollides = false;
    /**
     * Side bubble zones, handled like _bubble; each is nulled once consumed or on teardown.
     */
    private AnimatedSprite _bubbleL;
    private AnimatedSprite _bubbleR;

    public CutTheRopeGame_11(Context context, Engine mEngine,
            PhysicsWorld physicsWorld, Scene scene, int CAMERA_WIDTH,
            int CAMERA_HEIGHT)
    {
        super(context, mEngine, physicsWorld, scene, CAMERA_WIDTH,
                CAMERA_HEIGHT);
    }

    /**
     * _canReset is cleared in initJoints and set only by updateUI once both ropes are cut and the
     * ball has left the bounds.
     */
    @Override
    public boolean canResetGame()
    {
        return _canReset;
    }

    /**
     * Tests the swipe segment against each rope independently, so one swipe crossing both ropes
     * cuts both. cut returns -1 on a miss; any other value is the index handed to releaseRope.
     */
    @Override
    public void cutRope(float x1, float y1, float x2, float y2)
    {
        if (!_ropeL.isCuted())
        {
            int i = _ropeL.cut(x1, y1, x2, y2);
            if (i != -1)
            {
                _ropeL.releaseRope(i);
            }
        }
        if (!_ropeR.isCuted())
        {
            int j = _ropeR.cut(x1, y1, x2, y2);
            if (j != -1)
            {
                _ropeR.releaseRope(j);
            }
        }
    }

    /**
     * Reset to 0 in initJoints. Each collected sprite is nulled when counted, so this file adds at
     * most 3 per level run.
     */
    @Override
    public int getEatStarCount()
    {
        return _eatStarCount;
    }

    /**
     * Fixed level number of this class.
     */
    @Override
    public int getGameNumber()
    {
        return 11;
    }

    /**
     * Lays the level out in quarters of the camera, so x and y below are one quarter of its width
     * and height. With an assumed 480 by 800 camera, x is 120 and y is 200. The anchors then sit
     * at x 120 and 300 at height 100, and the ball sits at (396, 400), or at (396, 340) on weaker
     * machines.
     */
    @Override
    public void initJoints(Scene scene)
    {
        // Used to start each rope at the vertical middle of its anchor; anchorHeight / 2 is
        // integer division, so an anchor 33 pixels high gives 16.
        int anchorHeight = CutTheRope._anchorTextureRegion.getHeight();
        float x = CAMERA_WIDTH / 4;
        float y = CAMERA_HEIGHT / 4;
        // Clears all per-run state so the level can be rebuilt after release.
        _isFrogEated = false;
        _isfrogEating = false;
        _isEatedOver = false;
        _eatStarCount = 0;
        _balloon = null;
        _isCollides = false;
        _canReset = false;

        // Each sprite is built at a centre x and then shifted left by half its width, so x becomes
        // its horizontal centre while y stays its top edge.
        _anchorFaceL = new Sprite(x, y / 2, CutTheRope._anchorTextureRegion);
        _anchorFaceL.setPosition(_anchorFaceL.getX() - _anchorFaceL.getWidth()
                / 2, _anchorFaceL.getY());

        _anchorBodyL = PhysicsFactory.createBoxBody(_physicsWorld,
                _anchorFaceL, BodyDef.BodyType.StaticBody, OBJECT_FIXTURE_DEF);

        _anchorFaceR = new Sprite(x * 2.5f, y / 2,
                CutTheRope._anchorTextureRegion);
        _anchorFaceR.setPosition(_anchorFaceR.getX() - _anchorFaceR.getWidth()
                / 2, _anchorFaceR.getY());

        _anchorBodyR = PhysicsFactory.createBoxBody(_physicsWorld,
                _anchorFaceR, BodyDef.BodyType.StaticBody, OBJECT_FIXTURE_DEF);

        // The ball's height depends on IS_STRONG_MACHINE, and the rope end points below repeat the
        // same y * 2 or y * 1.7, so the two must be changed together.
        if (Constant.IS_STRONG_MACHINE)
        {
            _movingBallSprite = new AnimatedSprite(x * 3.3f, y * 2,
                    CutTheRope._ballTextureRegion);
        } else
        {
            _movingBallSprite = new AnimatedSprite(x * 3.3f, y * 1.7f,
                    CutTheRope._ballTextureRegion);
        }
        _movingBallSprite.setPosition(_movingBallSprite.getX()
                - _movingBallSprite.getWidth() / 2, _movingBallSprite.getY());

        _movingBall = PhysicsFactory.createCircleBody(_physicsWorld,
                _movingBallSprite, BodyDef.BodyType.DynamicBody, OBJECT_FIXTURE_DEF);

        // The frog is centred on the left anchor's x, three quarters of the way down the screen.
        _frogSprite = new AnimatedSprite(x, CAMERA_HEIGHT * 6 / 8,
                CutTheRope._frogTextureRegion);
        // Inherited point at the frog's horizontal centre, one third of its height below its top
        // edge; this file only sets it.
        _vec = new Vector2(x, CAMERA_HEIGHT * 6 / 8
                + _frogSprite.getHeight() / 3f);
        _frogSprite.setPosition(_frogSprite.getX() - _frogSprite.getWidth() / 2,
                _frogSprite.getY());

        _pillow = new Sprite(x, CAMERA_HEIGHT * 6 / 8 + 10,
                CutTheRope._pillowTextureRegion);
        _pillow.setPosition(_pillow.getX() - _pillow.getWidth() / 2,
                _pillow.getY());

        _starOne = new AnimatedSprite(CAMERA_WIDTH / 4, y * 1.3f,
                CutTheRope._balloonTextRegion);
        _starOne.setPosition(_starOne.getX() - _starOne.getWidth() / 2,
                _starOne.getY());
        // The middle collectible's x also depends on IS_STRONG_MACHINE: 2.5/4 of the width on
        // strong machines and 2/4 otherwise.
        if (Constant.IS_STRONG_MACHINE)
        {
            _starTwo = new AnimatedSprite(CAMERA_WIDTH * 2.5f / 4, y * 1.5f,
                    CutTheRope._balloonTextRegion);
        } else
        {
            _starTwo = new AnimatedSprite(CAMERA_WIDTH * 2f / 4, y * 1.5f,
                    CutTheRope._balloonTextRegion);
        }

        _starTwo.setPosition(_starTwo.getX() - _starTwo.getWidth() / 2,
                _starTwo.getY());
        _starThr = new AnimatedSprite(CAMERA_WIDTH / 2,
                CAMERA_HEIGHT * 5.5f / 8, CutTheRope._balloonTextRegion);
        _starThr.setPosition(_starThr.getX() - _starThr.getWidth() / 2,
                _starThr.getY());

        // The centre bubble lies slightly below the third collectible, and the side bubbles lie at
        // 1.5/5 and 3.5/5 of the width.
        _bubble = new AnimatedSprite(CAMERA_WIDTH / 2, CAMERA_HEIGHT * 5.7f / 8, CutTheRope._bubbleTextureRegion);
        _bubble.setPosition(_bubble.getX() - _bubble.getWidth() / 2, _bubble.getY());
        
        _bubbleL = new AnimatedSprite(CAMERA_WIDTH * 1.5f / 5, CAMERA_HEIGHT * 5.3f / 8, CutTheRope._bubbleTextureRegion);
        _bubbleL.setPosition(_bubbleL.getX() - _bubbleL.getWidth() / 2, _bubbleL.getY());
        
        _bubbleR = new AnimatedSprite(CAMERA_WIDTH * 3.5f / 5, CAMERA_HEIGHT * 5.3f / 8, CutTheRope._bubbleTextureRegion);
        _bubbleR.setPosition(_bubbleR.getX() - _bubbleR.getWidth() / 2, _bubbleR.getY());
        
        // Each of these sprites cycles its tiled frames every 200 ms.
        _frogSprite.animate(200);
        _starTwo.animate(200);
        _starOne.animate(200);
        _starThr.animate(200);

        // Both ropes end at the ball's unshifted constructor point and attach to _movingBall, so
        // the ball hangs from two anchors until both ropes are cut.
        if (Constant.IS_STRONG_MACHINE)
        {
            _ropeL = new Rope(new Vector2(x, y / 2 + anchorHeight / 2),
                    new Vector2(x * 3.3f, y * 2), scene,
                    CutTheRope._ropeNodeTextureRegion, _physicsWorld,
                    _anchorBodyL, _movingBall, 0, true);

            _ropeR = new Rope(new Vector2(x * 2.5f, y / 2 + anchorHeight / 2),
                    new Vector2(x * 3.3f, y * 2), scene,
                    CutTheRope._ropeNodeTextureRegion, _physicsWorld,
                    _anchorBodyR, _movingBall, 0, true);
        } else
        {
            _ropeL = new Rope(new Vector2(x, y / 2 + anchorHeight / 2),
                    new Vector2(x * 3.3f, y * 1.7f), scene,
                    CutTheRope._ropeNodeTextureRegion, _physicsWorld,
                    _anchorBodyL, _movingBall, 0, true);

            _ropeR = new Rope(new Vector2(x * 2.5f, y / 2 + anchorHeight / 2),
                    new Vector2(x * 3.3f, y * 1.7f), scene,
                    CutTheRope._ropeNodeTextureRegion, _physicsWorld,
                    _anchorBodyR, _movingBall, 0, true);
        }

        // Turns off each shape's own physics update, so its position comes only from the physics
        // connectors registered below.
        _anchorFaceL.setUpdatePhysics(false);
        _anchorFaceR.setUpdatePhysics(false);
        _movingBallSprite.setUpdatePhysics(false);

        initGameLevelSprite(scene);

        scene.getTopLayer().addEntity(_anchorFaceL);
        scene.getTopLayer().addEntity(_anchorFaceR);
        scene.getTopLayer().addEntity(_pillow);
        scene.getTopLayer().addEntity(_frogSprite);
        scene.getTopLayer().addEntity(_starTwo);
        scene.getTopLayer().addEntity(_starOne);
        scene.getTopLayer().addEntity(_starThr);
        scene.getTopLayer().addEntity(_bubble);
        scene.getTopLayer().addEntity(_bubbleL);
        scene.getTopLayer().addEntity(_bubbleR);

        // Added last among these entities, so the ball is drawn above the frog, collectibles and
        // bubbles.
        scene.getTopLayer().addEntity(_movingBallSprite);

        // Each connector copies its body's position and rotation onto the sprite; the two velocity
        // flags are off.
        _physicsWorld.registerPhysicsConnector(new PhysicsConnector(
                _movingBallSprite, _movingBall, true, true, false, false));

        _physicsWorld.registerPhysicsConnector(new PhysicsConnector(
                _anchorFaceL, _anchorBodyL, true, true, false, false));

        _physicsWorld.registerPhysicsConnector(new PhysicsConnector(
                _anchorFaceR, _anchorBodyR, true, true, false, false));

    }

    @Override
    public boolean isFrogEat()
    {
        return _isFrogEated;
    }

    /**
     * Has two teardown paths. If the frog already ate, the updateUI runnable has destroyed the
     * ropes, anchor bodies and ball, so only sprites remain. Otherwise the connectors, ropes and
     * bodies are removed here. Setting _isFrogEated at the end makes a second call skip the
     * physics teardown.
     */
    @Override
    public void release()
    {
        if (!_isFrogEated)
        {
            _physicsWorld.unregisterPhysicsConnector(_physicsWorld
                    .getPhysicsConnectorManager().findPhysicsConnectorByShape(
                            _anchorFaceL));
            _physicsWorld.unregisterPhysicsConnector(_physicsWorld
                    .getPhysicsConnectorManager().findPhysicsConnectorByShape(
                            _anchorFaceR));
            // The ball exists either as the bubble sprite or as the plain ball sprite, so only the
            // connector of the current form is unregistered.
            if (_ballInBubble != null)
            {
                _physicsWorld.unregisterPhysicsConnector(_physicsWorld
                        .getPhysicsConnectorManager()
                        .findPhysicsConnectorByShape(_ballInBubble));
            } else
            {
                _physicsWorld.unregisterPhysicsConnector(_physicsWorld
                        .getPhysicsConnectorManager()
                        .findPhysicsConnectorByShape(_movingBallSprite));
            }
        }
        _scene.getTopLayer().removeEntity(_anchorFaceL);
        _scene.getTopLayer().removeEntity(_anchorFaceR);
        _scene.getTopLayer().removeEntity(_frogSprite);
        _scene.getTopLayer().removeEntity(_pillow);
        // Ropes are destroyed before the anchor bodies they hang from.
        if (!_isFrogEated)
        {
            _ropeL.destroy();
            _ropeR.destroy();
            _physicsWorld.destroyBody(_anchorBodyL);
            _physicsWorld.destroyBody(_anchorBodyR);
            // In bubble form the old ball body was already destroyed in CollidesWithBubble, so
            // only the balloon and the bubble sprite's touch area and entity are removed.
            if (_ballInBubble != null)
            {
                if (_balloon != null)
                { 
                    _balloon.destroy();
                }
                _scene.unregisterTouchArea(_ballInBubble);
                _scene.getTopLayer().removeEntity(_ballInBubble);
                _ballInBubble = null;
            } else
            {
                _physicsWorld.destroyBody(_movingBall);
                _scene.getTopLayer().removeEntity(_movingBallSprite);
                _movingBallSprite = null;
            }
        }
        _isFrogEated = true;

        // Collectibles and bubbles already consumed are null, so only the remaining ones are
        // removed.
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

        if (_bubble != null)
        {
            mEngine.getScene().getTopLayer().removeEntity(_bubble);
            _bubble = null;
        }
        
        if (_bubbleL != null)
        {
            mEngine.getScene().getTopLayer().removeEntity(_bubbleL);
            _bubbleL = null;
        }
        
        if (_bubbleR != null)
        {
            mEngine.getScene().getTopLayer().removeEntity(_bubbleR);
            _bubbleR = null;
        }
        removeGameLevelSprite();
    }

    /**
     * Queued on the physics world so the body swap happens there. If the touch lands inside the
     * bubble sprite, a new dynamic ball body is created at that sprite's top-left corner, and any
     * uncut ropes move to it. The balloon and bubble are then discarded.
     */
    @Override
    public void touchBubble(final float x, final float y)
    {
        _physicsWorld.postRunnable(new Runnable()
        {
            public void run()
            {
                // Rechecked inside the runnable because the bubble may already be gone by the time
                // it runs.
                if (_ballInBubble != null && _ballInBubble.contains(x, y))
                {
                    _movingBallSprite = new AnimatedSprite(_ballInBubble.getX(),
                            _ballInBubble.getY(), CutTheRope._ballTextureRegion);
                    _movingBall = PhysicsFactory.createCircleBody(
                            _physicsWorld, _movingBallSprite,
                            BodyDef.BodyType.DynamicBody, OBJECT_FIXTURE_DEF);
                    // The bubble sprite's connector is dropped so that only the new ball sprite
                    // follows a body.
                    _physicsWorld.unregisterPhysicsConnector(_physicsWorld
                            .getPhysicsConnectorManager()
                            .findPhysicsConnectorByShape(_ballInBubble));
                    _physicsWorld.registerPhysicsConnector(new PhysicsConnector(
                            _movingBallSprite, _movingBall, true, true, false,
                            false));
                    // Only uncut ropes are rebound; a cut rope no longer holds the ball.
                    if (!_ropeR.isCuted())
                    {
                        _ropeR.bindNeil(_movingBall);
                    }
                    if (!_ropeL.isCuted())
                    {
                        _ropeL.bindNeil(_movingBall);
                    }
                    if (_balloon != null)
                    {
                        _balloon.destroy();
                        _balloon = null;
                    }
                    _scene.unregisterTouchArea(_ballInBubble);
                    _scene.getTopLayer().removeEntity(_ballInBubble);
                    bubbleBrokenAnimate();
                    _scene.getTopLayer().addEntity(_movingBallSprite);
                    // Clearing this makes updateUI, release and later touches treat the ball as
                    // plain again.
                    _ballInBubble = null;
                }
            }
        });
    }

    /**
     * This level places no blowers, so touches on them do nothing.
     */
    @Override
    public void touchBlower(Blower blower)
    {

    }

    /**
     * Each call runs in this order: balloon lift, frog feeding, bubble capture, collection, and
     * finally the out-of-bounds check for reset.
     */
    @Override
    public void updateUI()
    {
        if (_balloon != null)
        {
            // Lift is applied on every call while the ball is in a bubble.
            _balloon.applyRisingForce();
        }
        if (!_isFrogEated)
        {
            // collidesWith is only the coarse overlap check; the inherited isCollisdeWithFrog must
            // also pass before feeding is queued.
            if (!_isfrogEating && _movingBallSprite != null
                    && _frogSprite.collidesWith(_movingBallSprite))
            {
                if (isCollisdeWithFrog(_movingBallSprite))
                {
                    _physicsWorld.postRunnable(new Runnable()
                    {
                        public void run()
                        {
                            // Only the ball's sprite is removed here; its body is destroyed later,
                            // together with the anchors, once _isEatedOver is true.
                            _physicsWorld.unregisterPhysicsConnector(_physicsWorld
                                    .getPhysicsConnectorManager()
                                    .findPhysicsConnectorByShape(
                                            _movingBallSprite));

                            _scene.getTopLayer().removeEntity(_movingBallSprite);
                            _movingBallSprite = null;
                            frogEatAnimate();
                            _isfrogEating = true;
                        }
                    });

                }
            }

            // This file only clears _isEatedOver in initJoints and reads it here. When it becomes
            // true, the whole rig is torn down and _isFrogEated is set, so release later skips the
            // physics teardown.
            if (!_isFrogEated && _isEatedOver)
            {
                _physicsWorld.postRunnable(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        LoggerFactory.logger.error(getClass(), "frog eat");
                        _physicsWorld.unregisterPhysicsConnector(_physicsWorld
                                .getPhysicsConnectorManager()
                                .findPhysicsConnectorByShape(_anchorFaceL));
                        _physicsWorld.unregisterPhysicsConnector(_physicsWorld
                                .getPhysicsConnectorManager()
                                .findPhysicsConnectorByShape(_anchorFaceR));

                        _scene.getTopLayer().removeEntity(_anchorFaceL);
                        _scene.getTopLayer().removeEntity(_anchorFaceR);
                        _scene.getTopLayer().removeEntity(_frogEatSprite);
                        _scene.getTopLayer().removeEntity(_pillow);

                        // Ropes are destroyed before the anchor and ball bodies they connect.
                        _ropeL.destroy();
                        _ropeR.destroy();

                        _physicsWorld.destroyBody(_anchorBodyL);
                        _physicsWorld.destroyBody(_anchorBodyR);
                        _physicsWorld.destroyBody(_movingBall);
                        _frogEatSprite = null;
                        _isFrogEated = true;
                        if (_starOne != null)
                        {
                            _scene.getTopLayer().removeEntity(_starOne);
                            _starOne = null;
                        }
                        if (_starThr != null)
                        {
                            _scene.getTopLayer().removeEntity(_starThr);
                            _starThr = null;
                        }
                        if (_starTwo != null)
                        {
                            _scene.getTopLayer().removeEntity(_starTwo);
                            _starTwo = null;
                        }

                        if (_bubble != null)
                        {
                            mEngine.getScene().getTopLayer().removeEntity(_bubble);
                            _bubble = null;
                        }
                        
                        if (_bubbleL != null)
                        {
                            mEngine.getScene().getTopLayer().removeEntity(_bubbleL);
                            _bubbleL = null;
                        }
                        
                        if (_bubbleR != null)
                        {
                            mEngine.getScene().getTopLayer().removeEntity(_bubbleR);
                            _bubbleR = null;
                        }
                    }
                });

            }
        }

        // Capture needs no active balloon, so a ball already in a bubble is not captured again.
        // The three checks run in sequence, so once one sets _isCollides the others skip that
        // call.
        if (!_isCollides && _bubble != null && _balloon == null && _bubble.collidesWith(_movingBallSprite))
        {
            _isCollides = true;

            _physicsWorld.postRunnable(new Runnable()
            {
                @Override
                public void run()
                {
                    CollidesWithBubble();

                    _scene.getTopLayer().removeEntity(_bubble);
                    _bubble = null;
                    _isCollides = false;
                }

            });
        }
        // Same capture for the left bubble; a consumed bubble is null and never matches again.
        if (!_isCollides && _bubbleL != null && _balloon == null && _bubbleL.collidesWith(_movingBallSprite))
        {
            _isCollides = true;

            _physicsWorld.postRunnable(new Runnable()
            {
                @Override
                public void run()
                {
                    CollidesWithBubble();

                    _scene.getTopLayer().removeEntity(_bubbleL);
                    _bubbleL = null;
                    _isCollides = false;
                }

            });
        }
        // Same capture for the right bubble.
        if (!_isCollides && _bubbleR != null && _balloon == null && _bubbleR.collidesWith(_movingBallSprite))
        {
            _isCollides = true;

            _physicsWorld.postRunnable(new Runnable()
            {
                @Override
                public void run()
                {
                    CollidesWithBubble();

                    _scene.getTopLayer().removeEntity(_bubbleR);
                    _bubbleR = null;
                    _isCollides = false;
                }

            });
        }

        // The first collectible is tested against the plain ball and then, only while a balloon
        // exists, against the bubble sprite. Nulling it after the first hit stops a double count.
        if (_starOne != null)
        {
            if (_starOne.collidesWith(_movingBallSprite))
            {
                mEngine.getScene().getTopLayer().removeEntity(_starOne);
                // Each collectible passes its own number to starEatedAnimate: 1, 2 or 3.
                starEatedAnimate(1);
                _starOne = null;
                _eatStarCount++;
            }
            if (_starOne != null && _balloon != null
                    && _starOne.collidesWith(_ballInBubble))
            {
                mEngine.getScene().getTopLayer().removeEntity(_starOne);
                starEatedAnimate(1);
                _starOne = null;
                _eatStarCount++;
            }
        }

        // The other two collectibles test both ball forms in one condition.
        if (_starThr != null
                && (_starThr.collidesWith(_movingBallSprite) || _starThr
                        .collidesWith(_ballInBubble)))
        {
            mEngine.getScene().getTopLayer().removeEntity(_starThr);
            starEatedAnimate(3);
            _starThr = null;
            _eatStarCount++;
        }

        if (_starTwo != null
                && (_starTwo.collidesWith(_movingBallSprite) || _starTwo
                        .collidesWith(_ballInBubble)))
        {
            mEngine.getScene().getTopLayer().removeEntity(_starTwo);
            starEatedAnimate(2);
            _starTwo = null;
            _eatStarCount++;
        }
        // Reset is offered only when both ropes are cut and the frog has not eaten. Whichever ball
        // form exists is tested, and the flag stays set until initJoints.
        if (!_isFrogEated && _ropeL.isCuted() && _ropeR.isCuted())
        {
            if (_movingBallSprite != null
                    && isOutOfBound(_movingBallSprite.getX(),
                            _movingBallSprite.getY()))
            {
                _canReset = true;
            }
            if (_ballInBubble != null
                    && isOutOfBound(_ballInBubble.getX(), _ballInBubble.getY()))
            {
                _canReset = true;
            }
        }
    }

    /**
     * Runs inside a queued runnable and turns the plain ball into a bubble-carried sprite. The
     * bubble sprite is centred on the ball: with a 40 pixel ball and a 60 pixel bubble, it moves
     * 10 pixels left and up. The Balloon then owns the physics for that sprite.
     */
    private void CollidesWithBubble()
    {
        _ballInBubble = new AnimatedSprite(_movingBallSprite.getX(),
                _movingBallSprite.getY(), CutTheRope._ballInBubbleTeTiledTextureRegion);
        _ballInBubble.setPosition(
                _ballInBubble.getX()
                        - (_ballInBubble.getWidth() - _movingBallSprite
                                .getWidth()) / 2,
                _ballInBubble.getY()
                        - (_ballInBubble.getHeight() - _movingBallSprite
                                .getHeight()) / 2);
        _ballInBubble.animate(200);

        // The ball's connector goes before its sprite leaves the scene, so the body no longer
        // drives it.
        _physicsWorld.unregisterPhysicsConnector(_physicsWorld
                .getPhysicsConnectorManager().findPhysicsConnectorByShape(
                        _movingBallSprite));
        _scene.getTopLayer().removeEntity(_movingBallSprite);
        _balloon = new Balloon(_scene, _physicsWorld, _ballInBubble);
        // Uncut ropes are moved to the balloon's body before the old ball body is destroyed two
        // steps below.
        if (!_ropeR.isCuted())
        {
            _ropeR.bindNeil(_balloon.getBody());
        }
        if (!_ropeL.isCuted())
        {
            _ropeL.bindNeil(_balloon.getBody());
        }
        _physicsWorld.destroyBody(_movingBall);
        _scene.getTopLayer().addEntity(_ballInBubble);
        // Registered so that touches on the bubble reach the scene's touch handling, which
        // touchBubble later undoes with unregisterTouchArea.
        _scene.registerTouchArea(_ballInBubble);
    }
}
