/*
 * Builds and runs one rope-cutting level in which a ball hangs from a static anchor above a bubble
 * and must reach a frog near the top of the screen. initJoints places every sprite and body in
 * units of half the camera width and a twelfth of its height. cutRope lets the ball fall. updateUI
 * runs each frame: it captures the ball in the bubble, collects stars, feeds the frog, then tears
 * the level down and flags a reset if the ball leaves the screen. While the ball is captured, a
 * Balloon wraps it, touchBlower pushes it sideways and touchBubble pops it back into a bare
 * falling ball. Body and connector changes go through the physics world's runnable queue, and
 * release clears the level whatever state it is in.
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

public class CutTheRopeGame_24 extends CutTheRopeGameBase {
	private Body _anchorBody;
	/**
	 * Set only when the ball is captured in the bubble. It is cleared when the bubble is popped,
	 * during the feeding teardown, or on release. While it is non-null, updateUI calls
	 * applyRisingForce on it every frame.
	 */
	private Balloon _balloon;
	private Rope _rope;
	private Sprite _anchorFace;
	private Blower _blowerL, _blowerR;
	/**
	 * Guards cutRope so the ball body is switched from static to dynamic only once, on the first
	 * successful cut.
	 */
	private boolean _isBallActived = false;

	public CutTheRopeGame_24(Context context, Engine engine,
			PhysicsWorld physicsWorld, Scene scene, int width, int height) {
		super(context, engine, physicsWorld, scene, width, height);
	}

	@Override
	public void initJoints(Scene pScene) {
		int anchorFaceheight = CutTheRope._anchorTextureRegion.getHeight();
		// For a 480 by 720 camera, x = 240 and y = 60. That puts the anchor at 360 (mid-screen),
		// the ball at 480 and the bubble at 570.
		float x = CAMERA_WIDTH / 2, y = CAMERA_HEIGHT / 12;

		// Resets the shared progress flags so a replayed level starts with no fed frog, no stars
		// and no pending reset.
		_isFrogEated = false;
		_isfrogEating = false;
		_isEatedOver = false;
		_eatStarCount = 0;

		_isBallActived = false;
		_canReset = false;
		_balloon = null;
		/**
		 * Anchor
		 */
		_anchorFace = new Sprite(x, y * 6,
				CutTheRope._anchorTextureRegion);
		// Sprites are created with their left edge at the given x, so shifting by half the width
		// makes x the horizontal centre. For example, a 64-wide sprite placed at x = 240 ends up
		// spanning 208 to 272. The same pattern is repeated for the sprites below.
		_anchorFace
				.setPosition(_anchorFace.getX() - _anchorFace.getWidth() / 2,
						_anchorFace.getY());
		// A static body keeps the anchor fixed, so the top end of the rope never moves.
		_anchorBody = PhysicsFactory.createBoxBody(_physicsWorld, _anchorFace,
				BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		/**
		 * Moving ball
		 */
		_movingBallSprite = new AnimatedSprite(x, y * 8,
				CutTheRope._ballTextureRegion);
		_movingBallSprite.setPosition(_movingBallSprite.getX()
				- _movingBallSprite.getWidth() / 2, _movingBallSprite.getY());
		// The ball body starts static so it hangs still until cutRope makes it dynamic.
		_movingBall = PhysicsFactory.createCircleBody(_physicsWorld,
				_movingBallSprite, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		/**
		 * frog
		 */
		_frogSprite = new AnimatedSprite(x * 0.5f, y,
				CutTheRope._frogTextureRegion);
		// _vec is computed before the centring shift, so its x is the frog's centre and its y lies
		// a third of the frog's height below the frog's top edge.
		_vec = new Vector2(x * 0.5f, y + _frogSprite.getHeight() / 3);
		_frogSprite.setPosition(_frogSprite.getX() - _frogSprite.getWidth()
				/ 2, _frogSprite.getY());
		/**
		 * pillow
		 */
		_pillow = new Sprite(x * 0.5f, y + 10, CutTheRope._pillowTextureRegion);
		_pillow.setPosition(_pillow.getX() - _pillow.getWidth() / 2,
				_pillow.getY());
		/**
		 * Star one
		 */
		_starOne = new AnimatedSprite(x / 2, y * 3,
				CutTheRope._balloonTextRegion);
		_starOne.setPosition(_starOne.getX() - _starOne.getWidth() / 2,
				_starOne.getY());
		/**
		 * Star two
		 */
		_starTwo = new AnimatedSprite(x, y * 9, CutTheRope._balloonTextRegion);
		_starTwo.setPosition(_starTwo.getX() - _starTwo.getWidth() / 2,
				_starTwo.getY());
		/**
		 * Star three
		 */
		_starThr = new AnimatedSprite(4 * x / 3, y * 5.5f,
				CutTheRope._balloonTextRegion);
		_starThr.setPosition(_starThr.getX() - _starThr.getWidth() / 2,
				_starThr.getY());
		/**
		 * blower
		 */
		_blowerL = new Blower(x / 3, y * 7.5f, CutTheRope._blowerTextureRegion,
				(short) 1);
		_blowerL.setPosition(_blowerL.getX() - _blowerL.getWidth() / 2,
				_blowerL.getY() - _movingBallSprite.getHeight() / 2);
		_blowerL.setRotation(90);
		_blowerR = new Blower(5 * x / 3, y * 4.5f,
				CutTheRope._blowerTwoTextureRegion, (short) -1);
		_blowerR.setPosition(_blowerR.getX() - _blowerR.getWidth() / 2,
				_blowerR.getY() - _movingBallSprite.getHeight() / 2);
		_blowerR.setRotation(-90);
		/**
		 * Bubble
		 */
		_bubble = new AnimatedSprite(x, y * 9.5f,
				CutTheRope._bubbleTextureRegion);
		_bubble.setPosition(_bubble.getX() - _bubble.getWidth() / 2,
				_bubble.getY());

		_frogSprite.animate(200);
		_starTwo.animate(200);
		_starOne.animate(200);
		_starThr.animate(200);
		/**
		 * rope
		 */
		_rope = new Rope(new Vector2(x, y * 6 + anchorFaceheight
				/ 2), new Vector2(x, y * 8), pScene,
				CutTheRope._ropeNodeTextureRegion, _physicsWorld, _anchorBody,
				_movingBall, 0, true);
		_anchorFace.setUpdatePhysics(false);
		_movingBallSprite.setUpdatePhysics(false);
		initGameLevelSprite(pScene);
		pScene.getTopLayer().addEntity(_anchorFace);
		pScene.getTopLayer().addEntity(_pillow);
		pScene.getTopLayer().addEntity(_frogSprite);
		pScene.getTopLayer().addEntity(_starTwo);
		pScene.getTopLayer().addEntity(_starOne);
		pScene.getTopLayer().addEntity(_starThr);
		pScene.getTopLayer().addEntity(_blowerL);
		pScene.getTopLayer().addEntity(_blowerR);
		pScene.getTopLayer().addEntity(_movingBallSprite);
		pScene.getTopLayer().addEntity(_bubble);
		// Only the blowers take touches at the start; the ball-in-bubble sprite is registered as a
		// touch area when the ball is captured.
		pScene.registerTouchArea(_blowerL);
		pScene.registerTouchArea(_blowerR);
		/**
		 * Register connector
		 */
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_movingBallSprite, _movingBall, true, true, false, false));
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(_anchorFace,
				_anchorBody, true, true, false, false));

	}

	@Override
	public void updateUI() {
		if (_balloon != null)
			_balloon.applyRisingForce();
		// Feeding needs both a sprite overlap and the isCollisdeWithFrog check, and it applies
		// only to the captured ball, never to the bare one.
		if (_frogSprite != null && _ballInBubble != null && !_isFrogEated&&
				_frogSprite.collidesWith(_ballInBubble)&&isCollisdeWithFrog( _ballInBubble ))
		{
			_physicsWorld.postRunnable(new Runnable() {
				@Override
				public void run() {
					LoggerFactory.logger.error(getClass(), "[CD]:FROG");
					_physicsWorld
							.unregisterPhysicsConnector(_physicsWorld
									.getPhysicsConnectorManager()
									.findPhysicsConnectorByShape(_ballInBubble));
					_scene.getTopLayer().removeEntity(_ballInBubble);
					_ballInBubble = null;
					frogEatAnimate();
					// Tells release that the ball is gone, so it must not destroy _movingBall,
					// which was already destroyed at capture.
					_isfrogEating = true;
				}
			});
		}

		// _isEatedOver is never set true in this class. Setting _isFrogEated inside the runnable
		// stops this teardown from being posted again once it has run, and also makes release skip
		// the anchor body destroyed here.
		if (!_isFrogEated&&_isEatedOver) {
			_physicsWorld.postRunnable(new Runnable() {
				@Override
				public void run() {
					LoggerFactory.logger.error(getClass(), "[CD]:FROG");
					_physicsWorld
							.unregisterPhysicsConnector(_physicsWorld
									.getPhysicsConnectorManager()
									.findPhysicsConnectorByShape(_anchorFace));
					_scene.getTopLayer().removeEntity(_anchorFace);
					_scene.getTopLayer().removeEntity(_frogEatSprite);
					_scene.getTopLayer().removeEntity(_pillow);

					_rope.destroy();

					_physicsWorld.destroyBody(_anchorBody);
					if (_balloon != null) {
						_balloon.destroy();
						_balloon = null;
					}
					_frogEatSprite = null;
					_isFrogEated = true;
					if (_blowerL != null) {
						_scene.unregisterTouchArea(_blowerL);
						_scene.getTopLayer().removeEntity(_blowerL);
						_blowerL = null;
					}
					if (_blowerR != null) {
						_scene.unregisterTouchArea(_blowerR);
						_scene.getTopLayer().removeEntity(_blowerR);
						_blowerR = null;
					}
					if (_starOne != null) {
						mEngine.getScene().getTopLayer()
								.removeEntity(_starOne);
						_starOne = null;
					}
					if (_starThr != null) {
						mEngine.getScene().getTopLayer()
								.removeEntity(_starThr);
						_starThr = null;
					}
					if (_starTwo != null) {
						mEngine.getScene().getTopLayer()
								.removeEntity(_starTwo);
						_starTwo = null;
					}
				}
			});
		}

		// Capture happens when the falling ball touches the bubble. The bare ball is swapped for a
		// ball-in-bubble sprite at the same spot with a Balloon around it, and the ball's body is
		// destroyed. The _balloon == null test stops a second capture once a balloon exists.
		if (_bubble != null && _balloon == null
				&& _bubble.collidesWith(_movingBallSprite)) {
			_physicsWorld.postRunnable(new Runnable() {
				@Override
				public void run() {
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
					_balloon = new Balloon(_scene, _physicsWorld, _ballInBubble);
					_physicsWorld.destroyBody(_movingBall);
					_scene.getTopLayer().addEntity(_ballInBubble);
					_scene.registerTouchArea(_ballInBubble);
				}
			});

		}
		// Stars one and three can only be collected by the captured ball, while star two is
		// checked against the bare ball sprite. Each star counts once, because its field is nulled
		// when it is collected.
		if (_starOne != null && _starOne.collidesWith(_ballInBubble)) {
			mEngine.getScene().getTopLayer().removeEntity(_starOne);
			starEatedAnimate(1);
			_starOne = null;
			_eatStarCount++;
		}

		if (_starThr != null && _starThr.collidesWith(_ballInBubble)) {
			mEngine.getScene().getTopLayer().removeEntity(_starThr);
			starEatedAnimate(3);
			_starThr = null;
			_eatStarCount++;
		}

		if (_starTwo != null && _starTwo.collidesWith(_movingBallSprite)) {
			mEngine.getScene().getTopLayer().removeEntity(_starTwo);
			starEatedAnimate(2);
			_starTwo = null;
			_eatStarCount++;
		}
		// A reset is offered only after the rope is cut and before the frog is fed, when whichever
		// ball form exists has left the screen bounds.
		if (!_isFrogEated && _rope.isCuted()) {
			if (_movingBallSprite != null
					&& isOutOfBound(_movingBallSprite.getX(),
							_movingBallSprite.getY())) {
				_canReset = true;
			}
			if (_ballInBubble != null
					&& isOutOfBound(_ballInBubble.getX(), _ballInBubble.getY())) {
				_canReset = true;
			}
		}

	}

	@Override
	public int getEatStarCount() {
		return _eatStarCount;
	}

	@Override
	public void release() {
		// After feeding, these connectors were already unregistered by the teardown. Otherwise the
		// ball-in-bubble connector is removed if that sprite exists, and the bare ball's connector
		// if not.
		if (!_isFrogEated) {
			if (_ballInBubble != null)
				_physicsWorld.unregisterPhysicsConnector(_physicsWorld
						.getPhysicsConnectorManager()
						.findPhysicsConnectorByShape(_ballInBubble));
			else
				_physicsWorld.unregisterPhysicsConnector(_physicsWorld
						.getPhysicsConnectorManager()
						.findPhysicsConnectorByShape(_movingBallSprite));
			_physicsWorld.unregisterPhysicsConnector(_physicsWorld
					.getPhysicsConnectorManager().findPhysicsConnectorByShape(
							_anchorFace));
		}

		_scene.getTopLayer().removeEntity(_movingBallSprite);
		_scene.getTopLayer().removeEntity(_anchorFace);
		_scene.getTopLayer().removeEntity(_frogSprite);
		_scene.getTopLayer().removeEntity(_pillow);

		_rope.destroy();
		// If the ball is in the bubble, _movingBall was already destroyed at capture, so only the
		// balloon is destroyed. Otherwise the bare ball body is destroyed here, unless the frog has
		// started eating, since the ball was then captured and its body already destroyed.
		if (_ballInBubble != null) {
			if (_balloon != null) {
				_balloon.destroy();
				_balloon = null;
			}
			_scene.getTopLayer().removeEntity(_ballInBubble);
			_ballInBubble = null;
		} else {
			if (!_isfrogEating)
				_physicsWorld.destroyBody(_movingBall);
			_scene.getTopLayer().removeEntity(_movingBallSprite);
			_movingBallSprite = null;
		}
		// The feeding teardown already destroyed the anchor body. Marking the level fed afterwards
		// also turns off updateUI's feeding, teardown and reset checks.
		if (!_isFrogEated)
			_physicsWorld.destroyBody(_anchorBody);
		_isFrogEated =true;
		if (_blowerL != null) {
			_scene.unregisterTouchArea(_blowerL);
			_scene.getTopLayer().removeEntity(_blowerL);
			_blowerL = null;
		}
		if (_blowerR != null) {
			_scene.unregisterTouchArea(_blowerR);
			_scene.getTopLayer().removeEntity(_blowerR);
			_blowerR = null;
		}

		if (_starOne != null) {
			mEngine.getScene().getTopLayer().removeEntity(_starOne);
			_starOne = null;
		}
		if (_starThr != null) {
			mEngine.getScene().getTopLayer().removeEntity(_starThr);

			_starThr = null;
		}
		if (_starTwo != null) {
			mEngine.getScene().getTopLayer().removeEntity(_starTwo);

			_starTwo = null;
		}
		removeGameLevelSprite();
	}

	@Override
	public boolean isFrogEat() {
		return _isFrogEated;
	}

	@Override
	public void cutRope(float x, float y, float ex, float ey) {

		// _rope.cut returns the index of the segment crossed by the swipe from (x, y) to (ex, ey),
		// or -1 for a miss, in which case nothing changes.
		if (!_rope.isCuted()) {
			int index = _rope.cut(x, y, ex, ey);
			if (index != -1) {
				_rope.releaseRope(index);
				// Making the ball dynamic lets it fall under the world's physics once its rope
				// segment is released.
				if (!_isBallActived) {
					_movingBall.setType(BodyType.DynamicBody);
					_isBallActived = true;
				}

			}
		}

	}

	@Override
	public int getGameNumber() {
		return 24;
	}

	@Override
	public boolean canResetGame() {
		return _canReset;
	}

	@Override
	public void touchBubble(final float x, final float y) {
		// Popping runs on the physics world's runnable queue and tests the touch point there
		// against the bubble sprite's current bounds. The old ball body was destroyed at capture,
		// so a new dynamic body is created at the bubble's top-left corner. It replaces the
		// balloon, and the ball falls freely again.
		_physicsWorld.postRunnable(new Runnable() {
			@Override
			public void run() {
				if (_ballInBubble != null && _ballInBubble.contains(x, y)) {
					_movingBallSprite = new AnimatedSprite(_ballInBubble.getX(),
							_ballInBubble.getY(), CutTheRope._ballTextureRegion);
					_movingBall = PhysicsFactory.createCircleBody(_physicsWorld,
							_movingBallSprite, BodyType.DynamicBody,
							OBJECT_FIXTURE_DEF);
					_physicsWorld.unregisterPhysicsConnector(_physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(_ballInBubble));
					_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
							_movingBallSprite, _movingBall, true, true, false,
							false));
					if (_balloon != null) {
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
	public void touchBlower(Blower blower) {
		// The blower animates on every touch, but the push is applied only when sholdApplied
		// accepts the bubble's centre point. The push is dir * 10 along x at the balloon body's
		// centre: +10 from the left blower and -10 from the right. Capture sets _balloon together
		// with _ballInBubble.
		short dir = blower.getDirection();
		blower.animate(15, 1);
		if (_ballInBubble != null
				&& blower.sholdApplied(_ballInBubble.getX()
						+ _ballInBubble.getWidth() / 2, _ballInBubble.getY()
						+ _ballInBubble.getHeight() / 2))
			_balloon.getBody().applyForce(new Vector2(dir * 10, 0),
					_balloon.getBody().getWorldCenter());

	}

}
