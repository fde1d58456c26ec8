/*
 * Runs one level of a rope-cutting physics game in which a ball must reach a frog sprite.
 * initJoints places two static anchors, each with a circle marker, plus a dynamic ball, the frog,
 * three collectible sprites, a bubble and a spike sprite, and links each moving sprite to its body
 * with a PhysicsConnector. updateUI is run each frame: it attaches a rope when the ball comes near
 * an anchor, traps the ball in the bubble with a rising balloon body, counts collected items, and
 * handles frog and spike contact and the reset condition. The ball exists either as
 * _movingBallSprite with _movingBall or as _ballInBubble with _balloon; CollidesWithBubble and
 * touchBubble switch between the two forms. release tears down whatever form and ropes are
 * present.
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

public class CutTheRopeGame_20 extends CutTheRopeGameBase {
	private Rope _ropeAutoT = null;
	private Rope _ropeAutoB = null;
	private Circle _circleT;
	private Circle _circleB;
	private Body _anchorBodyAutoT;
	private Sprite _anchorFaceAutoT;
	private Sprite _anchorFaceAutoB;
	private Body _anchorBodyAutoB;

	private AnimatedSprite _bubble;
	private Sprite _spikes;

	private Balloon _balloon;

	public CutTheRopeGame_20(Context c, Engine e, PhysicsWorld pWord,
			Scene scene, int l, int h) {
		super(c, e, pWord, scene, l, h);
	}

	@Override
	public void initJoints(Scene pScene) {

		// Layout unit: if CAMERA_WIDTH were 480, scaleFactor is 240, so anchor T sits at x = 2.5 *
		// 240 / 4 = 150 and the ball at x = 1.8 * 240 = 432.
		float scaleFactor = CAMERA_WIDTH / 2;
		float toHeight = CAMERA_HEIGHT / 12;
		// Clear every per-level flag and reference here, so a fresh call does not inherit eaten,
		// reset, spike or balloon state from an earlier run.
		_isFrogEated = false;
		_isfrogEating = false;
		_isEatedOver = false;
		_eatStarCount = 0;
		_canReset = false;
		_ropeAutoT = null;
		_ropeAutoB = null;

		_balloon = null;
		_isCollidesWithSpike = false;
		_isBallBroken = false;

		_anchorFaceAutoT = new Sprite(2.5f * scaleFactor / 4, 3 * toHeight,
				CutTheRope._anchorAutoTextureRegion);
		// The constructor x is used as a center: shifting left by half the width centers the
		// sprite horizontally, while y stays the top edge. The same pattern is used for the other
		// sprites below.
		_anchorFaceAutoT.setPosition(_anchorFaceAutoT.getX()
				- _anchorFaceAutoT.getWidth() / 2, _anchorFaceAutoT.getY());
		// The body is created after the shift so that it matches the sprite's final position.
		_anchorBodyAutoT = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceAutoT, BodyType.StaticBody, OBJECT_FIXTURE_DEF);
		// The marker is centered on the anchor's x and half its height. updateUI destroys it once
		// a rope attaches to this anchor.
		_circleT = new Circle(2.5f * scaleFactor / 4, 3 * toHeight
				+ _anchorFaceAutoT.getHeight() / 2, 70, pScene);

		_anchorFaceAutoB = new Sprite(5.8f * scaleFactor / 4, 8 * toHeight,
				CutTheRope._anchorAutoTextureRegion);
		_anchorFaceAutoB.setPosition(_anchorFaceAutoB.getX()
				- _anchorFaceAutoB.getWidth() / 2, _anchorFaceAutoB.getY());
		_anchorBodyAutoB = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceAutoB, BodyType.StaticBody, OBJECT_FIXTURE_DEF);
		_circleB = new Circle(5.8f * scaleFactor / 4, 8 * toHeight
				+ _anchorFaceAutoB.getHeight() / 2, 60, pScene);

		_movingBallSprite = new AnimatedSprite(1.8f * scaleFactor, toHeight,
				CutTheRope._ballTextureRegion);
		_movingBallSprite.setPosition(_movingBallSprite.getX()
				- _movingBallSprite.getWidth() / 2, _movingBallSprite.getY());
		_movingBall = PhysicsFactory.createCircleBody(_physicsWorld,
				_movingBallSprite, BodyType.DynamicBody, OBJECT_FIXTURE_DEF);

		_frogSprite = new AnimatedSprite(1.2f * scaleFactor / 4, 8 * toHeight,
				CutTheRope._frogTextureRegion);

		// Target point for the frog: its horizontal center and one third of the way down the
		// sprite.
		_vec = new Vector2(1.2f * scaleFactor / 4, 8 * toHeight
				+ _frogSprite.getHeight() / 3);
		_frogSprite.setPosition(_frogSprite.getX() - _frogSprite.getWidth() / 2,
				_frogSprite.getY());

		_pillow = new Sprite(1.2f * scaleFactor / 4, 8 * toHeight + 10,
				CutTheRope._pillowTextureRegion);
		_pillow.setPosition(_pillow.getX() - _pillow.getWidth() / 2,
				_pillow.getY());

		_starOne = new AnimatedSprite(1.8f * scaleFactor, 3 * toHeight,
				CutTheRope._balloonTextRegion);
		_starOne.setPosition(_starOne.getX() - _starOne.getWidth() / 2,
				_starOne.getY());

		_starTwo = new AnimatedSprite(3.5f * scaleFactor / 4, 1.5f * toHeight,
				CutTheRope._balloonTextRegion);
		_starTwo.setPosition(_starTwo.getX() - _starTwo.getWidth() / 2,
				_starTwo.getY());

		_starThr = new AnimatedSprite(0.4f * scaleFactor, 6 * toHeight,
				CutTheRope._balloonTextRegion);
		_starThr.setPosition(_starThr.getX() - _starThr.getWidth() / 2,
				_starThr.getY());

		_bubble = new AnimatedSprite(1.4f * scaleFactor, CAMERA_HEIGHT * 6.5f
				/ 8, CutTheRope._bubbleTextureRegion);
		_bubble.setPosition(_bubble.getX() - _bubble.getWidth() / 2,
				_bubble.getY());

		_spikes = new Sprite(5.8f * scaleFactor / 4, 6 * toHeight,
				CutTheRope._nailSevenTextureRegion);
		_spikes.setPosition(_spikes.getX() - _spikes.getWidth() / 2,
				_spikes.getY());
		// The spike sprite is turned by 90 degrees; its collidesWith test later breaks only the
		// ball in its bubble form.
		_spikes.setRotation(90);

		_frogSprite.animate(200);
		_starTwo.animate(200);
		_starOne.animate(200);
		_starThr.animate(200);

		// These sprites are positioned by their PhysicsConnectors, so the sprites' own physics
		// updates are turned off.
		_anchorFaceAutoT.setUpdatePhysics(false);
		_anchorFaceAutoB.setUpdatePhysics(false);
		_movingBallSprite.setUpdatePhysics(false);
		initGameLevelSprite(pScene);

		// Entities are added in this order, so later ones draw over earlier ones, and the ball is
		// drawn above everything else.
		pScene.getTopLayer().addEntity(_spikes);
		pScene.getTopLayer().addEntity(_anchorFaceAutoT);
		pScene.getTopLayer().addEntity(_anchorFaceAutoB);
		pScene.getTopLayer().addEntity(_pillow);
		pScene.getTopLayer().addEntity(_frogSprite);
		pScene.getTopLayer().addEntity(_starTwo);
		pScene.getTopLayer().addEntity(_starOne);
		pScene.getTopLayer().addEntity(_starThr);
		pScene.getTopLayer().addEntity(_bubble);
		pScene.getTopLayer().addEntity(_movingBallSprite);
		// The connector copies the body's position and rotation to the sprite but not its
		// velocities. Anchors are static bodies, so their connectors only keep them aligned.
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_movingBallSprite, _movingBall, true, true, false, false));
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_anchorFaceAutoT, _anchorBodyAutoT, true, true, false, false));
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_anchorFaceAutoB, _anchorBodyAutoB, true, true, false, false));

	}

	@Override
	public void updateUI() {
		// The balloon lifts the bubble every frame for as long as it exists.
		if (_balloon != null) {
			_balloon.applyRisingForce();
		}
		// Eating is checked only while the ball is intact, the frog has not finished eating, and
		// the ball exists in at least one form.
		if (!_isBallBroken && _frogSprite != null
				&& (_ballInBubble != null || _movingBallSprite != null)
				&& !_isFrogEated) {
			if (_frogSprite.collidesWith(_ballInBubble)
					|| _frogSprite.collidesWith(_movingBallSprite)) {
				// The bubble form is checked first, and at most one runnable is posted per frame.
				// The connector and entity removal is queued with postRunnable so that it runs on
				// the engine's update pass.
				if (_ballInBubble != null && isCollisdeWithFrog(_ballInBubble)) {
					_physicsWorld.postRunnable(new Runnable() {
						public void run() {
							LoggerFactory.logger.error(this.getClass(),
									"[CD]:FROG");
							_physicsWorld.unregisterPhysicsConnector(_physicsWorld
									.getPhysicsConnectorManager()
									.findPhysicsConnectorByShape(_ballInBubble));
							_scene.getTopLayer().removeEntity(_ballInBubble);
							_ballInBubble = null;
							frogEatAnimate();
							_isfrogEating = true;
						}
					});
				} else if (_movingBallSprite != null
						&& isCollisdeWithFrog(_movingBallSprite)) {
					_physicsWorld.postRunnable(new Runnable() {
						public void run() {
							LoggerFactory.logger.error(this.getClass(),
									"[CD]:FROG");
							_physicsWorld.unregisterPhysicsConnector(_physicsWorld
									.getPhysicsConnectorManager()
									.findPhysicsConnectorByShape(
											_movingBallSprite));
							_scene.getTopLayer()
									.removeEntity(_movingBallSprite);
							_movingBallSprite = null;
							frogEatAnimate();
							_isfrogEating = true;
						}
					});
				}

			}

		}
		// Once the eating animation reports it is over, one posted pass removes the anchors,
		// ropes, bodies, balloon, spikes and any remaining items. It sets _isFrogEated, so release
		// will skip destroying the anchor bodies again.
		if(!_isFrogEated){
			if(_isEatedOver){
				_physicsWorld.postRunnable(new Runnable(){
					@Override
					public void run()
					{
						LoggerFactory.logger.error(this.getClass(), "[CD]:FROG");
						_physicsWorld.unregisterPhysicsConnector(_physicsWorld
								.getPhysicsConnectorManager()
								.findPhysicsConnectorByShape(_anchorFaceAutoT));
						_physicsWorld.unregisterPhysicsConnector(_physicsWorld
								.getPhysicsConnectorManager()
								.findPhysicsConnectorByShape(_anchorFaceAutoB));
						_scene.getTopLayer().removeEntity(_anchorFaceAutoT);
						_scene.getTopLayer().removeEntity(_anchorFaceAutoB);
						
						_scene.getTopLayer().removeEntity(_frogEatSprite);
						_scene.getTopLayer().removeEntity(_spikes);
						_scene.getTopLayer().removeEntity(_pillow);
						if(_ropeAutoT != null){
							_ropeAutoT.destroy();
						}
						
						if(_ropeAutoB != null){
							_ropeAutoB.destroy();
						}
						
						_physicsWorld.destroyBody(_anchorBodyAutoT);
						_physicsWorld.destroyBody(_anchorBodyAutoB);
						
						if(_balloon != null)
						{
							_balloon.destroy();
							_balloon = null;
						}
						
						_frogEatSprite = null;
						_isFrogEated = true;
						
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
						if(_bubble != null){
							mEngine.getScene().getTopLayer()
							.removeEntity(_bubble);
							_bubble = null;
						}
					}
				});
			}
		}
		

		// Rope T only catches the ball while it is inside the bubble, within 100 of the anchor's
		// top-left corner. Its far end is bound to the balloon body, which exists here because
		// CollidesWithBubble creates it together with _ballInBubble.
		if (_ropeAutoT == null && _ballInBubble != null
				&& PhysicalUtil.isNearAnchor(_ballInBubble.getX()
						+ _ballInBubble.getWidth() / 2, _ballInBubble.getY()
						+ _ballInBubble.getHeight() / 2,
						_anchorFaceAutoT.getX(), _anchorFaceAutoT.getY(), 100)) {
			_ropeAutoT = new Rope(new Vector2(_anchorFaceAutoT.getX()
					+ _anchorFaceAutoT.getWidth() / 2,
					_anchorFaceAutoT.getY() + _anchorFaceAutoT.getHeight() / 2),
					new Vector2(_ballInBubble.getX() + _ballInBubble.getWidth()
							/ 2,
							_ballInBubble.getY() + _ballInBubble.getHeight()
									/ 2), _scene, CutTheRope._ropeNodeTextureRegion,
					_physicsWorld, _anchorBodyAutoT, _balloon.getBody(), 0, true);
			// The marker is removed once the rope replaces it; release relies on this, destroying
			// either the rope or the circle.
			_circleT.destroy();
		}

		// Rope B catches the plain ball within 90 of its anchor's top-left corner and binds to
		// _movingBall.
		if (_ropeAutoB == null
				&& _movingBallSprite != null
				&& PhysicalUtil.isNearAnchor(_movingBallSprite.getX()
						+ _movingBallSprite.getWidth() / 2,
						_movingBallSprite.getY()
								+ _movingBallSprite.getHeight() / 2,
						_anchorFaceAutoB.getX(), _anchorFaceAutoB.getY(), 90)) {
			_ropeAutoB = new Rope(new Vector2(_anchorFaceAutoB.getX()
					+ _anchorFaceAutoB.getWidth() / 2,
					_anchorFaceAutoB.getY() + _anchorFaceAutoB.getHeight() / 2),
					new Vector2(
							_movingBallSprite.getX()
									+ _movingBallSprite.getWidth() / 2,
							_movingBallSprite.getY()
									+ _movingBallSprite.getHeight() / 2),
					_scene, CutTheRope._ropeNodeTextureRegion, _physicsWorld, _anchorBodyAutoB,
					_movingBall, 0, true);
			_circleB.destroy();
		}
		// The bubble can capture the ball only once, and only when no balloon exists yet. The swap
		// runs in a posted runnable because it creates and destroys bodies.
		if (_bubble != null && _balloon == null
				&& _bubble.collidesWith(_movingBallSprite)) {
			_physicsWorld.postRunnable(new Runnable() {

				@Override
				public void run() {
					CollidesWithBubble();
					_scene.getTopLayer().removeEntity(_bubble);
					_bubble = null;
				}
			});

		}
		// Each item is counted once: nulling its field stops it matching again. The number passed
		// to starEatedAnimate tells the three items apart.
		if (_starOne != null
				&& (_starOne.collidesWith(_movingBallSprite) || _starOne
						.collidesWith(_ballInBubble))) {
			mEngine.getScene().getTopLayer().removeEntity(_starOne);
			starEatedAnimate(1);
			_starOne = null;
			_eatStarCount++;
		}
		if (_starThr != null
				&& (_starThr.collidesWith(_movingBallSprite) || _starThr
						.collidesWith(_ballInBubble))) {
			mEngine.getScene().getTopLayer().removeEntity(_starThr);
			starEatedAnimate(3);
			_starThr = null;
			_eatStarCount++;
		}
		if (_starTwo != null
				&& (_starTwo.collidesWith(_movingBallSprite) || _starTwo
						.collidesWith(_ballInBubble))) {
			mEngine.getScene().getTopLayer().removeEntity(_starTwo);
			starEatedAnimate(2);
			_starTwo = null;
			_eatStarCount++;
		}
		// can reset
		if (!_isFrogEated && (_ropeAutoT == null || _ropeAutoT.isCuted())
				&& (_ropeAutoB == null || _ropeAutoB.isCuted())) {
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
		// The flag ensures the breaking animation starts only once, and only the bubble form can
		// hit the spikes.
		if (_isCollidesWithSpike == false) {
			if (_spikes != null && _spikes.collidesWith(_ballInBubble)) {
				_isCollidesWithSpike = true;
				ballBrokenAnimate(_ballInBubble);
			}
		}

	}

	@Override
	public int getEatStarCount() {
		return _eatStarCount;
	}

	@Override
	public void release() {
		// The connectors still exist only if the end-of-level cleanup in updateUI has not run,
		// because that pass unregisters them.
		if (!_isFrogEated) {
			_physicsWorld.unregisterPhysicsConnector(_physicsWorld
					.getPhysicsConnectorManager().findPhysicsConnectorByShape(
							_anchorFaceAutoT));
			_physicsWorld.unregisterPhysicsConnector(_physicsWorld
					.getPhysicsConnectorManager().findPhysicsConnectorByShape(
							_anchorFaceAutoB));
			if (_ballInBubble != null) {
				_physicsWorld.unregisterPhysicsConnector(_physicsWorld
						.getPhysicsConnectorManager()
						.findPhysicsConnectorByShape(_ballInBubble));

			} else {
				_physicsWorld.unregisterPhysicsConnector(_physicsWorld
						.getPhysicsConnectorManager()
						.findPhysicsConnectorByShape(_movingBallSprite));

			}

		}
		_scene.getTopLayer().removeEntity(_anchorFaceAutoT);
		_scene.getTopLayer().removeEntity(_anchorFaceAutoB);
		_scene.getTopLayer().removeEntity(_frogSprite);
		_scene.getTopLayer().removeEntity(_pillow);
		_scene.getTopLayer().removeEntity(_spikes);

		// updateUI destroys a circle only when a rope is created, so exactly one of each
		// rope/circle pair is still alive here.
		if (_ropeAutoT != null) {
			_ropeAutoT.destroy();
		} else {
			_circleT.destroy();
		}
		if (_ropeAutoB != null) {
			_ropeAutoB.destroy();
		} else {
			_circleB.destroy();
		}
		// The ball is removed in whichever form it is in. The bubble form has no ball body of its
		// own, because the balloon's body moves it.
		if (_ballInBubble != null) {
			if (_balloon != null) {
				_balloon.destroy();
			}
			_scene.getTopLayer().removeEntity(_ballInBubble);
			_ballInBubble = null;
		} else {
			if (_movingBall != null) {
				_physicsWorld.destroyBody(_movingBall);
			}
			_scene.getTopLayer().removeEntity(_movingBallSprite);
			_movingBallSprite = null;
		}
		// After the frog has eaten, the updateUI cleanup has already destroyed these bodies, so
		// they are destroyed here only otherwise.
		if (!_isFrogEated) {
			_physicsWorld.destroyBody(_anchorBodyAutoT);
			_physicsWorld.destroyBody(_anchorBodyAutoB);
		}
		// Marking the level as finished makes isFrogEat report true and stops updateUI from
		// running its eating logic again.
		_isFrogEated = true;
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
		if(_bubble != null){
			mEngine.getScene().getTopLayer()
			.removeEntity(_bubble);
			_bubble = null;
		}
		removeGameLevelSprite();
	}

	@Override
	public boolean isFrogEat() {
		return _isFrogEated;
	}

	@Override
	public void cutRope(float sx, float sy, float ex, float ey) {
		// Each uncut rope is tested against the same swipe segment, so one stroke can cut both
		// ropes. A result of -1 means the swipe missed that rope.
		if (_ropeAutoT != null && !_ropeAutoT.isCuted()) {
			int index = _ropeAutoT.cut(sx, sy, ex, ey);
			if (index != -1) {
				_ropeAutoT.releaseRope(index);

			}
		}
		if (_ropeAutoB != null && !_ropeAutoB.isCuted()) {
			int index = _ropeAutoB.cut(sx, sy, ex, ey);
			if (index != -1) {
				_ropeAutoB.releaseRope(index);

			}
		}
	}

	/**
	 * No blower is placed in this level, so touches on a blower do nothing here.
	 */
	@Override
	public void touchBlower(Blower bl) {

	}

	@Override
	public int getGameNumber() {

		// This level's number in the game sequence.
		return 20;
	}

	@Override
	public boolean canResetGame() {
		return _canReset;
	}

	@Override
	public void touchBubble(final float x, final float y) {
		// The hit test and the body swap run inside the posted runnable, because popping the
		// bubble creates a body and removes a connector.
		_physicsWorld.postRunnable(new Runnable() {

			@Override
			public void run() {
				if (_ballInBubble != null && _ballInBubble.contains(x, y)) {

					// The popped ball starts at the bubble sprite's top-left corner and gets a new
					// dynamic body.
					_movingBallSprite = new AnimatedSprite(
							_ballInBubble.getX(), _ballInBubble.getY(),
							CutTheRope._ballTextureRegion);
					_movingBall = PhysicsFactory.createCircleBody(
							_physicsWorld, _movingBallSprite,
							BodyType.DynamicBody, OBJECT_FIXTURE_DEF);

					_physicsWorld.unregisterPhysicsConnector(_physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(_ballInBubble));
					_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
							_movingBallSprite, _movingBall, true, true, false,
							false));

					// Any uncut rope that was holding the balloon is rebound to the new ball body,
					// so the ball stays hanging.
					if (_ropeAutoT != null && !_ropeAutoT.isCuted()) {
						_ropeAutoT.bindNeil(_movingBall);
					}
					if (_ropeAutoB != null && !_ropeAutoB.isCuted()) {
						_ropeAutoB.bindNeil(_movingBall);
					}
					if (_balloon != null) {
						_balloon.destroy();
						_balloon = null;
					}
					// The touch area is unregistered before the entity is removed, so later taps
					// cannot hit the stale bubble.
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
	 * Turns the plain ball into the bubble form at the same position. The balloon body takes over
	 * physics from _movingBall, which is destroyed and set to null so that later checks treat the
	 * ball as being in its bubble form.
	 */
	private void CollidesWithBubble() {
		_ballInBubble = new AnimatedSprite(_movingBallSprite.getX(),
				_movingBallSprite.getY(),
				CutTheRope._ballInBubbleTeTiledTextureRegion);
		_ballInBubble.animate(200);
		_physicsWorld.unregisterPhysicsConnector(_physicsWorld
				.getPhysicsConnectorManager().findPhysicsConnectorByShape(
						_movingBallSprite));
		_scene.getTopLayer().removeEntity(_movingBallSprite);

		_balloon = new Balloon(_scene, _physicsWorld, _ballInBubble);
		// Rope B's far end moves from the old ball body to the balloon body before that ball body
		// is destroyed below.
		_ropeAutoB.bindNeil(_balloon.getBody());
		// A one-time force of -25 along x, applied at the balloon's center, pushes it in the
		// negative x direction as it starts to rise.
		_balloon.getBody().applyForce(new Vector2(-25, 0),
				_balloon.getBody().getWorldCenter());

		_physicsWorld.destroyBody(_movingBall);
		_movingBall = null;
		_scene.getTopLayer().addEntity(_ballInBubble);
		// Registering the bubble as a touch area lets touchBubble pop it later.
		_scene.registerTouchArea(_ballInBubble);

	}

}
