/*
 * Builds and runs one level of a rope-cutting physics puzzle: a ball hangs from two fixed ropes,
 * four marked anchors each grow a rope to the ball once its centre comes within 70 units, and a
 * bubble can turn the ball into a rising balloon that the frog can eat. initJoints lays out every
 * sprite, body, rope and physics connector. updateUI is polled to attach auto ropes, collect
 * stars, swap the ball's form and tear the level down once the frog has finished eating. cutRope,
 * touchBubble and touchBlower react to input, and release removes whatever is left. The ball
 * exists either as _movingBallSprite with body _movingBall or as _ballInBubble carried by
 * _balloon, and most branches test which of the two is non-null.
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

public class CutTheRopeGame_27 extends CutTheRopeGameBase
{

	/**
	 * Registered as a touch area in initJoints; set to null once it is removed so that a later
	 * teardown path skips it.
	 */
	private Blower _blower;

	/**
	 * The two ropes built in initJoints that hold the ball from the start; the first successful
	 * cut on either one makes the ball dynamic.
	 */
	private Rope _ropeL;
	private Rope _ropeR;
	/**
	 * Null until the ball's centre comes within 70 units of the matching auto anchor. While a
	 * field is null that anchor's circle is still on screen, so teardown destroys either the rope
	 * or the circle, never both.
	 */
	private Rope _ropeAutoL = null;
	private Rope _ropeAutoR = null;
	private Rope _ropeAutoML = null;
	private Rope _ropeAutoMR = null;

	private Sprite _anchorFaceL;
	private Sprite _anchorFaceR;

	private Sprite _anchorFaceAutoL;
	private Sprite _anchorFaceAutoR;
	private Sprite _anchorFaceAutoML;
	private Sprite _anchorFaceAutoMR;

	/**
	 * Radius-30 markers around each auto anchor; autoConnectRope destroys a marker at the moment
	 * its rope is created.
	 */
	private Circle _circleL;
	private Circle _circleR;
	private Circle _circleML;
	private Circle _circleMR;

	/**
	 * Static box bodies behind the two fixed anchor sprites; the fixed ropes are joined to them.
	 */
	private Body _anchorBodyL;
	private Body _anchorBodyR;

	/**
	 * Static box bodies behind the four auto anchor sprites, passed to autoConnectRope as the
	 * rope's fixed end.
	 */
	private Body _anchorBodyAutoL;
	private Body _anchorBodyAutoR;
	private Body _anchorBodyAutoML;
	private Body _anchorBodyAutoMR;

	/**
	 * Guards the one-time switch of _movingBall from static to dynamic in cutRope.
	 */
	private boolean _isBallActived = false;
	/**
	 * Non-null only while the ball is in bubble form; its body is what the auto ropes bind to, and
	 * updateUI pushes it upward on every call.
	 */
	private Balloon _balloon;

	public CutTheRopeGame_27(Context context, Engine engine,
			PhysicsWorld physicsWorld, Scene scene, int mapWidth, int mapHeight)
	{
		super(context, engine, physicsWorld, scene, mapWidth, mapHeight);
	}

	@Override
	public void initJoints(Scene pScene)
	{
		// The fixed ropes start at the anchor's vertical middle, 1.5 * stripHight + ropeLength /
		// 2, so the anchor texture height serves as the offset.
		int ropeLength = CutTheRope._anchorTextureRegion.getHeight();
		// Layout grid: half the screen width and a twelfth of its height. For a 480 x 720 camera,
		// stripWidth is 240 and stripHight is 60, which puts the left anchor at x 80, the right
		// anchor at x 240 and the ball at (160, 210).
		float stripWidth = CAMERA_WIDTH / 2;
		float stripHight = CAMERA_HEIGHT / 12;
		// Every flag and optional object is reset here, so calling initJoints again after release
		// starts the level from a clean state.
		_isFrogEated = false;
		_isfrogEating = false;
		_isEatedOver = false;
		_eatStarCount = 0;
		_isBallActived = false;
		_canReset = false;
		_ropeAutoL = null;
		_ropeAutoR = null;
		_ropeAutoML = null;
		_ropeAutoMR = null;

		_balloon = null;
		// left
		this._anchorFaceL = new Sprite(stripWidth / 3, 1.5f * stripHight,
				CutTheRope._anchorTextureRegion);
		// Each sprite is built with its intended centre x and then shifted left by half its width.
		// The x becomes the horizontal centre while y stays the top edge; the same pattern repeats
		// for every sprite below.
		this._anchorFaceL.setPosition(
				this._anchorFaceL.getX() - this._anchorFaceL.getWidth() / 2,
				this._anchorFaceL.getY());
		// The body is created from the already shifted sprite, so the body and the sprite line up.
		this._anchorBodyL = PhysicsFactory.createBoxBody(_physicsWorld,
				this._anchorFaceL, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		// right
		this._anchorFaceR = new Sprite(stripWidth, 1.5f * stripHight,
				CutTheRope._anchorTextureRegion);
		this._anchorFaceR.setPosition(
				this._anchorFaceR.getX() - this._anchorFaceR.getWidth() / 2,
				this._anchorFaceR.getY());
		this._anchorBodyR = PhysicsFactory.createBoxBody(_physicsWorld,
				this._anchorFaceR, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		_anchorFaceAutoL = new Sprite(2 * stripWidth / 4, 5.5f * stripHight,
				CutTheRope._anchorAutoTextureRegion);
		this._anchorFaceAutoL
				.setPosition(this._anchorFaceAutoL.getX()
						- this._anchorFaceAutoL.getWidth() / 2, this._anchorFaceAutoL.getY());
		this._anchorBodyAutoL = PhysicsFactory.createBoxBody(_physicsWorld,
				this._anchorFaceAutoL, BodyType.StaticBody, OBJECT_FIXTURE_DEF);
		// The marker is centred on the auto anchor's x and on its vertical middle, matching the
		// point autoConnectRope measures distance from.
		_circleL = new Circle(2 * stripWidth / 4,
				5.5f * stripHight + this._anchorFaceAutoL.getHeight() / 2, 30,
				pScene);

		_anchorFaceAutoR = new Sprite(7.25f * stripWidth / 4, 5.5f * stripHight,
				CutTheRope._anchorAutoTextureRegion);
		this._anchorFaceAutoR.setPosition(this._anchorFaceAutoR.getX()
				- this._anchorFaceAutoR.getWidth() / 2, this._anchorFaceAutoR.getY());
		this._anchorBodyAutoR = PhysicsFactory.createBoxBody(_physicsWorld,
				this._anchorFaceAutoR, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		_circleR = new Circle(7.25f * stripWidth / 4,
				5.5f * stripHight + this._anchorFaceAutoR.getHeight() / 2, 30,
				pScene);

		_anchorFaceAutoML = new Sprite(3.75f * stripWidth / 4,
				5.5f * stripHight, CutTheRope._anchorAutoTextureRegion);
		this._anchorFaceAutoML
				.setPosition(this._anchorFaceAutoML.getX()
						- this._anchorFaceAutoML.getWidth() / 2, this._anchorFaceAutoML.getY());
		this._anchorBodyAutoML = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceAutoML, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		_circleML = new Circle(3.75f * stripWidth / 4,
				5.5f * stripHight + this._anchorFaceAutoML.getHeight() / 2, 30,
				pScene);

		_anchorFaceAutoMR = new Sprite(5.5f * stripWidth / 4, 5.5f * stripHight,
				CutTheRope._anchorAutoTextureRegion);
		this._anchorFaceAutoMR.setPosition(this._anchorFaceAutoMR.getX()
				- this._anchorFaceAutoMR.getWidth() / 2, this._anchorFaceAutoMR.getY());
		this._anchorBodyAutoMR = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceAutoMR, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		_circleMR = new Circle(5.5f * stripWidth / 4,
				5.5f * stripHight + this._anchorFaceAutoMR.getHeight() / 2, 30,
				pScene);

		// The ball sits midway between the fixed anchors (2/3 of stripWidth, between 1/3 and 1).
		// It starts as a static body so it hangs still until the first cut.
		this._movingBallSprite = new AnimatedSprite(2 * stripWidth / 3,
				3.5f * stripHight, CutTheRope._ballTextureRegion);
		this._movingBallSprite.setPosition(this._movingBallSprite.getX()
				- this._movingBallSprite.getWidth() / 2,
				this._movingBallSprite.getY());
		this._movingBall = PhysicsFactory.createCircleBody(_physicsWorld,
				_movingBallSprite, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		this._frogSprite = new AnimatedSprite(4.5f * stripWidth / 3, stripHight,
				CutTheRope._frogTextureRegion);
		// The point lies on the frog's horizontal centre, one third of the frog sprite's height
		// below its top.
		this._vec = new Vector2(4.5f * stripWidth / 3, this._frogSprite.getHeight() / 3
				+ stripHight);
		this._frogSprite.setPosition(
				this._frogSprite.getX() - this._frogSprite.getWidth() / 2,
				this._frogSprite.getY());

		this._pillow = new Sprite(4.5f * stripWidth / 3, 10 + stripHight,
				CutTheRope._pillowTextureRegion);
		this._pillow
				.setPosition(this._pillow.getX() - this._pillow.getWidth() / 2,
						this._pillow.getY());

		this._starOne = new AnimatedSprite(1.5f * stripWidth / 4,
				6.5f * stripHight, CutTheRope._balloonTextRegion);
		this._starOne.setPosition(this._starOne.getX() - this._starOne.getWidth()
				/ 2, this._starOne.getY());

		this._starTwo = new AnimatedSprite(7 * stripWidth / 4,
				6.5f * stripHight, CutTheRope._balloonTextRegion);
		this._starTwo.setPosition(this._starTwo.getX() - this._starTwo.getWidth()
				/ 2, this._starTwo.getY());

		this._starThr = new AnimatedSprite(4.5f * stripWidth / 3, 8.5f
				* stripHight, CutTheRope._balloonTextRegion);
		this._starThr.setPosition(this._starThr.getX() - this._starThr.getWidth()
				/ 2, this._starThr.getY());

		this._bubble = new AnimatedSprite(4.5f * stripWidth / 3, 9f
				* stripHight, CutTheRope._bubbleTextureRegion);
		this._bubble.setPosition(this._bubble.getX() - this._bubble.getWidth()
				/ 2, this._bubble.getY());

		// The blower is created with direction 1, which touchBlower turns into a push toward +x.
		this._blower = new Blower(stripWidth / 3, 7f * stripHight,
				CutTheRope._blowerTwoTextureRegion, (short) 1);
		// Raised by half the ball's height on top of the usual centring.
		_blower.setPosition(
				_blower.getX() - _blower.getWidth() / 2,
				_blower.getY() - this._movingBallSprite.getHeight() / 2);
		_blower.setRotation(90);

		this._frogSprite.animate(200);
		this._starTwo.animate(200);
		this._starOne.animate(200);
		this._starThr.animate(200);
		// The rope runs from the left anchor's middle to the ball's top-centre (the ball sprite's
		// y is its top edge). In the 480 x 720 example that is from (80, 90 + ropeLength / 2) to
		// (160, 210).
		this._ropeL = new Rope(new Vector2(stripWidth / 3, 1.5f * stripHight
				+ ropeLength / 2), new Vector2(2 * stripWidth / 3, 
				3.5f *  stripHight), pScene,
				CutTheRope._ropeNodeTextureRegion, _physicsWorld, _anchorBodyL,
				_movingBall, 0.0f, true);
		this._ropeR = new Rope(new Vector2(stripWidth, 1.5f * stripHight
				+ ropeLength / 2), new Vector2(2 * stripWidth / 3,
				3.5f * stripHight), pScene,
				CutTheRope._ropeNodeTextureRegion, _physicsWorld, _anchorBodyR,
				_movingBall, 0.0f, true);
		// These sprites take their position only from the physics connectors registered below, not
		// from their own motion update.
		_anchorFaceL.setUpdatePhysics(false);
		_anchorFaceR.setUpdatePhysics(false);

		_anchorFaceAutoL.setUpdatePhysics(false);
		_anchorFaceAutoR.setUpdatePhysics(false);
		_anchorFaceAutoML.setUpdatePhysics(false);
		_anchorFaceAutoMR.setUpdatePhysics(false);
		_movingBallSprite.setUpdatePhysics(false);
		// This runs before the entities below are attached, so the shared level sprites are in
		// place first.
		initGameLevelSprite(pScene);

		pScene.getTopLayer().addEntity(_blower);
		pScene.getTopLayer().addEntity(_anchorFaceL);
		pScene.getTopLayer().addEntity(_anchorFaceR);

		pScene.getTopLayer().addEntity(_anchorFaceAutoL);
		pScene.getTopLayer().addEntity(_anchorFaceAutoR);
		pScene.getTopLayer().addEntity(_anchorFaceAutoML);
		pScene.getTopLayer().addEntity(_anchorFaceAutoMR);

		pScene.getTopLayer().addEntity(_pillow);
		pScene.getTopLayer().addEntity(_frogSprite);

		pScene.getTopLayer().addEntity(_starTwo);
		pScene.getTopLayer().addEntity(_starOne);
		pScene.getTopLayer().addEntity(_starThr);

		pScene.getTopLayer().addEntity(_bubble);

		pScene.getTopLayer().addEntity(_movingBallSprite);
		// Only the blower is a touch area at start; the bubble-form ball is added as one later in
		// CollidesWithBubble.
		pScene.registerTouchArea(_blower);

		// Each connector copies its body's position and rotation onto the sprite (the two true
		// flags). release and the teardown in updateUI later look these connectors up by sprite.
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_movingBallSprite, this._movingBall, true, true, false, false));

		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_anchorFaceL, _anchorBodyL, true, true, false, false));

		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_anchorFaceR, _anchorBodyR, true, true, false, false));

		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_anchorFaceAutoL, _anchorBodyAutoL, true, true, false, false));

		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_anchorFaceAutoR, _anchorBodyAutoR, true, true, false, false));

		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_anchorFaceAutoML, _anchorBodyAutoML, true, true, false, false));
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_anchorFaceAutoMR, _anchorBodyAutoMR, true, true, false, false));
	}

	@Override
	public void updateUI()
	{

		// A balloon only exists while the ball is in bubble form.
		if (_balloon != null)
		{
			_balloon.applyRisingForce();
		}

		// The frog can only eat the ball in bubble form. Both a sprite overlap and
		// isCollisdeWithFrog must pass, and the removal is posted to the physics world rather than
		// done inline.
		if (_frogSprite != null && _ballInBubble != null)
		{
			if (!_isFrogEated && _frogSprite.collidesWith(_ballInBubble)
					&& isCollisdeWithFrog(_ballInBubble))
			{
				_physicsWorld.postRunnable(new Runnable()
				{
					@Override
					public void run()
					{
						LoggerFactory.logger.error(this.getClass(),"[CD]:FROG");
						_physicsWorld.unregisterPhysicsConnector(_physicsWorld
								.getPhysicsConnectorManager()
								.findPhysicsConnectorByShape(_ballInBubble));
						_scene.getTopLayer().removeEntity(_ballInBubble);
						_ballInBubble = null;
						frogEatAnimate();
						_isfrogEating = true;
					}
				});
			}
		}
		// Once the eating animation has finished, the posted task removes the whole level.
		// _isFrogEated is set inside that task, which then disables this branch and the frog
		// check.
		if (!_isFrogEated && _isEatedOver)
		{
			_physicsWorld.postRunnable(new Runnable()
			{
				@Override
				public void run()
				{
					LoggerFactory.logger.error(this.getClass(),"[CD]:FROG");
					_physicsWorld.unregisterPhysicsConnector(_physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(_anchorFaceL));
					_physicsWorld.unregisterPhysicsConnector(_physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(_anchorFaceR));
					_physicsWorld.unregisterPhysicsConnector(_physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(_anchorFaceAutoL));
					_physicsWorld.unregisterPhysicsConnector(_physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(_anchorFaceAutoR));
					_physicsWorld.unregisterPhysicsConnector(_physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(_anchorFaceAutoML));
					_physicsWorld.unregisterPhysicsConnector(_physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(_anchorFaceAutoMR));
					_scene.getTopLayer().removeEntity(_anchorFaceL);
					_scene.getTopLayer().removeEntity(_anchorFaceR);
					_scene.getTopLayer().removeEntity(_anchorFaceAutoL);
					_scene.getTopLayer().removeEntity(_anchorFaceAutoR);
					_scene.getTopLayer().removeEntity(_anchorFaceAutoML);
					_scene.getTopLayer().removeEntity(_anchorFaceAutoMR);
					_scene.getTopLayer().removeEntity(_frogEatSprite);
					_scene.getTopLayer().removeEntity(_pillow);
					_ropeL.destroy();
					_ropeR.destroy();

					// Each auto anchor has either its rope or its circle left, because
					// autoConnectRope destroys the circle exactly when it creates the rope.
					if (_ropeAutoL != null)
					{
						_ropeAutoL.destroy();
					}
					else
					{
						_circleL.destroy();
					}
					if (_ropeAutoR != null)
					{
						_ropeAutoR.destroy();
					}
					else
					{
						_circleR.destroy();
					}
					if (_ropeAutoML != null)
					{
						_ropeAutoML.destroy();
					}
					else
					{
						_circleML.destroy();
					}
					if (_ropeAutoMR != null)
					{
						_ropeAutoMR.destroy();
					}
					else
					{
						_circleMR.destroy();
					}

					// Anchor bodies are destroyed after the ropes joined to them.
					_physicsWorld.destroyBody(_anchorBodyL);
					_physicsWorld.destroyBody(_anchorBodyR);
					_physicsWorld.destroyBody(_anchorBodyAutoL);
					_physicsWorld.destroyBody(_anchorBodyAutoR);
					_physicsWorld.destroyBody(_anchorBodyAutoML);
					_physicsWorld.destroyBody(_anchorBodyAutoMR);

					if (_balloon != null)
					{
						_balloon.destroy();
						_balloon = null;
					}
					_frogEatSprite = null;
					_isFrogEated = true;
					
					if (_blower != null)
					{
						_scene.unregisterTouchArea(_blower);
						_scene.getTopLayer().removeEntity(_blower);
						_blower = null;
					}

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
						mEngine.getScene().getTopLayer()
								.removeEntity(_bubble);

						_bubble = null;
					}
				}
			});
		}
		// Every unattached auto anchor is retried on each call against whichever form the ball is
		// in: the plain sprite with its body, or the bubble sprite with the balloon's body.
		if (_movingBallSprite != null)
		{
			if (_ropeAutoL == null)
			{
				_ropeAutoL = autoConnectRope(_ropeAutoL, _anchorFaceAutoL,
						_anchorBodyAutoL, _movingBallSprite, _movingBall,
						_circleL);
			}
			if (_ropeAutoR == null)
			{
				_ropeAutoR = autoConnectRope(_ropeAutoR, _anchorFaceAutoR,
						_anchorBodyAutoR, _movingBallSprite, _movingBall,
						_circleR);
			}

			if (_ropeAutoML == null)
			{
				_ropeAutoML = autoConnectRope(_ropeAutoML, _anchorFaceAutoML,
						_anchorBodyAutoML, _movingBallSprite, _movingBall,
						_circleML);
			}
			if (_ropeAutoMR == null)
			{
				_ropeAutoMR = autoConnectRope(_ropeAutoMR, _anchorFaceAutoMR,
						_anchorBodyAutoMR, _movingBallSprite, _movingBall,
						_circleMR);
			}
		}
		else if (_ballInBubble != null)
		{
			if (_ropeAutoL == null)
			{
				_ropeAutoL = autoConnectRope(_ropeAutoL, _anchorFaceAutoL,
						_anchorBodyAutoL, _ballInBubble, _balloon.getBody(),
						_circleL);
			}
			if (_ropeAutoR == null)
			{
				_ropeAutoR = autoConnectRope(_ropeAutoR, _anchorFaceAutoR,
						_anchorBodyAutoR, _ballInBubble, _balloon.getBody(),
						_circleR);
			}
			if (_ropeAutoML == null)
			{
				_ropeAutoML = autoConnectRope(_ropeAutoML, _anchorFaceAutoML,
						_anchorBodyAutoML, _ballInBubble, _balloon.getBody(),
						_circleML);
			}
			if (_ropeAutoMR == null)
			{
				_ropeAutoMR = autoConnectRope(_ropeAutoMR, _anchorFaceAutoMR,
						_anchorBodyAutoMR, _ballInBubble, _balloon.getBody(),
						_circleMR);
			}
		}

		if (_bubble != null)
		{
			// The _balloon check limits the conversion to a ball that is not already in the
			// bubble. The bubble sprite is removed and nulled in the same task.
			if (this._balloon == null && _bubble.collidesWith(_movingBallSprite))
			{
				_physicsWorld.postRunnable(new Runnable()
				{

					@Override
					public void run()
					{
						CollidesWithBubble();
						_scene.getTopLayer().removeEntity(_bubble);
						_bubble = null;
					}

				});
			}

		}

		// Each star counts once: it is nulled as soon as it is collected. Only one of
		// _ballInBubble and _movingBallSprite is normally non-null, so each test checks both
		// forms.
		if (_starOne != null)
		{
			if (_starOne.collidesWith(_ballInBubble)
					|| this._starOne.collidesWith(_movingBallSprite))
			{
				mEngine.getScene().getTopLayer().removeEntity(this._starOne);
				starEatedAnimate(1);
				_starOne = null;
				_eatStarCount++;
			}
		}

		if (_starThr != null)
		{
			if (this._starThr.collidesWith(_movingBallSprite)
					|| this._starThr.collidesWith(_ballInBubble))
			{
				mEngine.getScene().getTopLayer().removeEntity(this._starThr);
				starEatedAnimate(3);
				_starThr = null;
				_eatStarCount++;
			}
		}
		if (_starTwo != null)
		{
			if (this._starTwo.collidesWith(_movingBallSprite)
					|| _starTwo.collidesWith(_ballInBubble))
			{
				mEngine.getScene().getTopLayer().removeEntity(this._starTwo);
				starEatedAnimate(2);
				_starTwo = null;
				_eatStarCount++;
			}
		}

		// A reset is offered only while the frog has not eaten, _ropeL is cut, every auto rope
		// that exists is cut, and the ball in its current form has left the play area.
		if (!_isFrogEated && _ropeL.isCuted()
				&& (_ropeAutoL == null || _ropeAutoL.isCuted())
				&& (_ropeAutoR == null || _ropeAutoR.isCuted())
				&& (_ropeAutoML == null || _ropeAutoML.isCuted())
				&& (_ropeAutoMR == null || _ropeAutoMR.isCuted())
				)
		{
			if (_movingBallSprite != null)
			{
				if (isOutOfBound(_movingBallSprite.getX(),
						_movingBallSprite.getY()))
				{
					_canReset = true;
				}
			}
			if (_ballInBubble != null)
			{
				if (isOutOfBound(this._ballInBubble.getX(),
						this._ballInBubble.getY()))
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
		// These connectors and anchor bodies still exist only if the frog never ate; the updateUI
		// teardown has already removed them otherwise.
		if (!_isFrogEated)
		{
			if (_ballInBubble != null)
			{
				// In bubble form the bubble sprite's connector is unregistered, otherwise the
				// plain ball's connector.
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

			_physicsWorld.unregisterPhysicsConnector(_physicsWorld
					.getPhysicsConnectorManager().findPhysicsConnectorByShape(
							_anchorFaceL));
			_physicsWorld.unregisterPhysicsConnector(_physicsWorld
					.getPhysicsConnectorManager().findPhysicsConnectorByShape(
							_anchorFaceR));

			_physicsWorld.unregisterPhysicsConnector(_physicsWorld
					.getPhysicsConnectorManager().findPhysicsConnectorByShape(
							_anchorFaceAutoL));
			_physicsWorld.unregisterPhysicsConnector(_physicsWorld
					.getPhysicsConnectorManager().findPhysicsConnectorByShape(
							_anchorFaceAutoR));
			_physicsWorld.unregisterPhysicsConnector(_physicsWorld
					.getPhysicsConnectorManager().findPhysicsConnectorByShape(
							_anchorFaceAutoML));
			_physicsWorld.unregisterPhysicsConnector(_physicsWorld
					.getPhysicsConnectorManager().findPhysicsConnectorByShape(
							_anchorFaceAutoMR));
		}
		_scene.getTopLayer().removeEntity(_anchorFaceL);
		_scene.getTopLayer().removeEntity(_anchorFaceR);
		_scene.getTopLayer().removeEntity(_anchorFaceAutoL);
		_scene.getTopLayer().removeEntity(_anchorFaceAutoR);
		_scene.getTopLayer().removeEntity(_anchorFaceAutoML);
		_scene.getTopLayer().removeEntity(_anchorFaceAutoMR);
		_scene.getTopLayer().removeEntity(_frogSprite);
		_scene.getTopLayer().removeEntity(_pillow);
		// The ropes and, per anchor, either the auto rope or its circle are destroyed on both
		// paths, because the updateUI teardown also destroyed them. The same choice rule applies
		// as there.
		_ropeL.destroy();
		_ropeR.destroy();
		if (_ropeAutoL != null)
		{
			_ropeAutoL.destroy();
		}
		else
		{
			_circleL.destroy();
		}
		if (_ropeAutoR != null)
		{
			_ropeAutoR.destroy();
		}
		else
		{
			_circleR.destroy();
		}
		if (_ropeAutoML != null)
		{
			_ropeAutoML.destroy();
		}
		else
		{
			_circleML.destroy();
		}
		if (_ropeAutoMR != null)
		{
			_ropeAutoMR.destroy();
		}
		else
		{
			_circleMR.destroy();
		}

		if (!_isFrogEated)
		{
			_physicsWorld.destroyBody(_anchorBodyL);
			_physicsWorld.destroyBody(_anchorBodyR);
			_physicsWorld.destroyBody(_anchorBodyAutoL);
			_physicsWorld.destroyBody(_anchorBodyAutoR);
			_physicsWorld.destroyBody(_anchorBodyAutoML);
			_physicsWorld.destroyBody(_anchorBodyAutoMR);
		}

		// At most one form of the ball exists at a time. The bubble form is cleaned up through its
		// balloon and sprite, and the plain form through its body and sprite.
		if (_ballInBubble != null)
		{
			if (_balloon != null)
			{
				_balloon.destroy();
			}
			_scene.getTopLayer().removeEntity(_ballInBubble);
			_ballInBubble = null;

		}
		else if (_movingBallSprite != null)
		{
			_physicsWorld.destroyBody(_movingBall);
			_scene.getTopLayer().removeEntity(_movingBallSprite);
			_movingBallSprite = null;
		}
		
		if (_blower != null)
		{
			_scene.unregisterTouchArea(_blower);
			_scene.getTopLayer().removeEntity(_blower);
			_blower = null;
		}
		// Marking the level as eaten stops updateUI from starting its own teardown after this
		// release.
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
		if (_bubble != null)
		{
			mEngine.getScene().getTopLayer().removeEntity(_bubble);
			this._bubble = null;
		}
		
		
		// The shared level sprites are removed last.
		removeGameLevelSprite();
	}

	@Override
	public boolean isFrogEat()
	{
		return _isFrogEated;
	}

	@Override
	public void cutRope(float x1, float y1, float x2, float y2)
	{
		// The same swipe segment is tested against every uncut rope, so one swipe can cut several
		// ropes. cut returns -1 on a miss and otherwise an index that releaseRope uses to split
		// that rope.
		int meshIndex;
		if (!_ropeL.isCuted())
		{
			meshIndex = _ropeL.cut(x1, y1, x2, y2);
			if (meshIndex != -1)
			{
				_ropeL.releaseRope(meshIndex);
				// The first hit on either fixed rope turns the hanging ball dynamic so gravity
				// takes over; a second hit only releases that rope.
				if (!_isBallActived)
				{
					this._movingBall.setType(BodyType.DynamicBody);
					_isBallActived = true;
				}

			}
		}

		if (!_ropeR.isCuted())
		{
			meshIndex = _ropeR.cut(x1, y1, x2, y2);
			if (meshIndex != -1)
			{
				_ropeR.releaseRope(meshIndex);
				if (!_isBallActived)
				{
					this._movingBall.setType(BodyType.DynamicBody);
					_isBallActived = true;
				}
			}
		}
		// Auto ropes do not touch the ball's body type; they are only cut and released.
		if (_ropeAutoL != null)
		{
			if (!_ropeAutoL.isCuted())
			{
				meshIndex = _ropeAutoL.cut(x1, y1, x2, y2);
				if (meshIndex != -1)
				{
					_ropeAutoL.releaseRope(meshIndex);

				}
			}
		}
		if (_ropeAutoR != null)
		{
			if (!_ropeAutoR.isCuted())
			{
				meshIndex = _ropeAutoR.cut(x1, y1, x2, y2);
				if (meshIndex != -1)
				{
					_ropeAutoR.releaseRope(meshIndex);
				}
			}
		}
		if (_ropeAutoML != null)
		{
			if (!_ropeAutoML.isCuted())
			{
				meshIndex = _ropeAutoML.cut(x1, y1, x2, y2);
				if (meshIndex != -1)
				{
					_ropeAutoML.releaseRope(meshIndex);

				}
			}
		}
		if (_ropeAutoMR != null)
		{
			if (!_ropeAutoMR.isCuted())
			{
				meshIndex = _ropeAutoMR.cut(x1, y1, x2, y2);
				if (meshIndex != -1)
				{
					_ropeAutoMR.releaseRope(meshIndex);
				}
			}
		}
	}

	@Override
	public int getGameNumber()
	{
		return 27;
	}

	@Override
	public boolean canResetGame()
	{
		return _canReset;
	}

	@Override
	public void touchBubble(final float x, final float y)
	{
		// Posted because it creates and destroys bodies and connectors. The tap position is
		// checked only when the task runs.
		_physicsWorld.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				if (_ballInBubble != null && _ballInBubble.contains(x, y))
				{
					// Popping the bubble creates a fresh dynamic ball at the bubble sprite's
					// top-left corner and moves the connector over to it.
					_movingBallSprite = new AnimatedSprite(_ballInBubble.getX(),
							_ballInBubble.getY(), CutTheRope._ballTextureRegion);
					_movingBall = PhysicsFactory.createCircleBody(
							_physicsWorld, _movingBallSprite,
							BodyType.DynamicBody, OBJECT_FIXTURE_DEF);
					_physicsWorld.unregisterPhysicsConnector(_physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(_ballInBubble));
					_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
							_movingBallSprite, CutTheRopeGame_27._movingBall, true,
							true, false, false));

					// Only uncut auto ropes are re-bound to the new ball body; cut ropes keep
					// their released ends.
					if (_ropeAutoL != null && !_ropeAutoL.isCuted())
					{
						_ropeAutoL.bindNeil(_movingBall);
					}

					if (_ropeAutoR != null && !_ropeAutoR.isCuted())
					{
						_ropeAutoR.bindNeil(_movingBall);
					}
					if (_ropeAutoML != null && !_ropeAutoML.isCuted())
					{
						_ropeAutoML.bindNeil(_movingBall);
					}
					if (_ropeAutoMR != null && !_ropeAutoMR.isCuted())
					{
						_ropeAutoMR.bindNeil(_movingBall);
					}
					// The balloon is destroyed after the ropes have been moved off its body.
					if (_balloon != null)
					{
						_balloon.destroy();
						_balloon = null;
					}
					// The bubble-form ball stops taking touches before it is removed, and
					// _ballInBubble is nulled so later checks treat the ball as the plain form.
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
	 * This is the reverse of touchBubble. It swaps the plain ball for a bubble sprite carried by a
	 * new Balloon, re-binds every uncut auto rope to the balloon's body, and only then destroys
	 * the old ball body. The bubble sprite becomes a touch area so touchBubble can pop it. It runs
	 * from a posted task and reads _bubble before the caller nulls it.
	 */
	private void CollidesWithBubble()
	{
		_ballInBubble = new AnimatedSprite(_bubble.getX(), _bubble.getY(),
				CutTheRope._ballInBubbleTeTiledTextureRegion);
		_ballInBubble.animate(200);
		_physicsWorld.unregisterPhysicsConnector(_physicsWorld
				.getPhysicsConnectorManager().findPhysicsConnectorByShape(
						_movingBallSprite));
		_scene.getTopLayer().removeEntity(_movingBallSprite);
		_movingBallSprite = null;
		_balloon = new Balloon(_scene, _physicsWorld, _ballInBubble);
		if (_ropeAutoL != null)
		{
			if (!_ropeAutoL.isCuted())
			{
				_ropeAutoL.bindNeil(_balloon.getBody());

			}
		}
		if (_ropeAutoR != null)
		{
			if (!_ropeAutoR.isCuted())
			{
				_ropeAutoR.bindNeil(_balloon.getBody());

			}
		}
		if (_ropeAutoMR != null)
		{
			if (!_ropeAutoMR.isCuted())
			{
				_ropeAutoMR.bindNeil(_balloon.getBody());

			}
		}
		if (_ropeAutoML != null)
		{
			if (!_ropeAutoML.isCuted())
			{
				_ropeAutoML.bindNeil(_balloon.getBody());

			}
		}
		_physicsWorld.destroyBody(_movingBall);
		_scene.getTopLayer().addEntity(_ballInBubble);

		_scene.registerTouchArea(_ballInBubble);
	}

	@Override
	public void touchBlower(Blower blower)
	{
		// A ball in bubble form ignores the blower, because only _movingBallSprite is tested.
		final short dir = blower.getDirection();
		blower.animate(15, 1);
		if (_movingBallSprite != null)
		{
			// The blower decides from the ball's centre point whether its push applies.
			if (blower.sholdApplied(_movingBallSprite.getX()
					+ _movingBallSprite.getWidth() / 2, _movingBallSprite
					.getY()
					+ _movingBallSprite.getHeight() / 2))
		      {
				// The force is horizontal, dir * 20. With the direction 1 set in initJoints that
				// is (20, 0) at the body's centre of mass.
				_movingBall.applyForce(new Vector2(dir * 20, 0),
						_movingBall.getWorldCenter());
			}
		}
	}

	/**
	 * Creates a rope only when the ball's centre is within 70 units of the anchor's centre (as
	 * judged by PhysicalUtil.isNearAnchor). The rope spans from the anchor centre to the ball
	 * centre and is joined to the anchor body and the given ball body, and the anchor's circle is
	 * destroyed. It returns null otherwise, so updateUI keeps retrying. For an anchor centred at
	 * (120, 350), a ball centred at (150, 300) is about 58 units away and gets a rope; one at
	 * (200, 300) is about 94 units away and does not.
	 */
	private Rope autoConnectRope(Rope lineAuto, Sprite anchorFaceAutoL,
			Body anchorBodyAutoL, AnimatedSprite el, Body body, Circle circle)
	{
		Rope rope = null;
		if (PhysicalUtil.isNearAnchor(el.getX() + el.getWidth() / 2, el.getY()
				+ el.getHeight() / 2, anchorFaceAutoL.getX()
				+ anchorFaceAutoL.getWidth() / 2, anchorFaceAutoL.getY()
				+ anchorFaceAutoL.getHeight() / 2, 70))
		{
			rope = new Rope(new Vector2(anchorFaceAutoL.getX()
					+ anchorFaceAutoL.getWidth() / 2, anchorFaceAutoL.getY()
					+ anchorFaceAutoL.getHeight() / 2), new Vector2(el.getX()
					+ el.getWidth() / 2, el.getY() + el.getHeight() / 2),
					_scene, CutTheRope._ropeNodeTextureRegion, _physicsWorld,
					anchorBodyAutoL, body, 0.0f, true);

			circle.destroy();
		}
		return rope;
	}
}
