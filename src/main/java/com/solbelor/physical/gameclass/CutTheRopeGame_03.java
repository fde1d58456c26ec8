/*
 * Builds and runs level 3 of the rope-cutting game, in which a ball hangs from three static
 * anchors by three ropes above a frog on a pillow, with three collectible stars placed around it.
 * initJoints creates the sprites and Box2D bodies, joins them with ropes and physics connectors,
 * and resets the level flags. cutRope turns swipes into rope cuts and frees the ball on the first
 * cut. updateUI is polled to count stars, start the frog's eating and tear the level down once
 * that finishes. release removes whatever is still present, using _isFrogEated to avoid destroying
 * bodies twice.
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
import com.solbelor.physical.model.Rope;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class CutTheRopeGame_03 extends CutTheRopeGameBase {
	/**
	 * True once a cut has switched the ball body from static to dynamic, so setType runs only on
	 * the first cut; initJoints sets it back to false.
	 */
	private boolean _isBallActived = false;

	private Sprite _anchorFaceL;
	private Sprite _anchorFaceM;
	private Sprite _anchorFaceR;
	/**
	 * Each rope joins its anchor body to the ball body, except _ropeR, which runs from the ball to
	 * its anchor.
	 */
	private Rope _ropeL;
	private Rope _ropeM;
	private Rope _ropeR;
	private Body _anchorBodyL;
	private Body _anchorBodyM;
	private Body _anchorBodyR;

	public CutTheRopeGame_03(Context context, Engine engine,
			PhysicsWorld physicsWorld, Scene scene, int cameraWidth,
			int cameraHeight) {
		super(context, engine, physicsWorld, scene, cameraWidth, cameraHeight);
	}

	@Override
	public int getGameNumber() {
		return 3;
	}

	@Override
	public void touchBubble(final float pX, final float pY) {

	}

	@Override
	public void touchBlower(Blower sp) {

	}

	/**
	 * True only after updateUI has seen all three ropes cut and the ball leave the bounds before
	 * the frog ate it.
	 */
	@Override
	public boolean canResetGame() {
		return _canReset;
	}

	@Override
	public void initJoints(final Scene pScene) {
		// Half this texture height is added to an anchor's top y to get its vertical centre, where
		// the rope attaches.
		int ropenodeHeight = CutTheRope._anchorTextureRegion.getHeight();
		// Every position below scales from these two values; for a 480 by 800 camera, anchorGap is
		// 240 and anchorHeight about 133, so the left anchor sits at x 240, the middle at x 400,
		// the right at x 240 and y about 453, and the ball at x 372 and y about 267.
		float anchorGap = CAMERA_WIDTH / 2;
		float anchorHeight = CAMERA_HEIGHT / 6;

		// Level state is cleared here so a restarted level starts uncut, uneaten and with no stars
		// counted.
		_isFrogEated = false;
		_isfrogEating = false;
		_isEatedOver = false;
		_eatStarCount = 0;
		_isBallActived = false;
		_canReset = false;

		_anchorFaceL = new Sprite(anchorGap, anchorHeight,
				CutTheRope._anchorTextureRegion);
		// The sprite is built with x as its left edge; shifting it by half its width centres it on
		// the computed x, and every sprite below is placed the same way.
		_anchorFaceL.setPosition(_anchorFaceL.getX() - _anchorFaceL.getWidth()
				/ 2, _anchorFaceL.getY());
		// The anchors are static box bodies, so the ropes hang from fixed points.
		_anchorBodyL = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceL, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		_anchorFaceM = new Sprite(anchorGap * 5 / 3, anchorHeight,
				CutTheRope._anchorTextureRegion);
		_anchorFaceM.setPosition(_anchorFaceM.getX() - _anchorFaceM.getWidth()
				/ 2, _anchorFaceM.getY());
		_anchorBodyM = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceM, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		_anchorFaceR = new Sprite(anchorGap, anchorHeight * 17 / 5,
				CutTheRope._anchorTextureRegion);
		_anchorFaceR.setPosition(_anchorFaceR.getX() - _anchorFaceR.getWidth()
				/ 2, _anchorFaceR.getY());
		_anchorBodyR = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceR, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		_movingBallSprite = new AnimatedSprite(anchorGap * 31 / 20,
				anchorHeight * 2, CutTheRope._ballTextureRegion);
		_movingBallSprite.setPosition(_movingBallSprite.getX()
				- _movingBallSprite.getWidth() / 2, _movingBallSprite.getY());
		// The ball starts as a static body, so it holds its place until cutRope first makes it
		// dynamic.
		_movingBall = PhysicsFactory.createCircleBody(_physicsWorld,
				_movingBallSprite, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		_frogSprite = new AnimatedSprite(anchorGap * 5 / 3, CAMERA_HEIGHT * 6
				/ 8, CutTheRope._frogTextureRegion);
		// Computed from the frog's unshifted x, so the vector's x is the frog's horizontal centre
		// and its y lies a third of the frog's height below its top.
		_vec = new Vector2(anchorGap * 5 / 3, CAMERA_HEIGHT * 6 / 8
				+ _frogSprite.getHeight() / 3);
		_frogSprite.setPosition(_frogSprite.getX() - _frogSprite.getWidth() / 2,
				_frogSprite.getY());

		_pillow = new Sprite(anchorGap * 5 / 3, CAMERA_HEIGHT * 6 / 8 + 10,
				CutTheRope._pillowTextureRegion);
		_pillow.setPosition(_pillow.getX() - _pillow.getWidth() / 2,
				_pillow.getY());

		// On machines not flagged as strong, the first star is placed 60 pixels lower.
		if (Constant.IS_STRONG_MACHINE) {
			_starOne = new AnimatedSprite(CAMERA_WIDTH / 4, anchorHeight * 2,
					CutTheRope._balloonTextRegion);
		} else {
			_starOne = new AnimatedSprite(CAMERA_WIDTH / 4, anchorHeight * 2
					+ 60, CutTheRope._balloonTextRegion);
		}
		_starOne.setPosition(_starOne.getX() - _starOne.getWidth() / 2,
				_starOne.getY());

		_starTwo = new AnimatedSprite(CAMERA_WIDTH / 6, CAMERA_HEIGHT / 2 + 60,
				CutTheRope._balloonTextRegion);
		_starTwo.setPosition(_starTwo.getX() - _starTwo.getWidth() / 2,
				_starTwo.getY());

		_starThr = new AnimatedSprite(CAMERA_WIDTH / 2, CAMERA_HEIGHT * 7 / 8,
				CutTheRope._balloonTextRegion);
		_starThr.setPosition(_starThr.getX() - _starThr.getWidth() / 2,
				_starThr.getY());

		_frogSprite.animate(200);
		_starTwo.animate(200);
		_starOne.animate(200);
		_starThr.animate(200);

		/*
		 * 创建绳子
		 */
		_ropeL = new Rope(new Vector2(anchorGap, ropenodeHeight / 2
				+ anchorHeight), new Vector2(anchorGap * 31 / 20,
				anchorHeight * 2), pScene, CutTheRope._ropeNodeTextureRegion,
				_physicsWorld, _anchorBodyL, _movingBall, 0.0f, true);

		// Each rope starts at its anchor's vertical centre and ends at the ball's starting point,
		// which matches the ball sprite's position before its half-width shift.
		_ropeM = new Rope(new Vector2(anchorGap * 5 / 3, ropenodeHeight / 2
				+ anchorHeight), new Vector2(anchorGap * 31 / 20,
				anchorHeight * 2), pScene, CutTheRope._ropeNodeTextureRegion,
				_physicsWorld, _anchorBodyM, _movingBall, 0.0f, true);

		_ropeR = new Rope(new Vector2(anchorGap * 31 / 20, anchorHeight * 2),
				new Vector2(anchorGap, anchorHeight * 17 / 5 + ropenodeHeight
						/ 2), pScene, CutTheRope._ropeNodeTextureRegion,
				_physicsWorld, _movingBall, _anchorBodyR, 0.0f, true);

		// These sprites take their position from the physics connectors registered below, not from
		// their own motion update.
		_anchorFaceL.setUpdatePhysics(false);
		_anchorFaceM.setUpdatePhysics(false);
		_anchorFaceR.setUpdatePhysics(false);
		_movingBallSprite.setUpdatePhysics(false);

		initGameLevelSprite(pScene);

		/*
		 * 加入场景
		 */
		pScene.getTopLayer().addEntity(_anchorFaceL);
		pScene.getTopLayer().addEntity(_anchorFaceM);
		pScene.getTopLayer().addEntity(_anchorFaceR);
		pScene.getTopLayer().addEntity(_pillow);
		pScene.getTopLayer().addEntity(_frogSprite);
		pScene.getTopLayer().addEntity(_starTwo);
		pScene.getTopLayer().addEntity(_starOne);
		pScene.getTopLayer().addEntity(_starThr);
		pScene.getTopLayer().addEntity(_movingBallSprite);

		// The two true flags copy each body's position and rotation onto its sprite on every
		// physics step.
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_movingBallSprite, _movingBall, true, true, false, false));

		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_anchorFaceL, _anchorBodyL, true, true, false, false));
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_anchorFaceM, _anchorBodyM, true, true, false, false));
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_anchorFaceR, _anchorBodyR, true, true, false, false));
	}

	@Override
	public void updateUI() {
		// The work is posted so it runs inside the physics world's update; the ball's connector is
		// removed and its sprite hidden before the eat animation starts.
		if (!_isfrogEating && _frogSprite != null
				&& _movingBallSprite != null
				&& _frogSprite.collidesWith(_movingBallSprite)
				&& isCollisdeWithFrog(_movingBallSprite)) {
			_physicsWorld.postRunnable(new Runnable() {
				@Override
				public void run() {
					_physicsWorld
							.unregisterPhysicsConnector(_physicsWorld
									.getPhysicsConnectorManager()
									.findPhysicsConnectorByShape(
											_movingBallSprite));
					_scene.getTopLayer().removeEntity(_movingBallSprite);
					frogEatAnimate();
					_isfrogEating = true;
				}
			});
		}

		// This second stage runs after the eat animation has finished and tears down all ropes,
		// bodies and sprites; setting _isFrogEated keeps it, and the reset check below, from
		// running again.
		if (!_isFrogEated && _frogEatSprite != null && _isEatedOver) {
			_physicsWorld.postRunnable(new Runnable() {

				@Override
				public void run() {
					LoggerFactory.logger.error(getClass(), "frog eat");

					_physicsWorld
							.unregisterPhysicsConnector(_physicsWorld
									.getPhysicsConnectorManager()
									.findPhysicsConnectorByShape(_anchorFaceL));
					_physicsWorld
							.unregisterPhysicsConnector(_physicsWorld
									.getPhysicsConnectorManager()
									.findPhysicsConnectorByShape(_anchorFaceM));
					_physicsWorld
							.unregisterPhysicsConnector(_physicsWorld
									.getPhysicsConnectorManager()
									.findPhysicsConnectorByShape(_anchorFaceR));

					_scene.getTopLayer().removeEntity(_anchorFaceL);
					_scene.getTopLayer().removeEntity(_anchorFaceM);
					_scene.getTopLayer().removeEntity(_anchorFaceR);
					_scene.getTopLayer().removeEntity(_frogEatSprite);
					_scene.getTopLayer().removeEntity(_pillow);
					// The ropes are destroyed before the ball and anchor bodies they are joined
					// to.
					_ropeL.destroy();
					_ropeM.destroy();
					_ropeR.destroy();

					_physicsWorld.destroyBody(_movingBall);

					_physicsWorld.destroyBody(_anchorBodyL);
					_physicsWorld.destroyBody(_anchorBodyM);
					_physicsWorld.destroyBody(_anchorBodyR);

					_movingBallSprite = null;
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

		// Each star is removed, animated and counted once, then nulled so later frames skip it;
		// the number passed identifies which star was taken.
		if (_starOne != null && _starOne.collidesWith(_movingBallSprite)) {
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

		// While any rope is still uncut, the ball stays hung and cannot leave the bounds, so reset
		// becomes possible only after all three cuts.
		if (!_isFrogEated && _ropeL.isCuted() && _ropeM.isCuted()
				&& _ropeR.isCuted() && _movingBallSprite != null
				&& isOutOfBound(_movingBallSprite.getX(), _movingBallSprite.getY())) {
			_canReset = true;
		}
	}

	@Override
	public void release() {
		// If the frog has eaten, updateUI's teardown has already removed the connectors, ropes and
		// bodies, so these steps run only in the uneaten case.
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
							.findPhysicsConnectorByShape(_anchorFaceM));
			_physicsWorld
					.unregisterPhysicsConnector(_physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(_anchorFaceR));
		}

		_scene.getTopLayer().removeEntity(_movingBallSprite);
		_scene.getTopLayer().removeEntity(_anchorFaceL);
		_scene.getTopLayer().removeEntity(_anchorFaceM);
		_scene.getTopLayer().removeEntity(_anchorFaceR);
		_scene.getTopLayer().removeEntity(_frogSprite);
		_scene.getTopLayer().removeEntity(_pillow);
		if (!_isFrogEated) {
			_ropeL.destroy();
			_ropeM.destroy();
			_ropeR.destroy();

			_physicsWorld.destroyBody(_movingBall);

			_physicsWorld.destroyBody(_anchorBodyL);
			_physicsWorld.destroyBody(_anchorBodyM);
			_physicsWorld.destroyBody(_anchorBodyR);
		}

		_movingBallSprite = null;
		// Setting the flag makes a second release skip the connector and body steps above.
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

	@Override
	public void cutRope(float fromX, float fromY, float toX, float toY) {
		// Each uncut rope is tested against the same swipe segment, so one swipe can cut several
		// ropes; cut returns -1 on a miss and otherwise the node index at which releaseRope splits
		// the rope.
		if (!_ropeL.isCuted()) {
			int cutPoint = _ropeL.cut(fromX, fromY, toX, toY);
			if (cutPoint != -1) {
				_ropeL.releaseRope(cutPoint);
				if (!_isBallActived) {
					_isBallActived = true;
					// The first successful cut on any rope makes the ball dynamic, so gravity and
					// the remaining ropes act on it.
					_movingBall.setType(BodyType.DynamicBody);
				}
			}
		}

		if (!_ropeM.isCuted()) {
			int cutPoint = _ropeM.cut(fromX, fromY, toX, toY);
			if (cutPoint != -1) {
				_ropeM.releaseRope(cutPoint);
				if (!_isBallActived) {
					_isBallActived = true;
					_movingBall.setType(BodyType.DynamicBody);
				}
			}
		}

		if (!_ropeR.isCuted()) {
			int cutPoint = _ropeR.cut(fromX, fromY, toX, toY);
			if (cutPoint != -1) {
				_ropeR.releaseRope(cutPoint);
				if (!_isBallActived) {
					_isBallActived = true;
					_movingBall.setType(BodyType.DynamicBody);
				}
			}
		}
	}

	@Override
	public int getEatStarCount() {
		// This count runs from 0 to 3, one for each star the ball has touched.
		return _eatStarCount;
	}

	@Override
	public boolean isFrogEat() {
		return _isFrogEated;
	}
}
