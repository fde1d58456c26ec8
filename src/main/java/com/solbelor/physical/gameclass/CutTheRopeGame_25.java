/*
 * Sets up and runs level 25 of a rope-cutting physics puzzle on AndEngine and Box2D. initJoints
 * lays out two static anchors holding a ball on two ropes, a frog on a pillow, three stars, two
 * blowers, a bubble and two spike strips. updateUI is polled to test collisions, and it defers
 * every body or connector change through the physics world's postRunnable queue. The ball starts
 * as a static body and becomes dynamic on the first rope cut or blower push; touchBubble and the
 * bubble collision swap it between a plain ball and a floating Balloon. release tears down
 * whatever is left, and _isFrogEated tells it which bodies are already gone.
 */
package com.solbelor.physical.gameclass;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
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

public class CutTheRopeGame_25 extends CutTheRopeGameBase {
	// =========================================================== Fields
	// ===========================================================
	private Sprite _anchorFaceL;
	private Sprite _anchorFaceR;
	/**
	 * Static Box2D bodies behind the anchor sprites; they are destroyed either by updateUI's
	 * post-eating cleanup or by release, never by both.
	 */
	private Body _anchorBodyL;
	private Body _anchorBodyR;
	/**
	 * Both ropes end on the ball's body; once a rope reports isCuted it is skipped by cutRope and
	 * by every rebinding step.
	 */
	private Rope _ropeL;
	private Rope _ropeR;
	/**
	 * Set once the ball body has been switched from static to dynamic, so setType runs at most
	 * once per play; initJoints clears it for a replay.
	 */
	private boolean _isBallActived = false;

	/**
	 * Spikes have no physics bodies; a hit is found only by sprite overlap in updateUI.
	 */
	private Sprite _spikesL;
	private Sprite _spikesR;

	private Blower _blowerL;
	/**
	 * Each blower stores a direction of 1 (left) or -1 (right), which touchBlower multiplies into
	 * the push force.
	 */
	private Blower _blowerR;

	/**
	 * Non-null only while the ball is inside the bubble; it also stops updateUI from capturing the
	 * ball into the bubble a second time.
	 */
	private Balloon _balloon;

	// =========================================================== Constructors
	// ===========================================================
	public CutTheRopeGame_25(Context context, Engine engine,
			PhysicsWorld physicsWorld, Scene scene, int camWidth, int camHeitht) {
		super(context, engine, physicsWorld, scene, camWidth, camHeitht);
	}

	// =========================================================== Methods
	// ===========================================================
	@Override
	public void initJoints(Scene pScene) {
		// Integer pixel height of the anchor texture, used so both ropes start half an anchor
		// below the anchor's top.
		int anchorHeight = CutTheRope._anchorTextureRegion.getHeight();
		// The layout grid is half the camera width by a twelfth of its height; with a camera width
		// of 480, anchorWidth is 240 and the left anchor is centred at 2.2 * 240 / 3 = 176.
		float anchorWidth = CAMERA_WIDTH / 2;
		float anchorHeight2 = CAMERA_HEIGHT / 12;

		// Clears flags shared with the base class so the level can be played again after release.
		_isFrogEated = false;
		_isfrogEating = false;
		_isEatedOver = false;
		_eatStarCount = 0;
		_isBallActived = false;
		_canReset = false;
		_isCollidesWithSpike = false;
		_balloon = null;
		_isBallBroken = false;

		// init anchor
		_anchorFaceL = new Sprite(2.2f * anchorWidth / 3, 4.5f * anchorHeight2,
				CutTheRope._anchorTextureRegion);
		// The constructor's x is treated as the sprite's centre: half the width is subtracted so
		// the sprite is centred on that point, and the same shift is applied to the sprites below.
		_anchorFaceL.setPosition(
				_anchorFaceL.getX() - _anchorFaceL.getWidth() / 2,
				_anchorFaceL.getY());
		_anchorBodyL = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceL, BodyDef.BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		_anchorFaceR = new Sprite(4.0f * anchorWidth / 3, 2.0f * anchorHeight2,
				CutTheRope._anchorTextureRegion);
		_anchorFaceR.setPosition(
				_anchorFaceR.getX() - _anchorFaceR.getWidth() / 2,
				_anchorFaceR.getY());
		_anchorBodyR = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceR, BodyDef.BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		// The ball spawns at x = 4/3 * anchorWidth and y = 4.5 * anchorHeight2, the same point
		// both ropes end on.
		_movingBallSprite = new AnimatedSprite(4.0f * anchorWidth / 3,
				4.5f * anchorHeight2, CutTheRope._ballTextureRegion);
		_movingBallSprite.setPosition(_movingBallSprite.getX()
				- _movingBallSprite.getWidth() / 2, _movingBallSprite.getY());
		// Created static, so the ball hangs motionless until cutRope or touchBlower makes it
		// dynamic.
		_movingBall = PhysicsFactory.createCircleBody(_physicsWorld,
				_movingBallSprite, BodyDef.BodyType.StaticBody, OBJECT_FIXTURE_DEF);
		_frogSprite = new AnimatedSprite(1.2f * anchorWidth,
				6.8f * anchorHeight2, CutTheRope._frogTextureRegion);

		// Holds the frog's centre x and a y one third of the frog's height below its top edge.
		_vec = new Vector2(1.2f * anchorWidth, 6.8f * anchorHeight2
				+ _frogSprite.getHeight() / 3);

		_frogSprite.setPosition(
				_frogSprite.getX() - _frogSprite.getWidth() / 2,
				_frogSprite.getY());

		// init _pillow
		_pillow = new Sprite(1.2f * anchorWidth, 6.8f * anchorHeight2 + 10,
				CutTheRope._pillowTextureRegion);

		_pillow.setPosition(_pillow.getX() - _pillow.getWidth() / 2,
				_pillow.getY());

		// init _starOne
		_starOne = new AnimatedSprite(2.2f * anchorWidth / 3,
				2.0f * anchorHeight2, CutTheRope._balloonTextRegion);

		_starOne.setPosition(_starOne.getX() - _starOne.getWidth() / 2,
				_starOne.getY());

		// init _starTwo
		_starTwo = new AnimatedSprite(2.2f * anchorWidth / 3,
				7.3f * anchorHeight2, CutTheRope._balloonTextRegion);

		_starTwo.setPosition(_starTwo.getX() - _starTwo.getWidth() / 2,
				_starTwo.getY());

		// init _starThr
		_starThr = new AnimatedSprite(2.2f * anchorWidth / 3,
				5.8f * anchorHeight2, CutTheRope._balloonTextRegion);

		_starThr.setPosition(_starThr.getX() - _starThr.getWidth() / 2,
				_starThr.getY());

		// init _blowerL
		_blowerL = new Blower(anchorWidth / 3, 7.5f * anchorHeight2,
				CutTheRope._blowerTextureRegion, (short) 1);

		// Raised by half the ball's height so the blower lines up with the ball's vertical middle
		// rather than its top.
		_blowerL.setPosition(
				_blowerL.getX() - _blowerL.getWidth() / 2,
				_blowerL.getY()
						- (_movingBallSprite.getHeight() / 2));

		// The two blowers get opposite quarter turns, 90 here and -90 for _blowerR.
		_blowerL.setRotation(90);

		// init _blowerR
		_blowerR = new Blower(5f * anchorWidth / 3, 4.5f * anchorHeight2,
				CutTheRope._blowerTwoTextureRegion, (short) -1);

		_blowerR.setPosition(
				_blowerR.getX() - _blowerR.getWidth() / 2,
				_blowerR.getY()
						- (_movingBallSprite.getHeight() / 2));

		_blowerR.setRotation(-90);

		// init _bubble
		_bubble = new AnimatedSprite(2.2f * anchorWidth / 3, 3.0f
				* anchorHeight2, CutTheRope._bubbleTextureRegion);

		_bubble.setPosition(_bubble.getX() - _bubble.getWidth() / 2,
				_bubble.getY());

		// init spikes
		_spikesL = new Sprite(anchorWidth / 4, 5.8f * anchorHeight2,
				CutTheRope._nailThrTextureRegion);

		_spikesL.setPosition(_spikesL.getX() - _spikesL.getWidth() / 2,
				_spikesL.getY());
		_spikesR = new Sprite(3.0f * anchorWidth / 2, 5.8f * anchorHeight2,
				CutTheRope._nailSevenTextureRegion);

		_spikesR.setPosition(_spikesR.getX() - _spikesR.getWidth() / 2,
				_spikesR.getY());

		_frogSprite.animate(200);

		_starTwo.animate(200);
		_starOne.animate(200);
		_starThr.animate(200);

		// init _ropeL

		_ropeL = new Rope(new Vector2(2.2f * anchorWidth / 3, 4.5f
				* anchorHeight2 + anchorHeight / 2), new Vector2(4.0f
				* anchorWidth / 3, 4.5f * anchorHeight2), pScene,
				CutTheRope._ropeNodeTextureRegion, _physicsWorld, _anchorBodyL,
				_movingBall, 10, false);

		// init _ropeR
		_ropeR = new Rope(new Vector2(4.0f * anchorWidth / 3, 2.0f
				* anchorHeight2 + anchorHeight / 2), new Vector2(4.0f
				* anchorWidth / 3, 4.5f * anchorHeight2), pScene,
				CutTheRope._ropeNodeTextureRegion, _physicsWorld, _anchorBodyR,
				_movingBall, 0, true);

		// Turns off each sprite's own velocity updates so only its PhysicsConnector moves it.
		_anchorFaceL.setUpdatePhysics(false);
		_anchorFaceR.setUpdatePhysics(false);

		_movingBallSprite.setUpdatePhysics(false);

		initGameLevelSprite(pScene);

		// The layer draws entities in the order they are added, so the bubble covers the ball and
		// the spikes are drawn above both.
		pScene.getTopLayer().addEntity(_anchorFaceL);
		pScene.getTopLayer().addEntity(_anchorFaceR);

		pScene.getTopLayer().addEntity(_pillow);
		pScene.getTopLayer().addEntity(_frogSprite);

		pScene.getTopLayer().addEntity(_starTwo);
		pScene.getTopLayer().addEntity(_starOne);
		pScene.getTopLayer().addEntity(_starThr);

		pScene.getTopLayer().addEntity(_blowerL);
		pScene.getTopLayer().addEntity(_blowerR);

		pScene.getTopLayer().addEntity(_movingBallSprite);

		pScene.getTopLayer().addEntity(_bubble);

		pScene.getTopLayer().addEntity(_spikesL);
		pScene.getTopLayer().addEntity(_spikesR);

		// Only the blowers take touches at start; the bubbled ball registers its own touch area
		// when it is created.
		pScene.registerTouchArea(_blowerL);
		pScene.registerTouchArea(_blowerR);

		// Each connector copies the body's position and rotation onto its sprite (true, true) but
		// not its velocities (false, false).
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_movingBallSprite, _movingBall, true, true, false, false));
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_anchorFaceL, _anchorBodyL, true, true, false, false));
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_anchorFaceR, _anchorBodyR, true, true, false, false));

	}

	@Override
	public void updateUI() {
		// While the ball floats in the bubble, the balloon is pushed upward on every update.
		if (_balloon != null) {
			_balloon.applyRisingForce();
		}
		// The frog check is skipped once the ball has burst on spikes.
		if (!_isBallBroken) {
			if (_frogSprite != null && _movingBallSprite != null
					&& !_isFrogEated) {
				// Needs both a bounding-box overlap and the base class's isCollisdeWithFrog test
				// before the frog eats.
				if (_frogSprite.collidesWith(_movingBallSprite)
						&& isCollisdeWithFrog(_movingBallSprite)) {
					// The removal is queued on the physics world. The ball body _movingBall is
					// kept here and destroyed later in the post-eating cleanup.
					_physicsWorld.postRunnable(new Runnable() {

						@Override
						public void run() {
							LoggerFactory.logger.error(this.getClass(), "[CD]:FROG");
							_physicsWorld
									.unregisterPhysicsConnector(_physicsWorld
											.getPhysicsConnectorManager()
											.findPhysicsConnectorByShape(
													_movingBallSprite));

							_scene.getTopLayer().removeEntity(
									_movingBallSprite);

							// Nulling the sprite makes the != null guard above fail, so the eating
							// is triggered only once.
							_movingBallSprite = null;
							frogEatAnimate();
							_isfrogEating = true;
						}
					});
				}
			}
		}

		// _isEatedOver is not set in this class; once it is true, this one-time cleanup removes
		// the level and sets _isFrogEated so neither it nor release's body teardown repeats.
		if (!_isFrogEated) {
			if (_isEatedOver) {
				_physicsWorld.postRunnable(new Runnable() {

					@Override
					public void run() {
						LoggerFactory.logger.error(this.getClass(), "[CD]:FROG");
						_physicsWorld
								.unregisterPhysicsConnector(_physicsWorld
										.getPhysicsConnectorManager()
										.findPhysicsConnectorByShape(
												_anchorFaceL));

						_physicsWorld
								.unregisterPhysicsConnector(_physicsWorld
										.getPhysicsConnectorManager()
										.findPhysicsConnectorByShape(
												_anchorFaceR));

						_scene.getTopLayer().removeEntity(_anchorFaceL);
						_scene.getTopLayer().removeEntity(_anchorFaceR);
						_scene.getTopLayer().removeEntity(_frogEatSprite);
						_scene.getTopLayer().removeEntity(_pillow);
						_scene.getTopLayer().removeEntity(_spikesL);
						_scene.getTopLayer().removeEntity(_spikesR);
						// The ropes are destroyed before the anchor and ball bodies they join;
						// keep that order.
						_ropeL.destroy();

						_ropeR.destroy();

						_physicsWorld.destroyBody(_anchorBodyL);
						_physicsWorld.destroyBody(_anchorBodyR);
						_physicsWorld.destroyBody(_movingBall);

						_frogEatSprite = null;
						_isFrogEated = true;

						// Each blower and star is removed only if still present, because collected
						// stars and earlier cleanups null them.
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
		}
		// Bubble capture happens only while no balloon exists. The runnable replaces the ball with
		// a bubble sprite at the same spot and wraps it in a Balloon.
		if (_bubble != null && _balloon == null) {
			if (_bubble.collidesWith(_movingBallSprite)) {
				_physicsWorld.postRunnable(new Runnable() {
					public void run() {
						_ballInBubble = new AnimatedSprite(
								_movingBallSprite.getX(), _movingBallSprite
										.getY(),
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

						// Only uncut ropes are moved onto the balloon's body. The old ball body is
						// destroyed after they have been rebound.
						if (!_ropeL.isCuted()) {
							_ropeL.bindNeil(_balloon.getBody());
						}
						if (!_ropeR.isCuted()) {
							_ropeR.bindNeil(_balloon.getBody());
						}

						_physicsWorld.destroyBody(_movingBall);
						_movingBallSprite = null;

						_scene.getTopLayer().addEntity(_ballInBubble);
						_scene.registerTouchArea(_ballInBubble);
					}
				});
			}
		}
		// _starOne is tested against the bubbled ball, while the other two stars are tested
		// against the plain ball, so star one counts only while the ball floats. Each star is
		// nulled after its hit, so collecting all three gives a count of 3.
		if (_starOne != null && _starOne.collidesWith(_ballInBubble)) {
			mEngine.getScene().getTopLayer().removeEntity(_starOne);
			starEatedAnimate(1);
			_starOne = null;
			_eatStarCount++;
		}
		if (_starThr != null && _starThr.collidesWith(_movingBallSprite)) {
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
		// A reset becomes possible only after both ropes are cut and the ball, in either form, has
		// left the bounds.
		if (!_isFrogEated && _ropeL.isCuted() && _ropeR.isCuted()) {
			if (_movingBallSprite != null
					&& isOutOfBound(_movingBallSprite.getX(),
							_movingBallSprite.getY())) {
				_canReset = true;
			}
			if (_ballInBubble != null
					&& isOutOfBound(_ballInBubble.getX(),
							_ballInBubble.getY())) {
				_canReset = true;
			}
		}
		// The _isCollidesWithSpike latch makes ballBrokenAnimate run once. The first test covers
		// the plain ball and the second covers the bubbled ball.
		if (!_isCollidesWithSpike)
			if (_spikesL.collidesWith(_movingBallSprite)
					|| _spikesR.collidesWith(_movingBallSprite)) {
				_isCollidesWithSpike = true;
				ballBrokenAnimate(_movingBallSprite);
			}
		if (!_isCollidesWithSpike)
			if (_spikesL.collidesWith(_ballInBubble)
					|| _spikesR.collidesWith(_ballInBubble)) {
				_isCollidesWithSpike = true;
				ballBrokenAnimate(_ballInBubble);
			}
	}

	@Override
	public int getEatStarCount() {
		return _eatStarCount;
	}

	@Override
	public void release() {

		// Connectors are unregistered only if the post-eating cleanup has not already done it;
		// exactly one form of the ball holds a connector, the bubble sprite if present, otherwise
		// the plain ball.
		if (!_isFrogEated) {

			if (_ballInBubble != null) {
				_physicsWorld
						.unregisterPhysicsConnector(_physicsWorld
								.getPhysicsConnectorManager()
								.findPhysicsConnectorByShape(_ballInBubble));
			} else {
				_physicsWorld
						.unregisterPhysicsConnector(_physicsWorld
								.getPhysicsConnectorManager()
								.findPhysicsConnectorByShape(_movingBallSprite));
			}

			_physicsWorld
					.unregisterPhysicsConnector(_physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(_anchorFaceL));

			_physicsWorld
					.unregisterPhysicsConnector(_physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(_anchorFaceR));
		}
		_scene.getTopLayer().removeEntity(_movingBallSprite);
		_scene.getTopLayer().removeEntity(_anchorFaceL);
		_scene.getTopLayer().removeEntity(_anchorFaceR);

		_scene.getTopLayer().removeEntity(_frogSprite);
		_scene.getTopLayer().removeEntity(_pillow);
		_scene.getTopLayer().removeEntity(_spikesL);
		_scene.getTopLayer().removeEntity(_spikesR);

		if (!_isFrogEated) {
			_ropeL.destroy();

			_ropeR.destroy();
		}

		// A bubbled ball is released through its Balloon. Otherwise the ball body is destroyed,
		// unless the post-eating cleanup already destroyed it.
		if (_ballInBubble != null) {
			if (_balloon != null) {
				_balloon.destroy();
				_balloon = null;
			}
			_scene.getTopLayer().removeEntity(_ballInBubble);

			_ballInBubble = null;
		} else {
			if (!_isFrogEated) {
				_physicsWorld.destroyBody(_movingBall);
			}

			_scene.getTopLayer().removeEntity(_movingBallSprite);
			_movingBallSprite = null;
		}

		if (!_isFrogEated) {
			_physicsWorld.destroyBody(_anchorBodyL);
			_physicsWorld.destroyBody(_anchorBodyR);
		}

		// Marks the level torn down, which blocks the frog check and the post-eating cleanup in
		// updateUI.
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
		if (_bubble != null) {
			mEngine.getScene().getTopLayer().removeEntity(_bubble);
			_bubble = null;
		}
		// The base class's level sprites are removed last.
		removeGameLevelSprite();
	}

	@Override
	public boolean isFrogEat() {
		return _isFrogEated;
	}

	@Override
	public void cutRope(float x1, float y1, float x2, float y2) {
		// Each rope is tested on its own, so one swipe can cut both. cut returns -1 when the swipe
		// misses, and otherwise an index that is handed to releaseRope.
		if (!_ropeL.isCuted()) {
			int index = _ropeL.cut(x1, y1, x2, y2);
			if (index != -1) {
				_ropeL.releaseRope(index);
				// The first successful cut frees the ball by making its body dynamic.
				if (!_isBallActived) {
					_movingBall.setType(BodyDef.BodyType.DynamicBody);
					_isBallActived = true;
				}
			}
		}
		if (!_ropeR.isCuted()) {
			int index = _ropeR.cut(x1, y1, x2, y2);
			if (index != -1) {
				_ropeR.releaseRope(index);
				if (!_isBallActived) {
					_movingBall.setType(BodyDef.BodyType.DynamicBody);
					_isBallActived = true;
				}
			}
		}

	}

	@Override
	public int getGameNumber() {
		return 25;
	}

	@Override
	public boolean canResetGame() {
		return _canReset;
	}

	@Override
	public void touchBubble(final float x, final float y) {
		// Runs on the physics queue. If the touch lands on the bubbled ball, it rebuilds a dynamic
		// ball body at the bubble's position and moves any uncut rope back onto it.
		_physicsWorld.postRunnable(new Runnable() {

			@Override
			public void run() {
				if (_ballInBubble != null && _ballInBubble.contains(x, y)) {

					_movingBallSprite = new AnimatedSprite(
							_ballInBubble.getX(), _ballInBubble.getY(),
							CutTheRope._ballTextureRegion);

					_movingBall = PhysicsFactory.createCircleBody(
							_physicsWorld, _movingBallSprite,
							BodyDef.BodyType.DynamicBody, OBJECT_FIXTURE_DEF);

					_physicsWorld
							.unregisterPhysicsConnector(_physicsWorld
									.getPhysicsConnectorManager()
									.findPhysicsConnectorByShape(_ballInBubble));

					_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
							_movingBallSprite, _movingBall, true, true, false,
							false));

					if (!_ropeL.isCuted()) {
						_ropeL.bindNeil(_movingBall);

					}
					if (!_ropeR.isCuted()) {
						_ropeR.bindNeil(_movingBall);
					}

					// The balloon is destroyed only after the ropes have moved to the new ball
					// body.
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
		// animate(15, 1) plays the blower animation once, even when the ball is out of reach.
		short dir = blower.getDirection();
		blower.animate(15, 1);
		if (_movingBallSprite != null) {

			// Only the plain ball can be pushed; sholdApplied is given the ball's centre, not its
			// top-left corner.
			if (blower.sholdApplied(_movingBallSprite.getX()
					+ _movingBallSprite.getWidth() / 2, _movingBallSprite
					.getY() + _movingBallSprite.getHeight() / 2)) {
				if (!_isBallActived) {
					_movingBall.setType(BodyDef.BodyType.DynamicBody);
					_isBallActived = true;
				}
				// The horizontal force is dir * 20, applied at the centre of mass: the left blower
				// gives (20, 0) and the right one gives (-20, 0).
				_movingBall.applyForce(new Vector2(dir * 20, 0),
						_movingBall.getWorldCenter());
			}

		}
	}
}
