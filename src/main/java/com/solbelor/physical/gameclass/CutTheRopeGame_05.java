/*
 * Level five of the rope-cutting game hangs a ball from two ropes, one fixed to a left anchor and
 * one to a right anchor, above a frog. initJoints must run first: it builds the sprites, bodies
 * and ropes that every other method reads. cutRope turns the ball dynamic on the first cut, and
 * updateUI, run repeatedly, checks collisions with the stars, the bubble and the frog. Touching
 * the bubble (touchBubble) pops it back into a plain ball, and release tears the level down. Body
 * and connector changes are queued with postRunnable on the physics world instead of being made
 * inline.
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

public class CutTheRopeGame_05 extends CutTheRopeGameBase {

	private Sprite _anchorFaceL;
	private Sprite _left;
	private Text _text;
	private Text _textT;
	private Sprite _anchorFaceR;
	private Body _anchorBodyL;
	private Body _anchorBodyR;
	private Rope _ropeL;
	private Rope _ropeR;
	/**
	 * Makes the switch of the ball from static to dynamic happen once, on whichever rope is cut
	 * first; initJoints resets it.
	 */
	private boolean _isBallActived = false;
	/**
	 * Non-null only while the ball is wrapped in the bubble; updateUI pushes it upward each call
	 * and touchBubble destroys it.
	 */
	private Balloon _balloon;

	public CutTheRopeGame_05(Context ctx, Engine e, PhysicsWorld pWord,
			Scene scene, int w, int h) {
		super(ctx, e, pWord, scene, w, h);
	}

	/**
	 * The arrow sits just right of the bubble, 50 pixels below the third star, and the text sits
	 * 30 pixels above that star, so _bubble and _starThr must already exist.
	 */
	private void initTips(Scene pScene) {
		_left = new Sprite(_bubble.getX() + _bubble.getWidth(),
				_starThr.getY() + 50, CutTheRope._leftTextureRegion);
		_text = new Text(CAMERA_WIDTH / 3 + 10, _starThr.getY() - 30,
				CutTheRope._plokFont, _ctx.getString(R.string.tips_level_5));
		pScene.getTopLayer().addEntity(_left);
		pScene.getTopLayer().addEntity(_text);
	}

	private void removeTips(Scene pScene) {
		pScene.getTopLayer().removeEntity(_left);
		pScene.getTopLayer().removeEntity(_text);
	}

	@Override
	public boolean canResetGame() {
		return _canReset;
	}

	/**
	 * Each rope is tested separately, so one swipe can cut both. An index of -1 means the swipe
	 * missed that rope, and an already cut rope is never tested again.
	 */
	@Override
	public void cutRope(float x, float y, float ex, float ey) {
		if (!_ropeL.isCuted()) {
			int index = _ropeL.cut(x, y, ex, ey);
			if (index != -1) {
				_ropeL.releaseRope(index);
				if (!_isBallActived) {
					_isBallActived = true;
					_movingBall.setType(BodyType.DynamicBody);
				}
			}
		}
		if (!_ropeR.isCuted()) {
			int index = _ropeR.cut(x, y, ex, ey);
			if (index != -1) {
				_ropeR.releaseRope(index);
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
		return 5;
	}

	/**
	 * Reassigns every level field and clears the flags, so calling it again after release starts
	 * the level over.
	 */
	@Override
	public void initJoints(Scene pScene) {
		int anchorHeight = CutTheRope._anchorTextureRegion.getHeight();
		// CAMERA_WIDTH * 3 / 10 is integer division before the float conversion. With a width of
		// 480, x is 144, so 20 * x / 9 is 320, two thirds across, the same column as the first
		// star.
		float x = CAMERA_WIDTH * 3 / 10;
		float y = CAMERA_HEIGHT / 4;
		_isFrogEated = false;
		_isfrogEating = false;
		_isEatedOver = false;
		_eatStarCount = 0;
		_isBallActived = false;
		_balloon = null;
		_canReset = false;
		_anchorFaceL = new Sprite(x, y, CutTheRope._anchorTextureRegion);
		_anchorFaceL.setPosition(_anchorFaceL.getX() - _anchorFaceL.getWidth()
				/ 2, _anchorFaceL.getY());
		// The left anchor is centred on x at a quarter of the height. It is static, so the rope
		// hangs from a fixed point.
		_anchorBodyL = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceL, BodyType.StaticBody, CutTheRopeGameBase.OBJECT_FIXTURE_DEF);
		// The right anchor sits at half height, level with the ball at 2 * y, so the right rope
		// starts out horizontal.
		_anchorFaceR = new Sprite(20 * x / 9, y * 2,
				CutTheRope._anchorTextureRegion);
		_anchorFaceR.setPosition(_anchorFaceR.getX() - _anchorFaceR.getWidth()
				/ 2, _anchorFaceR.getY());
		_anchorBodyR = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceR, BodyType.StaticBody, CutTheRopeGameBase.OBJECT_FIXTURE_DEF);
		_movingBallSprite = new AnimatedSprite(x, 2 * y,
				CutTheRope._ballTextureRegion);
		_movingBallSprite.setPosition(_movingBallSprite.getX()
				- _movingBallSprite.getWidth() / 2, _movingBallSprite.getY());
		// The ball starts as a static body, so it hangs still until cutRope makes it dynamic.
		_movingBall = PhysicsFactory.createCircleBody(_physicsWorld,
				_movingBallSprite, BodyType.StaticBody, CutTheRopeGameBase.OBJECT_FIXTURE_DEF);
		_frogSprite = new AnimatedSprite(20 * x / 9, CAMERA_HEIGHT * 6 / 8,
				CutTheRope._frogTextureRegion);
		// Horizontally centred on the frog, one third of the frog's height below its top edge.
		_vec = new Vector2(20 * x / 9, CAMERA_HEIGHT * 6 / 8
				+ +_frogSprite.getHeight() / 3);
		_frogSprite.setPosition(
				_frogSprite.getX() - _frogSprite.getWidth() / 2, _frogSprite
						.getY());
		_pillow = new Sprite(20 * x / 9, CAMERA_HEIGHT * 6 / 8 + 10,
				CutTheRope._pillowTextureRegion);
		_pillow.setPosition(_pillow.getX() - _pillow.getWidth() / 2, _pillow
				.getY());
		_starOne = new AnimatedSprite(CAMERA_WIDTH * 2 / 3, y / 2,
				CutTheRope._balloonTextRegion);
		_starOne.setPosition(_starOne.getX() - _starOne.getWidth() / 2,
				_starOne.getY());
		_starTwo = new AnimatedSprite(CAMERA_WIDTH * 4 / 6,
				(12 * y / 7) - 60, CutTheRope._balloonTextRegion);
		_starTwo.setPosition(_starTwo.getX() - _starTwo.getWidth() / 2,
				_starTwo.getY());
		_starThr = new AnimatedSprite(CAMERA_WIDTH / 3, CAMERA_HEIGHT * 5 / 9
				+ 20, CutTheRope._balloonTextRegion);
		_starThr.setPosition(_starThr.getX() - _starThr.getWidth() / 2,
				_starThr.getY());
		_bubble = new AnimatedSprite(CAMERA_WIDTH / 3, CAMERA_HEIGHT * 5 / 7,
				CutTheRope._bubbleTextureRegion);
		_bubble
				.setPosition(_bubble.getX() - _bubble.getWidth() / 2, _bubble
						.getY());
		_frogSprite.animate(200);
		_starTwo.animate(200);
		_starOne.animate(200);
		_starThr.animate(200);
		initTips(pScene);
		// The left rope runs straight down from the bottom of the left anchor to the ball. The
		// right rope runs from the right anchor sideways to the same point, and both end on
		// _movingBall.
		_ropeL = new Rope(new Vector2(x, anchorHeight / 2 + y), new Vector2(x,
				2 * y), pScene, CutTheRope._ropeNodeTextureRegion,
				_physicsWorld, _anchorBodyL, _movingBall, 0, true);
		_ropeR = new Rope(new Vector2(20 * x / 9, 2 * y + anchorHeight / 2),
				new Vector2(x, 2 * y), pScene, CutTheRope._ropeNodeTextureRegion,
				_physicsWorld, _anchorBodyR, _movingBall, 0, true);
		// These sprites take their position from the connectors registered below rather than from
		// their own physics update.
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
		pScene.getTopLayer().addEntity(_bubble);
		pScene.getTopLayer().addEntity(_movingBallSprite);
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_movingBallSprite, _movingBall, true, true, false, false));
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_anchorFaceL, _anchorBodyL, true, true, false, false));
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_anchorFaceR, _anchorBodyR, true, true, false, false));

	}

	@Override
	public boolean isFrogEat() {
		return _isFrogEated;
	}

	/**
	 * Runs when the level ends either way. After the frog has eaten, the updateUI runnable has
	 * already removed the anchor connectors and destroyed the ropes and bodies, so those steps run
	 * only while _isFrogEated is false.
	 */
	@Override
	public void release() {
		if (!_isFrogEated) {
			_physicsWorld.unregisterPhysicsConnector(_physicsWorld
					.getPhysicsConnectorManager().findPhysicsConnectorByShape(
							_anchorFaceL));
			_physicsWorld.unregisterPhysicsConnector(_physicsWorld
					.getPhysicsConnectorManager().findPhysicsConnectorByShape(
							_anchorFaceR));
			// The ball is either wrapped in the bubble or free, and only the connector of the form
			// present is unregistered.
			if (_ballInBubble != null) {
				_physicsWorld.unregisterPhysicsConnector(_physicsWorld
						.getPhysicsConnectorManager().findPhysicsConnectorByShape(
								_ballInBubble));
			} else {
				_physicsWorld.unregisterPhysicsConnector(_physicsWorld
						.getPhysicsConnectorManager()
						.findPhysicsConnectorByShape(_movingBallSprite));
			}
		}
		_scene.getTopLayer().removeEntity(_anchorFaceL);
		_scene.getTopLayer().removeEntity(_anchorFaceR);
		_scene.getTopLayer().removeEntity(_frogSprite);
		_scene.getTopLayer().removeEntity(_pillow);
		removeTips(_scene);
		if (!_isFrogEated) {
			_ropeL.destroy();
			_ropeR.destroy();
			_physicsWorld.destroyBody(_anchorBodyL);
			_physicsWorld.destroyBody(_anchorBodyR);
		}
		// In the bubble case, the ball-in-bubble sprite, its touch area and the second tip text
		// are removed. Otherwise the plain ball's body is destroyed, unless the frog has already
		// eaten it.
		if (_ballInBubble != null) {
			if (_balloon != null) { // maybe the balloon haven't been created.
				_balloon.destroy();
				_balloon = null;
			}
			_scene.unregisterTouchArea(_ballInBubble);
			_scene.getTopLayer().removeEntity(_ballInBubble);
			_scene.getTopLayer().removeEntity(_textT);
			_ballInBubble = null;
		} else {
			if (!_isFrogEated) {
				_physicsWorld.destroyBody(_movingBall);
			}
			_scene.getTopLayer().removeEntity(_movingBallSprite);
			_movingBallSprite = null;
		}
		// Setting the flag here keeps a later updateUI call from queuing the eat teardown for
		// objects that are already gone.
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
		if (_bubble != null) {
			mEngine.getScene().getTopLayer().removeEntity(_bubble);
			_bubble = null;
		}
		removeGameLevelSprite();
	}

	@Override
	public void touchBlower(Blower sp) {

	}

	/**
	 * Called repeatedly. Work that changes bodies or connectors is posted to the physics world,
	 * while star removal and counting happen at once.
	 */
	@Override
	public void updateUI() {
		if (_balloon != null) {
			_balloon.applyRisingForce();
		}
		// _isfrogEating stops a second runnable being queued while the first is still pending. The
		// cheap sprite overlap is checked before the base class frog test.
		if (!_isfrogEating && _movingBallSprite != null) {
			/**
			 * if the ball fall on the frog.
			 */
			if (_frogSprite.collidesWith(_movingBallSprite)) {
				if (isCollisdeWithFrog(_movingBallSprite)) {
					_physicsWorld.postRunnable(new Runnable() {
						public void run() {
							_physicsWorld.unregisterPhysicsConnector(_physicsWorld
									.getPhysicsConnectorManager()
									.findPhysicsConnectorByShape(_movingBallSprite));
							_scene.getTopLayer().removeEntity(_movingBallSprite);
							frogEatAnimate();
							_isfrogEating = true;
							_movingBallSprite = null;
						}
					});
				}
			}
		}
		/**
		 * frog eated the ball.
		 */
		if (!_isFrogEated && _isEatedOver) {
			// _isEatedOver is read from the base class. The teardown here matches release but
			// destroys _movingBall unconditionally, so it assumes the ball is not in the bubble
			// when the frog eats.
			_physicsWorld.postRunnable(new Runnable() {
				public void run() {
					LoggerFactory.logger.error(getClass(), "frog eat");
					_physicsWorld.unregisterPhysicsConnector(_physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(_anchorFaceL));
					_physicsWorld.unregisterPhysicsConnector(_physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(_anchorFaceR));
					_scene.getTopLayer().removeEntity(_anchorFaceL);
					_scene.getTopLayer().removeEntity(_anchorFaceR);
					_scene.getTopLayer().removeEntity(_frogEatSprite);
					_scene.getTopLayer().removeEntity(_pillow);
					removeTips(_scene);
					_ropeL.destroy();
					_ropeR.destroy();
					_physicsWorld.destroyBody(_movingBall);
					_physicsWorld.destroyBody(_anchorBodyL);
					_physicsWorld.destroyBody(_anchorBodyR);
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
					if (_bubble != null) {
						mEngine.getScene().getTopLayer().removeEntity(_bubble);
						_bubble = null;
					}
				}
			});
		}
		// Entering the bubble happens only while no balloon exists: the static ball is swapped for
		// a ball-in-bubble sprite driven by a Balloon body.
		if (_bubble != null && _balloon == null) {
			if (_bubble.collidesWith(_movingBallSprite)) {
				_physicsWorld.postRunnable(new Runnable() {
					public void run() {
						// The tip text is swapped for the second level tip, placed where the first
						// one was.
						_textT = new Text(_text.getX(), _text.getY(),
								CutTheRope._plokFont, _ctx.getString(R.string.tips_level_5_T));
						removeTips(_scene);
						_ballInBubble = new AnimatedSprite(_movingBallSprite
								.getX(), _movingBallSprite.getY(),
								CutTheRope._ballInBubbleTeTiledTextureRegion);
						_ballInBubble.animate(200);
						_balloon = new Balloon(_scene, _physicsWorld,
								_ballInBubble);
						_balloon
								.applyRisingForce();
						// If the right rope is still whole, it is moved from the destroyed ball
						// body onto the balloon body, so the balloon stays tethered.
						if (!_ropeR.isCuted()) {
							_ropeR.bindNeil(_balloon.getBody());
						}
						_physicsWorld.unregisterPhysicsConnector(_physicsWorld
								.getPhysicsConnectorManager()
								.findPhysicsConnectorByShape(_movingBallSprite));
						_physicsWorld.destroyBody(_movingBall);
						_scene.getTopLayer().removeEntity(_movingBallSprite);
						_scene.getTopLayer().removeEntity(_bubble);
						_bubble = null;
						_scene.getTopLayer().addEntity(_textT);
						_scene.getTopLayer().addEntity(_ballInBubble);
						_scene.registerTouchArea(_ballInBubble);
					}

				});
			}
		}
		/**
		 * collides with the Star.Eat the 3 stars.
		 */
		if (_starOne != null) {
			if (_starOne.collidesWith(_movingBallSprite)) {
				mEngine.getScene().getTopLayer().removeEntity(_starOne);
				starEatedAnimate(1);
				_starOne = null;
				_eatStarCount++;
			}
			// Checking _balloon != null guarantees _ballInBubble exists here, so the first star
			// can also be taken by the ball while it is inside the bubble.
			if (_starOne != null && _balloon != null) { // make sure that
														// _ballInBubble is
														// not null
				if (_starOne.collidesWith(_ballInBubble)) {
					mEngine.getScene().getTopLayer().removeEntity(_starOne);
					starEatedAnimate(1);
					_starOne = null;
					_eatStarCount++;
				}
			}

		}
		// The third star is tested against the plain ball only.
		if (_starThr != null) {
			if (_starThr.collidesWith(_movingBallSprite)) {
				mEngine.getScene().getTopLayer().removeEntity(_starThr);
				starEatedAnimate(3);
				_starThr = null;
				_eatStarCount++;
			}
		}
		if (_starTwo != null) {
			// The second star can be collected by either form of the ball, and each star adds one
			// to _eatStarCount at most once.
			if (_starTwo.collidesWith(_movingBallSprite)
					|| _starTwo.collidesWith(_ballInBubble)) {
				mEngine.getScene().getTopLayer().removeEntity(_starTwo);
				starEatedAnimate(2);
				_starTwo = null;
				_eatStarCount++;
			}
		}

		// A reset is offered only after both ropes are cut and the ball, in either form, has left
		// the screen bounds.
		if (!_isFrogEated) {
			if (_ropeL.isCuted() && _ropeR.isCuted()) {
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
		}
	}
	
	/**
	 * Popping the bubble reverses the bubble swap: a new dynamic ball body is created where the
	 * bubble sprite is, and the balloon is destroyed. A touch outside the sprite, or with no
	 * bubble present, does nothing.
	 */
	@Override
	public void touchBubble(final float x, final float y) {
		_physicsWorld.postRunnable(new Runnable() {
			@Override
			public void run() {
				if (_ballInBubble != null) {
					if (_ballInBubble.contains(x, y)) {
						_movingBallSprite = new AnimatedSprite(_ballInBubble
								.getX(), _ballInBubble.getY(), CutTheRope._ballTextureRegion);
						// The new body starts dynamic, unlike the ball in initJoints, so it falls
						// as soon as the bubble pops.
						_movingBall = PhysicsFactory.createCircleBody(
								_physicsWorld, _movingBallSprite,
								BodyType.DynamicBody, CutTheRopeGameBase.OBJECT_FIXTURE_DEF);
						_physicsWorld
								.unregisterPhysicsConnector(_physicsWorld
										.getPhysicsConnectorManager()
										.findPhysicsConnectorByShape(
												_ballInBubble));
						_physicsWorld.registerPhysicsConnector(new PhysicsConnector(_movingBallSprite, _movingBall, true, true, false, false));
						// The right rope, if still whole, is moved back from the balloon body onto
						// the new ball body.
						if (!_ropeR.isCuted()) {
							_ropeR.bindNeil(_movingBall);
						}
						if (_balloon != null) {
							_balloon.destroy();
							_balloon = null;
						}
						_scene.unregisterTouchArea(_ballInBubble);
						_scene.getTopLayer().removeEntity(_ballInBubble);
						_scene.getTopLayer().removeEntity(_textT);
						_textT = null;
						// The bubble-breaking animation plays before the plain ball sprite is
						// added back to the scene.
						bubbleBrokenAnimate();
						_scene.getTopLayer().addEntity(_movingBallSprite);
						_ballInBubble = null;
					}
				}
			}

		});
	}
}
