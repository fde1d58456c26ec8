/*
 * Runs level 9 of the rope-cutting game, where a ball hangs from three ropes tied to left, right
 * and top anchors, and the player swipes to cut them so the ball falls to the frog. initJoints
 * builds the level, cutRope and touchBubble handle input, and updateUI runs each frame to check
 * the frog, the bubble, the stars and whether the level can be reset. Catching the bubble swaps
 * the ball body for a Balloon body, and popping it swaps back; in both cases the uncut ropes are
 * rebound to the new body. Body changes are queued with postRunnable rather than made at once.
 * release tears everything down, and it skips anything the frog-eaten path in updateUI already
 * destroyed.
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

public class CutTheRopeGame_09 extends CutTheRopeGameBase {
	/**
	 * Anchor sprites are placed so that the given x is their center, and each backs a static box
	 * body that never moves.
	 */
	private Sprite _anchorFaceL, _anchorFaceR, _anchorFaceT;
	private Body _anchorBodyL, _anchorBodyR, _anchorBodyT;

	/**
	 * Each rope runs from one anchor to the ball, or to the balloon body while the ball is
	 * bubbled.
	 */
	private Rope _ropeL, _ropeR, _ropeT;
	/**
	 * Non-null only while the ball sits in the bubble. It blocks a second bubble capture and
	 * enables the extra star-one check.
	 */
	private Balloon _balloon;


	/**
	 * Makes sure the ball body is switched to dynamic only once, on the first successful cut of
	 * any rope.
	 */
	private boolean _isBallActived = false;

	public CutTheRopeGame_09(Context context, Engine engine, PhysicsWorld physicsWorld, Scene scene, int camera_W, int camera_H) {
		super(context, engine, physicsWorld, scene, camera_W, camera_H);
	}

	@Override
	public boolean canResetGame() {
		return _canReset;
	}

	@Override
	public void cutRope(float prev_x, float prev_y, float now_x, float now_y) {
		// Every uncut rope is tested against the same swipe segment, so a single swipe can cut
		// several ropes. cut returns -1 when the segment misses; otherwise the index is passed to
		// releaseRope.
		if (!_ropeL.isCuted()) {
			int cutIndex = _ropeL.cut(prev_x, prev_y, now_x, now_y);
			if (cutIndex != -1) {
				_ropeL.releaseRope(cutIndex);

				// The ball body starts static, so it hangs still until the first cut; making it
				// dynamic then lets gravity and the remaining ropes act on it.
				if (!_isBallActived) {
					_isBallActived = true;
					_movingBall.setType(BodyType.DynamicBody);
				}
			}
		}

		if (!_ropeR.isCuted()) {
			int cutIndex = _ropeR.cut(prev_x, prev_y, now_x, now_y);
			if (cutIndex != -1) {
				_ropeR.releaseRope(cutIndex);

				if (!_isBallActived) {
					_isBallActived = true;
					_movingBall.setType(BodyType.DynamicBody);
				}
			}
		}

		if (!_ropeT.isCuted()) {
			int cutIndex = _ropeT.cut(prev_x, prev_y, now_x, now_y);
			if (cutIndex != -1) {
				_ropeT.releaseRope(cutIndex);

				if (!_isBallActived) {
					_isBallActived = true;
					_movingBall.setType(BodyType.DynamicBody);
				}
			}
		}
	}

	@Override
	public int getEatStarCount() {
		return _eatStarCount;
	}

	@Override
	public int getGameNumber() {
		return 9;
	}

	@Override
	public void initJoints(Scene scene) {

		// Worked example for a 480x800 camera: faceX=240 and faceY=200, so the top anchor sits at
		// y=200, the side anchors at x=120 and x=360 with y=340, the ball at y=440, and the frog
		// at y=600.
		final int rope_height = CutTheRope._anchorTextureRegion.getHeight();
		final float faceX = CAMERA_WIDTH / 2;
		final float faceY = CAMERA_HEIGHT / 4;

		// These flags are reset because initJoints also rebuilds the level after release, and
		// stale values would skip the frog checks or allow an early reset.
		_isFrogEated = false;
		_isfrogEating = false;
		_isEatedOver = false;
		_eatStarCount = 0;

		_isBallActived = false;
		_balloon = null;

		_canReset = false;

		_anchorFaceT = new Sprite(faceX, 1 * faceY, CutTheRope._anchorTextureRegion);
		// Only x is shifted by half the width, so the passed x is the horizontal center while y
		// stays the top edge; every sprite below follows the same pattern.
		_anchorFaceT.setPosition(_anchorFaceT.getX() - _anchorFaceT.getWidth() / 2, _anchorFaceT.getY());
		_anchorBodyT = PhysicsFactory.createBoxBody(_physicsWorld, _anchorFaceT, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		_anchorFaceL = new Sprite(faceX / 2, 1.7f * faceY, CutTheRope._anchorTextureRegion);
		_anchorFaceL.setPosition(_anchorFaceL.getX() - _anchorFaceL.getWidth() / 2, _anchorFaceL.getY());
		_anchorBodyL = PhysicsFactory.createBoxBody(_physicsWorld, _anchorFaceL, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		_anchorFaceR = new Sprite(3 * faceX / 2, 1.7f * faceY, CutTheRope._anchorTextureRegion);
		_anchorFaceR.setPosition(_anchorFaceR.getX() - _anchorFaceR.getWidth() / 2, _anchorFaceR.getY());
		_anchorBodyR = PhysicsFactory.createBoxBody(_physicsWorld, _anchorFaceR, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		// / moving neil is a ball

		_movingBallSprite = new AnimatedSprite(faceX, 2.2f * faceY, CutTheRope._ballTextureRegion);
		_movingBallSprite.setPosition(_movingBallSprite.getX() - _movingBallSprite.getWidth() / 2, _movingBallSprite.getY());
		// The ball body is static until cutRope makes it dynamic.
		_movingBall = PhysicsFactory.createCircleBody(_physicsWorld, _movingBallSprite, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		_frogSprite = new AnimatedSprite(faceX, CAMERA_HEIGHT * 6 / 8, CutTheRope._frogTextureRegion);
		// Built before the frog is shifted, so its x is the frog's horizontal center and its y is
		// a third of the sprite height below the frog's top.
		_vec = new Vector2(faceX, CAMERA_HEIGHT * 6 / 8 + _frogSprite.getHeight() / 3);
		_frogSprite.setPosition(_frogSprite.getX() - _frogSprite.getWidth() / 2, _frogSprite.getY());

		_pillow = new Sprite(faceX, CAMERA_HEIGHT * 6 / 8 + 10, CutTheRope._pillowTextureRegion);
		_pillow.setPosition(_pillow.getX() - _pillow.getWidth() / 2, _pillow.getY());

		_starOne = new AnimatedSprite(CAMERA_WIDTH / 3, 1.3f * faceY, CutTheRope._balloonTextRegion);
		_starOne.setPosition(_starOne.getX() - _starOne.getWidth() / 2, _starOne.getY());

		_starTwo = new AnimatedSprite(CAMERA_WIDTH / 3, 1.7f * faceY, CutTheRope._balloonTextRegion);
		_starTwo.setPosition(_starTwo.getX() - _starTwo.getWidth() / 2, _starTwo.getY());

		_starThr = new AnimatedSprite(CAMERA_WIDTH / 2, CAMERA_HEIGHT * 5.0f / 8, CutTheRope._balloonTextRegion);
		_starThr.setPosition(_starThr.getX() - _starThr.getWidth() / 2, _starThr.getY());

		_bubble = new AnimatedSprite(CAMERA_WIDTH / 3, CAMERA_HEIGHT * 5.0f / 8, CutTheRope._bubbleTextureRegion);
		_bubble.setPosition(_bubble.getX() - _bubble.getWidth() / 2, _bubble.getY());

		_frogSprite.animate(200);
		_starTwo.animate(200);
		_starOne.animate(200);
		_starThr.animate(200);

		// / init rope
		_ropeL = new Rope(new Vector2(faceX / 2, 1.7f * faceY + (rope_height / 2)), new Vector2(faceX, 2.2f * faceY), scene, CutTheRope._ropeNodeTextureRegion, _physicsWorld, _anchorBodyL, _movingBall, 0, true);
		_ropeR = new Rope(new Vector2(3 * faceX / 2, 1.7f * faceY + (rope_height / 2)), new Vector2(faceX, 2.2f * faceY), scene, CutTheRope._ropeNodeTextureRegion, _physicsWorld, _anchorBodyR, _movingBall, 0, true);
		_ropeT = new Rope(new Vector2(faceX, 1 * faceY + (rope_height / 2)), new Vector2(faceX, 2.2f * faceY), scene, CutTheRope._ropeNodeTextureRegion, _physicsWorld, _anchorBodyT, _movingBall, 0, true);

		// With physics updates off, these sprites take their position only from the physics
		// connectors registered below.
		_anchorFaceL.setUpdatePhysics(false);
		_anchorFaceR.setUpdatePhysics(false);
		_anchorFaceT.setUpdatePhysics(false);
		_movingBallSprite.setUpdatePhysics(false);

		initGameLevelSprite(scene);

		// Entities are drawn in the order added, so the ball, added last, appears above the stars
		// and the bubble.
		scene.getTopLayer().addEntity(_anchorFaceL);
		scene.getTopLayer().addEntity(_anchorFaceR);
		scene.getTopLayer().addEntity(_anchorFaceT);
		scene.getTopLayer().addEntity(_pillow);
		scene.getTopLayer().addEntity(_frogSprite);
		scene.getTopLayer().addEntity(_starTwo);
		scene.getTopLayer().addEntity(_starOne);
		scene.getTopLayer().addEntity(_starThr);
		scene.getTopLayer().addEntity(_bubble);
		scene.getTopLayer().addEntity(_movingBallSprite);

		// Each connector copies its body's position and rotation onto the sprite.
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(_movingBallSprite, _movingBall, true, true, false, false));

		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(_anchorFaceL, _anchorBodyL, true, true, false, false));
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(_anchorFaceR, _anchorBodyR, true, true, false, false));
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(_anchorFaceT, _anchorBodyT, true, true, false, false));
	}

	@Override
	public boolean isFrogEat() {
		return _isFrogEated;
	}

	@Override
	public void release() {
		// When the frog has eaten, the teardown runnable in updateUI has already unregistered
		// these connectors and destroyed the ropes and anchor bodies, so this guard and the one
		// below avoid doing it twice.
		if (!_isFrogEated) {
			_physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_anchorFaceL));
			_physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_anchorFaceR));
			_physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_anchorFaceT));

			// Only one of the two ball sprites has a live connector, depending on whether the ball
			// is currently bubbled.
			if (_ballInBubble != null) {
				_physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_ballInBubble));
			} else {
				_physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_movingBallSprite));
			}
		}

		_scene.getTopLayer().removeEntity(_anchorFaceL);
		_scene.getTopLayer().removeEntity(_anchorFaceR);
		_scene.getTopLayer().removeEntity(_anchorFaceT);
		_scene.getTopLayer().removeEntity(_frogSprite);
		_scene.getTopLayer().removeEntity(_pillow);

		if (!_isFrogEated) {
			_ropeL.destroy();
			_ropeR.destroy();
			_ropeT.destroy();

			_physicsWorld.destroyBody(_anchorBodyL);
			_physicsWorld.destroyBody(_anchorBodyR);
			_physicsWorld.destroyBody(_anchorBodyT);
		}

		// A bubbled ball has no ball body any more, because it was destroyed at capture. Only its
		// sprite, touch area and balloon are left to remove.
		if (_ballInBubble != null) {
			if (_balloon != null) {
				_balloon.destroy();
				_balloon = null;
			}
			_scene.unregisterTouchArea(_ballInBubble);
			_scene.getTopLayer().removeEntity(_ballInBubble);
			_ballInBubble = null;
		} else {
			_physicsWorld.destroyBody(_movingBall);
			_scene.getTopLayer().removeEntity(_movingBallSprite);
			_movingBallSprite = null;
		}

		// Setting this flag stops updateUI from running the frog and teardown logic against
		// removed objects.
		_isFrogEated = true;

		// A star is already null once it has been collected, so only the uncollected stars are
		// removed here.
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

		// Undoes initGameLevelSprite from initJoints.
		removeGameLevelSprite();
	}

	@Override
	public void touchBlower(Blower sp) {
	}

	@Override
	public void touchBubble(final float x, final float y) {
		// Body creation and destruction are queued with the physics world instead of being done
		// inside the touch call.
		_physicsWorld.postRunnable(new Runnable() {
			@Override
			public void run() {
				// The check is repeated inside the runnable, because the bubble may already be
				// gone by the time it runs; the touch must land inside the bubbled sprite.
				if (_ballInBubble != null && _ballInBubble.contains(x, y)) {
					// The new ball starts dynamic, because it was already free before it was
					// bubbled, and it takes the bubble sprite's top-left as its position.
					_movingBallSprite = new AnimatedSprite(_ballInBubble.getX(), _ballInBubble.getY(), CutTheRope._ballTextureRegion);
					_movingBall = PhysicsFactory.createCircleBody(_physicsWorld, _movingBallSprite, BodyType.DynamicBody, OBJECT_FIXTURE_DEF);
					_physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_ballInBubble));

					_physicsWorld.registerPhysicsConnector(new PhysicsConnector(_movingBallSprite, _movingBall, true, true, false, false));

					// Only uncut ropes move from the balloon body to the new ball body; cut ropes
					// stay released.
					if (!_ropeR.isCuted()) {
						_ropeR.bindNeil(_movingBall);
					}
					if (!_ropeL.isCuted()) {
						_ropeL.bindNeil(_movingBall);
					}
					if (!_ropeT.isCuted()) {
						_ropeT.bindNeil(_movingBall);
					}

					// Clearing the balloon stops the rising force in updateUI and disables the
					// star-one bubble check.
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
	public void updateUI() {
		// update balloon;
		if (_balloon != null) {
			_balloon.applyRisingForce();
		}

		if (!_isFrogEated) {
			// A cheap sprite overlap test runs first, and isCollisdeWithFrog then confirms the
			// hit; once _isfrogEating is true, no more eat runnables are queued.
			if (!_isfrogEating && _movingBallSprite != null && _frogSprite.collidesWith(_movingBallSprite)) {
				if (isCollisdeWithFrog(_movingBallSprite)) {
					_physicsWorld.postRunnable(new Runnable() {
						@Override
						public void run() {
							_physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_movingBallSprite));
							_scene.getTopLayer().removeEntity(_movingBallSprite);

							_movingBallSprite = null;
							frogEatAnimate();
							_isfrogEating = true;
						}
					});
				}
			}

			// _isEatedOver is not set in this class. Once it turns true, the runnable removes the
			// anchors, ropes, anchor bodies and remaining stars, then sets _isFrogEated so that
			// release skips them.
			if (!_isFrogEated && _isEatedOver) {
				_physicsWorld.postRunnable(new Runnable() {
					@Override
					public void run() {
						LoggerFactory.logger.error(getClass(), "frog eat");
						_physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_anchorFaceL));
						_physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_anchorFaceR));
						_physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_anchorFaceT));

						_scene.getTopLayer().removeEntity(_anchorFaceL);
						_scene.getTopLayer().removeEntity(_anchorFaceR);
						_scene.getTopLayer().removeEntity(_anchorFaceT);
						_scene.getTopLayer().removeEntity(_frogEatSprite);
						_scene.getTopLayer().removeEntity(_pillow);

						_ropeL.destroy();
						_ropeR.destroy();
						_ropeT.destroy();

						_physicsWorld.destroyBody(_anchorBodyL);
						_physicsWorld.destroyBody(_anchorBodyR);
						_physicsWorld.destroyBody(_anchorBodyT);
						_frogEatSprite = null;
						_isFrogEated = true;

						if (_starOne != null) {
							_scene.getTopLayer().removeEntity(_starOne);
							_starOne = null;
						}
						if (_starThr != null) {
							_scene.getTopLayer().removeEntity(_starThr);
							_starThr = null;
						}
						if (_starTwo != null) {
							_scene.getTopLayer().removeEntity(_starTwo);
							_starTwo = null;
						}
					}
				});
			}
		}

		// ///// check if the ball collide with the bubble
		if (_bubble != null && _balloon == null) {
			if (_bubble.collidesWith(_movingBallSprite)) {
				_physicsWorld.postRunnable(new Runnable() {
					@Override
					public void run() {
						_ballInBubble = new AnimatedSprite(_movingBallSprite.getX(), _movingBallSprite.getY(), CutTheRope._ballInBubbleTeTiledTextureRegion);
						// This centers the larger bubbled sprite on the ball; for example, a
						// 64-pixel bubble over a 32-pixel ball shifts left and up by 16.
						_ballInBubble.setPosition(_ballInBubble.getX() - (_ballInBubble.getWidth() - _movingBallSprite.getWidth()) / 2, _ballInBubble.getY() - ((_ballInBubble.getHeight() - _movingBallSprite.getHeight()) / 2));
						_ballInBubble.animate(200);

						_physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_movingBallSprite));
						_scene.getTopLayer().removeEntity(_movingBallSprite);

						_scene.getTopLayer().removeEntity(_bubble);
						_bubble = null;

						// The Balloon wraps the bubbled sprite with its own body; the ropes are
						// rebound to that body before the old ball body is destroyed.
						_balloon = new Balloon(_scene, _physicsWorld, _ballInBubble);

						if (!_ropeR.isCuted()) {
							_ropeR.bindNeil(_balloon.getBody());
						}
						if (!_ropeL.isCuted()) {
							_ropeL.bindNeil(_balloon.getBody());
						}
						if (!_ropeT.isCuted()) {
							_ropeT.bindNeil(_balloon.getBody());
						}

						_physicsWorld.destroyBody(_movingBall);
						_scene.getTopLayer().addEntity(_ballInBubble);

						// Makes the bubbled ball touchable; touchBubble and release unregister it
						// again.
						_scene.registerTouchArea(_ballInBubble);
					}
				});
			}
		}

		// Each star is set to null once collected, so it counts only once and _eatStarCount tops
		// out at 3. Star one also checks the bubbled sprite while a balloon exists, star two
		// always checks it, and star three checks only the ball.
		if (_starOne != null) {
			if (_starOne.collidesWith(_movingBallSprite)) {
				mEngine.getScene().getTopLayer().removeEntity(_starOne);
				starEatedAnimate(1);
				_starOne = null;
				_eatStarCount++;
			}

			if (_starOne != null && _balloon != null) {
				if (_starOne.collidesWith(_ballInBubble)) {
					mEngine.getScene().getTopLayer().removeEntity(_starOne);
					starEatedAnimate(1);
					_starOne = null;
					_eatStarCount++;
				}
			}
		}

		if (_starThr != null) {
			if (_starThr.collidesWith(_movingBallSprite)) {
				mEngine.getScene().getTopLayer().removeEntity(_starThr);
				starEatedAnimate(3);
				_starThr = null;
				_eatStarCount++;
			}
		}

		if (_starTwo != null) {
			if (_starTwo.collidesWith(_movingBallSprite) || _starTwo.collidesWith(_ballInBubble)) {
				mEngine.getScene().getTopLayer().removeEntity(_starTwo);
				starEatedAnimate(2);
				_starTwo = null;
				_eatStarCount++;
			}
		}

		// Reset becomes possible only after all three ropes are cut and whichever ball sprite
		// exists has left the bounds; until then _canReset stays false.
		if (!_isFrogEated && _ropeL.isCuted() && _ropeT.isCuted() && _ropeR.isCuted()) {
			if (_movingBallSprite != null && isOutOfBound(_movingBallSprite.getX(), _movingBallSprite.getY())) {
				_canReset = true;
			}

			if (_ballInBubble != null && isOutOfBound(_ballInBubble.getX(), _ballInBubble.getY())) {
				_canReset = true;
			}
		}
	}
}
