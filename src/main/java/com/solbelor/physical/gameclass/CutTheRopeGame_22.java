/*
 * Builds and runs one level of a rope-cutting physics puzzle. A ball starts as a static Box2D body
 * hanging from two ropes tied to fixed anchors. Two more anchors, each drawn inside a 70-unit
 * Circle, tie a new rope to the ball once its centre passes within 90 units of them. initJoints
 * builds the sprites, bodies, ropes and physics connectors, and cutRope makes the ball dynamic on
 * its first successful cut. updateUI handles star pickups, the frog catch and the auto-ropes; it
 * and release share _isFrogEated so the level's physics objects are torn down at most once on
 * either path.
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

public class CutTheRopeGame_22 extends CutTheRopeGameBase {

	/**
	 * Static anchors that hold the ball's two starting ropes; each sprite is synced to the box
	 * body of the same side.
	 */
	private Sprite _anchorFaceL;
	private Sprite _anchorFaceR;

	/**
	 * Anchors that attach a rope only when the ball comes near; _ropeAutoL and _ropeAutoR stay
	 * null until then.
	 */
	private Sprite _anchorFaceAutoL;
	private Sprite _anchorFaceAutoR;

	private Body _anchorBodyL;
	private Body _anchorBodyR;
	private Body _anchorBodyAutoL;
	private Body _anchorBodyAutoR;

	private Rope _ropeL;
	private Rope _ropeR;

	private Rope _ropeAutoL = null;
	private Rope _ropeAutoR = null;

	/**
	 * Ring drawn around each auto anchor while it is unattached; it is destroyed as soon as that
	 * side's auto-rope is created, so teardown destroys either the rope or the circle, never both.
	 */
	private Circle _circleL;
	private Circle _circleR;

	/**
	 * Set by the first successful cut so the ball's body type changes from static to dynamic only
	 * once per level.
	 */
	private boolean _isBallActived = false;

	public CutTheRopeGame_22(Context ctx, Engine e, PhysicsWorld pWord,
			Scene scene, int w, int h) {
		super(ctx, e, pWord, scene, w, h);

	}

	/**
	 * Must run before updateUI or cutRope, since those dereference the ropes, bodies and circles
	 * created here. All level flags and auto-ropes are reset first so a replayed level starts
	 * clean.
	 */
	public void initJoints(final Scene pScene) {
		int spriteHeight = CutTheRope._anchorTextureRegion.getHeight();
		// Positions are fractions of the screen: anchorFaceX is the horizontal centre and
		// anchorFaceY a twelfth of the height. With a 480x800 camera, the left anchor sits at
		// x=120 (a quarter), the right at x=360 (three quarters), both with top y=150.
		float anchorFaceX = CAMERA_WIDTH / 2;
		float anchorFaceY = CAMERA_HEIGHT / 12;

		_isFrogEated = false;
		_isfrogEating = false;
		_isEatedOver = false;
		_eatStarCount = 0;
		_isBallActived = false;
		_canReset = false;

		_ropeAutoL = null;
		_ropeAutoR = null;

		_anchorFaceL = new Sprite((1.5f * anchorFaceX) / 3, anchorFaceY * 1.5f,
				CutTheRope._anchorTextureRegion);
		// Shifting left by half the width makes the constructor's x the sprite's horizontal
		// centre; y stays the top edge. Every sprite below is centred the same way.
		_anchorFaceL.setPosition(_anchorFaceL.getX()
				- _anchorFaceL.getWidth() / 2, _anchorFaceL.getY());
		_anchorBodyL = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceL, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		_anchorFaceR = new Sprite((4.5f * anchorFaceX) / 3, anchorFaceY * 1.5f,
				CutTheRope._anchorTextureRegion);
		_anchorFaceR.setPosition(_anchorFaceR.getX()
				- _anchorFaceR.getWidth() / 2, _anchorFaceR.getY());
		_anchorBodyR = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceR, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		// Left auto anchor at a quarter of the width and 7.5/12 of the height; its circle is
		// centred on the anchor's middle, half a sprite height below the top.
		_anchorFaceAutoL = new Sprite((2.0f * anchorFaceX) / 4,
				anchorFaceY * 7.5f, CutTheRope._anchorAutoTextureRegion);
		_anchorFaceAutoL.setPosition(_anchorFaceAutoL.getX()
				- _anchorFaceAutoL.getWidth() / 2, _anchorFaceAutoL.getY());
		_anchorBodyAutoL = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceAutoL, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		_circleL = new Circle((2.0f * anchorFaceX) / 4, anchorFaceY * 7.5f
				+ _anchorFaceAutoL.getHeight() / 2, 70, pScene);

		// Right auto anchor at 7/8 of the width and a third of the height.
		_anchorFaceAutoR = new Sprite((7.0f * anchorFaceX) / 4,
				anchorFaceY * 4.0f, CutTheRope._anchorAutoTextureRegion);
		_anchorFaceAutoR.setPosition(_anchorFaceAutoR.getX()
				- _anchorFaceAutoR.getWidth() / 2, _anchorFaceAutoR.getY());
		_anchorBodyAutoR = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceAutoR, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		_circleR = new Circle((7.0f * anchorFaceX) / 4, anchorFaceY * 4.0f
				+ _anchorFaceAutoR.getHeight() / 2, 70, pScene);

		_movingBallSprite = new AnimatedSprite(anchorFaceX, anchorFaceY * 2.5f,
				CutTheRope._ballTextureRegion);
		_movingBallSprite.setPosition(_movingBallSprite.getX()
				- _movingBallSprite.getWidth() / 2, _movingBallSprite.getY());
		// The ball starts static so it hangs motionless until cutRope switches it to dynamic.
		_movingBall = PhysicsFactory.createCircleBody(_physicsWorld,
				_movingBallSprite, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		_frogSprite = new AnimatedSprite(anchorFaceX, CAMERA_HEIGHT - 120,
				CutTheRope._frogTextureRegion);
		// Target point stored for the base class: frog's horizontal centre, a third of the way
		// down from its top edge.
		_vec = new Vector2(anchorFaceX, CAMERA_HEIGHT - 120
				+ _frogSprite.getHeight() / 3);
		_frogSprite.setPosition(_frogSprite.getX() - _frogSprite.getWidth() / 2,
				_frogSprite.getY());

		_pillow = new Sprite(anchorFaceX, CAMERA_HEIGHT - 110,
				CutTheRope._pillowTextureRegion);
		_pillow.setPosition(_pillow.getX() - _pillow.getWidth() / 2,
				_pillow.getY());

		_starOne = new AnimatedSprite(anchorFaceX * 1.8f, anchorFaceY * 4.0f,
				CutTheRope._balloonTextRegion);
		_starOne.setPosition(_starOne.getX() - _starOne.getWidth() / 2,
				_starOne.getY());

		_starTwo = new AnimatedSprite(anchorFaceX, anchorFaceY * 4.0f,
				CutTheRope._balloonTextRegion);
		_starTwo.setPosition(_starTwo.getX() - _starTwo.getWidth() / 2,
				_starTwo.getY());

		_starThr = new AnimatedSprite(anchorFaceX, anchorFaceY * 7.5f,
				CutTheRope._balloonTextRegion);
		_starThr.setPosition(_starThr.getX() - _starThr.getWidth() / 2,
				_starThr.getY());

		_frogSprite.animate(200);
		_starTwo.animate(200);
		_starOne.animate(200);
		_starThr.animate(200);

		// Each main rope runs from its anchor's centre (spriteHeight/2 is integer division) to the
		// ball's starting point: horizontal centre, top edge.
		_ropeL = new Rope(new Vector2(1.5f * anchorFaceX / 3, 1.5f
				* anchorFaceY + spriteHeight / 2), new Vector2(anchorFaceX,
				anchorFaceY * 2.5f), pScene, CutTheRope._ropeNodeTextureRegion,
				_physicsWorld, _anchorBodyL, _movingBall, 0, true);
		_ropeR = new Rope(new Vector2(4.5f * anchorFaceX / 3, 1.5f
				* anchorFaceY + spriteHeight / 2), new Vector2(anchorFaceX,
				anchorFaceY * 2.5f), pScene, CutTheRope._ropeNodeTextureRegion,
				_physicsWorld, _anchorBodyR, _movingBall, 0, true);

		_anchorFaceL.setUpdatePhysics(false);
		_anchorFaceR.setUpdatePhysics(false);
		_anchorFaceAutoL.setUpdatePhysics(false);
		_anchorFaceAutoR.setUpdatePhysics(false);
		_movingBallSprite.setUpdatePhysics(false);

		// Level sprites from the base class are added before this level's entities, so the
		// anchors, frog, stars and ball are attached to the top layer after them.
		initGameLevelSprite(pScene);

		pScene.getTopLayer().addEntity(_anchorFaceL);
		pScene.getTopLayer().addEntity(_anchorFaceR);
		pScene.getTopLayer().addEntity(_anchorFaceAutoL);
		pScene.getTopLayer().addEntity(_anchorFaceAutoR);
		pScene.getTopLayer().addEntity(_pillow);
		pScene.getTopLayer().addEntity(_frogSprite);
		pScene.getTopLayer().addEntity(_starTwo);
		pScene.getTopLayer().addEntity(_starOne);
		pScene.getTopLayer().addEntity(_starThr);
		pScene.getTopLayer().addEntity(_movingBallSprite);

		// Each connector copies its body's position and rotation onto the sprite but not its
		// velocities. They are unregistered by the frog runnable or by release.
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_movingBallSprite, _movingBall, true, true, false, false));

		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_anchorFaceL, _anchorBodyL, true, true, false, false));
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_anchorFaceR, _anchorBodyR, true, true, false, false));
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_anchorFaceAutoL, _anchorBodyAutoL, true, true, false, false));
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_anchorFaceAutoR, _anchorBodyAutoR, true, true, false, false));

	}

	/**
	 * The frog catch and the final teardown are posted to the physics world as runnables, so
	 * bodies and connectors are not removed while the world is being stepped.
	 */
	public void updateUI() {
		if (_frogSprite != null && _movingBallSprite != null && !_isFrogEated) {

			// Both the sprite bounding-box overlap and the base class's frog-specific test must
			// pass.
			if (_frogSprite.collidesWith(_movingBallSprite)
					&& isCollisdeWithFrog(_movingBallSprite)) {
				_physicsWorld.postRunnable(new Runnable() {

					@Override
					public void run() {
						LoggerFactory.logger.error(getClass(), "[CD]:FROG");
						_physicsWorld.unregisterPhysicsConnector(_physicsWorld
								.getPhysicsConnectorManager()
								.findPhysicsConnectorByShape(_movingBallSprite));
						// Only the ball's sprite and connector go here; its body is destroyed
						// later in the teardown runnable, after frogEatAnimate has run and
						// _isfrogEating is set.
						_scene.getTopLayer().removeEntity(_movingBallSprite);

						frogEatAnimate();

						_isfrogEating = true;
					}
				});

			}
		}
		// _isEatedOver is only cleared in this class. Once it is true and the frog has not been
		// marked as eaten, the whole level's physics is dismantled.
		if (!_isFrogEated) {
			if (_isEatedOver) {
				_physicsWorld.postRunnable(new Runnable() {

					@Override
					public void run() {
						LoggerFactory.logger.error(getClass(), "[CD]:FROG");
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

						_scene.getTopLayer().removeEntity(_anchorFaceL);
						_scene.getTopLayer().removeEntity(_anchorFaceR);
						_scene.getTopLayer().removeEntity(_anchorFaceAutoL);
						_scene.getTopLayer().removeEntity(_anchorFaceAutoR);
						_scene.getTopLayer().removeEntity(_frogEatSprite);
						_scene.getTopLayer().removeEntity(_pillow);

						// Ropes are destroyed before the anchor and ball bodies they are tied to.
						// The else branches cover a side whose auto-rope never formed, where the
						// circle is still alive.
						_ropeL.destroy();
						_ropeR.destroy();

						if (_ropeAutoL != null) {
							_ropeAutoL.destroy();
						} else {
							_circleL.destroy();
						}
						if (_ropeAutoR != null) {
							_ropeAutoR.destroy();
						} else {
							_circleR.destroy();
						}

						_physicsWorld.destroyBody(_anchorBodyL);
						_physicsWorld.destroyBody(_anchorBodyR);
						_physicsWorld.destroyBody(_anchorBodyAutoL);
						_physicsWorld.destroyBody(_anchorBodyAutoR);
						_physicsWorld.destroyBody(_movingBall);
						_movingBallSprite = null;
						_frogEatSprite = null;
						// Setting this flag inside the runnable stops updateUI and release from
						// tearing the same objects down again.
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
					}
				});
			}
		}

		// attach the ball to an auto anchor once it comes close enough
		if (_movingBallSprite != null) {
			// Distance is measured between sprite centres (top-left plus half size) with a
			// threshold of 90. A side that already has its rope is skipped, so each auto-rope is
			// created at most once.
			if (_ropeAutoL == null) {
				if (PhysicalUtil.isNearAnchor(_movingBallSprite.getX()
						+ _movingBallSprite.getWidth() / 2, _movingBallSprite
						.getY()
						+ _movingBallSprite.getHeight() / 2, _anchorFaceAutoL
						.getX() + _anchorFaceAutoL.getWidth() / 2,
						_anchorFaceAutoL.getY() + _anchorFaceAutoL.getHeight()
								/ 2, 90)) {
					// The new rope spans from the anchor's centre to the ball's current centre, so
					// it starts taut at the length the ball had when it came in range.
					_ropeAutoL = new Rope(new Vector2(_anchorFaceAutoL.getX()
							+ _anchorFaceAutoL.getWidth() / 2,
							_anchorFaceAutoL.getY()
									+ _anchorFaceAutoL.getHeight() / 2),
							new Vector2(_movingBallSprite.getX()
									+ _movingBallSprite.getWidth() / 2,
									_movingBallSprite.getY()
											+ _movingBallSprite.getHeight() / 2),
							_scene, CutTheRope._ropeNodeTextureRegion,
							_physicsWorld, _anchorBodyAutoL, _movingBall, 0,
							true);

					_circleL.destroy();
				}
			}
			if (_ropeAutoR == null) {
				if (PhysicalUtil.isNearAnchor(_movingBallSprite.getX()
						+ _movingBallSprite.getWidth() / 2, _movingBallSprite
						.getY()
						+ _movingBallSprite.getHeight() / 2, _anchorFaceAutoR
						.getX() + _anchorFaceAutoR.getWidth() / 2,
						_anchorFaceAutoR.getY() + _anchorFaceAutoR.getHeight()
								/ 2, 90)) {
					_ropeAutoR = new Rope(new Vector2(_anchorFaceAutoR.getX()
							+ _anchorFaceAutoR.getWidth() / 2,
							_anchorFaceAutoR.getY()
									+ _anchorFaceAutoR.getHeight() / 2),
							new Vector2(_movingBallSprite.getX()
									+ _movingBallSprite.getWidth() / 2,
									_movingBallSprite.getY()
											+ _movingBallSprite.getHeight() / 2),
							_scene, CutTheRope._ropeNodeTextureRegion,
							_physicsWorld, _anchorBodyAutoR, _movingBall, 0,
							true);

					_circleR.destroy();
				}
			}
		}

		// Each star is collected at most once: it is removed, its pickup animation is played with
		// its own index (1 to 3), the reference is nulled and the count goes up.
		if (_starOne != null) {
			if (_starOne.collidesWith(_movingBallSprite)) {
				mEngine.getScene().getTopLayer().removeEntity(_starOne);
				starEatedAnimate(1);
				_starOne = null;
				_eatStarCount++;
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
			if (_starTwo.collidesWith(_movingBallSprite)) {
				mEngine.getScene().getTopLayer().removeEntity(_starTwo);
				starEatedAnimate(2);
				_starTwo = null;
				_eatStarCount++;
			}
		}

		// After teardown the ropes are destroyed, so the reset check below must not run.
		if (_isFrogEated)
			return;
		// A reset is offered only when the left rope is cut, every auto-rope that exists is cut
		// (an unformed one counts as cut) and the ball has left the bounds. For example, with
		// _ropeAutoL attached and uncut, the ball cannot trigger a reset even after falling off
		// screen.
		if (_ropeL.isCuted()
				&& (_ropeAutoL == null || _ropeAutoL.isCuted())
				&& (_ropeAutoR == null || _ropeAutoR.isCuted())) {
			if (_movingBallSprite != null
					&& isOutOfBound(_movingBallSprite.getX(),
							_movingBallSprite.getY())) {
				_canReset = true;
			}
		}

	}

	/**
	 * Counts stars collected in updateUI; the value ranges from 0 to 3.
	 */
	public int getEatStarCount() {
		return _eatStarCount;
	}

	/**
	 * Tears the level down from any state. When the frog has already eaten, the connectors, ropes
	 * and bodies were freed by the runnable in updateUI, so only scene entities are removed here.
	 */
	public void release() {
		if (!_isFrogEated) {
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
							_anchorFaceAutoL));
			_physicsWorld.unregisterPhysicsConnector(_physicsWorld
					.getPhysicsConnectorManager().findPhysicsConnectorByShape(
							_anchorFaceAutoR));
		}

		_scene.getTopLayer().removeEntity(_anchorFaceL);
		_scene.getTopLayer().removeEntity(_anchorFaceR);
		_scene.getTopLayer().removeEntity(_anchorFaceAutoL);
		_scene.getTopLayer().removeEntity(_anchorFaceAutoR);
		_scene.getTopLayer().removeEntity(_frogSprite);
		_scene.getTopLayer().removeEntity(_pillow);

		// As in the teardown runnable, each side frees either its auto-rope or its still-alive
		// circle.
		if (!_isFrogEated) {
			_ropeL.destroy();
			_ropeR.destroy();
			if (_ropeAutoL != null) {
				_ropeAutoL.destroy();
			} else {
				_circleL.destroy();
			}
			if (_ropeAutoR != null) {
				_ropeAutoR.destroy();
			} else {
				_circleR.destroy();
			}

			_physicsWorld.destroyBody(_anchorBodyL);
			_physicsWorld.destroyBody(_anchorBodyR);
			_physicsWorld.destroyBody(_anchorBodyAutoL);
			_physicsWorld.destroyBody(_anchorBodyAutoR);

			_physicsWorld.destroyBody(_movingBall);
		}
		_scene.getTopLayer().removeEntity(_movingBallSprite);
		_movingBallSprite = null;
		// Marking the level as eaten makes later updateUI calls return before touching the
		// destroyed ropes.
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

		removeGameLevelSprite();

	}

	public boolean isFrogEat() {
		return _isFrogEated;
	}

	/**
	 * The swipe from (x,y) to (ex,ey) is tested against every uncut rope. Any index other than -1
	 * that a rope's cut returns is passed to releaseRope.
	 */
	public void cutRope(float x, float y, float ex, float ey) {
		if (!_ropeL.isCuted()) {
			int index = _ropeL.cut(x, y, ex, ey);
			if (index != -1) {
				_ropeL.releaseRope(index);
				// The first successful cut of either main rope makes the ball dynamic so it starts
				// falling or swinging. Cutting an auto-rope never changes the body type.
				if (!_isBallActived) {
					_movingBall.setType(BodyType.DynamicBody);
					_isBallActived = true;
				}
			}
		}
		if (!_ropeR.isCuted()) {
			int index = _ropeR.cut(x, y, ex, ey);
			if (index != -1) {
				_ropeR.releaseRope(index);
				if (!_isBallActived) {
					_movingBall.setType(BodyType.DynamicBody);
					_isBallActived = true;
				}
			}
		}
		if (_ropeAutoL != null && !_ropeAutoL.isCuted()) {
			int index = _ropeAutoL.cut(x, y, ex, ey);
			if (index != -1) {
				_ropeAutoL.releaseRope(index);
			}
		}
		if (_ropeAutoR != null && !_ropeAutoR.isCuted()) {
			int index = _ropeAutoR.cut(x, y, ex, ey);
			if (index != -1) {
				_ropeAutoR.releaseRope(index);
			}
		}
	}

	/**
	 * Level identifier returned to callers.
	 */
	@Override
	public int getGameNumber() {
		return 22;
	}

	/**
	 * Becomes true only through the out-of-bounds check in updateUI; initJoints clears it.
	 */
	public boolean canResetGame() {
		return _canReset;
	}

	/**
	 * This level has no blowers or bubbles, so these touch handlers do nothing.
	 */
	public void touchBlower(Blower sp) {}

	public void touchBubble(float x, float y) {}

}
