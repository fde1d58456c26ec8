/*
 * Level 19 of a rope-cutting game, built on CutTheRopeGameBase: a ball hangs from two ropes tied
 * to fixed anchors, four more anchors wait to tie a new rope to the ball when it passes close, and
 * three stars and a frog lie below. initJoints must run first; it lays out every sprite from the
 * camera size, builds static Box2D bodies and links each sprite to its body. updateUI then runs
 * each frame: it detects the frog catching the ball, tears the level down once eating ends,
 * attaches auto ropes, collects stars and raises the reset flag. cutRope applies swipes to the
 * ropes, and release tears everything down from outside. The flags _isFrogEated, _isBallActived
 * and _canReset carry state between these calls.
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

public class CutTheRopeGame_19 extends CutTheRopeGameBase {

	/**
	 * The two ropes that hold the ball from the top anchors; initJoints always creates them, so
	 * teardown destroys them without a null check.
	 */
	private Rope _ropeL = null;
	private Rope _ropeR = null;
	/**
	 * Auto ropes stay null until updateUI finds the ball near the matching auto anchor; a non-null
	 * value also means that slot's Circle has been destroyed, so teardown destroys exactly one of
	 * the two.
	 */
	private Rope _ropeAutoL = null;
	private Rope _ropeAutoR = null;
	private Rope _ropeAutoBL = null;
	private Rope _ropeAutoBR = null;

	/**
	 * Drawn anchor sprites; each one is paired through a PhysicsConnector with the static body of
	 * the same suffix below.
	 */
	private Sprite _anchorFaceL;
	private Sprite _anchorFaceR;
	private Sprite _anchorFaceAutoL;
	private Sprite _anchorFaceAutoR;
	private Sprite _anchorFaceAutoBL;
	private Sprite _anchorFaceAutoBR;

	/**
	 * Static box bodies sized from their sprites; rope ends are jointed to them.
	 */
	private Body _anchorBodyL;// 方形锚点；
	private Body _anchorBodyR;
	private Body _anchorBodyAutoL;// 方形锚点；
	private Body _anchorBodyAutoR;
	private Body _anchorBodyAutoBL;
	private Body _anchorBodyAutoBR;

	/**
	 * Circle markers of radius 50 centred on each auto anchor, shown until that anchor's rope is
	 * attached.
	 */
	private Circle _circleL;
	private Circle _circleR;
	private Circle _circleBL;
	private Circle _circleBR;

	/**
	 * Makes sure the ball switches from static to dynamic only once, on the first successful cut
	 * of _ropeL or _ropeR.
	 */
	private boolean _isBallActived = false;
	
	public CutTheRopeGame_19(Context context, Engine engine,
			PhysicsWorld physicalWorld, Scene scene, int w, int h) {
		super(context, engine, physicalWorld, scene, w, h);
	}

	/**
	 * Layout uses w as half the camera width and h as a twelfth of its height; for example, with a
	 * width of 480, w is 240, so the top anchors centre at x 160 and 320, one on each side of the
	 * ball at x 240.
	 */
	@Override
	public void initJoints(Scene pScene) {
		// The anchor texture height; the main ropes start half of it below each anchor's top,
		// which is the anchor's vertical centre.
		int ropeallw = CutTheRope._anchorTextureRegion.getHeight();
		float w = CAMERA_WIDTH / 2;
		float h = CAMERA_HEIGHT / 12;

		// Clears per-round flags so a replay of the level starts like the first run.
		_isFrogEated = false;
		_isfrogEating = false;
		_isEatedOver = false;
		_eatStarCount = 0;
		_isBallActived = false;
		_canReset = false;

		// Auto ropes are cleared so that updateUI can attach them again after a reset.
		_ropeAutoL = null;
		_ropeAutoR = null;
		_ropeAutoBL = null;
		_ropeAutoBR = null;

		// Each sprite is made with its intended centre x and then moved left by half its width, so
		// that x becomes its horizontal centre while y stays its top edge; the same pattern
		// repeats below.
		_anchorFaceL = new Sprite(2 * w / 3, 3 * h / 2,
				CutTheRope._anchorTextureRegion);
		_anchorFaceL.setPosition(_anchorFaceL.getX() - _anchorFaceL.getWidth()
				/ 2, _anchorFaceL.getY());
		// The body is built after the shift, so its box matches the drawn position.
		_anchorBodyL = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceL, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		_anchorFaceR = new Sprite(4 * w / 3, 3 * h / 2,
				CutTheRope._anchorTextureRegion);
		_anchorFaceR.setPosition(_anchorFaceR.getX() - _anchorFaceR.getWidth()
				/ 2, _anchorFaceR.getY());
		_anchorBodyR = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceR, BodyType.StaticBody, OBJECT_FIXTURE_DEF);
		// 自动绳子锚点的初始化；
		_anchorFaceAutoL = new Sprite(w / 4, 4 * h,
				CutTheRope._anchorAutoTextureRegion);
		_anchorFaceAutoL.setPosition(_anchorFaceAutoL.getX()
				- _anchorFaceAutoL.getWidth() / 2, _anchorFaceAutoL.getY());
		_anchorBodyAutoL = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceAutoL, BodyType.StaticBody, OBJECT_FIXTURE_DEF);
		// The circle centre uses the anchor's top plus half its height, the same centre point
		// updateUI passes to isNearAnchor.
		_circleL = new Circle(w / 4, 4 * h + _anchorFaceAutoL.getHeight() / 2,
				50, pScene);

		_anchorFaceAutoR = new Sprite(7 * w / 4, 4 * h,
				CutTheRope._anchorAutoTextureRegion);
		_anchorFaceAutoR.setPosition(_anchorFaceAutoR.getX()
				- _anchorFaceAutoR.getWidth() / 2, _anchorFaceAutoR.getY());
		_anchorBodyAutoR = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceAutoR, BodyType.StaticBody, OBJECT_FIXTURE_DEF);
		_circleR = new Circle(7 * w / 4, 4 * h + _anchorFaceAutoR.getHeight()
				/ 2, 50, pScene);

		// The lower auto pair sits at 6.5h, at 5w/8 and 11w/8; these x values average to w, so the
		// pair is mirrored about the ball's column.
		_anchorFaceAutoBL = new Sprite(5 * w / 8, 6.5f * h,
				CutTheRope._anchorAutoTextureRegion);
		_anchorFaceAutoBL.setPosition(_anchorFaceAutoBL.getX()
				- _anchorFaceAutoBL.getWidth() / 2, _anchorFaceAutoBL.getY());
		_anchorBodyAutoBL = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceAutoBL, BodyType.StaticBody, OBJECT_FIXTURE_DEF);
		_circleBL = new Circle(5 * w / 8,
				6.5f * h + _anchorFaceAutoBL.getHeight() / 2, 50, pScene);

		_anchorFaceAutoBR = new Sprite(11 * w / 8, 6.5f * h,
				CutTheRope._anchorAutoTextureRegion);
		_anchorFaceAutoBR.setPosition(_anchorFaceAutoBR.getX()
				- _anchorFaceAutoBR.getWidth() / 2, _anchorFaceAutoBR.getY());
		_anchorBodyAutoBR = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceAutoBR, BodyType.StaticBody, OBJECT_FIXTURE_DEF);
		_circleBR = new Circle(11 * w / 8,
				6.5f * h + _anchorFaceAutoBR.getHeight() / 2, 50, pScene);
		// 球的初始化
		if (Constant.IS_STRONG_MACHINE)
			_movingBallSprite = new AnimatedSprite(w, 4 * h,
					CutTheRope._ballTextureRegion);
		else
			_movingBallSprite = new AnimatedSprite(w, 3 * h,
					CutTheRope._ballTextureRegion);
		// The ball's start y is 4h or 3h depending on Constant.IS_STRONG_MACHINE, and the rope end
		// points further down use the same value, so the two must change together.
		_movingBallSprite.setPosition(_movingBallSprite.getX()
				- _movingBallSprite.getWidth() / 2, _movingBallSprite.getY());
		// The ball body starts static, so it hangs still until cutRope turns it dynamic.
		_movingBall = PhysicsFactory.createCircleBody(_physicsWorld,
				_movingBallSprite, BodyType.StaticBody, OBJECT_FIXTURE_DEF);
		// frog小青蛙的初始化；
		_frogSprite = new AnimatedSprite(w, CAMERA_HEIGHT - 120,
				CutTheRope._frogTextureRegion);
		// Taken before the frog is shifted: x = w is already its centre, and y lies one third of
		// the way down from its top.
		_vec = new Vector2(w, CAMERA_HEIGHT - 120 + _frogSprite.getHeight()
				/ 3f);
		_frogSprite.setPosition(_frogSprite.getX() - _frogSprite.getWidth()
				/ 2, _frogSprite.getY());
		// 枕头的初始化；
		_pillow = new Sprite(w, CAMERA_HEIGHT - 110,
				CutTheRope._pillowTextureRegion);
		// The pillow uses the same centring shift, placed 10 units below the frog's top.
		_pillow.setPosition(_pillow.getX() - _pillow.getWidth() / 2,
				_pillow.getY());
		// 气球星星的初始化；
		_starOne = new AnimatedSprite(3 * w / 8, 11 * h / 2,
				CutTheRope._balloonTextRegion);
		// Star one sits alone at 5.5h; stars two and three, at 8h, share x with the lower auto
		// anchors.
		_starOne.setPosition(_starOne.getX() - _starOne.getWidth() / 2,
				_starOne.getY());
		_starTwo = new AnimatedSprite(5 * w / 8, 8 * h,
				CutTheRope._balloonTextRegion);
		_starTwo.setPosition(_starTwo.getX() - _starTwo.getWidth() / 2,
				_starTwo.getY());
		_starThr = new AnimatedSprite(11 * w / 8, 8 * h,
				CutTheRope._balloonTextRegion);
		_starThr.setPosition(_starThr.getX() - _starThr.getWidth() / 2,
				_starThr.getY());

		// Frog and stars loop their frames at 200 ms each.
		_frogSprite.animate(200);
		_starTwo.animate(200);
		_starOne.animate(200);
		_starThr.animate(200);

		// The main ropes run from each top anchor's centre to (w, 4h) or (w, 3h), the point the
		// ball was created at before its shift, which is the top centre of the ball.
		if (Constant.IS_STRONG_MACHINE) {
			_ropeL = new Rope(
					new Vector2(2 * w / 3, 3f * h / 2 + ropeallw / 2),
					new Vector2(w, 4 * h), pScene,
					CutTheRope._ropeNodeTextureRegion, _physicsWorld,
					_anchorBodyL, _movingBall, 0, true);

			_ropeR = new Rope(
					new Vector2(4 * w / 3, 3f * h / 2 + ropeallw / 2),
					new Vector2(w, 4 * h), pScene,
					CutTheRope._ropeNodeTextureRegion, _physicsWorld,
					_anchorBodyR, _movingBall, 0, true);
		} else {
			_ropeL = new Rope(
					new Vector2(2 * w / 3, 3f * h / 2 + ropeallw / 2),
					new Vector2(w, 3 * h), pScene,
					CutTheRope._ropeNodeTextureRegion, _physicsWorld,
					_anchorBodyL, _movingBall, 0, true);

			_ropeR = new Rope(
					new Vector2(4 * w / 3, 3f * h / 2 + ropeallw / 2),
					new Vector2(w, 3 * h), pScene,
					CutTheRope._ropeNodeTextureRegion, _physicsWorld,
					_anchorBodyR, _movingBall, 0, true);
		}

		// Turns off each sprite's own motion updates, so only its physics connector moves it.
		_anchorFaceL.setUpdatePhysics(false);
		_anchorFaceR.setUpdatePhysics(false);
		_anchorFaceAutoL.setUpdatePhysics(false);
		_anchorFaceAutoR.setUpdatePhysics(false);
		_anchorFaceAutoBL.setUpdatePhysics(false);
		_anchorFaceAutoBR.setUpdatePhysics(false);

		_movingBallSprite.setUpdatePhysics(false);

		initGameLevelSprite(pScene);

		// Anchors are added first and the ball last, so the ball is drawn over the other entities
		// in this layer.
		pScene.getTopLayer().addEntity(_anchorFaceL);
		pScene.getTopLayer().addEntity(_anchorFaceR);
		pScene.getTopLayer().addEntity(_anchorFaceAutoL);
		pScene.getTopLayer().addEntity(_anchorFaceAutoR);
		pScene.getTopLayer().addEntity(_anchorFaceAutoBL);
		pScene.getTopLayer().addEntity(_anchorFaceAutoBR);

		pScene.getTopLayer().addEntity(_pillow);
		pScene.getTopLayer().addEntity(_frogSprite);
		pScene.getTopLayer().addEntity(_starTwo);
		pScene.getTopLayer().addEntity(_starOne);
		pScene.getTopLayer().addEntity(_starThr);
		pScene.getTopLayer().addEntity(_movingBallSprite);

		// Each connector copies its body's position and rotation to the sprite every step; the two
		// velocity flags are off.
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
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_anchorFaceAutoBL, _anchorBodyAutoBL, true, true, false, false));
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_anchorFaceAutoBR, _anchorBodyAutoBR, true, true, false, false));
	}

	/**
	 * Steps run in a fixed order each frame: frog catch, teardown after eating, auto-rope attach,
	 * star pickup, then the reset test.
	 */
	@Override
	public void updateUI() {
		// Both sprites become null after teardown or release, so this guard skips the frog test
		// from then on.
		if (_frogSprite != null && _movingBallSprite != null) {
			if (!_isFrogEated) {
				// A bounding-box hit is confirmed by the base class's finer isCollisdeWithFrog
				// check before eating starts.
				if (_frogSprite.collidesWith(_movingBallSprite)
						&& isCollisdeWithFrog(_movingBallSprite)) {
					// The removal is posted to the physics world so that it runs outside the world
					// step, not while Box2D iterates bodies.
					_physicsWorld.postRunnable(new Runnable() {
						public void run() {
							LoggerFactory.logger.error(getClass(), "[CD]:FROG");

							_physicsWorld
									.unregisterPhysicsConnector(_physicsWorld
											.getPhysicsConnectorManager()
											.findPhysicsConnectorByShape(
													_movingBallSprite));
							_scene.getTopLayer().removeEntity(
									_movingBallSprite);
							frogEatAnimate();

							_isfrogEating = true;
						}
					});
				}
			}
		}
		// Once eating has ended, one deferred runnable tears down the whole level; it sets
		// _isFrogEated, which stops both this branch and the frog test.
		if (!_isFrogEated) {
			if (_isEatedOver) {
				_physicsWorld.postRunnable(new Runnable() {
					public void run() {
						LoggerFactory.logger.error(getClass(), "[CD]:FROG");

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
						_physicsWorld
								.unregisterPhysicsConnector(_physicsWorld
										.getPhysicsConnectorManager()
										.findPhysicsConnectorByShape(
												_anchorFaceAutoBL));
						_physicsWorld
								.unregisterPhysicsConnector(_physicsWorld
										.getPhysicsConnectorManager()
										.findPhysicsConnectorByShape(
												_anchorFaceAutoBR));

						_scene.getTopLayer().removeEntity(_anchorFaceL);
						_scene.getTopLayer().removeEntity(_anchorFaceR);
						_scene.getTopLayer().removeEntity(_anchorFaceAutoL);
						_scene.getTopLayer().removeEntity(_anchorFaceAutoR);
						_scene.getTopLayer().removeEntity(_anchorFaceAutoBL);
						_scene.getTopLayer().removeEntity(_anchorFaceAutoBR);
						_scene.getTopLayer().removeEntity(_frogEatSprite);
						_scene.getTopLayer().removeEntity(_pillow);

						// Each auto slot holds either its rope or its circle, never both, so only
						// the live one is destroyed.
						_ropeL.destroy();
						_ropeR.destroy();
						if (_ropeAutoL != null)
							_ropeAutoL.destroy();
						else
							_circleL.destroy();
						if (_ropeAutoR != null)
							_ropeAutoR.destroy();
						else
							_circleR.destroy();
						if (_ropeAutoBL != null)
							_ropeAutoBL.destroy();
						else
							_circleBL.destroy();
						if (_ropeAutoBR != null)
							_ropeAutoBR.destroy();
						else
							_circleBR.destroy();

						// Bodies go after the ropes whose ends are jointed to them.
						_physicsWorld.destroyBody(_anchorBodyL);
						_physicsWorld.destroyBody(_anchorBodyR);
						_physicsWorld.destroyBody(_anchorBodyAutoL);
						_physicsWorld.destroyBody(_anchorBodyAutoR);
						_physicsWorld.destroyBody(_anchorBodyAutoBL);
						_physicsWorld.destroyBody(_anchorBodyAutoBR);
						_physicsWorld.destroyBody(_movingBall);

						// With the ball sprite null, later frames skip the auto-rope block.
						_movingBallSprite = null;
						_frogEatSprite = null;
						_isFrogEated = true;

						// Stars the ball never reached are removed here and are not added to the
						// count.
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

		// Each auto anchor is checked against the ball centre within a range of 70, using
		// isNearAnchor; the null test means each slot attaches at most once per round.
		if (_movingBallSprite != null) {
			if (_ropeAutoL == null
					&& PhysicalUtil.isNearAnchor(_movingBallSprite.getX() + 
							_movingBallSprite.getWidth() / 2,
							_movingBallSprite.getY() + 
							_movingBallSprite.getHeight() / 2,
							_anchorFaceAutoL.getX() + 
							_anchorFaceAutoL.getWidth() / 2,
							_anchorFaceAutoL.getY() + 
							_anchorFaceAutoL.getHeight() / 2, 70)) {
				// The new rope runs from the anchor centre to the ball's current centre and is
				// jointed to the same ball body, so the ball is caught wherever it is.
				_ropeAutoL = new Rope(
						new Vector2(_anchorFaceAutoL.getX() + 
								_anchorFaceAutoL.getWidth() / 2,
								_anchorFaceAutoL.getY() + 
								_anchorFaceAutoL.getHeight() / 2),
						new Vector2(_movingBallSprite.getX() + 
								_movingBallSprite.getWidth() / 2,
								_movingBallSprite.getY() + 
								_movingBallSprite.getHeight() / 2), _scene,
						CutTheRope._ropeNodeTextureRegion, _physicsWorld,
						_anchorBodyAutoL, _movingBall, 0, true);
				
				// The marker is removed as soon as its rope exists, which keeps the
				// one-or-the-other rule teardown relies on.
				_circleL.destroy();
			}
			if (_ropeAutoR == null
					&& PhysicalUtil.isNearAnchor(_movingBallSprite.getX() + 
							_movingBallSprite.getWidth() / 2,
							_movingBallSprite.getY() + 
							_movingBallSprite.getHeight() / 2,
							_anchorFaceAutoR.getX() + 
							_anchorFaceAutoR.getWidth() / 2,
							_anchorFaceAutoR.getY() + 
							_anchorFaceAutoR.getHeight() / 2, 70)) {
				_ropeAutoR = new Rope(
						new Vector2(_anchorFaceAutoR.getX() + 
								_anchorFaceAutoR.getWidth() / 2,
								_anchorFaceAutoR.getY() + 
								_anchorFaceAutoR.getHeight() / 2),
						new Vector2(_movingBallSprite.getX() + 
								_movingBallSprite.getWidth() / 2,
								_movingBallSprite.getY() + 
								_movingBallSprite.getHeight() / 2), _scene,
						CutTheRope._ropeNodeTextureRegion, _physicsWorld,
						_anchorBodyAutoR, _movingBall, 0, true);
				_circleR.destroy();
			}
			if (_ropeAutoBL == null
					&& PhysicalUtil.isNearAnchor(_movingBallSprite.getX() + 
							_movingBallSprite.getWidth() / 2,
							_movingBallSprite.getY() + 
							_movingBallSprite.getHeight() / 2,
							_anchorFaceAutoBL.getX() + 
							_anchorFaceAutoBL.getWidth() / 2,
							_anchorFaceAutoBL.getY() + 
							_anchorFaceAutoBL.getHeight() / 2, 70)) {
				_ropeAutoBL = new Rope(
						new Vector2(_anchorFaceAutoBL.getX() + 
								_anchorFaceAutoBL.getWidth() / 2,
								_anchorFaceAutoBL.getY() + 
								_anchorFaceAutoBL.getHeight() / 2),
						new Vector2(_movingBallSprite.getX() + 
								_movingBallSprite.getWidth() / 2,
								_movingBallSprite.getY() + 
								_movingBallSprite.getHeight() / 2), _scene,
						CutTheRope._ropeNodeTextureRegion, _physicsWorld,
						_anchorBodyAutoBL, _movingBall, 0, true);
				_circleBL.destroy();
			}

			if (_ropeAutoBR == null
					&& PhysicalUtil.isNearAnchor(_movingBallSprite.getX() + 
							_movingBallSprite.getWidth() / 2,
							_movingBallSprite.getY() + 
							_movingBallSprite.getHeight() / 2,
							_anchorFaceAutoBR.getX() + 
							_anchorFaceAutoBR.getWidth() / 2,
							_anchorFaceAutoBR.getY() + 
							_anchorFaceAutoBR.getHeight() / 2, 70)) {
				_ropeAutoBR = new Rope(
						new Vector2(_anchorFaceAutoBR.getX() + 
								_anchorFaceAutoBR.getWidth() / 2,
								_anchorFaceAutoBR.getY() + 
								_anchorFaceAutoBR.getHeight() / 2),
						new Vector2(_movingBallSprite.getX() + 
								_movingBallSprite.getWidth() / 2,
								_movingBallSprite.getY() + 
								_movingBallSprite.getHeight() / 2), _scene,
						CutTheRope._ropeNodeTextureRegion, _physicsWorld,
						_anchorBodyAutoBR, _movingBall, 0, true);
				_circleBR.destroy();
			}
		}
		// A star is counted and nulled on first contact, so each adds at most one and
		// _eatStarCount ends between 0 and 3.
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

		// The level may be reset only once _ropeL and every attached auto rope are cut and the
		// ball's top-left corner is out of bounds; auto slots still null do not block this test.
		if (!_isFrogEated) {
			if (_ropeL.isCuted()
					&& (_ropeAutoL == null || _ropeAutoL.isCuted())
					&& (_ropeAutoR == null || _ropeAutoR.isCuted())
					&& (_ropeAutoBL == null || _ropeAutoBL.isCuted())
					&& (_ropeAutoBR == null || _ropeAutoBR.isCuted())) {
				if (isOutOfBound(_movingBallSprite.getX(),
						_movingBallSprite.getY())) {
					_canReset = true;
				}
			}
		}
	}

	/**
	 * Returns the number of stars collected so far this round.
	 */
	@Override
	public int getEatStarCount() {
		return _eatStarCount;
	}

	/**
	 * Connectors, ropes and bodies are freed here only if updateUI's teardown has not already done
	 * so; sprites are removed from the scene in either case.
	 */
	@Override
	public void release() {
		if (!_isFrogEated) {
			_physicsWorld
					.unregisterPhysicsConnector(_physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(_movingBallSprite));
			_physicsWorld
					.unregisterPhysicsConnector(_physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(_anchorFaceL));
			_physicsWorld
					.unregisterPhysicsConnector(_physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(_anchorFaceR));
			_physicsWorld
					.unregisterPhysicsConnector(_physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(_anchorFaceAutoL));
			_physicsWorld
					.unregisterPhysicsConnector(_physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(_anchorFaceAutoR));
			_physicsWorld
					.unregisterPhysicsConnector(_physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(_anchorFaceAutoBL));
			_physicsWorld
					.unregisterPhysicsConnector(_physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(_anchorFaceAutoBR));
		}
		_scene.getTopLayer().removeEntity(_movingBallSprite);
		_scene.getTopLayer().removeEntity(_anchorFaceL);
		_scene.getTopLayer().removeEntity(_anchorFaceR);
		_scene.getTopLayer().removeEntity(_anchorFaceAutoL);
		_scene.getTopLayer().removeEntity(_anchorFaceAutoR);
		_scene.getTopLayer().removeEntity(_anchorFaceAutoBL);
		_scene.getTopLayer().removeEntity(_anchorFaceAutoBR);
		_scene.getTopLayer().removeEntity(_frogSprite);
		_scene.getTopLayer().removeEntity(_pillow);

		// Uses the same rule as the eating teardown: each auto slot destroys its rope if attached,
		// otherwise its circle.
		if (!_isFrogEated) {
			_ropeL.destroy();
			_ropeR.destroy();
			if (_ropeAutoL != null)
				_ropeAutoL.destroy();
			else
				_circleL.destroy();
			if (_ropeAutoR != null)
				_ropeAutoR.destroy();
			else
				_circleR.destroy();
			if (_ropeAutoBL != null)
				_ropeAutoBL.destroy();
			else
				_circleBL.destroy();
			if (_ropeAutoBR != null)
				_ropeAutoBR.destroy();
			else
				_circleBR.destroy();

			_physicsWorld.destroyBody(_movingBall);
			_physicsWorld.destroyBody(_anchorBodyL);
			_physicsWorld.destroyBody(_anchorBodyR);
			_physicsWorld.destroyBody(_anchorBodyAutoL);
			_physicsWorld.destroyBody(_anchorBodyAutoR);
			_physicsWorld.destroyBody(_anchorBodyAutoBL);
			_physicsWorld.destroyBody(_anchorBodyAutoBR);
		}
		_movingBallSprite = null;
		// Set even when the frog never ate, so later updateUI frames skip frog and teardown work.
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
		
		// Removes the shared level sprites added by initGameLevelSprite in initJoints.
		removeGameLevelSprite();
	}

	/**
	 * True after the eating teardown or after release.
	 */
	@Override
	public boolean isFrogEat() {
		return _isFrogEated;
	}

	/**
	 * The swipe from (x, y) to (ex, ey) is tested against every uncut rope, so one stroke can
	 * sever several; any index other than -1 returned by cut is passed to releaseRope.
	 */
	@Override
	public void cutRope(float x, float y, float ex, float ey) {
		int i = -1;
		if (!_ropeL.isCuted()) {

			i = _ropeL.cut(x, y, ex, ey);
			if (i != -1) {
				_ropeL.releaseRope(i);
				// The first cut of either main rope makes the ball dynamic; cutting an auto rope
				// never changes the ball's type.
				if (!_isBallActived) {
					_movingBall.setType(BodyType.DynamicBody);
					_isBallActived = true;
				}
			}
		}
		if (!_ropeR.isCuted()) {
			i = _ropeR.cut(x, y, ex, ey);
			if (i != -1) {
				_ropeR.releaseRope(i);
				if (!_isBallActived) {
					_movingBall.setType(BodyType.DynamicBody);
					_isBallActived = true;
				}
			}
		}
		if (_ropeAutoL != null) {
			if (!_ropeAutoL.isCuted()) {
				i = _ropeAutoL.cut(x, y, ex, ey);
				if (i != -1)
					_ropeAutoL.releaseRope(i);
			}
		}
		if (_ropeAutoR != null) {
			if (!_ropeAutoR.isCuted()) {
				i = _ropeAutoR.cut(x, y, ex, ey);
				if (i != -1)
					_ropeAutoR.releaseRope(i);
			}
		}
		if (_ropeAutoBL != null) {
			if (!_ropeAutoBL.isCuted()) {
				i = _ropeAutoBL.cut(x, y, ex, ey);
				if (i != -1)
					_ropeAutoBL.releaseRope(i);
			}
		}
		if (_ropeAutoBR != null) {
			if (!_ropeAutoBR.isCuted()) {
				i = _ropeAutoBR.cut(x, y, ex, ey);
				if (i != -1)
					_ropeAutoBR.releaseRope(i);
			}
		}
	}

	/**
	 * Level number for this layout.
	 */
	@Override
	public int getGameNumber() {
		return 19;
	}
	
	/**
	 * Bubble touches have no effect in this level.
	 */
	@Override
	public void touchBubble(float x,float y) {
	}

	/**
	 * Reports the flag that updateUI raises once the ball is loose and out of bounds.
	 */
	@Override
	public boolean canResetGame() {
		return _canReset;
	}
	/**
	 * Blower touches have no effect in this level.
	 */
	@Override
	public void touchBlower(Blower sp) {
	}
}
