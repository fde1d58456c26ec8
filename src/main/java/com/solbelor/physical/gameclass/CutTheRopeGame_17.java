/*
 * Runs one level of the rope-cutting game. A ball hangs on a rope from a left anchor and falls
 * once that rope is cut. If the ball hits the bubble, it is swapped for a floating bubbled ball
 * lifted by a Balloon. initJoints builds the scene, and updateUI, called repeatedly, applies lift,
 * collects stars, adds a second rope when the floating ball nears the auto anchor, and watches for
 * the frog or an out-of-bounds ball. cutRope and touchBubble handle input, release tears down
 * whatever is still alive, and body or connector changes are posted to the physics world as
 * runnables.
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
import com.solbelor.physical.model.Circle;
import com.solbelor.physical.model.Rope;
import com.solbelor.physical.util.PhysicalUtil;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class CutTheRopeGame_17 extends CutTheRopeGameBase
{
	/**
	 * Rope from the left anchor to the starting ball, created in every initJoints call.
	 */
	private Rope _ropeL;
	/**
	 * Stays null until the bubbled ball drifts near the auto anchor; being null also tells release
	 * to destroy _circle instead.
	 */
	private Rope _ropeAuto = null;
	/**
	 * Lets the first successful cut of _ropeL switch the ball to a dynamic body exactly once.
	 */
	private boolean _isBallActived = false;
	private AnimatedSprite _bubbleL;

	/**
	 * Radius-80 ring around the auto anchor; destroyed when _ropeAuto is created, otherwise in
	 * release.
	 */
	private Circle _circle;

	/**
	 * Non-null only while the ball sits in a bubble; while set, the bubble sprite can't capture
	 * the ball again.
	 */
	private Balloon _balloon;
	/**
	 * Static anchor bodies, destroyed either by the eat teardown in updateUI or by release, chosen
	 * by _isFrogEated.
	 */
	private Body _anchorBodyL, _anchorBodyAuto;
	private Sprite _anchorFaceL, _anchorFaceAuto;

	private Sprite _left;
	private Text _text;

	public CutTheRopeGame_17(final Context context, final Engine engine,
			final PhysicsWorld physicsWorld, final Scene scene,
			int cameraWidth, int cameraHeight)
	{
		super(context, engine, physicsWorld, scene, cameraWidth, cameraHeight);
	}
	
	/**
	 * Needs _anchorFaceL already built: the arrow sits 40 right of and 40 above the left anchor,
	 * and the text starts just past the arrow's right edge.
	 */
	private void initTips(final Scene pScene)
	{
		_left = new Sprite(_anchorFaceL.getX() + 40f, _anchorFaceL.getY() - 40f, CutTheRope._leftTextureRegion);
		_left.setRotation(90f);
		_text = new Text(_left.getX() + _left.getWidth() - 10f, _left.getY(), CutTheRope._plokFont, _ctx.getString(R.string.tips_level_17));
		pScene.getTopLayer().addEntity(_left);
		pScene.getTopLayer().addEntity(_text);
	}
	
	private void removeTips(final Scene pScene)
	{
		pScene.getTopLayer().removeEntity(_left);
		pScene.getTopLayer().removeEntity(_text);
	}

	@Override
	public void initJoints(final Scene pScene)
	{
		final int spriteHeight = CutTheRope._anchorTextureRegion.getHeight();

		// With a 480x720 camera these are 240 and 60, so the left anchor is centred at x 96, y 360
		// and the ball hangs at y 480.
		final float anchorFaceX = CAMERA_WIDTH / 2;
		final float anchorFaceY = CAMERA_HEIGHT / 12;
		// Resetting every flag here lets a replayed level start from the same state.
		_isFrogEated = false;
		_isfrogEating = false;
		_isEatedOver = false;
		_eatStarCount = 0;
		_isBallActived = false;
		_canReset = false;
		_ropeAuto = null;
		_balloon = null;

		_anchorFaceL = new Sprite(anchorFaceX * 0.4f, anchorFaceY * 6f,
				CutTheRope._anchorTextureRegion);
		// Each sprite is shifted left by half its width so the given x becomes its horizontal
		// centre.
		_anchorFaceL.setPosition(_anchorFaceL.getX()
				- _anchorFaceL.getWidth() / 2, _anchorFaceL.getY());
		_anchorBodyL = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceL, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		_anchorFaceAuto = new Sprite(3.5f * anchorFaceX / 4f, anchorFaceY
				* 3f, CutTheRope._anchorAutoTextureRegion);
		_anchorFaceAuto.setPosition(_anchorFaceAuto.getX()
				- _anchorFaceAuto.getWidth() / 2, _anchorFaceAuto.getY());
		_anchorBodyAuto = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceAuto, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		// Centred on the auto anchor: x is the anchor's pre-shift x and y adds half the anchor's
		// height to its top.
		_circle = new Circle(3.5f * anchorFaceX / 4f, anchorFaceY * 3f
				+ _anchorFaceAuto.getHeight() / 2, 80f, pScene);

		_movingBallSprite = new AnimatedSprite(anchorFaceX * 0.4f,
				anchorFaceY * 8f, CutTheRope._ballTextureRegion);

		_movingBallSprite.setPosition(_movingBallSprite.getX()
				- _movingBallSprite.getWidth() / 2, _movingBallSprite.getY());
		// Starts static so the ball hangs until cutRope makes it dynamic.
		_movingBall = PhysicsFactory.createCircleBody(_physicsWorld,
				_movingBallSprite, BodyType.StaticBody, OBJECT_FIXTURE_DEF);
		_frogSprite = new AnimatedSprite(CAMERA_WIDTH * 0.8f, anchorFaceY,
				CutTheRope._frogTextureRegion);
		_frogSprite.setPosition(_frogSprite.getX() - _frogSprite.getWidth()
				/ 2, _frogSprite.getY());

		_pillow = new Sprite(CAMERA_WIDTH * 0.8f, 10 + anchorFaceY,
				CutTheRope._pillowTextureRegion);
		_pillow.setPosition(_pillow.getX() - _pillow.getWidth() / 2,
				_pillow.getY());

		_starOne = new AnimatedSprite(anchorFaceX * 1.5f / 4f, anchorFaceY
				* 3f, CutTheRope._balloonTextRegion);
		_starOne.setPosition(_starOne.getX() - _starOne.getWidth() / 2,
				_starOne.getY());

		_starTwo = new AnimatedSprite(anchorFaceX * 3.5f / 4f,
				anchorFaceY * 1.5f, CutTheRope._balloonTextRegion);
		_starTwo.setPosition(_starTwo.getX() - _starTwo.getWidth() / 2,
				_starTwo.getY());

		_starThr = new AnimatedSprite(anchorFaceX * 0.4f, anchorFaceY * 9.3f,
				CutTheRope._balloonTextRegion);
		_starThr.setPosition(_starThr.getX() - _starThr.getWidth() / 2,
				_starThr.getY());

		_bubbleL = new AnimatedSprite(anchorFaceX * 0.4f, CAMERA_HEIGHT
				* 6.5f / 8f, CutTheRope._bubbleTextureRegion);
		_bubbleL.setPosition(_bubbleL.getX() - _bubbleL.getWidth() / 2,
				_bubbleL.getY());
		this._frogSprite.animate(200);
		this._starTwo.animate(200);
		this._starOne.animate(200);
		this._starThr.animate(200);

		// Runs from the left anchor's centre down to the top-centre of the ball.
		_ropeL = new Rope(new Vector2(anchorFaceX * 0.4f, anchorFaceY * 6f
				+ spriteHeight / 2), new Vector2(anchorFaceX * 0.4f,
				anchorFaceY * 8), pScene, CutTheRope._ropeNodeTextureRegion,
				_physicsWorld, _anchorBodyL, _movingBall, 0f, true);

		// These sprites are moved only through the physics connectors registered below.
		_anchorFaceL.setUpdatePhysics(false);
		_anchorFaceAuto.setUpdatePhysics(false);
		_movingBallSprite.setUpdatePhysics(false);
		
		initGameLevelSprite(pScene);
		initTips(pScene);

		pScene.getTopLayer().addEntity(_anchorFaceL);
		pScene.getTopLayer().addEntity(_anchorFaceAuto);
		pScene.getTopLayer().addEntity(_movingBallSprite);
		pScene.getTopLayer().addEntity(_pillow);
		pScene.getTopLayer().addEntity(_frogSprite);
		pScene.getTopLayer().addEntity(_starTwo);
		pScene.getTopLayer().addEntity(_starOne);
		pScene.getTopLayer().addEntity(_starThr);
		pScene.getTopLayer().addEntity(_bubbleL);

		// Each connector copies its body's position and rotation onto the sprite.
		this._physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_movingBallSprite, _movingBall, true, true, false, false));
		this._physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_anchorFaceL, _anchorBodyL, true, true, false, false));
		this._physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_anchorFaceAuto, _anchorBodyAuto, true, true, false, false));
	}

	@Override
	public void updateUI()
	{
		// Lift is reapplied on each call while the ball floats.
		if (_balloon != null)
		{
			_balloon.applyRisingForce();
		}

		// The frog is checked only against the bubbled ball; the eat work is posted so the
		// connector and sprite are removed outside the physics step.
		if (_frogSprite != null && _ballInBubble != null && !_isFrogEated
				&& _frogSprite.collidesWith(_ballInBubble))
		{
			this._physicsWorld.postRunnable(new Runnable()
			{

				@Override
				public void run()
				{
					LoggerFactory.logger.error(this.getClass(), "[CD]:FROG");
					_physicsWorld.unregisterPhysicsConnector(_physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(_ballInBubble));
					_scene.getTopLayer().removeEntity(_ballInBubble);
					_ballInBubble = null;

					CutTheRopeGame_17.this.frogEatAnimate();
					_isfrogEating = true;
				}

			});

		}

		// Runs once the eat animation reports it is over; setting _isFrogEated inside the runnable
		// keeps release from destroying the anchor bodies a second time.
		if (!_isFrogEated && _isEatedOver)
		{
			this._physicsWorld.postRunnable(new Runnable()
			{

				@Override
				public void run()
				{
					LoggerFactory.logger.error(this.getClass(), "[CD]:FROG");
					_physicsWorld
							.unregisterPhysicsConnector(_physicsWorld
									.getPhysicsConnectorManager()
									.findPhysicsConnectorByShape(_anchorFaceL));
					_physicsWorld
							.unregisterPhysicsConnector(_physicsWorld
									.getPhysicsConnectorManager()
									.findPhysicsConnectorByShape(
											_anchorFaceAuto));
					_scene.getTopLayer().removeEntity(_anchorFaceL);
					_scene.getTopLayer().removeEntity(_anchorFaceAuto);
					_scene.getTopLayer().removeEntity(_frogEatSprite);
					_scene.getTopLayer().removeEntity(_pillow);
					
					removeTips(_scene);

					// Ropes are destroyed before the anchor bodies they attach to.
					_ropeL.destroy();
					if (_ropeAuto != null)
					{
						_ropeAuto.destroy();
					}
					_physicsWorld.destroyBody(_anchorBodyL);
					_physicsWorld.destroyBody(_anchorBodyAuto);

					if (_balloon != null)
					{
						_balloon.destroy();
						_balloon = null;
					}

					_frogEatSprite = null;
					_isFrogEated = true;

					if (_starOne != null)
					{
						mEngine.getScene().getTopLayer()
								.removeEntity(_starOne);
						_starOne = null;
					}
					if (_starThr != null)
					{
						mEngine.getScene().getTopLayer()
								.removeEntity(_starThr);
						_starThr = null;
					}
					if (_starTwo != null)
					{
						mEngine.getScene().getTopLayer()
								.removeEntity(_starTwo);
						_starTwo = null;
					}
					if (_bubbleL != null)
					{
						mEngine.getScene().getTopLayer()
								.removeEntity(_bubbleL);
						_bubbleL = null;
					}
				}

			});
		}

		// Attach the floating ball to the auto anchor once it drifts close enough
		if (_ropeAuto == null
				&& _ballInBubble != null
				&& PhysicalUtil.isNearAnchor(_ballInBubble.getX()
						+ _ballInBubble.getWidth() / 2, _ballInBubble.getY()
						+ _ballInBubble.getHeight() / 2,
						this._anchorFaceAuto.getX(), _anchorFaceAuto.getY(),
						80f))
		{
			// The rope is drawn between the anchor's centre and the bubble's centre, but its end
			// is joined to the balloon's body; touchBubble later moves that end to the new ball
			// with bindNeil.
			_ropeAuto = new Rope(new Vector2(_anchorFaceAuto.getX()
					+ _anchorFaceAuto.getWidth() / 2, _anchorFaceAuto.getY()
					+ _anchorFaceAuto.getHeight() / 2), new Vector2(
					_ballInBubble.getX() + _ballInBubble.getWidth() / 2,
					_ballInBubble.getY() + _ballInBubble.getHeight() / 2),
					this._scene, CutTheRope._ropeNodeTextureRegion,
					_physicsWorld, _anchorBodyAuto, _balloon.getBody(), 0f,
					true);
			// Once the circle is gone, release relies on _ropeAuto being non-null to skip
			// destroying it again.
			_circle.destroy();
		}
		if (_bubbleL != null)
		{
			// The capture runs in the physics runnable, and nulling _bubbleL there stops any
			// further capture.
			if (_balloon == null && _bubbleL.collidesWith(_movingBallSprite))
			{
				this._physicsWorld.postRunnable(new Runnable()
				{

					@Override
					public void run()
					{

						CollidesWithBubble();
						_scene.getTopLayer().removeEntity(_bubbleL);
						_bubbleL = null;

					}

				});

			}
		}
		// Stars can be taken by either form of the ball, and starEatedAnimate receives 1, 3 and 2
		// for _starOne, _starThr and _starTwo.
		if (_starOne != null)
		{
			if (_starOne.collidesWith(_movingBallSprite)
					|| _starOne.collidesWith(_ballInBubble))
			{
				mEngine.getScene().getTopLayer().removeEntity(_starOne);
				this.starEatedAnimate(1);
				_starOne = null;
				_eatStarCount++;
			}
		}

		if (_starThr != null)
		{
			if (_starThr.collidesWith(_movingBallSprite)
					|| _starThr.collidesWith(_ballInBubble))
			{
				mEngine.getScene().getTopLayer().removeEntity(_starThr);
				this.starEatedAnimate(3);
				_starThr = null;
				_eatStarCount++;
			}
		}

		if (_starTwo != null)
		{
			if (_starTwo.collidesWith(_movingBallSprite)
					|| _starTwo.collidesWith(_ballInBubble))
			{
				mEngine.getScene().getTopLayer().removeEntity(_starTwo);
				this.starEatedAnimate(2);
				_starTwo = null;
				_eatStarCount++;
			}
		}
		if (!_isFrogEated)
		{
			// Reset is allowed only when no rope still holds a ball, for example _ropeL cut and no
			// auto rope yet, and a ball has left the screen.
			if (_ropeL.isCuted() && (_ropeAuto == null || _ropeAuto.isCuted()))
			{
				if (_ballInBubble != null
						&& isOutOfBound(_ballInBubble.getX(),
								_ballInBubble.getY()))
				{
					_canReset = true;
				}
				if (isOutOfBound(_movingBallSprite.getX(),
						_movingBallSprite.getY()))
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
		// After the frog has eaten, these connectors and the anchor bodies were already removed by
		// the eat teardown.
		if (!_isFrogEated)
		{
			_physicsWorld.unregisterPhysicsConnector(_physicsWorld
					.getPhysicsConnectorManager().findPhysicsConnectorByShape(
							_anchorFaceL));
			_physicsWorld.unregisterPhysicsConnector(_physicsWorld
					.getPhysicsConnectorManager().findPhysicsConnectorByShape(
							_anchorFaceAuto));
			// Only the current form of the ball has a registered connector.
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
		_scene.getTopLayer().removeEntity(_anchorFaceAuto);
		_scene.getTopLayer().removeEntity(_frogSprite);
		_scene.getTopLayer().removeEntity(_pillow);
		removeTips(_scene);

		_ropeL.destroy();
		// Exactly one of _ropeAuto and _circle still needs destroying, since creating the auto
		// rope destroys the circle.
		if (_ropeAuto != null)
		{
			_ropeAuto.destroy();
		} else
		{
			_circle.destroy();
		}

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
			// _movingBall is either the original body or the one recreated in touchBubble, and is
			// null once the bubbled body has been destroyed.
			if (_movingBall != null)
			{
				_physicsWorld.destroyBody(_movingBall);
			}
			_scene.getTopLayer().removeEntity(_movingBallSprite);
			_movingBallSprite = null;
		}
		if (!_isFrogEated)
		{
			_physicsWorld.destroyBody(_anchorBodyL);
			_physicsWorld.destroyBody(_anchorBodyAuto);
		}

		// Marking the level eaten makes isFrogEat return true and stops updateUI from queuing the
		// eat teardown.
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
		if (_bubbleL != null)
		{
			mEngine.getScene().getTopLayer().removeEntity(_bubbleL);
			_bubbleL = null;
		}
		
		removeGameLevelSprite();

	}

	@Override
	public boolean isFrogEat()
	{
		return _isFrogEated;
	}

	@Override
	public void cutRope(final float cuttingLineX, final float cuttingLineY, float preX, float preY)
	{
		if (!_ropeL.isCuted())
		{
			// cut returns the index of the crossed rope node, or -1 when the stroke misses.
			int index = _ropeL.cut(cuttingLineX, cuttingLineY, preX, preY);
			if (index != -1)
			{
				_ropeL.releaseRope(index);
				if (!_isBallActived)
				{
					_movingBall.setType(BodyType.DynamicBody);
					_isBallActived = true;
				}
			}
		}
		// The same stroke is tested against both ropes, so one swipe can cut both.
		if (_ropeAuto != null && !_ropeAuto.isCuted())
		{
			int index = _ropeAuto.cut(cuttingLineX, cuttingLineY, preX, preY);
			if (index != -1)
			{
				_ropeAuto.releaseRope(index);
			}
		}
	}

	@Override
	public int getGameNumber()
	{
		return 17;
	}

	@Override
	public boolean canResetGame()
	{
		return _canReset;
	}

	@Override
	public void touchBubble(final float x, final float y)
	{
		// The hit test and body swap run inside the physics runnable, so a tap while no bubble
		// exists does nothing.
		this._physicsWorld.postRunnable(new Runnable()
		{

			@Override
			public void run()
			{
				if (_ballInBubble != null && _ballInBubble.contains(x, y))
				{
					// The new ball appears at the bubble's top-left and is dynamic at once, so it
					// falls from where the bubble was.
					_movingBallSprite = new AnimatedSprite(
							_ballInBubble.getX(), _ballInBubble.getY(),
							CutTheRope._ballTextureRegion);
					_movingBall = PhysicsFactory.createCircleBody(
							_physicsWorld, _movingBallSprite,
							BodyType.DynamicBody, OBJECT_FIXTURE_DEF);
					_physicsWorld
							.unregisterPhysicsConnector(_physicsWorld
									.getPhysicsConnectorManager()
									.findPhysicsConnectorByShape(_ballInBubble));
					_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
							_movingBallSprite, _movingBall, true, true, false, false));

					// The rope's end is moved onto the new ball before the balloon is destroyed.
					if (_ropeAuto != null && !_ropeAuto.isCuted())
					{
						_ropeAuto.bindNeil(_movingBall);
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
					_ballInBubble = null;
				}

			}

		});
	}

	/**
	 * Swaps the ball for a bubbled sprite at the same spot; the Balloon is built before the old
	 * ball body is destroyed, and the sprite becomes a touch area so the player can pop it.
	 */
	private void CollidesWithBubble()
	{
		this._ballInBubble = new AnimatedSprite(this._movingBallSprite.getX(),
				this._movingBallSprite.getY(),
				CutTheRope._ballInBubbleTeTiledTextureRegion);
		this._ballInBubble.animate(200);
		this._physicsWorld.unregisterPhysicsConnector(this._physicsWorld
				.getPhysicsConnectorManager().findPhysicsConnectorByShape(
						this._movingBallSprite));
		this._scene.getTopLayer().removeEntity(this._movingBallSprite);
		this._balloon = new Balloon(_scene, this._physicsWorld,
				this._ballInBubble);
		_physicsWorld.destroyBody(_movingBall);
		_movingBall = null;
		this._scene.getTopLayer().addEntity(this._ballInBubble);
		this._scene.registerTouchArea(this._ballInBubble);
	}

	/**
	 * Does nothing for this level.
	 */
	@Override
	public void touchBlower(Blower sp)
	{
	}

}
