/*
 * Builds and runs a level of a rope-cutting physics puzzle in which a ball hangs from six ropes
 * tied to static anchors, and cutting them lets it fall past up to three collectible sprites
 * toward a frog. initJoints creates every sprite, body and rope and must run before cutRope,
 * updateUI or release, which all dereference the ropes and bodies it makes. cutRope releases any
 * rope a swipe crosses and turns the ball dynamic on the first hit. updateUI is polled to count
 * collected sprites, detect the catch, tear the level down on the physics thread and flag a reset.
 * release removes whatever the catch path has not already removed.
 */
package com.solbelor.physical.gameclass;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.solbelor.logger.LoggerFactory;
import com.solbelor.physical.constant.Constant;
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

public class CutTheRopeGame_07 extends CutTheRopeGameBase
{
	/**
	 * One rope per anchor, each running from its anchor (same suffix in the fields below) to the
	 * single ball body.
	 */
	private Rope _ropeL;
	private Rope _ropeR;
	private Rope _ropeT;
	private Rope _ropeB;
	private Rope _ropeLB;
	private Rope _ropeRB;
	/**
	 * Each anchor is a sprite for drawing plus a static box body that a rope is jointed to; the
	 * pairs are created, connected and destroyed together.
	 */
	private Sprite     _anchorFaceL;
	private Body       _anchorBodyL;
	private Sprite     _anchorFaceR;
	private Body       _anchorBodyR;
	private Sprite     _anchorFaceT;
	private Body       _anchorBodyT;
	private Sprite     _anchorFaceB;
	private Body       _anchorBodyB;
	private Sprite     _anchorFaceLB;
	private Body       _anchorBodyLB;
	private Sprite     _anchorFaceRB;
	private Body       _anchorBodyRB;
	/**
	 * Ensures the ball's body type is switched to dynamic only once, however many ropes are cut.
	 */
	private boolean _isBallActived = false;
	
	public CutTheRopeGame_07(Context context, Engine engine, PhysicsWorld physicsWorld,
			                 Scene scene,int width, int height)
	{
		super(context,engine,physicsWorld,scene,width,height);
	}
	
	@Override
	public boolean canResetGame()
	{
		return _canReset;
	}

	@Override
	public void cutRope(final float x1, final float y1, final float x2, final float y2)
	{
		// Ropes are checked independently, so one swipe from (x1, y1) to (x2, y2) can cut several
		// ropes in one call; a rope already cut is skipped.
		if(!_ropeL.isCuted())
		{
			// cut returns -1 when the swipe segment misses this rope, otherwise the index passed
			// on to releaseRope.
			final int   index = _ropeL.cut(x1, y1, x2, y2);
			if(index != -1)
			{
				_ropeL.releaseRope(index);
				if(!_isBallActived)
				{
					_isBallActived = true;
					// The ball is created static in initJoints so it hangs still until the first
					// cut; from here on gravity and the remaining ropes move it.
					_movingBall.setType(BodyDef.BodyType.DynamicBody);
				}
			}
		}
		
		if(!_ropeT.isCuted())
		{
			final int   index = _ropeT.cut(x1, y1, x2, y2);
			if(index != -1)
			{
				_ropeT.releaseRope(index);
				if(!_isBallActived)
				{
					_isBallActived = true;
					_movingBall.setType(BodyDef.BodyType.DynamicBody);
				}
			}
		}
		
		if(!_ropeR.isCuted())
		{
			final int   index = _ropeR.cut(x1, y1, x2, y2);
			if(index != -1)
			{
				_ropeR.releaseRope(index);
				if(!_isBallActived)
				{
					_isBallActived = true;
					_movingBall.setType(BodyDef.BodyType.DynamicBody);
				}
			}
		}
		
		if(!_ropeB.isCuted())
		{
			final int   index = _ropeB.cut(x1, y1, x2, y2);
			if(index != -1)
			{
				_ropeB.releaseRope(index);
				if(!_isBallActived)
				{
					_isBallActived = true;
					_movingBall.setType(BodyDef.BodyType.DynamicBody);
				}
			}
		}
		
		if(!_ropeLB.isCuted())
		{
			final int   index = _ropeLB.cut(x1, y1, x2, y2);
			if(index != -1)
			{
				_ropeLB.releaseRope(index);
				if(!_isBallActived)
				{
					_isBallActived = true;
					_movingBall.setType(BodyDef.BodyType.DynamicBody);
				}
			}
		}
		
		if(!_ropeRB.isCuted())
		{
			final int   index = _ropeRB.cut(x1, y1, x2, y2);
			if(index != -1)
			{
				_ropeRB.releaseRope(index);
				if(!_isBallActived)
				{
					_isBallActived = true;
					_movingBall.setType(BodyDef.BodyType.DynamicBody);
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
	public int getGameNumber()
	{
		// Level number reported to the caller; it is fixed for this class.
		return 7;
	}

	@Override
	public void initJoints(Scene scene)
	{
		// Used below to attach each rope at the vertical middle of its anchor sprite.
		final int _spriteHeight = CutTheRope._anchorTextureRegion.getHeight();
		
		// Layout is expressed in fractions of the camera; with a 480 by 750 camera, _ax is 240 and
		// _ay is 50, so the ball sits at (240, 250).
		final float _ax = CAMERA_WIDTH / 2;
		final float _ay = CAMERA_HEIGHT / 15;
		
		// All per-level flags are cleared here, so state from an earlier run of this object does
		// not carry into a fresh layout.
		_isFrogEated          = false;
		_isfrogEating         = false;
		_isEatedOver          = false;
		_eatStarCount         = 0;
		_isBallActived        = false;
		_canReset             = false;
		
		// With the example camera this anchor's requested point is (80, about 107.1); the
		// right-hand anchor mirrors it at x 400.
		_anchorFaceL = new Sprite(_ax / 3, _ay * 15 / 7 , CutTheRope._anchorTextureRegion);
		// A sprite is placed by its top-left corner, so shifting left by half its width makes the
		// requested x the horizontal centre while the requested y stays the top edge; every sprite
		// below repeats this step.
		_anchorFaceL.setPosition(_anchorFaceL.getX() - _anchorFaceL.getWidth() / 2, _anchorFaceL.getY());
		_anchorBodyL = PhysicsFactory.createBoxBody(_physicsWorld, _anchorFaceL,
				                                    BodyDef.BodyType.StaticBody, OBJECT_FIXTURE_DEF);
		
		_anchorFaceT = new Sprite(_ax, _ay , CutTheRope._anchorTextureRegion);
		_anchorFaceT.setPosition(_anchorFaceT.getX() - _anchorFaceT.getWidth() / 2, _anchorFaceT.getY());
		_anchorBodyT = PhysicsFactory.createBoxBody(_physicsWorld, _anchorFaceT,
                                                    BodyDef.BodyType.StaticBody, OBJECT_FIXTURE_DEF);
		
		_anchorFaceR = new Sprite(_ax * 5 / 3, _ay * 15 / 7 , CutTheRope._anchorTextureRegion);
		_anchorFaceR.setPosition(_anchorFaceR.getX() - _anchorFaceR.getWidth() / 2, _anchorFaceR.getY());
		_anchorBodyR = PhysicsFactory.createBoxBody(_physicsWorld, _anchorFaceR,
				                            		BodyDef.BodyType.StaticBody, OBJECT_FIXTURE_DEF);
		
		// Lower anchor directly below the ball; CAMERA_HEIGHT / 16 pulls it up from _ay * 9.
		_anchorFaceB = new Sprite(_ax, _ay * 9 - CAMERA_HEIGHT / 16, CutTheRope._anchorTextureRegion);
		_anchorFaceB.setPosition(_anchorFaceB.getX() - _anchorFaceB.getWidth() / 2, _anchorFaceB.getY());
		_anchorBodyB = PhysicsFactory.createBoxBody(_physicsWorld, _anchorFaceB,
                                                    BodyDef.BodyType.StaticBody, OBJECT_FIXTURE_DEF);
		
		// The two bottom-corner anchors share this y and sit at the same x values as the left and
		// right anchors.
		_anchorFaceLB = new Sprite(_ax / 3, _ay * 50 / 7 - CAMERA_HEIGHT / 16, CutTheRope._anchorTextureRegion);
		_anchorFaceLB.setPosition(_anchorFaceLB.getX() - _anchorFaceLB.getWidth() / 2, _anchorFaceLB.getY());
		_anchorBodyLB= PhysicsFactory.createBoxBody(_physicsWorld, _anchorFaceLB,
                                                    BodyDef.BodyType.StaticBody, OBJECT_FIXTURE_DEF);
		
		_anchorFaceRB= new Sprite(_ax *5 / 3, _ay * 50 / 7 - CAMERA_HEIGHT / 16, CutTheRope._anchorTextureRegion);
		_anchorFaceRB.setPosition(_anchorFaceRB.getX() - _anchorFaceRB.getWidth() / 2, _anchorFaceRB.getY());
		_anchorBodyRB= PhysicsFactory.createBoxBody(_physicsWorld, _anchorFaceRB,
                                                    BodyDef.BodyType.StaticBody, OBJECT_FIXTURE_DEF);
		

		
		_movingBallSprite = new AnimatedSprite(_ax , _ay * 5, CutTheRope._ballTextureRegion);
		_movingBallSprite.setPosition(_movingBallSprite.getX() - _movingBallSprite.getWidth() / 2, _movingBallSprite.getY());
		// Created as a static body so the ropes can be built against a ball that does not move
		// yet; cutRope later makes it dynamic.
		_movingBall       = PhysicsFactory.createCircleBody(_physicsWorld, _movingBallSprite,
                                                            BodyDef.BodyType.StaticBody, OBJECT_FIXTURE_DEF);
	

		
		_frogSprite = new AnimatedSprite(_ax * 5 / 3, CAMERA_HEIGHT * 6 / 8 + 40 , CutTheRope._frogTextureRegion);
		// Point at the frog's centre x and one third of its height below its top edge, computed
		// before the sprite is shifted so the x is already the centre.
		_vec = new Vector2(_ax * 5 / 3, CAMERA_HEIGHT * 6 / 8 + 40 + (_frogSprite.getHeight() / 3));
		_frogSprite.setPosition(_frogSprite.getX() - _frogSprite.getWidth() / 2, _frogSprite.getY());
		
		// The pillow's top sits 10 pixels below the frog's top, at the same centre x.
		_pillow     = new Sprite(_ax  * 5 / 3, CAMERA_HEIGHT * 6 / 8 + 50 , CutTheRope._pillowTextureRegion);
		_pillow.setPosition(_pillow.getX() - _pillow.getWidth() / 2, _pillow.getY());
		
		// The two branches differ only by small pixel offsets in the three sprite positions.
		if(Constant.IS_STRONG_MACHINE)
		{
			_starOne = new AnimatedSprite(_ax * 3/2, _ay * 40 / 7 , CutTheRope._balloonTextRegion);
			_starTwo = new AnimatedSprite(CAMERA_WIDTH / 10, CAMERA_HEIGHT * 6 / 10 , CutTheRope._balloonTextRegion);
			_starThr = new AnimatedSprite(CAMERA_WIDTH * 9 /10, CAMERA_HEIGHT * 3 / 5 , CutTheRope._balloonTextRegion);
		}
		else
		{
			_starOne = new AnimatedSprite(_ax * 3/2, _ay * 40 / 7 + 15 , CutTheRope._balloonTextRegion);
			_starTwo = new AnimatedSprite(CAMERA_WIDTH / 10, CAMERA_HEIGHT * 6 / 10 + 10 , CutTheRope._balloonTextRegion);
			_starThr = new AnimatedSprite(CAMERA_WIDTH * 9 /10 - 10, CAMERA_HEIGHT * 3 / 5 , CutTheRope._balloonTextRegion);
		}
		

		_starOne.setPosition(_starOne.getX() - _starOne.getWidth() / 2, _starOne.getY());
		_starTwo.setPosition(_starTwo.getX() - _starTwo.getWidth() / 2, _starTwo.getY());
		_starThr.setPosition(_starThr.getX() - _starThr.getWidth() / 2, _starThr.getY());
		
		// Each sprite cycles its frames every 200 milliseconds.
		_frogSprite.animate(200);
		_starTwo.animate(200);
		_starOne.animate(200);
		_starThr.animate(200);
		
		// Each rope starts at its anchor's centre x and mid-height (anchor y plus half the sprite
		// height) and ends at the ball's requested point (_ax, _ay * 5).
		_ropeL   = new Rope(new Vector2(_ax / 3       , _ay * 15 / 7 + _spriteHeight / 2 ),
                            new Vector2(_ax           , _ay * 5),
                            scene, CutTheRope._ropeNodeTextureRegion,
                            _physicsWorld, _anchorBodyL, _movingBall, 0, true);
		
		_ropeT   = new Rope(new Vector2(_ax           , _spriteHeight / 2 + _ay),
                            new Vector2(_ax           , _ay * 5),
                            scene, CutTheRope._ropeNodeTextureRegion,
                            _physicsWorld, _anchorBodyT, _movingBall, 0, true);
		
		_ropeR   = new Rope(new Vector2(_ax * 5 / 3, _ay * 15 / 7 + _spriteHeight / 2 ),
                            new Vector2(_ax         , _ay * 5),
                            scene, CutTheRope._ropeNodeTextureRegion,
                            _physicsWorld, _anchorBodyR, _movingBall, 0, true);
		
		_ropeB   = new Rope(new Vector2(_ax           , _ay * 9 - CAMERA_HEIGHT / 16+ _spriteHeight / 2),
                            new Vector2(_ax           , _ay * 5),
                            scene, CutTheRope._ropeNodeTextureRegion,
                            _physicsWorld, _anchorBodyB, _movingBall, 0, true);
		
		_ropeLB   = new Rope(new Vector2(_ax / 3      , _ay * 50 / 7 - CAMERA_HEIGHT / 16 + _spriteHeight / 2),
                             new Vector2(_ax          , _ay * 5),
                             scene, CutTheRope._ropeNodeTextureRegion,
                             _physicsWorld, _anchorBodyLB, _movingBall, 0, true);
		
		
		_ropeRB   = new Rope(new Vector2(_ax * 5 / 3  , _ay * 50 / 7 - CAMERA_HEIGHT / 16 + _spriteHeight / 2),
		                     new Vector2(_ax          , _ay * 5),
		                     scene, CutTheRope._ropeNodeTextureRegion,
		                     _physicsWorld, _anchorBodyRB, _movingBall, 0, true);

		// Stops these sprites from moving themselves; their positions come from the connectors
		// registered at the end of this method.
		_anchorFaceL.setUpdatePhysics(false);
		_anchorFaceT.setUpdatePhysics(false);
		_anchorFaceR.setUpdatePhysics(false);
		_anchorFaceB.setUpdatePhysics(false);
		_movingBallSprite.setUpdatePhysics(false);
		


		// Adds the shared level sprites before this level's own entities.
		initGameLevelSprite(scene);
		
		// Entities are drawn in the order added, so the ball, added last, appears over the
		// anchors, frog and collectibles.
		scene.getTopLayer().addEntity(_anchorFaceL);
		scene.getTopLayer().addEntity(_anchorFaceT);
		scene.getTopLayer().addEntity(_anchorFaceR);
		scene.getTopLayer().addEntity(_anchorFaceB);
		scene.getTopLayer().addEntity(_anchorFaceLB);
		scene.getTopLayer().addEntity(_anchorFaceRB);
		
		scene.getTopLayer().addEntity(_pillow);
		scene.getTopLayer().addEntity(_frogSprite);
		
		scene.getTopLayer().addEntity(_starTwo);
		scene.getTopLayer().addEntity(_starOne);
		scene.getTopLayer().addEntity(_starThr);
		
		scene.getTopLayer().addEntity(_movingBallSprite);
		
		// Each connector keeps a sprite drawn at its body's position and rotation on every physics
		// step.
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(_movingBallSprite, _movingBall, true, true,false,false));
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(_anchorFaceL, _anchorBodyL, true, true,false,false));
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(_anchorFaceT, _anchorBodyT, true, true,false,false));
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(_anchorFaceR, _anchorBodyR, true, true,false,false));
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(_anchorFaceB, _anchorBodyB, true, true,false,false));
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(_anchorFaceLB, _anchorBodyLB, true, true,false,false));
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(_anchorFaceRB, _anchorBodyRB, true, true,false,false));
	}

	@Override
	public boolean isFrogEat()
	{
		return _isFrogEated;
	}

	@Override
	public void release()
	{
		// When the frog has already eaten, the updateUI runnable has unregistered these connectors
		// and destroyed the ropes and bodies, so this branch and the one below avoid doing it
		// twice.
		if (!_isFrogEated)
		{
			_physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_movingBallSprite));
			_physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_anchorFaceL));
			_physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_anchorFaceT));
			_physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_anchorFaceR));
			_physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_anchorFaceB));
			_physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_anchorFaceLB));
			_physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_anchorFaceRB));
		}
		// Scene removal runs in both cases; _frogSprite is removed here, whereas the eat path
		// removes _frogEatSprite instead.
		_scene.getTopLayer().removeEntity(_movingBallSprite);
		_scene.getTopLayer().removeEntity(_anchorFaceL);
		_scene.getTopLayer().removeEntity(_anchorFaceT);
		_scene.getTopLayer().removeEntity(_anchorFaceR);
		_scene.getTopLayer().removeEntity(_anchorFaceB);
		_scene.getTopLayer().removeEntity(_anchorFaceLB);
		_scene.getTopLayer().removeEntity(_anchorFaceRB);
		
		_scene.getTopLayer().removeEntity(_frogSprite);
		_scene.getTopLayer().removeEntity(_pillow);
		
		if (!_isFrogEated)
		{
		_ropeL.destroy();
		_ropeT.destroy();
		_ropeR.destroy();
		_ropeB.destroy();
		_ropeLB.destroy();
		_ropeRB.destroy();
		
		_physicsWorld.destroyBody(_movingBall);
		_physicsWorld.destroyBody(_anchorBodyL);
		_physicsWorld.destroyBody(_anchorBodyT);
		_physicsWorld.destroyBody(_anchorBodyR);
		_physicsWorld.destroyBody(_anchorBodyB);
		_physicsWorld.destroyBody(_anchorBodyLB);
		_physicsWorld.destroyBody(_anchorBodyRB);
		}
	
		_movingBallSprite = null;
		
		// Marking the frog as eaten keeps the teardown branch in updateUI from being entered after
		// this method.
		_isFrogEated   = true;
		
		// Each collectible is removed only if it was not already collected or cleared.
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
		// Removes the shared level sprites added by initGameLevelSprite.
		removeGameLevelSprite();
	}

	@Override
	public void touchBlower(Blower sp)
	{
		
	}

	@Override
	public void touchBubble(float x, float y)
	{
		
	}
	

	@Override
	public void updateUI()
	{
		// The cheap bounding-box test runs before isCollisdeWithFrog; the null check covers the
		// ball already having been removed.
		if(!_isfrogEating && _movingBallSprite != null && _frogSprite.collidesWith(_movingBallSprite)
				&& isCollisdeWithFrog(_movingBallSprite))
		{
			// Connector and entity removal is posted to the physics thread so it does not happen
			// while the world is being stepped.
			_physicsWorld.postRunnable
			(
					new Runnable()
					{
						@Override
						public void run()
						{
							_physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_movingBallSprite));
							
							_scene.getTopLayer().removeEntity(_movingBallSprite);
							// Clearing the reference makes the null check above fail on later
							// frames.
							_movingBallSprite = null;
							
							frogEatAnimate();
							// Set inside the runnable, so until it runs updateUI can still see the
							// catch condition as true.
							_isfrogEating = true;
						}
						
					}
			);
		}
		// Runs once the eating has finished (_isEatedOver) and only while _isFrogEated is false;
		// the runnable sets that flag, ending this branch.
		if(!_isFrogEated && _isEatedOver)
		{
			_physicsWorld.postRunnable
			(
		        new Runnable()
		        {
					@Override
					public void run()
					{
						LoggerFactory.logger.error(getClass(), "frog eat");
                        _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_anchorFaceL));
                        _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_anchorFaceT));
                        _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_anchorFaceR));
                        _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_anchorFaceB));
                        _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_anchorFaceLB));
                        _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_anchorFaceRB));
                        
                        _scene.getTopLayer().removeEntity(_anchorFaceL);
        				_scene.getTopLayer().removeEntity(_anchorFaceT);
        				_scene.getTopLayer().removeEntity(_anchorFaceR);
        				_scene.getTopLayer().removeEntity(_anchorFaceB);
        				_scene.getTopLayer().removeEntity(_anchorFaceLB);
        				_scene.getTopLayer().removeEntity(_anchorFaceRB);
        				
        				_scene.getTopLayer().removeEntity(_frogEatSprite);
        				_scene.getTopLayer().removeEntity(_pillow);
        				
        				// Ropes are destroyed before the bodies their joints connect, the same
        				// order used in release.
        				_ropeL.destroy();
        				_ropeT.destroy();
        				_ropeR.destroy();
        				_ropeB.destroy();
        				_ropeLB.destroy();
        				_ropeRB.destroy();
        				
        				_physicsWorld.destroyBody(_movingBall);
        				_physicsWorld.destroyBody(_anchorBodyL);
        				_physicsWorld.destroyBody(_anchorBodyT);
        				_physicsWorld.destroyBody(_anchorBodyR);
        				_physicsWorld.destroyBody(_anchorBodyB);
        				_physicsWorld.destroyBody(_anchorBodyLB);
        				_physicsWorld.destroyBody(_anchorBodyRB);

        				// The eating sprite is removed above, and the reference is cleared so it
        				// is not reused.
        				_frogEatSprite = null;
        				_isFrogEated   = true;
        				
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
         		}
		    );
        }

		
		// Each collectible counts once: it is removed, animated with its own index and set to
		// null, so _eatStarCount can reach at most 3.
		if(_starOne != null && _starOne.collidesWith(_movingBallSprite))
		{
			mEngine.getScene().getTopLayer().removeEntity(_starOne);
			starEatedAnimate(1);
			_starOne = null;
			_eatStarCount ++;
		}
		if(_starThr != null && _starThr.collidesWith(_movingBallSprite))
		{
			mEngine.getScene().getTopLayer().removeEntity(_starThr);
			starEatedAnimate(3);
			_starThr = null;
			_eatStarCount ++;
		}
		if(_starTwo != null && _starTwo.collidesWith(_movingBallSprite))
		{
			mEngine.getScene().getTopLayer().removeEntity(_starTwo);
			starEatedAnimate(2);
			_starTwo = null;
			_eatStarCount ++;
		}
		
		// A reset is offered only after all six ropes are cut and the ball is still present but
		// out of bounds; a caught ball never sets this, and only initJoints clears it again.
		if(!_isFrogEated && _ropeL.isCuted() && _ropeT.isCuted() && _ropeR.isCuted()
				&& _ropeB.isCuted()&& _ropeLB.isCuted() && _ropeRB.isCuted() && _movingBallSprite != null
				&& isOutOfBound(_movingBallSprite.getX(),_movingBallSprite.getY()))
		{
			_canReset = true;
		}

	}
}
