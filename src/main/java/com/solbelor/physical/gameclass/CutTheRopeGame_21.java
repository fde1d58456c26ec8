/*
 * Builds and runs one rope-cutting level: a ball hangs from two ropes tied to top anchors, with a
 * small anchor and spike sprite lower on each side, three balloon stars in a vertical line below
 * the ball, and the frog at the bottom. initJoints creates the sprites, static bodies, ropes and
 * physics connectors and resets the shared flags. cutRope frees the ball once a main rope is cut.
 * Each updateUI call attaches side ropes, counts stars, detects the frog, spikes and falling out
 * of bounds, and posts teardown work to the physics world. release removes what is left, skipping
 * pieces the frog-eaten teardown already freed, with _isFrogEated as the shared marker between the
 * two.
 */
package com.solbelor.physical.gameclass;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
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

public class CutTheRopeGame_21 extends CutTheRopeGameBase
{

	public CutTheRopeGame_21(final Context context, final Engine mEngine,
			final PhysicsWorld physicsWorld, final Scene scene,
			final int mStage, final int mGameLevel)
	{
		super(context, mEngine, physicsWorld, scene,//
				mStage, mGameLevel);
	}

	/**
	 * Static bodies of the two lower anchors; the ball only gets a rope to one of them once it
	 * passes close to it in updateUI.
	 */
	private Body _anchorBodyAutoL;
	private Body _anchorBodyAutoR;
	private Sprite _anchorFaceAutoL;
	private Sprite _anchorFaceAutoR;
	private Body _anchorBodyL;
	private Body _anchorBodyR;
	private Sprite _anchorFaceL;
	private Sprite _anchorFaceR;
	/**
	 * Latches the first main-rope cut so the ball's body type is switched to dynamic only once per
	 * game; initJoints clears it on restart.
	 */
	private boolean _isBallActived = false;
	private Sprite _spikesR, _spikesL;

	private Circle _circleL, _circleR;
	/**
	 * The side ropes stay null until updateUI attaches them, and release uses null to know the
	 * matching Circle was never destroyed.
	 */
	private Rope _ropeL, _ropeR, _ropeAutoL = null, _ropeAutoR = null;

	@Override
	public boolean canResetGame()
	{
		return _canReset;
	}

	@Override
	public void cutRope(float x1, float y1, float x2, float y2)
	{

		// All four ropes are tested against the same swipe segment, so a single swipe can cut
		// several ropes. cut returns -1 when the segment misses, otherwise the node index handed
		// to releaseRope.
		int cutedIndex;
		if (!_ropeL.isCuted())
		{
			cutedIndex = _ropeL.cut(x1, y1, x2, y2);
			if (cutedIndex != -1)
			{
				_ropeL.releaseRope(cutedIndex);
				// The ball is created static, so it stays still until the first main rope is cut;
				// cutting either rope starts the fall.
				if (!_isBallActived)
				{
					_isBallActived = true;
					_movingBall.setType(BodyType.DynamicBody);

				}
			}
		}
		if (!_ropeR.isCuted())
		{
			cutedIndex = _ropeR.cut(x1, y1, x2, y2);
			if (cutedIndex != -1)
			{
				_ropeR.releaseRope(cutedIndex);
				if (!_isBallActived)
				{
					_isBallActived = true;
					_movingBall.setType(BodyType.DynamicBody);

				}
			}
		}

		// Side ropes exist only after the ball has come near a lower anchor, hence the null check;
		// cutting them never changes the ball type, because the ball is already dynamic by then.
		if (_ropeAutoL != null && !_ropeAutoL.isCuted())
		{
			cutedIndex = _ropeAutoL.cut(x1, y1, x2, y2);
			if (cutedIndex != -1)
			{
				_ropeAutoL.releaseRope(cutedIndex);
			}
		}
		if (_ropeAutoR != null && !_ropeAutoR.isCuted())
		{
			cutedIndex = _ropeAutoR.cut(x1, y1, x2, y2);
			if (cutedIndex != -1)
			{
				_ropeAutoR.releaseRope(cutedIndex);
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
		return 21;
	}

	@Override
	public void initJoints(final Scene pScene)
	{

		// Positions are laid out in fractions of the camera: X is the horizontal centre, X / 2 and
		// X * 3 / 2 are the quarter and three-quarter lines, and DISTANCE is a tenth of the
		// height.
		final int ANCHOR_HEIGHT = CutTheRope._anchorTextureRegion.getHeight();
		final float X = CAMERA_WIDTH / 2;

		final float DISTANCE = CAMERA_HEIGHT / 10;

		// Every flag is reset because release leaves _isFrogEated true and the star fields null;
		// without this a restarted level would skip its frog and star checks.
		_isFrogEated = false;
		_isfrogEating = false;
		_isEatedOver = false;
		_eatStarCount = 0;
		_isBallActived = false;
		_canReset = false;
		_ropeAutoL = null;
		_ropeAutoR = null;
		_isCollidesWithSpike = false;
		_isBallBroken = false;

		_anchorFaceL = new Sprite(X / 2, DISTANCE,
				CutTheRope._anchorTextureRegion);
		// Sprites are placed by their top-left corner, so subtracting half the width centres each
		// one horizontally on the requested x; the same shift is repeated for the other sprites
		// below.
		_anchorFaceL.setPosition(_anchorFaceL.getX() - _anchorFaceL.getWidth()
				/ 2, _anchorFaceL.getY());
		_anchorBodyL = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceL, BodyType.StaticBody, OBJECT_FIXTURE_DEF);
		_anchorFaceR = new Sprite(X * 3 / 2, DISTANCE,
				CutTheRope._anchorTextureRegion);

		_anchorFaceR.setPosition(_anchorFaceR.getX() - _anchorFaceR.getWidth()
				/ 2, _anchorFaceR.getY());

		_anchorBodyR = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceR, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		// smallAnchor
		_anchorFaceAutoL = new Sprite(X / 2, DISTANCE * 5,
				CutTheRope._anchorAutoTextureRegion);
		_anchorFaceAutoL.setPosition(_anchorFaceAutoL.getX()
				- _anchorFaceAutoL.getWidth() / 2, _anchorFaceAutoL.getY());

		_anchorBodyAutoL = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceAutoL, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		// Each Circle sits on its small anchor, half the anchor's height below the top, and is
		// destroyed when the side rope attaches, so it marks an unused anchor.
		_circleL = new Circle(X / 2, DISTANCE * 5 + _anchorFaceAutoL.getHeight()
				/ 2, 90, pScene);

		_anchorFaceAutoR = new Sprite(X * 3 / 2, DISTANCE * 5,
				CutTheRope._anchorAutoTextureRegion);
		_anchorFaceAutoR.setPosition(_anchorFaceAutoR.getX()
				- _anchorFaceAutoR.getWidth() / 2, _anchorFaceAutoR.getY());

		_anchorBodyAutoR = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceAutoR, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		_circleR = new Circle(X * 3 / 2, DISTANCE * 5
				+ _anchorFaceAutoR.getHeight() / 2, 90, pScene);

		_movingBallSprite = new AnimatedSprite(X, DISTANCE * 2.7f,
				CutTheRope._ballTextureRegion);
		_movingBallSprite.setPosition(_movingBallSprite.getX()
				- _movingBallSprite.getWidth() / 2, _movingBallSprite.getY());

		// The ball body starts static so the two ropes can be joined to a body that does not move
		// until cutRope changes its type.
		_movingBall = PhysicsFactory.createCircleBody(_physicsWorld,
				_movingBallSprite, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		_frogSprite = new AnimatedSprite(X, CAMERA_HEIGHT * 6 / 8,
				CutTheRope._frogTextureRegion);
		// Point on the frog's vertical centre line, a third of the frog's height below its top
		// edge.
		_vec = new Vector2(X, CAMERA_HEIGHT * 6 / 8
				+ _frogSprite.getHeight() / 3);

		_frogSprite.setPosition(_frogSprite.getX() - _frogSprite.getWidth() / 2,
				_frogSprite.getY());
		_pillow = new Sprite(X, CAMERA_HEIGHT * 6 / 8 + 10,
				CutTheRope._pillowTextureRegion);
		_pillow.setPosition(_pillow.getX() - _pillow.getWidth() / 2,
				_pillow.getY());
		// The three stars share the centre line under the ball, at 4/10, 5.5/10 and 7/10 of the
		// height, so a straight drop passes through all of them.
		_starOne = new AnimatedSprite(CAMERA_WIDTH / 2, DISTANCE * 4,
				CutTheRope._balloonTextRegion);
		_starOne.setPosition(_starOne.getX() - _starOne.getWidth() / 2,
				_starOne.getY());

		_starTwo = new AnimatedSprite(CAMERA_WIDTH / 2, CAMERA_HEIGHT * 5.5f
				/ 10, CutTheRope._balloonTextRegion);
		_starTwo.setPosition(_starTwo.getX() - _starTwo.getWidth() / 2,
				_starTwo.getY());

		_starThr = new AnimatedSprite(CAMERA_WIDTH / 2, CAMERA_HEIGHT * 7 / 10,
				CutTheRope._balloonTextRegion);
		_starThr.setPosition(_starThr.getX() - _starThr.getWidth() / 2,
				_starThr.getY());

		_frogSprite.animate(200);
		_starTwo.animate(200);
		_starOne.animate(200);
		_starThr.animate(200);

		// Both main ropes run from their anchor's vertical middle to the ball's top-centre at (X,
		// DISTANCE * 2.7), forming a V that holds the ball between the anchors.
		_ropeL = new Rope(new Vector2(X / 2, DISTANCE + ANCHOR_HEIGHT / 2), // ropeLocation
				new Vector2(X, DISTANCE * 2.7f), pScene,
				CutTheRope._ropeNodeTextureRegion, _physicsWorld, _anchorBodyL,
				_movingBall, 0, true);

		_ropeR = new Rope(
				new Vector2(X * 3 / 2, DISTANCE + ANCHOR_HEIGHT / 2), // ropeLocation
				new Vector2(X, DISTANCE * 2.7f), pScene,
				CutTheRope._ropeNodeTextureRegion, _physicsWorld, _anchorBodyR,
				_movingBall, 0, true);

		_spikesL = new Sprite(CAMERA_WIDTH * 1.2f / 4, DISTANCE * 5.7f,
				CutTheRope._nailNineTextureRegion);
		_spikesL.setPosition(_spikesL.getX() - _spikesL.getWidth() / 2,
				_spikesL.getY());
		// The two spikes are mirrored about the vertical: 100 and 80 degrees are 90 plus and minus
		// 10.
		_spikesL.setRotation(100);

		_spikesR = new Sprite(CAMERA_WIDTH * 2.8f / 4, DISTANCE * 5.7f,
				CutTheRope._nailNineTextureRegion);
		_spikesR.setPosition(_spikesR.getX() - _spikesR.getWidth() / 2,
				_spikesR.getY());
		_spikesR.setRotation(80);

		// These sprites are moved by the connectors registered below, so their own physics update
		// is switched off.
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

		pScene.getTopLayer().addEntity(_anchorFaceAutoL);
		pScene.getTopLayer().addEntity(_anchorFaceAutoR);
		pScene.getTopLayer().addEntity(_movingBallSprite);

		// Each connector copies the body's position and rotation onto its sprite every step;
		// velocities are not copied.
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

	@Override
	public void release()
	{
		// When the frog has eaten, the runnable posted from updateUI has already unregistered
		// these connectors and destroyed the ropes and bodies, so those steps are skipped here to
		// avoid freeing them twice.
		if (!_isFrogEated)
		{

			_physicsWorld.unregisterPhysicsConnector(_physicsWorld
					.getPhysicsConnectorManager().findPhysicsConnectorByShape(
							_movingBallSprite));

			_physicsWorld.unregisterPhysicsConnector(_physicsWorld
					.getPhysicsConnectorManager().findPhysicsConnectorByShape(
							_anchorFaceL));
			_physicsWorld.unregisterPhysicsConnector(_physicsWorld
					.getPhysicsConnectorManager().findPhysicsConnectorByShape(
							_anchorFaceR));
			_physicsWorld
					.unregisterPhysicsConnector(_physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(_anchorFaceAutoL));

			_physicsWorld
					.unregisterPhysicsConnector(_physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(_anchorFaceAutoR));

		}

		_scene.getTopLayer().removeEntity(_anchorFaceAutoL);
		_scene.getTopLayer().removeEntity(_anchorFaceAutoR);
		_scene.getTopLayer().removeEntity(_movingBallSprite);
		_scene.getTopLayer().removeEntity(_anchorFaceL);
		_scene.getTopLayer().removeEntity(_anchorFaceR);
		_scene.getTopLayer().removeEntity(_pillow);
		_scene.getTopLayer().removeEntity(_frogSprite);
		_scene.getTopLayer().removeEntity(_spikesL);
		_scene.getTopLayer().removeEntity(_spikesR);

		if (!_isFrogEated)
		{
			_ropeL.destroy();
			_ropeR.destroy();
		}

		// A null side rope means its Circle was never destroyed, so it is freed here; a non-null
		// one already destroyed its Circle when it attached.
		if (_ropeAutoL != null)
		{
			if (!_isFrogEated)
			{
				_ropeAutoL.destroy();
			}
		} else
		{

			_circleL.destroy();
		}
		if (_ropeAutoR != null)
		{
			if (!_isFrogEated)
			{
				_ropeAutoR.destroy();
			}
		} else
		{
			_circleR.destroy();
		}

		if (!_isFrogEated)
		{
			_physicsWorld.destroyBody(_movingBall);
			_physicsWorld.destroyBody(_anchorBodyL);
			_physicsWorld.destroyBody(_anchorBodyR);
			_physicsWorld.destroyBody(_anchorBodyAutoL);
			_physicsWorld.destroyBody(_anchorBodyAutoR);
		}

		// Clearing the ball sprite and setting _isFrogEated stops later updateUI calls from
		// entering the eat, attach and reset branches.
		_movingBallSprite = null;
		_isFrogEated = true;

		// Stars are removed only if they were not already collected, since collection nulls the
		// field.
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

		// A bounding-box test runs first and the finer isCollisdeWithFrog test second. The removal
		// is posted to the physics world rather than done at once, so the connector and sprite are
		// taken away outside the current physics step.
		if (!_isfrogEating && _movingBallSprite != null
				&& _frogSprite.collidesWith(_movingBallSprite)
				&& isCollisdeWithFrog(_movingBallSprite))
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
					_isfrogEating = true;
				}
			});

		}

		// Once _isEatedOver turns true the whole level is torn down in one posted runnable;
		// setting _isFrogEated inside it keeps this branch from posting again and tells release
		// what is already gone.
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
					_physicsWorld
							.unregisterPhysicsConnector(_physicsWorld
									.getPhysicsConnectorManager()
									.findPhysicsConnectorByShape(
											_anchorFaceAutoL));

					_physicsWorld
							.unregisterPhysicsConnector(_physicsWorld
									.getPhysicsConnectorManager()
									.findPhysicsConnectorByShape(
											_anchorFaceAutoR));

					_scene.getTopLayer().removeEntity(_anchorFaceAutoL);
					_scene.getTopLayer().removeEntity(_anchorFaceAutoR);
					_scene.getTopLayer().removeEntity(_anchorFaceL);
					_scene.getTopLayer().removeEntity(_anchorFaceR);
					_scene.getTopLayer().removeEntity(_pillow);
					_scene.getTopLayer().removeEntity(_frogEatSprite);
					_scene.getTopLayer().removeEntity(_spikesL);
					_scene.getTopLayer().removeEntity(_spikesR);

					_ropeL.destroy();
					_ropeR.destroy();
					// Side ropes are destroyed only if they were attached.
					if (_ropeAutoL != null)
					{
						_ropeAutoL.destroy();
					}
					if (_ropeAutoR != null)
					{
						_ropeAutoR.destroy();
					}

					_physicsWorld.destroyBody(_movingBall);
					_physicsWorld.destroyBody(_anchorBodyL);
					_physicsWorld.destroyBody(_anchorBodyR);
					_physicsWorld.destroyBody(_anchorBodyAutoL);
					_physicsWorld.destroyBody(_anchorBodyAutoR);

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

		// The distance is measured from the ball's centre to the small anchor's top-left corner,
		// within 115 on the left and 100 on the right. The null test attaches each side rope at
		// most once.
		if (_ropeAutoL == null
				&& _movingBallSprite != null
				&& PhysicalUtil.isNearAnchor(_movingBallSprite.getX()
						+ _movingBallSprite.getWidth() / 2,
						_movingBallSprite.getY()
								+ _movingBallSprite.getHeight() / 2,
						_anchorFaceAutoL.getX(), _anchorFaceAutoL.getY(), 115))
		{

			// The new rope runs from the anchor's centre to the ball's current centre and pulls on
			// the same ball body.
			_ropeAutoL = new Rope(new Vector2(_anchorFaceAutoL.getX()
					+ _anchorFaceAutoL.getWidth() / 2, _anchorFaceAutoL.getY()
					+ _anchorFaceAutoL.getHeight() / 2),
					new Vector2(_movingBallSprite.getX()
							+ _movingBallSprite.getWidth() / 2,
							_movingBallSprite.getY()
									+ _movingBallSprite.getHeight() / 2),
					_scene, CutTheRope._ropeNodeTextureRegion, _physicsWorld,
					_anchorBodyAutoL, _movingBall, 0, true);

			_circleL.destroy();
		}

		if (_ropeAutoR == null
				&& _movingBallSprite != null
				&& PhysicalUtil.isNearAnchor(_movingBallSprite.getX()
						+ _movingBallSprite.getWidth() / 2,
						_movingBallSprite.getY()
								+ _movingBallSprite.getHeight() / 2,
						_anchorFaceAutoR.getX(), _anchorFaceAutoR.getY(), 100))
		{

			_ropeAutoR = new Rope(new Vector2(_anchorFaceAutoR.getX()
					+ _anchorFaceAutoR.getWidth() / 2, _anchorFaceAutoR.getY()
					+ _anchorFaceAutoR.getHeight() / 2),
					new Vector2(_movingBallSprite.getX()
							+ _movingBallSprite.getWidth() / 2,
							_movingBallSprite.getY()
									+ _movingBallSprite.getHeight() / 2),
					_scene, CutTheRope._ropeNodeTextureRegion, _physicsWorld,
					_anchorBodyAutoR, _movingBall, 0, true);
			_circleR.destroy();
		}

		// Each star counts at most once: it is removed, animated with its own index (1, 3 or 2)
		// and nulled before the counter is incremented.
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

		// A reset is offered only when both main ropes are cut, the ball still exists and it has
		// left the screen; side ropes do not need to be cut. For example, if both are cut and the
		// ball drops past the bottom without reaching the frog, _canReset becomes true.
		if (!_isFrogEated
				&& _ropeL.isCuted()
				&& _ropeR.isCuted()
				&& _movingBallSprite != null
				&& isOutOfBound(_movingBallSprite.getX(),
						_movingBallSprite.getY()))
		{
			_canReset = true;
		}

		// collides with spike
		if (!_isCollidesWithSpike
				&& (_spikesL.collidesWith(_movingBallSprite) || _spikesR
						.collidesWith(_movingBallSprite)))
		{
			_isCollidesWithSpike = true;
			ballBrokenAnimate(_movingBallSprite);
		}

	}
}
