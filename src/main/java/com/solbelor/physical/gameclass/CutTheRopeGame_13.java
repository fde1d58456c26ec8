/*
 * Sets up and runs level 13 of a rope-cutting physics puzzle. Five static anchor boxes each hold a
 * rope tied to one ball body, and the ball body starts static. initJoints builds the sprites,
 * Box2D bodies, ropes and physics connectors, and it resets the flags inherited from the base
 * class. cutRope receives swipe segments, and the first rope it cuts makes the ball dynamic so it
 * can swing and fall. updateUI is polled to detect a catch by the frog, collected stars, spike
 * hits and a lost ball. A catch tears the level down through postRunnable and sets _isFrogEated,
 * which release then checks so it does not unregister or destroy the same bodies a second time.
 */
package com.solbelor.physical.gameclass;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.solbelor.logger.LoggerFactory;
import com.solbelor.physical.gameactivity.CutTheRope;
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
 * Level with five anchors, one ball, three collectable stars and two spike sprites; this level has
 * no bubbles and no blowers.
 */
public class CutTheRopeGame_13 extends CutTheRopeGameBase
{
    /**
     * Anchor sprites: L and R sit in the top row, RM and RB lower down on the right, and B lower
     * down on the left.
     */
    private Sprite _anchorFaceL, _anchorFaceR, _anchorFaceRM, _anchorFaceRB;
    private Sprite _anchorFaceB;
    /**
     * Static Box2D bodies, one per anchor sprite with the matching suffix; each rope joins one of
     * them to _movingBall.
     */
    private Body   _anchorBodyR, _anchorBodyL, _anchorBodyB, _anchorBodyRM, _anchorBodyRB;
    /**
     * One rope per anchor; the level only counts as lost (_canReset) once all five report isCuted.
     */
    private Rope   _ropeR, _ropeL, _ropeB, _ropeRM, _ropeRB;
    private Sprite _spikesT, _spikesB;
    /**
     * Guards the one-time switch of the ball from static to dynamic, whichever rope is cut first.
     */
    private boolean _isBallActived=false;

    public CutTheRopeGame_13(Context context, Engine mEngine,
            PhysicsWorld phyWorld, Scene mScene, int cameraWidth, int cameraHieht)
    {
        super(context, mEngine, phyWorld, mScene, cameraWidth, cameraHieht);
    }

    @Override
    public void initJoints(Scene pScene)
    {
        // Ropes start at an anchor's y plus half this height, which is the vertical centre of the
        // anchor sprite.
        int radiu = CutTheRope._anchorTextureRegion.getHeight();
        // Every position is a multiple of these two units; for example, if CAMERA_WIDTH is 480
        // then figureX is 240, so left-column anchors are centred at x 108 (0.45) and right-column
        // anchors at x 372 (1.55).
        float figureX = CAMERA_WIDTH / 2;
        float figureY = CAMERA_HEIGHT / 10;
        // Inherited state is cleared here so that a replayed level does not start with the flags
        // of the previous run.
        _isFrogEated = false;
        _isfrogEating=false;
        _isEatedOver = false;
        _eatStarCount = 0;
        _isBallActived=false;
        _canReset=false;
        _isCollidesWithSpike=false;
        _isBallBroken=false;
        // left
        _anchorFaceL = new Sprite(figureX * 0.45f, figureY * 0.8f, CutTheRope._anchorTextureRegion);
        // Sprites are built from a top-left corner, so shifting left by half the width centres the
        // sprite on the computed x, which is the x the matching rope starts from.
        _anchorFaceL.setPosition(_anchorFaceL.getX() - _anchorFaceL.getWidth() / 2,
                _anchorFaceL.getY());
        // The static box body is sized and placed from the already centred sprite, so both must be
        // positioned before this call.
        _anchorBodyL = PhysicsFactory.createBoxBody(_physicsWorld, _anchorFaceL,
                BodyType.StaticBody, OBJECT_FIXTURE_DEF);
        // right middle
        _anchorFaceRM = new Sprite(figureX * 1.55f, figureY * 3.0f,
                CutTheRope._anchorTextureRegion);
        _anchorFaceRM.setPosition(_anchorFaceRM.getX() - _anchorFaceRM.getWidth() / 2,
                _anchorFaceRM.getY());
        _anchorBodyRM = PhysicsFactory.createBoxBody(_physicsWorld, _anchorFaceRM,
                BodyType.StaticBody, OBJECT_FIXTURE_DEF);
        
        // right buttom
        _anchorFaceRB = new Sprite(figureX * 1.55f, figureY * 5.0f,
                CutTheRope._anchorTextureRegion);
        _anchorFaceRB.setPosition(_anchorFaceRB.getX() - _anchorFaceRB.getWidth() / 2,
                _anchorFaceRB.getY());
        _anchorBodyRB = PhysicsFactory.createBoxBody(_physicsWorld, _anchorFaceRB,
                BodyType.StaticBody, OBJECT_FIXTURE_DEF);
        
        // right
        _anchorFaceR = new Sprite(figureX * 1.55f, figureY * 0.8f, CutTheRope._anchorTextureRegion);
        _anchorFaceR.setPosition(_anchorFaceR.getX() - _anchorFaceR.getWidth() / 2,
                _anchorFaceR.getY());
        _anchorBodyR = PhysicsFactory.createBoxBody(_physicsWorld, _anchorFaceR,
                BodyType.StaticBody, OBJECT_FIXTURE_DEF);

        // buttom
        _anchorFaceB = new Sprite(figureX * 0.45f, figureY * 5.0f, CutTheRope._anchorTextureRegion);
        _anchorFaceB.setPosition(_anchorFaceB.getX() - _anchorFaceB.getWidth() / 2,
                _anchorFaceB.getY());
        _anchorBodyB = PhysicsFactory.createBoxBody(_physicsWorld, _anchorFaceB,
                BodyType.StaticBody, OBJECT_FIXTURE_DEF);
        // moving ball
        _movingBallSprite = new AnimatedSprite(figureX, figureY * 2.55f,
                CutTheRope._ballTextureRegion);
        _movingBallSprite.setPosition(_movingBallSprite.getX() - _movingBallSprite.getWidth() / 2,
                _movingBallSprite.getY());
        // The ball body is static at first, so the five ropes hold it still until cutRope changes
        // its type.
        _movingBall = PhysicsFactory.createCircleBody(_physicsWorld, _movingBallSprite,
                BodyType.StaticBody, OBJECT_FIXTURE_DEF);

        // frog
        _frogSprite = new AnimatedSprite(figureX * 1.4f, (CAMERA_HEIGHT * 6f / 8f),
                CutTheRope._frogTextureRegion);
        // Frog centre point: x is the unshifted centre and y is the sprite top plus half its
        // height, taken before setPosition moves only x.
        _vec=new Vector2(figureX * 1.4f, (CAMERA_HEIGHT * 6f / 8f
                + _frogSprite.getHeight() / 2));
        _frogSprite.setPosition(_frogSprite.getX() - _frogSprite.getWidth() / 2,
                _frogSprite.getY());
        // The pillow shares the frog's centre x and sits 10 pixels below the frog's top edge.
        _pillow = new Sprite(figureX * 1.4f, (CAMERA_HEIGHT * 6f / 8f + 10),
                CutTheRope._pillowTextureRegion);
        _pillow.setPosition(_pillow.getX() - _pillow.getWidth() / 2, _pillow.getY());

        // star
        _starOne = new AnimatedSprite(CAMERA_WIDTH * 3.5f / 5f, figureY * 3.5f,
                CutTheRope._balloonTextRegion);
        _starOne.setPosition(_starOne.getX() - _starOne.getWidth() / 2, _starOne.getY());
        _starTwo = new AnimatedSprite(CAMERA_WIDTH * 5 / 10f, (CAMERA_HEIGHT * 7 / 10),
                CutTheRope._balloonTextRegion);
        _starTwo.setPosition(_starTwo.getX() - _starTwo.getWidth() / 2, _starTwo.getY());
        _starThr = new AnimatedSprite(CAMERA_WIDTH * 3.5f / 5f, (CAMERA_HEIGHT * 5f / 10f),
                CutTheRope._balloonTextRegion);
        _starThr.setPosition(_starThr.getX() - _starThr.getWidth() / 2, _starThr.getY());
        // Frame duration of 200 ms for the frog and every star.
        _frogSprite.animate(200L);
        _starTwo.animate(200L);
        _starOne.animate(200L);
        _starThr.animate(200L);

        // rope
        _ropeL = new Rope(new Vector2(figureX * 0.45f, figureY * 0.8f + radiu / 2),
                new Vector2(figureX, figureY * 2.55f), pScene, CutTheRope._ropeNodeTextureRegion,
                _physicsWorld, _anchorBodyL, _movingBall, 0, true);
        _ropeRM = new Rope(new Vector2(figureX * 1.55f, figureY * 3+radiu/2), new Vector2(
                figureX, figureY * 2.55f), pScene, CutTheRope._ropeNodeTextureRegion, _physicsWorld,
                _anchorBodyRM, _movingBall, 0, true);
        
        _ropeRB= new Rope(new Vector2(figureX * 1.55f, figureY * 5.0f+ radiu / 2), new Vector2(figureX, figureY * 2.55f), 
                pScene, CutTheRope._ropeNodeTextureRegion,
                _physicsWorld, _anchorBodyRB, _movingBall, 0, true);
        
        _ropeR = new Rope(new Vector2(figureX * 1.55f, figureY * 0.8f + radiu / 2), new Vector2(
                figureX, figureY * 2.55f), pScene, CutTheRope._ropeNodeTextureRegion, _physicsWorld,
                _anchorBodyR, _movingBall, 0, true);
        _ropeB = new Rope(new Vector2(figureX * 0.45f, figureY * 5.0f+ radiu / 2), new Vector2(figureX, figureY * 2.55f), 
                pScene, CutTheRope._ropeNodeTextureRegion,
                _physicsWorld, _anchorBodyB, _movingBall, 0, false);
        
 //nail
       _spikesT=new Sprite(figureX*0.8f, figureY*4.5f, CutTheRope._nailThrTextureRegion);
       _spikesT.setPosition(_spikesT.getX() - _spikesT.getWidth() / 2,
                _spikesT.getY());
       // Only the top spike strip is turned 90 degrees; the bottom one keeps the texture's
       // orientation.
       _spikesT.setRotation(90);
       _spikesB=new Sprite(figureX*1.7f, figureY*7, CutTheRope._nailThrTextureRegion);
       _spikesB.setPosition(_spikesB.getX() - _spikesB.getWidth() / 2,
                _spikesB.getY());
        
        // Box2D drives these sprites through the connectors registered below, so their own physics
        // handlers are switched off.
        _anchorFaceL.setUpdatePhysics(false);
        _anchorFaceRM.setUpdatePhysics(false);
        _anchorFaceRB.setUpdatePhysics(false);
        _anchorFaceR.setUpdatePhysics(false);
        _anchorFaceB.setUpdatePhysics(false);
        _movingBallSprite.setUpdatePhysics(false);
        // Base-class sprites are added before this level's entities.
        initGameLevelSprite(pScene);
        // entity.
        pScene.getTopLayer().addEntity(_anchorFaceL);
        pScene.getTopLayer().addEntity(_anchorFaceRM);
        pScene.getTopLayer().addEntity(_anchorFaceRB);
        pScene.getTopLayer().addEntity(_anchorFaceR);
        pScene.getTopLayer().addEntity(_anchorFaceB);
        pScene.getTopLayer().addEntity(_pillow);
        pScene.getTopLayer().addEntity(_frogSprite);
        pScene.getTopLayer().addEntity(_starTwo);
        pScene.getTopLayer().addEntity(_starOne);
        pScene.getTopLayer().addEntity(_starThr);
        pScene.getTopLayer().addEntity(_spikesT);
        pScene.getTopLayer().addEntity(_spikesB);
        pScene.getTopLayer().addEntity(_movingBallSprite);
        // Each connector copies the body's position and rotation onto its sprite every step, but
        // not its velocities; the frog, pillow, stars and spikes have no bodies.
        _physicsWorld.registerPhysicsConnector(new PhysicsConnector(_movingBallSprite, _movingBall,
                true, true, false, false));
        _physicsWorld.registerPhysicsConnector(new PhysicsConnector(_anchorFaceL, _anchorBodyL,
                true, true, false, false));
        _physicsWorld.registerPhysicsConnector(new PhysicsConnector(_anchorFaceRM, _anchorBodyRM,
                true, true, false, false));
        _physicsWorld.registerPhysicsConnector(new PhysicsConnector(_anchorFaceRB, _anchorBodyRB,
                true, true, false, false));
        _physicsWorld.registerPhysicsConnector(new PhysicsConnector(_anchorFaceR, _anchorBodyR,
                true, true, false, false));
        _physicsWorld.registerPhysicsConnector(new PhysicsConnector(_anchorFaceB, _anchorBodyB,
                true, true, false, false));
    }

    /**
     * Left empty: this level has no bubbles.
     */
    @Override
    public void touchBubble(float pX,float pY)
    {
    }
    
    /**
     * Tests the swipe from (x, y) to (x2, y2) against each rope that is still whole; one swipe can
     * cut several ropes. cut returns -1 on a miss, otherwise a value passed to releaseRope.
     */
    @Override
    public void cutRope(float x, float y, float x2, float y2)
    {
        if (!_ropeL.isCuted())
        {
            int cutCount = _ropeL.cut(x, y, x2, y2);
            if (cutCount != -1)
            {
                _ropeL.releaseRope(cutCount);
                // Whichever rope is cut first makes the ball dynamic; later cuts only release
                // their own rope.
                if(!_isBallActived)
                {
                    _isBallActived=true;
                    _movingBall.setType(BodyType.DynamicBody);
                }
            }
        }
        if(!_ropeRM.isCuted())
        {
            int cutCount = _ropeRM.cut(x, y, x2, y2);
            if (cutCount != -1)
            {
                _ropeRM.releaseRope(cutCount);
                if(!_isBallActived)
                {
                    _isBallActived=true;
                    _movingBall.setType(BodyType.DynamicBody);
                }
            } 
        }
        if(!_ropeRB.isCuted())
        {
            int cutCount = _ropeRB.cut(x, y, x2, y2);
            if (cutCount != -1)
            {
                _ropeRB.releaseRope(cutCount);
                if(!_isBallActived)
                {
                    _isBallActived=true;
                    _movingBall.setType(BodyType.DynamicBody);
                }
            } 
        }
        if (!_ropeR.isCuted())
        {
            int cutCount = _ropeR.cut(x, y, x2, y2);
            if (cutCount != -1)
            {
                _ropeR.releaseRope(cutCount);
                if(!_isBallActived)
                {
                    _isBallActived=true;
                    _movingBall.setType(BodyType.DynamicBody);
                }
            }
        }
        if (!_ropeB.isCuted())
        {
            int cutCount = _ropeB.cut(x, y, x2, y2);
            if (cutCount != -1)
            {
                _ropeB.releaseRope(cutCount);
                if(!_isBallActived)
                {
                    _isBallActived=true;
                    _movingBall.setType(BodyType.DynamicBody);
                }
            }
        }
    }

    /**
     * Called repeatedly to check the catch, the end of the eating animation, star pickups, a lost
     * ball and spike hits, in that order.
     */
    @Override
    public void updateUI()
    {   
        // A catch needs an intact ball that has not been caught yet, plus both the sprite-overlap
        // test and the base class's isCollisdeWithFrog test to pass.
        if(!_isBallBroken&&!_isfrogEating&&_movingBallSprite!=null&&_frogSprite.collidesWith(_movingBallSprite)&&isCollisdeWithFrog(_movingBallSprite))
        {
            // The ball sprite is removed inside a posted runnable, with its connector unregistered
            // before the sprite leaves the layer.
            _physicsWorld.postRunnable(new Runnable(){
                @Override
                public void run()
                {
                    _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_movingBallSprite));
                    _scene.getTopLayer().removeEntity(_movingBallSprite);
                    _movingBallSprite=null;
                    frogEatAnimate();
                    // Set inside the runnable, which blocks the catch branch on later calls once
                    // it has run.
                    _isfrogEating=true;
                }
            });
        }
        // Runs once the eating animation reports _isEatedOver, and only while _isFrogEated is
        // false; the runnable sets it to true.
        if (!_isFrogEated&&_isEatedOver)
        {
            _physicsWorld.postRunnable(new Runnable()
            {
                public void run()
                {
                    LoggerFactory.logger.error(getClass(), "frog eat");
                    _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
                            .findPhysicsConnectorByShape(_anchorFaceL));
                    _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
                            .findPhysicsConnectorByShape(_anchorFaceRM));
                    _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
                            .findPhysicsConnectorByShape(_anchorFaceRB));
                    _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
                            .findPhysicsConnectorByShape(_anchorFaceR));
                    _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
                            .findPhysicsConnectorByShape(_anchorFaceB));
                    _scene.getTopLayer().removeEntity(_anchorFaceL);
                    _scene.getTopLayer().removeEntity(_anchorFaceRM);
                    _scene.getTopLayer().removeEntity(_anchorFaceRB);
                    _scene.getTopLayer().removeEntity(_anchorFaceR);
                    _scene.getTopLayer().removeEntity(_anchorFaceB);
                    _scene.getTopLayer().removeEntity(_pillow);
                    _scene.getTopLayer().removeEntity(_frogEatSprite);
                    _scene.getTopLayer().removeEntity(_spikesT);
                    _scene.getTopLayer().removeEntity(_spikesB);
                    // The ropes are destroyed before the anchor and ball bodies that they join.
                    _ropeL.destroy();
                    _ropeRM.destroy();
                    _ropeRB.destroy();
                    _ropeR.destroy();
                    _ropeB.destroy();
                    _physicsWorld.destroyBody(_movingBall);
                    _physicsWorld.destroyBody(_anchorBodyL);
                    _physicsWorld.destroyBody(_anchorBodyRM);
                    _physicsWorld.destroyBody(_anchorBodyRB);
                    _physicsWorld.destroyBody(_anchorBodyR);
                    _physicsWorld.destroyBody(_anchorBodyB);
                    _frogEatSprite = null;
                    // Marks the level as won, and tells release to skip connectors and bodies that
                    // are already gone.
                    _isFrogEated = true;
                    // Any stars not collected are removed as well, null-checked because a
                    // collected star is already null.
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
                 }
            });
        }
        // The indices passed to starEatedAnimate follow the star names (1, 3, 2) and not the check
        // order; each star is nulled after pickup, so _eatStarCount reaches at most 3.
        if (_starOne != null && _starOne.collidesWith(_movingBallSprite))
        {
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
        
        // The level becomes resettable only when every rope is cut, the ball is still in play (not
        // caught) and isOutOfBound reports its top-left corner off the play area.
        if(!_isFrogEated&&_ropeL.isCuted()&&_ropeRM.isCuted()&&_ropeRB.isCuted()&&_ropeR.isCuted()&&_ropeB.isCuted()&&_movingBallSprite!=null&&isOutOfBound(_movingBallSprite.getX(),_movingBallSprite.getY()))
        {
            _canReset=true;
        }
        // _isCollidesWithSpike keeps the break animation from starting again on every later frame
        // of contact.
        if(!_isCollidesWithSpike&&(_spikesT.collidesWith(_movingBallSprite)||_spikesB.collidesWith(_movingBallSprite)))
        {
            _isCollidesWithSpike=true;
            ballBrokenAnimate(_movingBallSprite);
        }
    }
    
    /**
     * Left empty: this level has no blowers.
     */
    @Override
    public void touchBlower(Blower blower)
    {
        
    }

    /**
     * Removes this level's entities from the scene, whether the level was won or abandoned.
     */
    @Override
    public void release()
    {
        // After a catch, the teardown runnable has already unregistered these connectors, so this
        // is skipped.
        if(!_isFrogEated)
        {
            _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_movingBallSprite));
            _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_anchorFaceL));
            _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_anchorFaceRM));
            _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_anchorFaceRB));
            _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_anchorFaceR));
            _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_anchorFaceB));
        }
        // Sprite removal happens in both cases; nulled stars are handled separately below.
        _scene.getTopLayer().removeEntity(_movingBallSprite);
        _scene.getTopLayer().removeEntity(_anchorFaceL);
        _scene.getTopLayer().removeEntity(_anchorFaceRM);
        _scene.getTopLayer().removeEntity(_anchorFaceRB);
        _scene.getTopLayer().removeEntity(_anchorFaceR);
        _scene.getTopLayer().removeEntity(_anchorFaceB);
        _scene.getTopLayer().removeEntity(_pillow);
        _scene.getTopLayer().removeEntity(_frogSprite);
        _scene.getTopLayer().removeEntity(_spikesT);
        _scene.getTopLayer().removeEntity(_spikesB);
        // Bodies and ropes are destroyed only here or in the catch teardown, never in both, so
        // none is destroyed twice.
        if(!_isFrogEated)
        {
            _ropeL.destroy();
            _ropeRM.destroy();
            _ropeRB.destroy();
            _ropeR.destroy();
            _ropeB.destroy();
            _physicsWorld.destroyBody(_movingBall);
            _physicsWorld.destroyBody(_anchorBodyL);
            _physicsWorld.destroyBody(_anchorBodyRM);
            _physicsWorld.destroyBody(_anchorBodyRB);
            _physicsWorld.destroyBody(_anchorBodyR);
            _physicsWorld.destroyBody(_anchorBodyB);
        }
        _movingBallSprite=null;
        // Setting the flag also makes any later call to release skip the physics teardown.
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
            _starTwo= null;
        }
        // Base-class sprites are removed last, mirroring initGameLevelSprite in initJoints.
        removeGameLevelSprite();
    }
    
    @Override
    public boolean isFrogEat()
    {
        // True after a catch has been torn down, and also after release.
        return _isFrogEated;
    }

    @Override
    public int getEatStarCount()
    {
        // Number of stars collected so far, from 0 to 3.
        return _eatStarCount;
    }

    @Override
    public int getGameNumber()
    {
        // Fixed number that identifies this level.
        return 13;
    }

    @Override
    public boolean canResetGame()
    {
        // Set by updateUI once the ball is lost with every rope cut.
        return _canReset;
    }

}
