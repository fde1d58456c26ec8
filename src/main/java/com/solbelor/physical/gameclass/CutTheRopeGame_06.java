/*
 * Runs one level of a rope-cutting game: a static anchor holds a ball by a rope, and cutting the
 * rope lets the ball fall toward a frog, collecting stars on the way. If the ball meets the bubble
 * it is replaced by a bubbled ball that a balloon lifts until the player taps it. initJoints
 * builds the sprites, bodies and connectors; cutRope, touchBubble and updateUI drive play as input
 * and frames arrive; release tears everything down. Most scene and body changes from updateUI and
 * touchBubble are posted to the physics world as runnables. Inherited flags such as _isFrogEated
 * decide which objects are still alive to remove.
 */
package com.solbelor.physical.gameclass;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.solbelor.logger.LoggerFactory;
import com.solbelor.physical.R;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.model.Balloon;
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

public class CutTheRopeGame_06 extends CutTheRopeGameBase
{
	private Sprite    _anchorFaceL;
	private Body      _anchorBodyL;
	private Sprite    _idea;
	private Text      _text;
	private Rope      _ropeL;
	private Balloon   _balloon;
	/**
	 * Makes sure the ball is switched from static to dynamic only on the first cut that hits a
	 * joint.
	 */
	private boolean   _isBallActived = false;

	public CutTheRopeGame_06(Context ctx, Engine engine,
			PhysicsWorld world, Scene mainscene, int w, int h)
	{
		super(ctx, engine, world, mainscene, w, h);
	}

	/**
	 * Puts the hint image at a quarter of the camera width and the hint text just below it.
	 * removeTips removes these same two instances, so each initTips call needs a matching
	 * removeTips.
	 */
	private void initTips(final Scene pScene)
	{
		_idea = new Sprite(CAMERA_WIDTH / 4, 50, CutTheRope._ideaTextureRegion);
		_text = new Text(10, _idea.getY() + _idea.getHeight(),
				CutTheRope._plokFont, _ctx.getString(R.string.tips_level_6));
		
		pScene.getTopLayer().addEntity(_idea);
		pScene.getTopLayer().addEntity(_text);
	}

	private void removeTips(final Scene pScene)
	{
		pScene.getTopLayer().removeEntity(_idea);
		pScene.getTopLayer().removeEntity(_text);
		
	}

	@Override
	public boolean canResetGame()
	{
		return _canReset;
	}

	@Override
	public void cutRope(float x0, float y0, float x1, float y1)
	{
		// Once the rope is cut, further swipes are ignored.
		if (_ropeL.isCuted() == false)
		{
			// A result of -1 means the swipe segment crossed no joint, and nothing happens.
			int joinId = _ropeL.cut(x0, y0, x1, y1);
			if (joinId != -1)
			{
				_ropeL.releaseRope(joinId);
				if (!_isBallActived)
				{
					_isBallActived = true;
					// The ball was created static in initJoints so it hangs in place; making it
					// dynamic here lets the physics world move it.
					_movingBall.setType(BodyType.DynamicBody);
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
		return 6;
	}

	@Override
	public void initJoints(final Scene pScene)
	{
		// The rope starts half an anchor height below y, so it attaches at the anchor's middle
		// rather than its top edge.
		final int ropeH = CutTheRope._anchorTextureRegion.getHeight();
		final float x = CAMERA_WIDTH / 2;
		// With a camera height of 480, y is 120, so the anchor sits at 120 and the ball at 5*y/3 =
		// 200.
		final float y = CAMERA_HEIGHT / 4;
		// Clears the per-play state so the level can be built again after a reset.
		_isFrogEated = false;
		_isfrogEating = false;
		_isEatedOver = false;
		_eatStarCount = 0;
		_isBallActived = false;
		_balloon = null;
		_canReset = false;

		_anchorFaceL = new Sprite(x, y,
				CutTheRope._anchorTextureRegion);
		// Each sprite is created at the centre x and then shifted left by half its width, so x
		// names its horizontal centre.
		_anchorFaceL.setPosition(_anchorFaceL.getX() - _anchorFaceL.getWidth()
				/ 2, _anchorFaceL.getY());
		_anchorBodyL = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceL, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		_movingBallSprite = new AnimatedSprite(x, 5 * y / 3,CutTheRope._ballTextureRegion);
		_movingBallSprite.setPosition(_movingBallSprite.getX()
				- _movingBallSprite.getWidth() / 2, _movingBallSprite.getY());
		_movingBall = PhysicsFactory.createCircleBody(_physicsWorld,
				_movingBallSprite, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		_frogSprite = new AnimatedSprite(x, CAMERA_HEIGHT * 6 / 8 + 20,
				CutTheRope._frogTextureRegion);
		// Stores a point on the frog's centre line, a third of its height below its top edge.
		_vec = new Vector2(x, CAMERA_HEIGHT * 6 / 8 + 20
				+ _frogSprite.getHeight() / 3);
		_frogSprite.setPosition(
				_frogSprite.getX() - _frogSprite.getWidth() / 2,
				_frogSprite.getY());
		_pillow = new Sprite(x, CAMERA_HEIGHT * 6 / 8 + 30,
				CutTheRope._pillowTextureRegion);
		_pillow.setPosition(_pillow.getX() - _pillow.getWidth() / 2,
				_pillow.getY());

		// Init the stars
		_starOne = new AnimatedSprite(CAMERA_WIDTH / 2, y / 2,
				CutTheRope._balloonTextRegion);
		_starOne.setPosition(_starOne.getX() - _starOne.getWidth() / 2,
				_starOne.getY());
		
		_starTwo = new AnimatedSprite(CAMERA_WIDTH / 2,
				CAMERA_HEIGHT * 5 / 9 - 20, CutTheRope._balloonTextRegion);
		_starTwo.setPosition(_starTwo.getX() - _starTwo.getWidth() / 2,
				_starTwo.getY());
		
		_starThr = new AnimatedSprite(CAMERA_WIDTH / 2, CAMERA_HEIGHT * 5 / 7,
				CutTheRope._balloonTextRegion);
		_starThr.setPosition(_starThr.getX() - _starThr.getWidth() / 2,
				_starThr.getY());

		// The bubble sits 40 pixels below the second star (5/9 of the height plus 20, against
		// minus 20).
		_bubble = new AnimatedSprite(CAMERA_WIDTH / 2,
				CAMERA_HEIGHT * 5 / 9 + 20, CutTheRope._bubbleTextureRegion);
		_bubble.setPosition(_bubble.getX() - _bubble.getWidth() / 2,
				_bubble.getY());

		_frogSprite.animate(200);
		_starTwo.animate(200);
		_starOne.animate(200);
		_starThr.animate(200);
		// Init the left rope which is cuted by user's finger
		_ropeL = new Rope(new Vector2(x, ropeH / 2 + y),new Vector2(x, 5* y / 3), pScene,CutTheRope._ropeNodeTextureRegion,_physicsWorld, _anchorBodyL, _movingBall, 0, true);

		// Turns off the sprites' own motion updates, so that only the physics connectors
		// registered below move them.
		_anchorFaceL.setUpdatePhysics(false);
		_movingBallSprite.setUpdatePhysics(false);

		initGameLevelSprite(pScene);
		initTips(pScene);
		// Add the sprite to scene and register the physical object
		pScene.getTopLayer().addEntity(_anchorFaceL);
		pScene.getTopLayer().addEntity(_pillow);
		pScene.getTopLayer().addEntity(_frogSprite);
		pScene.getTopLayer().addEntity(_starTwo);
		pScene.getTopLayer().addEntity(_starOne);
		pScene.getTopLayer().addEntity(_starThr);
		pScene.getTopLayer().addEntity(_bubble);
		pScene.getTopLayer().addEntity(_movingBallSprite);
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_movingBallSprite, _movingBall, true, true, false, false));
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_anchorFaceL, _anchorBodyL, true, true, false, false));
	}

	@Override
	public boolean isFrogEat()
	{
		return _isFrogEated;
	}

	@Override
	public void release()
	{

		// Before a win, the anchor, rope and ball are still live and must be removed here. After a
		// win, the eating runnable in updateUI has already removed them.
		if (_isFrogEated == false)
		{
			_physicsWorld
					.unregisterPhysicsConnector(_physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(_anchorFaceL));
			// At any time the ball exists either as the bubbled sprite or as the plain moving
			// sprite, and only the live one is removed.
			if (_ballInBubble != null)
			{
				_physicsWorld
						.unregisterPhysicsConnector(_physicsWorld
								.getPhysicsConnectorManager()
								.findPhysicsConnectorByShape(_ballInBubble));
				_scene.unregisterTouchArea(_ballInBubble);
				_scene.getTopLayer().removeEntity(_ballInBubble);
				_ballInBubble = null;
			} else
			{
				_physicsWorld
						.unregisterPhysicsConnector(_physicsWorld
								.getPhysicsConnectorManager()
								.findPhysicsConnectorByShape(_movingBallSprite));
				_scene.getTopLayer().removeEntity(_movingBallSprite);
				_movingBallSprite = null;
			}
		}
		_scene.getTopLayer().removeEntity(_anchorFaceL);
		_scene.getTopLayer().removeEntity(_frogSprite);
		_scene.getTopLayer().removeEntity(_pillow);
		removeTips(_scene);
		if (_isFrogEated == false)
		{
			_ropeL.destroy();
			_physicsWorld.destroyBody(_anchorBodyL);
			// The balloon only exists while the ball is in the bubble
			if (_balloon != null)
			{
				if (_balloon != null)
				{
					_balloon.destroy();
					_balloon = null;
				}
			} else
			{
				// When the ball was captured by the bubble, its body was already destroyed, so it
				// is destroyed here only in the other case.
				_physicsWorld.destroyBody(_movingBall);
			}
		}
		
		// Setting the flag keeps the eaten and out-of-bounds branches in updateUI from running
		// against the removed objects.
		_isFrogEated = true;

		// Stars already collected were set to null, so only the remaining ones are removed.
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
		removeGameLevelSprite();
	}

	@Override
	public void touchBlower(Blower sp)
	{
	}

	@Override
	public void touchBubble(final float x, final float y)
	{
		// The pop is deferred to the physics world, so bodies are created and connectors swapped
		// when that runnable runs rather than inside the touch callback.
		_physicsWorld.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				// Break the bubble and release the ball
				if (_ballInBubble != null && _ballInBubble.contains(x, y))
				{
					// A new dynamic ball is spawned where the bubble was, because the old ball
					// body was destroyed when the bubble captured it.
					_movingBallSprite = new AnimatedSprite(_ballInBubble.getX(), _ballInBubble.getY(), CutTheRope._ballTextureRegion);
					_movingBall = PhysicsFactory.createCircleBody(_physicsWorld, _movingBallSprite, BodyType.DynamicBody, OBJECT_FIXTURE_DEF);
					_physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_ballInBubble));
					_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
							_movingBallSprite, _movingBall, true, true, false, false));

					// Destroying the balloon also stops updateUI from applying the rising force.
					if (_balloon != null)
					{
						_balloon.destroy();
						_balloon = null;
					}

					_scene.unregisterTouchArea(_ballInBubble);
					_scene.getTopLayer().removeEntity(_ballInBubble);
					bubbleBrokenAnimate();
					_scene.getTopLayer().addEntity(_movingBallSprite);
					
					_ballInBubble = null;
				}

			}
		});
	}

	@Override
	public void updateUI()
	{
		// While the ball is in the bubble, the balloon pushes it upward once per frame.
		if (_balloon != null)
		{
			_balloon.applyRisingForce();
		}

		// Judge if the ball has touched the frog
		if (_isfrogEating == false && _movingBallSprite != null
				&& _frogSprite.collidesWith(_movingBallSprite))
		{
			// A cheap overlap test on the sprites runs first, and isCollisdeWithFrog then confirms
			// the contact before the ball is removed.
			if (isCollisdeWithFrog(_movingBallSprite))
			{
				_physicsWorld.postRunnable(new Runnable()
				{
					@Override
					public void run()
					{
						_physicsWorld.unregisterPhysicsConnector(_physicsWorld
								.getPhysicsConnectorManager()
								.findPhysicsConnectorByShape(_movingBallSprite));
						_scene.getTopLayer().removeEntity(_movingBallSprite);
						_movingBallSprite = null;
						frogEatAnimate();
						// Setting _isfrogEating stops the contact check above from firing again.
						_isfrogEating = true;
					}
				});

			}
		}

		// Judge if the frog has eated the candy
		if (_isFrogEated == false && _isEatedOver)
		{
			// Eat the ball
			_physicsWorld.postRunnable(new Runnable()
			{
				@Override
				public void run()
				{
					LoggerFactory.logger.error(this.getClass(), "frog eat");
					_physicsWorld.unregisterPhysicsConnector(
							_physicsWorld.getPhysicsConnectorManager()
									.findPhysicsConnectorByShape(_anchorFaceL));

					_scene.getTopLayer().removeEntity(_anchorFaceL);		
					_scene.getTopLayer().removeEntity(_frogEatSprite);
					_scene.getTopLayer().removeEntity(_pillow);
					removeTips(_scene);				
					_ropeL.destroy();
					_physicsWorld.destroyBody(_movingBall);
					_physicsWorld.destroyBody(_anchorBodyL);
	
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
				}
			});
			
		}

		// Use the balloon to lift the ball in the bubble
		if (_bubble != null && _balloon == null
				&& _bubble.collidesWith(_movingBallSprite))
		{
			_physicsWorld.postRunnable(new Runnable()
			{
				@Override
				public void run()
				{
					_ballInBubble = new AnimatedSprite(_movingBallSprite.getX(), _movingBallSprite.getY(), CutTheRope._ballInBubbleTeTiledTextureRegion);
					_ballInBubble.animate(200);
					_physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_movingBallSprite));
					// The plain ball body is destroyed and the bubbled sprite takes its place
					// until touchBubble recreates the body.
					_physicsWorld.destroyBody(_movingBall);
					_scene.getTopLayer().removeEntity(_movingBallSprite);
					_scene.getTopLayer().removeEntity(_bubble);
					_bubble = null;
					// Add the balloon
					_balloon = new Balloon(_scene, _physicsWorld, _ballInBubble);

					_scene.getTopLayer().addEntity(_ballInBubble);
					// Registering the bubbled ball as a touch area lets taps on it be detected.
					_scene.registerTouchArea(_ballInBubble);
				}
			});
		}
		// judge if collide with star
		if (_starOne != null)
		{
			// The first star is tested against both ball forms. Nulling it after the first hit
			// keeps one pass from counting it twice.
			if (_starOne.collidesWith(_movingBallSprite))
			{
				mEngine.getScene().getTopLayer().removeEntity(_starOne);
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
		// The third star is tested only against the plain moving ball.
		if (_starThr != null && _starThr.collidesWith(_movingBallSprite))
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

		// Judge if moving ball is out of screen
		if (_isFrogEated == false)
		{
			// Reset is offered only after the cut, because before that the ball hangs static and
			// cannot leave the screen.
			if (_ropeL.isCuted())
			{
				if (_movingBallSprite != null)
				{
					// Either ball form leaving the bounds sets _canReset, which canResetGame
					// reports.
					if (isOutOfBound(_movingBallSprite.getX(),
							_movingBallSprite.getY()))
					{
						_canReset = true;
					}
				}
				if (_ballInBubble != null)
				{
					if (isOutOfBound(_ballInBubble.getX(), _ballInBubble.getY()))
					{
						_canReset = true;
					}
				}
			}
		}
	}
	
}
