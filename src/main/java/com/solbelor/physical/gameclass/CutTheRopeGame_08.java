/*
 * Sets up and runs one level of a rope-cutting physics game. A ball hangs from two static anchors
 * by two ropes, and the player frees it by cutting the ropes so it drops onto a frog, passing
 * stars and a bubble on the way. initJoints builds the sprites, Box2D bodies, ropes and physics
 * connectors. updateUI is called repeatedly to test collisions, and the scene and physics changes
 * it triggers are queued with postRunnable on the physics world. cutRope and touchBubble react to
 * input, and release tears the level down. The shared flags _isfrogEating, _isEatedOver,
 * _isFrogEated and _canReset order these phases.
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

public class CutTheRopeGame_08 extends CutTheRopeGameBase
{
	/**
	 * Static bodies for the upper (T) and lower (B) rope anchors; each is tied to the matching
	 * _anchorFace sprite by a connector.
	 */
	private Body _anchorBodyT;
	private Body _anchorBodyB;
	private Sprite _anchorFaceT;
	private Sprite _anchorFaceB;

	private Balloon _balloon;

	private Rope _ropeT;
	private Rope _ropeB;

	public CutTheRopeGame_08(Context context, Engine engineToPass,
			PhysicsWorld physicsWorld, Scene scene, int cameraWidth,
			int cameraHeight)
	{
		super(context, engineToPass, physicsWorld, scene, cameraWidth,
				cameraHeight);
	}

	@Override
	public void initJoints(Scene pScene)
	{
		// Anchor texture height. Half of it is added to each anchor's top edge so a rope starts at
		// the anchor's vertical middle.
		int y = CutTheRope._anchorTextureRegion.getHeight();
		float x = CAMERA_WIDTH / 2;
		// Vertical layout unit. For a camera height of 800, z is 160, so the top anchor sits at
		// 160, the bottom anchor at 368 and the ball at 296.
		float z = CAMERA_HEIGHT / 5.0F;

		// Clears the per-level state so a fresh call starts with no eating, no stars taken, no
		// balloon and no reset allowed.
		_isFrogEated = false;
		_isfrogEating = false;
		_isEatedOver = false;
		_eatStarCount = 0;
		_balloon = null;
		_canReset = false;

		_anchorFaceT = new Sprite(x, z, CutTheRope._anchorTextureRegion);
		// Sprites are created with their left edge at x and then moved left by half their width,
		// which centres them on x; the same step follows every sprite below.
		_anchorFaceT.setPosition(_anchorFaceT.getX() - _anchorFaceT.getWidth()
				/ 2, _anchorFaceT.getY());
		// The box body takes its shape and place from the sprite, so the sprite must be centred
		// before this call.
		_anchorBodyT = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceT, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		_anchorFaceB = new Sprite(x, z * (float) 2.3,
				CutTheRope._anchorTextureRegion);
		_anchorFaceB.setPosition(_anchorFaceB.getX() - _anchorFaceB.getWidth()
				/ 2, _anchorFaceB.getY());
		_anchorBodyB = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceB, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		// Places the ball right of centre, between the two anchor heights, at the same point the
		// ropes use as their end.
		_movingBallSprite = new AnimatedSprite(x * (float) 1.6, z * (float) 1.85,
				CutTheRope._ballTextureRegion);
		_movingBallSprite.setPosition(_movingBallSprite.getX()
				- _movingBallSprite.getWidth() / 2, _movingBallSprite.getY());
		_movingBall = PhysicsFactory.createCircleBody(_physicsWorld,
				_movingBallSprite, BodyType.DynamicBody, OBJECT_FIXTURE_DEF);

		_frogSprite = new AnimatedSprite(x,
				CAMERA_HEIGHT * 6 / 8 + 20, CutTheRope._frogTextureRegion);
		// Frog target point: the frog's centre x, one third of its height below its top edge,
		// taken before the frog sprite is shifted.
		_vec = new Vector2(x, CAMERA_HEIGHT * 6 / 8 + 20+ _frogSprite.getHeight()/3);
		_frogSprite.setPosition(_frogSprite.getX() - _frogSprite.getWidth() / 2,
				_frogSprite.getY());

		_pillow = new Sprite(x, CAMERA_HEIGHT * 6 / 8 + 30,
				CutTheRope._pillowTextureRegion);
		_pillow.setPosition(_pillow.getX() - _pillow.getWidth() / 2,
				_pillow.getY());

		_starOne = new AnimatedSprite(CAMERA_WIDTH / 2,
				z / 2, CutTheRope._balloonTextRegion);
		_starOne.setPosition(_starOne.getX() - _starOne.getWidth() / 2, _starOne.getY());

		_starTwo = new AnimatedSprite(CAMERA_WIDTH * 4 / 6,
				z * (float) 2.8, CutTheRope._balloonTextRegion);
		_starTwo.setPosition(_starTwo.getX() - _starTwo.getWidth() / 2, _starTwo.getY());

		_starThr = new AnimatedSprite(CAMERA_WIDTH / 6,
				z * (float) 2.8, CutTheRope._balloonTextRegion);
		_starThr.setPosition(_starThr.getX() - _starThr.getWidth() / 2, _starThr.getY());
		
		_bubble = new AnimatedSprite(CAMERA_WIDTH * (float) 2.2 / 3,
				CAMERA_HEIGHT * (float) 4.5 / 7, CutTheRope._bubbleTextureRegion);
		_bubble.setPosition(_bubble.getX() - _bubble.getWidth() / 2, _bubble.getY());

		_frogSprite.animate(200);
		_starTwo.animate(200);
		_starOne.animate(200);
		_starThr.animate(200);

		// Each rope runs from its anchor's middle to the ball's start point and links that anchor
		// body to _movingBall. Both ropes end on the same ball body.
		_ropeT = new Rope(new Vector2(x, y / 2 + z), new Vector2(
				x * (float) 1.6, z * (float) 1.85), pScene,
				CutTheRope._ropeNodeTextureRegion, _physicsWorld, _anchorBodyT,
				_movingBall, 0.f, true);
		_ropeB = new Rope(new Vector2(x, z * (float) 2.3 + y / 2), new Vector2(
				x * (float) 1.6, z * (float) 1.85), pScene,
				CutTheRope._ropeNodeTextureRegion, _physicsWorld, _anchorBodyB,
				_movingBall, 0.f, true);
		
		// Stops these sprites from moving by their own velocity, so only their physics connectors
		// set where they are.
		_anchorFaceT.setUpdatePhysics(false);
		_anchorFaceB.setUpdatePhysics(false);
		_movingBallSprite.setUpdatePhysics(false);
		
		initGameLevelSprite(pScene);
		
		pScene.getTopLayer().addEntity(_anchorFaceT);
		pScene.getTopLayer().addEntity(_anchorFaceB);
		pScene.getTopLayer().addEntity(_pillow);
		pScene.getTopLayer().addEntity(_frogSprite);
		pScene.getTopLayer().addEntity(_starTwo);
		pScene.getTopLayer().addEntity(_starOne);
		pScene.getTopLayer().addEntity(_starThr);
		pScene.getTopLayer().addEntity(_bubble);
		pScene.getTopLayer().addEntity(_movingBallSprite);
		
		// Each connector copies its body's position and rotation onto the sprite; velocities are
		// not copied.
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(_movingBallSprite , _movingBall , true, true, false, false));
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(_anchorFaceT , _anchorBodyT , true, true, false, false));
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(_anchorFaceB , _anchorBodyB , true, true, false, false));
	}

	public void touchBlower(Blower blower)
	{
	}

	public void updateUI()
	{
		// While the ball is held in the bubble, the balloon gets a lifting force on every call.
		if (_balloon != null)
			_balloon.applyRisingForce();

		// Skipped once eating has started or the ball sprite is gone, either eaten or swapped for
		// the bubble sprite.
		if (!_isfrogEating && _movingBallSprite != null)
		{
			// A quick bounds test comes first, then the finer isCollisdeWithFrog test.
			if (_frogSprite.collidesWith(_movingBallSprite))
			{
				if (isCollisdeWithFrog(_movingBallSprite))
				{
					// Removing the entity and connector is queued for the physics world rather
					// than done inside the collision check.
					_physicsWorld.postRunnable(new Runnable()
					{
						public void run()
						{
							_physicsWorld
									.unregisterPhysicsConnector(_physicsWorld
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
		}

		// Once the eating animation has finished, the whole rope rig is removed in one queued
		// step. Setting _isFrogEated stops this branch and the reset check from running again.
		if (!_isFrogEated && _isEatedOver)
		{
			_physicsWorld.postRunnable(new Runnable()
			{
				public void run()
				{
					LoggerFactory.logger.error(getClass(), "frog eat");
					_physicsWorld
							.unregisterPhysicsConnector(_physicsWorld
									.getPhysicsConnectorManager()
									.findPhysicsConnectorByShape(_anchorFaceT));
					_physicsWorld
							.unregisterPhysicsConnector(_physicsWorld
									.getPhysicsConnectorManager()
									.findPhysicsConnectorByShape(_anchorFaceB));
					_scene.getTopLayer().removeEntity(_anchorFaceT);
					_scene.getTopLayer().removeEntity(_anchorFaceB);
					_scene.getTopLayer().removeEntity(_frogEatSprite);
					_scene.getTopLayer().removeEntity(_pillow);
					_ropeT.destroy();
					_ropeB.destroy();
					// Only the ball body is destroyed here; its sprite and connector were already
					// removed when the frog started eating.
					_physicsWorld.destroyBody(_movingBall);
					_physicsWorld.destroyBody(_anchorBodyT);
					_physicsWorld.destroyBody(_anchorBodyB);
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
				}
			});
		}

		// Bubble capture happens only while no balloon exists. The ball sprite is replaced by
		// _ballInBubble at the same spot.
		if (_bubble != null && _balloon == null)
		{
			if (_bubble.collidesWith(_movingBallSprite))
			{
				_physicsWorld.postRunnable(new Runnable()
				{
					public void run()
					{
						_ballInBubble = new AnimatedSprite(_movingBallSprite.getX(),
								_movingBallSprite.getY(),
								CutTheRope._ballInBubbleTeTiledTextureRegion);
						_ballInBubble.animate(200);

						_physicsWorld
								.unregisterPhysicsConnector(_physicsWorld
										.getPhysicsConnectorManager()
										.findPhysicsConnectorByShape(
												_movingBallSprite));
						_scene.getTopLayer().removeEntity(_movingBallSprite);
						_scene.getTopLayer().removeEntity(_bubble);
						_bubble = null;
						_balloon = new Balloon(_scene, _physicsWorld,
								_ballInBubble);
						// The balloon body becomes the bottom rope's end in place of the ball
						// body, which is destroyed next.
						_ropeB.bindNeil(_balloon.getBody());

						_physicsWorld.destroyBody(_movingBall);
						_scene.getTopLayer().addEntity(_ballInBubble);
						// Registered as a touch area so touchBubble can later pop it.
						_scene.registerTouchArea(_ballInBubble);
					}
				});
			}
		}

		// Stars one and two can be taken by the plain ball or by the ball in the bubble; star
		// three only by the plain ball. Nulling each star after it is taken means it counts once.
		if (_starOne != null)
		{
			if (_starOne.collidesWith(_movingBallSprite))
			{
				mEngine.getScene().getTopLayer().removeEntity(_starOne);
				starEatedAnimate(1);
				_starOne = null;
				_eatStarCount++;
			}

			if (_starOne != null && _balloon != null)
			{
				if (_starOne.collidesWith(_ballInBubble))
				{
					mEngine.getScene().getTopLayer().removeEntity(_starOne);
					starEatedAnimate(1);
					_starOne = null;
					_eatStarCount++;
				}
			}
		}

		if (_starThr != null)
		{
			if (_starThr.collidesWith(_movingBallSprite))
			{
				mEngine.getScene().getTopLayer().removeEntity(_starThr);
				starEatedAnimate(3);
				_starThr = null;
				_eatStarCount++;
			}
		}

		if (_starTwo != null)
		{
			if (_starTwo.collidesWith(_movingBallSprite))
			{
				mEngine.getScene().getTopLayer().removeEntity(_starTwo);
				starEatedAnimate(2);
				_starTwo = null;
				_eatStarCount++;
			}

			if (_starTwo != null && _balloon != null)
			{
				if (_starTwo.collidesWith(_ballInBubble))
				{
					mEngine.getScene().getTopLayer().removeEntity(_starTwo);
					starEatedAnimate(2);
					_starTwo = null;
					_eatStarCount++;
				}
			}
		}

		// A reset is allowed only when both ropes are cut and the ball, plain or in the bubble,
		// has left the bounds.
		if (!_isFrogEated && _ropeT.isCuted() && _ropeB.isCuted())
		{
			if (_movingBallSprite != null
					&& this.isOutOfBound(_movingBallSprite.getX(),
							_movingBallSprite.getY()))
			{
				_canReset = true;
			}
			if (_ballInBubble != null
					&& this.isOutOfBound(_ballInBubble.getX(),
							_ballInBubble.getY()))
			{
				_canReset = true;
			}
		}
	}

	/**
	 * Tests the swipe segment against each rope still uncut. cut returns -1 on a miss, otherwise
	 * the node where the rope is split. One swipe can cut both ropes.
	 */
	@Override
	public void cutRope(float fromX, float fromY, float toX, float toY)
	{
		if (!_ropeT.isCuted())
		{
			int nodeIndex = _ropeT.cut(fromX, fromY, toX, toY);
			if (nodeIndex != -1)
			{
				_ropeT.releaseRope(nodeIndex);
			}
		}
		if (!_ropeB.isCuted())
		{
			int nodeIndex = _ropeB.cut(fromX, fromY, toX, toY);
			if (nodeIndex != -1)
			{
				_ropeB.releaseRope(nodeIndex);
			}
		}

	}

	public boolean isFrogEat()
	{
		return _isFrogEated;
	}

	/**
	 * Pops the bubble if the touch falls inside it. A new dynamic ball body is created where the
	 * bubble was, and the balloon is destroyed.
	 */
	@Override
	public void touchBubble(final float bobbleX, final float bubbleY)
	{
		_physicsWorld.postRunnable(new Runnable()
		{
			public void run()
			{
				if (_ballInBubble != null
						&& _ballInBubble.contains(bobbleX, bubbleY))
				{

					_movingBallSprite = new AnimatedSprite(_ballInBubble.getX(),
							_ballInBubble.getY(),
							CutTheRope._ballTextureRegion);
					_movingBall = PhysicsFactory.createCircleBody(
							_physicsWorld, _movingBallSprite,
							BodyType.DynamicBody, OBJECT_FIXTURE_DEF);

					_physicsWorld
							.unregisterPhysicsConnector(_physicsWorld
									.getPhysicsConnectorManager()
									.findPhysicsConnectorByShape(_ballInBubble));
					_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
							_movingBallSprite, _movingBall, true, true, false,
							false));

					// The new ball is hung from the bottom rope again only if that rope is still
					// whole.
					if (!_ropeB.isCuted())
						_ropeB.bindNeil(_movingBall);
					if (_balloon != null)
					{
						_balloon.destroy();
						_balloon = null;
					}
					_scene.unregisterTouchArea(_ballInBubble);
					_scene.getTopLayer().removeEntity(_ballInBubble);
					bubbleBrokenAnimate();
					_scene.getTopLayer().addEntity(_movingBallSprite);
					// Cleared last so the touch test fails on later calls until another capture.
					_ballInBubble = null;
				}
			}
		});
	}
	/**
	 * Tears the level down. When the frog has already eaten, the ropes, anchor bodies and ball
	 * body were destroyed in updateUI, so those steps are skipped here.
	 */
	public void release()
	{
		if (!_isFrogEated)
		{
			_physicsWorld.unregisterPhysicsConnector(_physicsWorld
					.getPhysicsConnectorManager().findPhysicsConnectorByShape(
							_anchorFaceT));
			_physicsWorld.unregisterPhysicsConnector(_physicsWorld
					.getPhysicsConnectorManager().findPhysicsConnectorByShape(
							_anchorFaceB));
			// Which connector to unregister depends on whether the ball is currently the bubble
			// sprite or the plain ball sprite.
			if (_ballInBubble != null)
			{
				_physicsWorld.unregisterPhysicsConnector(_physicsWorld
						.getPhysicsConnectorManager()
						.findPhysicsConnectorByShape(_ballInBubble));
			}
			else
			{
				_physicsWorld.unregisterPhysicsConnector(_physicsWorld
						.getPhysicsConnectorManager()
						.findPhysicsConnectorByShape(_movingBallSprite));
			}

		}
		_scene.getTopLayer().removeEntity(_anchorFaceT);
		_scene.getTopLayer().removeEntity(_anchorFaceB);
		_scene.getTopLayer().removeEntity(_frogSprite);
		_scene.getTopLayer().removeEntity(_pillow);
		if (!_isFrogEated)
		{
			_ropeT.destroy();
			_ropeB.destroy();
			_physicsWorld.destroyBody(_anchorBodyT);
			_physicsWorld.destroyBody(_anchorBodyB);
		}

		if (_ballInBubble != null)
		{
			// The balloon body exists only while the ball is in the bubble, so it is destroyed on
			// that branch alone.
			if (_balloon != null)
			{
				_balloon.destroy();
				_balloon = null;
			}
			_scene.unregisterTouchArea(_ballInBubble);
			_scene.getTopLayer().removeEntity(_ballInBubble);
			_ballInBubble = null;
		}
		else
		{
			if (!_isFrogEated)
				_physicsWorld.destroyBody(_movingBall);
			_scene.getTopLayer().removeEntity(_movingBallSprite);
			_movingBallSprite = null;
		}
		// Marks the level as finished so updateUI's teardown and reset branches do not act on
		// freed objects.
		_isFrogEated = true;

		// Stars and the bubble may already have been taken or cleared, hence the null checks.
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
	
	/**
	 * True once updateUI has seen both ropes cut and the ball leave the bounds.
	 */
	public boolean canResetGame()
	{
		return _canReset;
	}

	public int getEatStarCount()
	{
		return _eatStarCount;
	}

	/**
	 * Fixed number identifying this level.
	 */
	@Override
	public int getGameNumber()
	{
		return 8;
	}

}
