/*
 * Builds and runs one level of a rope-cutting physics puzzle. Two upper ropes hold a ball between
 * static anchors, two lower anchors wait inside circles to catch it, and a blower and three
 * collectible sprites sit in the field. initJoints creates every sprite, body, rope and connector,
 * and each updateUI call checks frog contact, attaches a lower rope when the ball comes near,
 * counts collected sprites and flags a reset once the ball is out of bounds with the relevant
 * ropes cut. cutRope turns a swipe into rope cuts. World changes after frog contact are queued
 * with postRunnable, and release tears down whatever is left, using _isFrogEated to skip the parts
 * that updateUI's teardown already destroyed.
 */
package com.solbelor.physical.gameclass;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.solbelor.logger.LoggerFactory;
import com.solbelor.physical.constant.Constant;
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

public class CutTheRopeGame_14 extends CutTheRopeGameBase {

	/**
	 * Sprite and static body for each upper anchor; the L and R ropes built in initJoints hang the
	 * ball from these bodies.
	 */
	private Sprite _anchorFaceL;
	private Body _anchorBodyL;
	private Sprite _anchorFaceR;
	private Body _anchorBodyR;

	/**
	 * Lower anchors that get a rope only when autoConnectRope finds the ball within reach.
	 */
	private Sprite _anchorFaceAutoL;
	private Body _anchorBodyAutoL;
	private Sprite _anchorFaceAutoR;
	private Body _anchorBodyAutoR;

	/**
	 * A null lower rope means that side has not attached yet and its circle still exists; both
	 * teardown paths destroy the circle in that case and the rope otherwise.
	 */
	private Rope _ropeAutoL = null;
	private Rope _ropeAutoR = null;
	private Rope _ropeL;
	private Rope _ropeR;

	/**
	 * Circles of radius 50 around the lower anchors; autoConnectRope destroys a circle as soon as
	 * its rope is made.
	 */
	private Circle _circleL;
	private Circle _circleR;
	/**
	 * Ensures the ball's body type is switched to dynamic only once, on the first cut of an upper
	 * rope.
	 */
	private boolean _isBallActived = false;
	private Blower _blower;

	public CutTheRopeGame_14(Context c, Engine e, PhysicsWorld p, Scene s,
			int cameraWidth, int cameraHeight) {
		super(c, e, p, s, cameraWidth, cameraHeight);

	}

	// --------------------------------------------------------------
	// public Method
	// --------------------------------------------------------------
	public void initJoints(Scene scene) {
		// The upper ropes start below each upper anchor by half of this height.
		int halfRopeHeight = CutTheRope._anchorTextureRegion.getHeight();

		// Positions are laid out on a grid of half widths and twelfths of the height: with a 480
		// by 720 camera, eachCameraWidth is 240 and eachCameraHeight is 60, so the upper anchors
		// sit at x 160 and 320, y 90, and the ball at x 240, y 210.
		float eachCameraWidth = CAMERA_WIDTH / 2;
		float eachCameraHeight = CAMERA_HEIGHT / 12;

		// Every level flag and both lower ropes are cleared, so each call to initJoints starts
		// from a fresh state.
		this._isFrogEated = false;
		this._isfrogEating = false;
		this._isEatedOver = false;
		this._eatStarCount = 0;
		this._isBallActived = false;
		this._canReset = false;
		this._ropeAutoL = null;
		this._ropeAutoR = null;

		this._anchorFaceL = new Sprite((eachCameraWidth * 2) / 3,
				eachCameraHeight * 1.5f, CutTheRope._anchorTextureRegion);
		// The sprite is first placed at the target x and then shifted left by half its width, so
		// that x marks its horizontal center while y stays its top edge; every sprite below
		// follows the same pattern.
		this._anchorFaceL.setPosition(_anchorFaceL.getX()
				- _anchorFaceL.getWidth() / 2, _anchorFaceL.getY());
		// The body is built after the shift so that it takes the centered position.
		this._anchorBodyL = PhysicsFactory.createBoxBody(this._physicsWorld,
				this._anchorFaceL, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		this._anchorFaceR = new Sprite((eachCameraWidth * 4) / 3,
				eachCameraHeight * 1.5f, CutTheRope._anchorTextureRegion);
		this._anchorFaceR.setPosition(_anchorFaceR.getX()
				- _anchorFaceR.getWidth() / 2, _anchorFaceR.getY());
		this._anchorBodyR = PhysicsFactory.createBoxBody(this._physicsWorld,
				this._anchorFaceR, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		this._anchorFaceAutoL = new Sprite((eachCameraWidth * 2) / 4,
				eachCameraHeight * 5.5f, CutTheRope._anchorAutoTextureRegion);
		this._anchorFaceAutoL.setPosition(_anchorFaceAutoL.getX()
				- _anchorFaceAutoL.getWidth() / 2, _anchorFaceAutoL.getY());
		this._anchorBodyAutoL = PhysicsFactory.createBoxBody(
				this._physicsWorld, this._anchorFaceAutoL,
				BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		// The circle shares the lower anchor's x and is set half the anchor's height below the
		// anchor's top.
		this._circleL = new Circle((eachCameraWidth * 2) / 4,
				eachCameraHeight * 5.5f + _anchorFaceAutoL.getHeight() / 2,
				50, scene);

		this._anchorFaceAutoR = new Sprite((eachCameraWidth * 6) / 4,
				eachCameraHeight * 5.5f, CutTheRope._anchorAutoTextureRegion);
		this._anchorFaceAutoR.setPosition(_anchorFaceAutoR.getX()
				- _anchorFaceAutoR.getWidth() / 2, _anchorFaceAutoR.getY());
		this._anchorBodyAutoR = PhysicsFactory.createBoxBody(
				this._physicsWorld, this._anchorFaceAutoR,
				BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		this._circleR = new Circle((eachCameraWidth * 6) / 4,
				eachCameraHeight * 5.5f + _anchorFaceAutoR.getHeight() / 2,
				50, scene);

		this._movingBallSprite = new AnimatedSprite(eachCameraWidth,
				eachCameraHeight * 3.5f, CutTheRope._ballTextureRegion);
		this._movingBallSprite.setPosition(_movingBallSprite.getX()
				- _movingBallSprite.getWidth() / 2, _movingBallSprite.getY());
		// The ball starts as a static body, so it hangs in place until cutRope makes it dynamic.
		this._movingBall = PhysicsFactory.createCircleBody(this._physicsWorld,
				this._movingBallSprite, BodyType.StaticBody, OBJECT_FIXTURE_DEF);
		this._frogSprite = new AnimatedSprite(eachCameraWidth,
				eachCameraHeight * 10, CutTheRope._frogTextureRegion);
		// A point at the frog's horizontal center, a third of the frog's height below its top.
		this._vec = new Vector2(eachCameraWidth, eachCameraHeight * 10
				+ (this._frogSprite.getHeight() / 3));
		this._frogSprite.setPosition(_frogSprite.getX()
				- _frogSprite.getWidth() / 2, _frogSprite.getY());
		this._pillow = new Sprite(eachCameraWidth, eachCameraHeight * 10 + 10,
				CutTheRope._pillowTextureRegion);
		this._pillow.setPosition(_pillow.getX() - _pillow.getWidth() / 2,
				_pillow.getY());

		this._starOne = new AnimatedSprite((eachCameraWidth * 1.5f) / 4,
				eachCameraHeight * 6.5f, CutTheRope._balloonTextRegion);
		this._starOne.setPosition(_starOne.getX() - _starOne.getWidth() / 2,
				_starOne.getY());
		this._starTwo = new AnimatedSprite((eachCameraWidth * 3.5f) * 2 / 4,
				eachCameraHeight * 6.5f, CutTheRope._balloonTextRegion);
		this._starTwo.setPosition(_starTwo.getX() - _starTwo.getWidth() / 2,
				_starTwo.getY());
		this._starThr = new AnimatedSprite(eachCameraWidth,
				eachCameraHeight * 8.5f, CutTheRope._balloonTextRegion);
		this._starThr.setPosition(_starThr.getX() - _starThr.getWidth() / 2,
				_starThr.getY());

		this._blower = new Blower(eachCameraWidth / 3, eachCameraHeight * 7.0f,
				CutTheRope._blowerTwoTextureRegion, (short) 1);
		// The blower is raised by half the ball's height; with a rotation of 90 degrees and
		// direction 1, touchBlower pushes the ball along positive x.
		this._blower.setPosition(_blower.getX() - _blower.getWidth() / 2,
				_blower.getY() - _movingBallSprite.getHeight() / 2);

		this._blower.setRotation(90.0f);

		this._frogSprite.animate(200);
		this._starTwo.animate(200);
		this._starOne.animate(200);
		this._starThr.animate(200);
		// Both upper ropes end at the ball's starting point (eachCameraWidth, 3.5
		// eachCameraHeight), each starting under its own anchor, and both join their anchor body
		// to the ball body.
		this._ropeL = new Rope(new Vector2(eachCameraWidth * 2 / 3,
				eachCameraHeight * 1.5f + halfRopeHeight / 2), new Vector2(
				eachCameraWidth, eachCameraHeight * 3.5f), scene,
				CutTheRope._ropeNodeTextureRegion, this._physicsWorld,
				this._anchorBodyL, this._movingBall, 0, true);
		this._ropeR = new Rope(new Vector2(eachCameraWidth * 4 / 3,
				eachCameraHeight * 1.5f + halfRopeHeight / 2), new Vector2(
				eachCameraWidth, eachCameraHeight * 3.5f), scene,
				CutTheRope._ropeNodeTextureRegion, this._physicsWorld,
				this._anchorBodyR, this._movingBall, 0, true);
		// Physics updates on the sprites themselves are turned off; their positions come from the
		// connectors registered at the end of this method.
		this._anchorFaceL.setUpdatePhysics(false);
		this._anchorFaceR.setUpdatePhysics(false);
		this._anchorFaceAutoL.setUpdatePhysics(false);
		this._anchorFaceAutoR.setUpdatePhysics(false);
		this._movingBallSprite.setUpdatePhysics(false);
		this.initGameLevelSprite(scene);
		scene.getTopLayer().addEntity(this._blower);
		scene.getTopLayer().addEntity(this._anchorFaceL);
		scene.getTopLayer().addEntity(this._anchorFaceR);
		scene.getTopLayer().addEntity(this._anchorFaceAutoL);
		scene.getTopLayer().addEntity(this._anchorFaceAutoR);

		scene.getTopLayer().addEntity(this._pillow);
		scene.getTopLayer().addEntity(this._frogSprite);
		scene.getTopLayer().addEntity(this._starTwo);
		scene.getTopLayer().addEntity(this._starOne);
		scene.getTopLayer().addEntity(this._starThr);
		scene.getTopLayer().addEntity(this._movingBallSprite);
		// Of all these sprites, only the blower is registered as a touch area.
		scene.registerTouchArea(this._blower);

		// Each connector copies position and rotation from its body to its sprite.
		this._physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				this._movingBallSprite, this._movingBall, true, true, false,
				false));

		this._physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				this._anchorFaceL, this._anchorBodyL, true, true, false, false));
		this._physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				this._anchorFaceR, this._anchorBodyR, true, true, false, false));
		this._physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				this._anchorFaceAutoL, this._anchorBodyAutoL, true, true,
				false, false));
		this._physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				this._anchorFaceAutoR, this._anchorBodyAutoR, true, true,
				false, false));

	}

	public void updateUI() {
		if (this._frogSprite != null && this._movingBallSprite != null) {
			// Frog contact needs both the bounding-box overlap and isCollisdeWithFrog, and it is
			// skipped once the frog has eaten.
			if (!this._isFrogEated
					&& this._frogSprite
							.collidesWith(this._movingBallSprite)
					&& isCollisdeWithFrog(this._movingBallSprite)) {
				// The removal is queued through postRunnable and not done inline during this
				// check.
				this._physicsWorld.postRunnable(new Runnable() {
					public void run() {
						LoggerFactory.logger.error(getClass(), "[CD]:FROG");
						_physicsWorld.unregisterPhysicsConnector(_physicsWorld
								.getPhysicsConnectorManager()
								.findPhysicsConnectorByShape(
										_movingBallSprite));
						_scene.getTopLayer().removeEntity(_movingBallSprite);
						// Nulling the ball sprite stops this frog check, the lower-rope attachment
						// and the reset check on later calls.
						_movingBallSprite = null;
						frogEatAnimate();
						_isfrogEating = true;
					}
				});
			}

		}

		// The full teardown starts once _isEatedOver is set and the frog is not yet marked as
		// eaten.
		if (!this._isFrogEated && _isEatedOver) {
			this._physicsWorld.postRunnable(new Runnable() {
				public void run() {
					LoggerFactory.logger.error(getClass(), "[CD]:FROG");
					_physicsWorld.unregisterPhysicsConnector(CutTheRopeGame_14.this._physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(
									_anchorFaceL));
					_physicsWorld.unregisterPhysicsConnector(CutTheRopeGame_14.this._physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(
									_anchorFaceR));
					_physicsWorld.unregisterPhysicsConnector(CutTheRopeGame_14.this._physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(
									_anchorFaceAutoL));
					_physicsWorld.unregisterPhysicsConnector(CutTheRopeGame_14.this._physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(
									_anchorFaceAutoR));
					CutTheRopeGame_14.this._scene.getTopLayer().removeEntity(CutTheRopeGame_14.this._anchorFaceL);
					CutTheRopeGame_14.this._scene.getTopLayer().removeEntity(CutTheRopeGame_14.this._anchorFaceR);
					CutTheRopeGame_14.this._scene.getTopLayer().removeEntity(CutTheRopeGame_14.this._anchorFaceAutoL);
					CutTheRopeGame_14.this._scene.getTopLayer().removeEntity(CutTheRopeGame_14.this._anchorFaceAutoR);
					CutTheRopeGame_14.this._scene.getTopLayer().removeEntity(CutTheRopeGame_14.this._frogEatSprite);
					CutTheRopeGame_14.this._scene.getTopLayer().removeEntity(CutTheRopeGame_14.this._pillow);
					CutTheRopeGame_14.this._ropeL.destroy();
					CutTheRopeGame_14.this._ropeR.destroy();
					// A lower rope that never attached leaves its circle alive, so the circle is
					// destroyed in its place.
					if (CutTheRopeGame_14.this._ropeAutoL != null) {
						CutTheRopeGame_14.this._ropeAutoL.destroy();
					} else {
						CutTheRopeGame_14.this._circleL.destroy();
					}
					if (CutTheRopeGame_14.this._ropeAutoR != null) {
						CutTheRopeGame_14.this._ropeAutoR.destroy();
					} else {
						CutTheRopeGame_14.this._circleR.destroy();

					}

					CutTheRopeGame_14.this._physicsWorld.destroyBody(CutTheRopeGame_14.this._anchorBodyL);
					CutTheRopeGame_14.this._physicsWorld.destroyBody(CutTheRopeGame_14.this._anchorBodyR);
					CutTheRopeGame_14.this._physicsWorld.destroyBody(CutTheRopeGame_14.this._anchorBodyAutoL);
					CutTheRopeGame_14.this._physicsWorld.destroyBody(CutTheRopeGame_14.this._anchorBodyAutoR);

					CutTheRopeGame_14.this._frogEatSprite = null;
					// From here on, release skips the connector, rope and anchor-body cleanup,
					// because it has already been done here.
					CutTheRopeGame_14.this._isFrogEated = true;
					if (CutTheRopeGame_14.this._blower != null) {
						CutTheRopeGame_14.this._scene.unregisterTouchArea(CutTheRopeGame_14.this._blower);
						CutTheRopeGame_14.this._scene.getTopLayer().removeEntity(CutTheRopeGame_14.this._blower);
						CutTheRopeGame_14.this._blower = null;
					}
					if (CutTheRopeGame_14.this._starOne != null) {
						CutTheRopeGame_14.this.mEngine.getScene().getTopLayer()
								.removeEntity(CutTheRopeGame_14.this._starOne);
						CutTheRopeGame_14.this._starOne = null;
					}
					if (CutTheRopeGame_14.this._starThr != null) {
						CutTheRopeGame_14.this.mEngine.getScene().getTopLayer()
								.removeEntity(CutTheRopeGame_14.this._starThr);
						CutTheRopeGame_14.this._starThr = null;
					}
					if (CutTheRopeGame_14.this._starTwo != null) {
						CutTheRopeGame_14.this.mEngine.getScene().getTopLayer()
								.removeEntity(CutTheRopeGame_14.this._starTwo);
						CutTheRopeGame_14.this._starTwo = null;
					}
				}
			});

		}
		// Lower ropes can attach only while the ball exists, and each side attaches at most once,
		// because a non-null rope is never passed in again.
		if (this._movingBallSprite != null) {
			if (this._ropeAutoL == null) {
				this._ropeAutoL = autoConnectRope(this._ropeAutoL,
						this._anchorFaceAutoL, this._anchorBodyAutoL,
						this._movingBallSprite, this._movingBall, this._circleL);

			}

			if (this._ropeAutoR == null) {
				this._ropeAutoR = autoConnectRope(this._ropeAutoR,
						this._anchorFaceAutoR, this._anchorBodyAutoR,
						this._movingBallSprite, this._movingBall, this._circleR);

			}
		}
		// A sprite counts when it touches either the bubble ball or the moving ball; it is removed
		// and nulled at once so it counts only once, which keeps _eatStarCount between 0 and 3.
		if (this._starOne != null) {
			if (this._starOne.collidesWith(this._ballInBubble)
					|| this._starOne.collidesWith(this._movingBallSprite)) {
				mEngine.getScene().getTopLayer().removeEntity(this._starOne);
				starEatedAnimate(1);
				this._starOne = null;
				this._eatStarCount++;
			}
		}
		if (this._starThr != null) {
			if (this._starThr.collidesWith(this._movingBallSprite)
					|| this._starThr.collidesWith(this._ballInBubble)) {
				mEngine.getScene().getTopLayer().removeEntity(this._starThr);
				starEatedAnimate(3);
				this._starThr = null;
				this._eatStarCount++;
			}
		}
		if (this._starTwo != null) {
			if (this._starTwo.collidesWith(this._movingBallSprite)
					|| this._starTwo.collidesWith(this._ballInBubble)) {
				mEngine.getScene().getTopLayer().removeEntity(this._starTwo);
				starEatedAnimate(2);
				this._starTwo = null;
				this._eatStarCount++;
			}
		}
		// A reset is allowed when the frog has not eaten, the left upper rope is cut, each lower
		// rope is either unattached or cut, and isOutOfBound reports the ball's position.
		if (!this._isFrogEated && this._ropeL.isCuted()
				&& (this._ropeAutoL == null || this._ropeAutoL.isCuted())
				&& (this._ropeAutoR == null || this._ropeAutoR.isCuted())
				&& this._movingBallSprite != null
				&& isOutOfBound(this._movingBallSprite.getX(),
						this._movingBallSprite.getY())) {
			this._canReset = true;
		}
	}

	public int getEatStarCount() {
		return this._eatStarCount;
	}

	public void release() {
		// After the frog has eaten, the teardown runnable has already unregistered these
		// connectors, so this step runs only while the frog has not eaten.
		if (!this._isFrogEated) {

			this._physicsWorld.unregisterPhysicsConnector(this._physicsWorld
					.getPhysicsConnectorManager().findPhysicsConnectorByShape(
							this._movingBallSprite));

			this._physicsWorld.unregisterPhysicsConnector(this._physicsWorld
					.getPhysicsConnectorManager().findPhysicsConnectorByShape(
							this._anchorFaceL));
			this._physicsWorld.unregisterPhysicsConnector(this._physicsWorld
					.getPhysicsConnectorManager().findPhysicsConnectorByShape(
							this._anchorFaceR));
			this._physicsWorld.unregisterPhysicsConnector(this._physicsWorld
					.getPhysicsConnectorManager().findPhysicsConnectorByShape(
							this._anchorFaceAutoL));
			this._physicsWorld.unregisterPhysicsConnector(this._physicsWorld
					.getPhysicsConnectorManager().findPhysicsConnectorByShape(
							this._anchorFaceAutoR));
		}

		this._scene.getTopLayer().removeEntity(this._anchorFaceL);
		this._scene.getTopLayer().removeEntity(this._anchorFaceR);
		this._scene.getTopLayer().removeEntity(this._anchorFaceAutoL);
		this._scene.getTopLayer().removeEntity(this._anchorFaceAutoR);
		this._scene.getTopLayer().removeEntity(this._frogSprite);
		this._scene.getTopLayer().removeEntity(this._pillow);
		// After the frog has eaten, the updateUI teardown has already destroyed these.
		if (!this._isFrogEated) {
			this._ropeL.destroy();
			this._ropeR.destroy();
			if (this._ropeAutoL != null) {
				this._ropeAutoL.destroy();
			} else {
				this._circleL.destroy();
			}
			if (this._ropeAutoR != null) {
				this._ropeAutoR.destroy();
			} else {
				this._circleR.destroy();

			}

			this._physicsWorld.destroyBody(this._anchorBodyL);
			this._physicsWorld.destroyBody(this._anchorBodyR);
			this._physicsWorld.destroyBody(this._anchorBodyAutoL);
			this._physicsWorld.destroyBody(this._anchorBodyAutoR);
		}
		// The ball body is destroyed on both paths, because neither frog runnable destroys it.
		this._physicsWorld.destroyBody(this._movingBall);
		this._scene.getTopLayer().removeEntity(this._movingBallSprite);
		this._movingBallSprite = null;

		if (this._blower != null) {
			this._scene.unregisterTouchArea(this._blower);
			this._scene.getTopLayer().removeEntity(this._blower);
			this._blower = null;
		}
		// Marking the frog as eaten makes isFrogEat report true and keeps updateUI from starting
		// its teardown again.
		this._isFrogEated = true;

		if (this._starOne != null) {
			this.mEngine.getScene().getTopLayer()
					.removeEntity(this._starOne);
			this._starOne = null;
		}
		if (this._starThr != null) {
			this.mEngine.getScene().getTopLayer()
					.removeEntity(this._starThr);
			this._starThr = null;
		}
		if (this._starTwo != null) {
			this.mEngine.getScene().getTopLayer()
					.removeEntity(this._starTwo);
			this._starTwo = null;
		}
		removeGameLevelSprite();
	}

	public boolean isFrogEat() {
		return this._isFrogEated;
	}

	/**
	 * The same swipe segment from (sx, sy) to (ex, ey) is tested against each rope that is still
	 * whole; cut returns -1 on a miss, and otherwise returns the index that releaseRope uses.
	 */
	public void cutRope(float sx, float sy, float ex, float ey) {
		if (!this._ropeL.isCuted()) {
			int index = this._ropeL.cut(sx, sy, ex, ey);
			if (index != -1) {
				this._ropeL.releaseRope(index);
				if (!this._isBallActived) {
					// The first cut of either upper rope turns the static ball into a dynamic
					// body, so gravity and the remaining ropes can move it.
					this._movingBall.setType(BodyType.DynamicBody);
					this._isBallActived = true;
				}
			}
		}

		if (!this._ropeR.isCuted()) {
			int index = this._ropeR.cut(sx, sy, ex, ey);
			if (index != -1) {
				this._ropeR.releaseRope(index);
				if (!this._isBallActived) {
					this._movingBall.setType(BodyType.DynamicBody);
					this._isBallActived = true;
				}

			}
		}
		// Lower ropes are tried only after they have attached; cutting them never changes the
		// ball's body type.
		if (this._ropeAutoL != null && !this._ropeAutoL.isCuted()) {
			int index = this._ropeAutoL.cut(sx, sy, ex, ey);
			if (index != -1) {
				this._ropeAutoL.releaseRope(index);
			}
		}
		if (this._ropeAutoR != null && !this._ropeAutoR.isCuted()) {
			int index = this._ropeAutoR.cut(sx, sy, ex, ey);
			if (index != -1) {
				this._ropeAutoR.releaseRope(index);
			}
		}
	}

	public int getGameNumber() {
		return 14;
	}

	public boolean canResetGame() {
		return this._canReset;
	}

	@Override
	public void touchBubble(float touchX, float touchY) {

	}

	@Override
	public void touchBlower(Blower blower) {
		short dir = blower.getDirection();
		// The blower animates on every touch, even when no force is applied.
		blower.animate(15, 1);
		// The force is applied only while the ball exists and sholdApplied accepts the ball's
		// center.
		if (this._movingBallSprite != null
				&& blower.sholdApplied(this._movingBallSprite.getX()
						+ this._movingBallSprite.getWidth() / 2,
						this._movingBallSprite.getY()
								+ this._movingBallSprite.getHeight() / 2)) {

			// The push is horizontal, with a size of 20 times the direction: direction 1 gives
			// (20, 0), applied at the body's world center, so it does not spin the ball.
			this._movingBall.applyForce(new Vector2(dir * 20, 0),
					this._movingBall.getWorldCenter());
		}

	}

	// Attaches a rope from the auto anchor to the ball once the ball comes
	// close enough; returns null while it is still out of reach.
	private Rope autoConnectRope(Rope ropeAuto, Sprite anchorAutoFace,
			Body anchorBody, AnimatedSprite ballSprite, Body ballBody,
			Circle circle) {
		// Both branches test the distance from the ball's center to the anchor's center; a
		// stronger machine uses a reach of 70 and passes true as the last Rope argument, while
		// otherwise the reach is 60 and the argument is false.
		if (Constant.IS_STRONG_MACHINE) {
			if (PhysicalUtil.isNearAnchor(ballSprite.getX()
					+ ballSprite.getWidth() / 2, ballSprite.getY()
					+ ballSprite.getHeight() / 2, anchorAutoFace.getX()
					+ anchorAutoFace.getWidth() / 2, anchorAutoFace.getY()
					+ anchorAutoFace.getHeight() / 2, 70)) {
				// The new rope runs from the anchor's center to the ball's current center and
				// joins the anchor body to the ball body.
				ropeAuto = new Rope(new Vector2(anchorAutoFace.getX()
						+ anchorAutoFace.getWidth() / 2, anchorAutoFace.getY()
						+ anchorAutoFace.getHeight() / 2), new Vector2(
						ballSprite.getX() + ballSprite.getWidth() / 2,
						ballSprite.getY() + ballSprite.getHeight() / 2),
						this._scene, CutTheRope._ropeNodeTextureRegion,
						this._physicsWorld, anchorBody, ballBody, 0, true);
				// The circle is destroyed as soon as the rope exists; this is why the teardown
				// paths destroy either the rope or the circle, never both.
				circle.destroy();

				return ropeAuto;

			}
		} else {
			if (PhysicalUtil.isNearAnchor(ballSprite.getX()
					+ ballSprite.getWidth() / 2, ballSprite.getY()
					+ ballSprite.getHeight() / 2, anchorAutoFace.getX()
					+ anchorAutoFace.getWidth() / 2, anchorAutoFace.getY()
					+ anchorAutoFace.getHeight() / 2, 60)) {
				ropeAuto = new Rope(new Vector2(anchorAutoFace.getX()
						+ anchorAutoFace.getWidth() / 2, anchorAutoFace.getY()
						+ anchorAutoFace.getHeight() / 2), new Vector2(
						ballSprite.getX() + ballSprite.getWidth() / 2,
						ballSprite.getY() + ballSprite.getHeight() / 2),
						this._scene, CutTheRope._ropeNodeTextureRegion,
						this._physicsWorld, anchorBody, ballBody, 0, false);
				circle.destroy();
				return ropeAuto;
			}
		}

		// A null result makes updateUI try again on its next call.
		return null;
	}
}
