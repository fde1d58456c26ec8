/*
 * Builds and runs one rope-cutting level: a ball hung from three static anchors by three ropes, a
 * frog on a pillow below, three collectible sprites, a sideways blower and a spike sprite.
 * initJoints places every sprite from fractions of the camera size, creates the static bodies and
 * ropes, and registers connectors so sprites follow bodies; it must run before updateUI, cutRope
 * or touchBlower, which all use the ropes and ball body it creates. The ball body stays static
 * until the first successful cut or blower push turns it dynamic. updateUI detects the frog
 * catching the ball, collected items, spikes and a lost ball, and queues teardown on the physics
 * world; release removes whatever that teardown has not already removed.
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

public class CutTheRopeGame_26 extends CutTheRopeGameBase
{
	public CutTheRopeGame_26(Context ctx, Engine e, PhysicsWorld pWord,
			Scene scene, int w, int h)
	{
		super(ctx, e, pWord, scene, w, h);
	}

	private Sprite _anchorFaceL;
	private Sprite _anchorFaceR;
	private Sprite _anchorFaceB;
	private Body _anchorBodyL;
	private Body _anchorBodyR;
	private Body _anchorBodyB;
	private Rope _ropeL;
	private Rope _ropeR;
	private Rope _ropeB;
	private Blower _blower;
	private Sprite _spikesR;

	/**
	 * Set once the ball body has been switched from static to dynamic, so that switch in cutRope
	 * and touchBlower happens at most once per level start; initJoints clears it.
	 */
	private boolean _isBallActived = false;

	public void initJoints(Scene pScene)
	{

		// Height of the anchor texture; half of it is added to the anchor y so the ropes attach at
		// the anchors' vertical centre rather than their top edge.
		int spriteHeight = CutTheRope._anchorTextureRegion.getHeight();

		// All positions are fractions of these two values. For a 480 x 720 camera, anchorFaceX is
		// 240 and anchorFaceY is 60, giving the left and right anchors x 120 and 360 on y 60, the
		// bottom anchor (240, 330) and the ball about (136, 150).
		float anchorFaceX = CAMERA_WIDTH / 2;
		float anchorFaceY = CAMERA_HEIGHT / 12;
		// Resets the level's state flags and the collected count so a restarted level begins from
		// scratch; updateUI, release and cutRope all branch on these.
		_isFrogEated = false;
		_isfrogEating = false;
		_isEatedOver = false;
		_eatStarCount = 0;
		_isBallActived = false;
		_canReset = false;
		_isCollidesWithSpike = false;
		_isBallBroken = false;
		/** add all the sprites(for the joints body) to the screen */
		_anchorFaceL = new Sprite(3f / 2 * anchorFaceX / 3, anchorFaceY,
				CutTheRope._anchorTextureRegion);
		// Each x passed to a constructor is used as a centre: the sprite is shifted left by half
		// its width. The body is created after the shift, so it covers the sprite as drawn.
		_anchorFaceL.setPosition(_anchorFaceL.getX() - _anchorFaceL.getWidth()
				/ 2, _anchorFaceL.getY());
		_anchorBodyL = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceL, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		_anchorFaceR = new Sprite(9f / 2 * anchorFaceX / 3, anchorFaceY,
				CutTheRope._anchorTextureRegion);
		_anchorFaceR.setPosition(_anchorFaceR.getX() - _anchorFaceR.getWidth()
				/ 2, _anchorFaceR.getY());
		_anchorBodyR = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceR, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		_anchorFaceB = new Sprite(anchorFaceX, 11f / 2 * anchorFaceY,
				CutTheRope._anchorTextureRegion);
		_anchorFaceB.setPosition(_anchorFaceB.getX() - _anchorFaceB.getWidth()
				/ 2, _anchorFaceB.getY());
		_anchorBodyB = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceB, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		_movingBallSprite = new AnimatedSprite(17f / 10 * anchorFaceX / 3,
				5f / 2 * anchorFaceY, CutTheRope._ballTextureRegion);
		_movingBallSprite.setPosition(_movingBallSprite.getX()
				- _movingBallSprite.getWidth() / 2, _movingBallSprite.getY());
		// The ball body starts static, so the ropes only hold it in place until cutRope or
		// touchBlower makes it dynamic.
		_movingBall = PhysicsFactory.createCircleBody(_physicsWorld,
				_movingBallSprite, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		_frogSprite = new AnimatedSprite(8f / 10 * anchorFaceX / 3,
				49f / 5 * anchorFaceY, CutTheRope._frogTextureRegion);
		// Taken before the frog sprite is shifted, so its x is the frog's horizontal centre and
		// its y lies a third of the sprite height below the sprite's top.
		_vec = new Vector2(8f / 10 * anchorFaceX / 3, 49f / 5 * anchorFaceY
				+ _frogSprite.getHeight() / 3);
		_frogSprite.setPosition(_frogSprite.getX() - _frogSprite.getWidth() / 2,
				_frogSprite.getY());

		// Uses the frog's centre and sits 10 units lower, so the pillow lines up beneath the frog.
		_pillow = new Sprite(8f / 10 * anchorFaceX / 3,
				49f / 5 * anchorFaceY + 10, CutTheRope._pillowTextureRegion);
		_pillow.setPosition(_pillow.getX() - _pillow.getWidth() / 2, _pillow
				.getY());
		
		// With the 480 x 720 example, the three collectible centres come out at (336, 300), (240,
		// 540) and (160, 390).
		_starOne = new AnimatedSprite(21f / 5 * anchorFaceX / 3,
				5f / 2 * 2 * anchorFaceY, CutTheRope._balloonTextRegion);
		_starOne.setPosition(_starOne.getX() - _starOne.getWidth() / 2, _starOne
				.getY());
		
		_starTwo = new AnimatedSprite(anchorFaceX,
				9f / 2 * 2 * anchorFaceY, CutTheRope._balloonTextRegion);
		_starTwo.setPosition(_starTwo.getX() - _starTwo.getWidth() / 2, _starTwo
				.getY());
		
		_starThr = new AnimatedSprite(10f / 5 * anchorFaceX / 3,
				13f / 4 * 2 * anchorFaceY, CutTheRope._balloonTextRegion);
		_starThr.setPosition(_starThr.getX() - _starThr.getWidth() / 2, _starThr
				.getY());

		// Built with direction -1, which touchBlower multiplies into the horizontal push; it is
		// raised by half the ball's height and rotated -90 degrees.
		_blower = new Blower(25f / 5 * anchorFaceX / 3, 9f / 2 * 2
				* anchorFaceY, CutTheRope._blowerTwoTextureRegion,
				(short) -1);
		_blower.setPosition(_blower.getX() - _blower.getWidth() / 2, _blower
				.getY()
				- _movingBallSprite.getHeight() / 2);
		_blower.setRotation(-90);

		// With the 480 x 720 example, the spikes are centred at x 360 with their top at y 480.
		_spikesR = new Sprite(3f * anchorFaceX / 2, 4f * 2 * anchorFaceY,
				CutTheRope._nailFiveTextureRegion);
		_spikesR.setPosition(_spikesR.getX() - _spikesR.getWidth() / 2, _spikesR.getY());
		_frogSprite.animate(200);
		_starTwo.animate(200);
		_starOne.animate(200);
		_starThr.animate(200);

		// Each rope joins the body at its first point to the body at its second. The left and
		// right ropes run from their anchors' vertical centres to the ball's unshifted constructor
		// point; the bottom rope reverses the order, running from the ball down to the bottom
		// anchor.
		_ropeL = new Rope(new Vector2(3f / 2 * anchorFaceX / 3, spriteHeight
				/ 2 + anchorFaceY),new Vector2(17f / 10 * anchorFaceX / 3, 5f / 2 * anchorFaceY),
				pScene, CutTheRope._ropeNodeTextureRegion, _physicsWorld,
				_anchorBodyL, _movingBall, 0, false);
		_ropeR = new Rope(new Vector2(9f / 2 * anchorFaceX / 3, spriteHeight
				/ 2 + anchorFaceY),new Vector2(17f / 10 * anchorFaceX / 3, 5f / 2 * anchorFaceY),
				pScene, CutTheRope._ropeNodeTextureRegion, _physicsWorld,
				_anchorBodyR, _movingBall, 0, true);
		_ropeB = new Rope(new Vector2(17f / 10 * anchorFaceX / 3,
				5f / 2 * anchorFaceY), new Vector2(anchorFaceX, 11f / 2
				* anchorFaceY + spriteHeight / 2),
				pScene, CutTheRope._ropeNodeTextureRegion,
				_physicsWorld, _movingBall, _anchorBodyB, 0, true);

		// Positions of these sprites come from the connectors registered below instead of the
		// sprites' own motion.
		_anchorFaceL.setUpdatePhysics(false);
		_anchorFaceR.setUpdatePhysics(false);
		_anchorFaceB.setUpdatePhysics(false);
		_movingBallSprite.setUpdatePhysics(false);
		// Called before the level's own entities are attached, so those entities are added to the
		// top layer after whatever it adds.
		initGameLevelSprite(pScene);
		pScene.getTopLayer().addEntity(_anchorFaceL);
		pScene.getTopLayer().addEntity(_anchorFaceR);
		pScene.getTopLayer().addEntity(_anchorFaceB);
		pScene.getTopLayer().addEntity(_pillow);
		
		pScene.getTopLayer().addEntity(_frogSprite);
		pScene.getTopLayer().addEntity(_starTwo);
		pScene.getTopLayer().addEntity(_starOne);
		pScene.getTopLayer().addEntity(_starThr);
		pScene.getTopLayer().addEntity(_blower);
		pScene.getTopLayer().addEntity(_movingBallSprite);
		pScene.getTopLayer().addEntity(_spikesR);

		// The blower is the only sprite here registered as a touch area.
		pScene.registerTouchArea(_blower);

		// The four flags copy each body's position and rotation onto its sprite but not its
		// velocities; updateUI and release later find these connectors again by sprite.
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_movingBallSprite, _movingBall, true, true, false, false));
		_physicsWorld
				.registerPhysicsConnector(new PhysicsConnector(_anchorFaceL,
						_anchorBodyL, true, true, false, false));
		_physicsWorld
				.registerPhysicsConnector(new PhysicsConnector(_anchorFaceR,
						_anchorBodyR, true, true, false, false));
		_physicsWorld
				.registerPhysicsConnector(new PhysicsConnector(_anchorFaceB,
						_anchorBodyB, true, true, false, false));

	}

	public void updateUI()
	{
		// Bounding boxes are checked first; isCollisdeWithFrog then applies its own test before
		// the ball is handed over.
		if (_frogSprite != null && _movingBallSprite != null
				&& !_isFrogEated
				&& _frogSprite.collidesWith(_movingBallSprite))
		{
			if (isCollisdeWithFrog(_movingBallSprite))
			{
				// Removal is queued on the physics world rather than done here. Nulling
				// _movingBallSprite makes touchBlower skip the ball and keeps the reset check
				// below from firing after a catch.
				_physicsWorld.postRunnable(new Runnable()
				{

					@Override
					public void run()
					{
						LoggerFactory.logger
								.error(this.getClass(), "[CD]:FROG");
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

		}

		// Runs once the eating animation is marked over and before teardown has set _isFrogEated;
		// the queued block destroys the ropes, anchors and ball body after a catch.
		if (!_isFrogEated && _isEatedOver)
		{

			_physicsWorld.postRunnable(new Runnable()
			{

				@Override
				public void run()
				{
					LoggerFactory.logger.error(this.getClass(), "[CD]:FROG");
					_physicsWorld.unregisterPhysicsConnector(_physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(_anchorFaceL));
					_physicsWorld.unregisterPhysicsConnector(_physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(_anchorFaceR));
					_physicsWorld.unregisterPhysicsConnector(_physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(_anchorFaceB));

					_scene.getTopLayer().removeEntity(_anchorFaceL);
					_scene.getTopLayer().removeEntity(_anchorFaceR);
					_scene.getTopLayer().removeEntity(_anchorFaceB);

					_scene.getTopLayer().removeEntity(_frogEatSprite);
					_scene.getTopLayer().removeEntity(_pillow);
					_scene.getTopLayer().removeEntity(_spikesR);


					// Ropes go first, while the bodies they are attached to still exist.
					_ropeL.destroy();
					_ropeR.destroy();
					_ropeB.destroy();

					_physicsWorld.destroyBody(_anchorBodyL);
					_physicsWorld.destroyBody(_anchorBodyR);
					_physicsWorld.destroyBody(_anchorBodyB);
					_physicsWorld.destroyBody(_movingBall);

					_frogEatSprite = null;

					// Setting this inside the runnable keeps release from destroying the same
					// connectors, ropes and bodies a second time.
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
				}
			});

		}

		// Each item is counted at most once, because its field is nulled right after the hit; the
		// number passed to starEatedAnimate tells which of the three was taken.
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

		// A restart is offered only when all three ropes are cut, the frog has not caught the ball
		// and the ball has left the area accepted by isOutOfBound.
		if (!_isFrogEated
				&& _ropeL.isCuted() && _ropeR.isCuted() && _ropeB.isCuted()
				&& _movingBallSprite != null
				&& isOutOfBound(_movingBallSprite.getX(), _movingBallSprite
						.getY()))
		{
			_canReset = true;
		}
		// The flag latches, so the break animation starts only on the first spike contact.
		if (!_isCollidesWithSpike && _spikesR.collidesWith(_movingBallSprite))
		{
			_isCollidesWithSpike = true;
			ballBrokenAnimate(_movingBallSprite);
		}
	}

	public void touchBubble(float pX, float pY)
	{
	}

	public int getEatStarCount()
	{
		return _eatStarCount;
	}

	/**
	 * Tears the level down whether or not the frog caught the ball; the _isFrogEated checks skip
	 * connectors, ropes and bodies the queued teardown in updateUI already destroyed, and setting
	 * it true marks the level finished.
	 */
	public void release()
	{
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
			_physicsWorld.unregisterPhysicsConnector(_physicsWorld
					.getPhysicsConnectorManager().findPhysicsConnectorByShape(
							_anchorFaceB));
		}
		_scene.getTopLayer().removeEntity(_movingBallSprite);

		_scene.getTopLayer().removeEntity(_anchorFaceL);
		_scene.getTopLayer().removeEntity(_anchorFaceR);
		_scene.getTopLayer().removeEntity(_anchorFaceB);

		_scene.getTopLayer().removeEntity(_frogSprite);
		_scene.getTopLayer().removeEntity(_pillow);
		_scene.getTopLayer().removeEntity(_spikesR);

		// After the frog has eaten, the ropes and bodies are already destroyed by the teardown.
		if (!_isFrogEated)
		{
			_ropeL.destroy();
			_ropeR.destroy();
			_ropeB.destroy();

			_physicsWorld.destroyBody(_movingBall);
		}
		_scene.getTopLayer().removeEntity(_movingBallSprite);
		_movingBallSprite = null;
		if (!_isFrogEated)
		{
			_physicsWorld.destroyBody(_anchorBodyL);
			_physicsWorld.destroyBody(_anchorBodyR);
			_physicsWorld.destroyBody(_anchorBodyB);
		}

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
		removeGameLevelSprite();
	}

	public boolean isFrogEat()
	{
		return _isFrogEated;
	}

	/**
	 * Tests the swipe from (x, y) to (_ex, _ey) against each uncut rope in turn, so one swipe can
	 * cut several ropes. cut returns the hit segment index or -1 on a miss; releaseRope then frees
	 * the rope at that index.
	 */
	public void cutRope(float x, float y, float _ex, float _ey)
	{

		int index;
		if (!_ropeL.isCuted())
		{
			index = _ropeL.cut(x, y, _ex, _ey);
			if (index != -1)
			{
				_ropeL.releaseRope(index);
				if (!_isBallActived)
				{
					// The first successful cut makes the ball dynamic so gravity and the remaining
					// ropes can move it.
					_movingBall.setType(BodyType.DynamicBody);
					_isBallActived = true;
				}
			}
		}
		if (!_ropeR.isCuted())
		{
			index = _ropeR.cut(x, y, _ex, _ey);
			if (index != -1)
			{
				_ropeR.releaseRope(index);
				if (!_isBallActived)
				{
					_movingBall.setType(BodyType.DynamicBody);
					_isBallActived = true;
				}
			}
		}
		if (!_ropeB.isCuted())
		{
			index = _ropeB.cut(x, y, _ex, _ey);
			if (index != -1)
			{
				_ropeB.releaseRope(index);
				if (!_isBallActived)
				{
					_movingBall.setType(BodyType.DynamicBody);
					_isBallActived = true;
				}
			}
		}
	}

	public int getGameNumber()
	{
		return 26;
	}

	/**
	 * Set by updateUI once the ball is lost after all ropes are cut; initJoints clears it.
	 */
	public boolean canResetGame()
	{
		return _canReset;
	}

	/**
	 * The blower animates on every touch, but the ball is pushed only when sholdApplied accepts
	 * the ball's centre, x plus half its width and y plus half its height.
	 */
	public void touchBlower(Blower blower)
	{
		short dir = blower.getDirection();
		blower.animate(15, 1);
		if (_movingBallSprite != null
				&& blower.sholdApplied(_movingBallSprite.getX()
						+ _movingBallSprite.getWidth() / 2, _movingBallSprite
						.getY()
						+ _movingBallSprite.getHeight() / 2))
		{
			if (!_isBallActived)
			{
				_movingBall.setType(BodyType.DynamicBody);
				_isBallActived = true;
			}
			// The force is horizontal and applied at the centre of mass, so it adds no spin; for
			// the blower built in initJoints, direction -1 gives (-20, 0).
			_movingBall.applyForce(new Vector2(dir * 20, 0), _movingBall
					.getWorldCenter());
		}
	}
}
