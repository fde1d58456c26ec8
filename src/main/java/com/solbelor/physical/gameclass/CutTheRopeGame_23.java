/*
 * Builds and runs a single-rope level in which a ball hangs from a static anchor, three balloons
 * can be collected, and three blowers push the ball toward a frog. initJoints creates the sprites,
 * physics bodies, rope and touch areas. updateUI is polled to detect balloon pickups, the frog
 * catching the ball, and the ball leaving the screen. cutRope and touchBlower react to input by
 * releasing the rope or pushing the ball, and teardown runs either in a posted runnable after the
 * eating animation or in release, with _isFrogEated telling release whether bodies still exist.
 */
package com.solbelor.physical.gameclass;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.solbelor.logger.LoggerFactory;
import com.solbelor.physical.R;
import com.solbelor.physical.gameactivity.CutTheRope;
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

public class CutTheRopeGame_23 extends CutTheRopeGameBase {

	private Rope _ropeL;
	private Sprite _anchorFaceL;
	private Body _anchorBodyL;
	/**
	 * Set once the ball body has been switched from static to dynamic, so whichever comes first, a
	 * rope cut or an effective blower touch, does the switch and the other skips it.
	 */
	private boolean _isBallActived = false;

	private Blower _blowerL;
	private Blower _blowerR;
	private Blower _blowerB;

	private Sprite _left;
	private Text _text;

	public CutTheRopeGame_23(Context ctx, Engine engine, PhysicsWorld world,
			Scene scene, int width, int height) {
		super(ctx, engine, world, scene, width, height);
	}

	/**
	 * Puts the arrow at the left blower's x, 60 pixels below the bottom blower, turned 90 degrees,
	 * with the tip text starting at its right edge; it reads blower positions, so it must run
	 * after initJoints has created them.
	 */
	private void initTips(Scene pScene) {
		_left = new Sprite(_blowerL.getX(), _blowerB.getY() + 60, CutTheRope._leftTextureRegion);
		_left.setRotation(90);

		_text = new Text(_left.getX() + _left.getWidth(), _left.getY() + 10, CutTheRope._plokFont,
				_ctx.getString(R.string.tips_level_23));

		pScene.getTopLayer().addEntity(_left);
		pScene.getTopLayer().addEntity(_text);
	}

	private void removeTips(Scene pScene) {
		pScene.getTopLayer().removeEntity(_left);
		pScene.getTopLayer().removeEntity(_text);
	}

	@Override
	public void initJoints(Scene pScene) {
		// Positions use a grid of half the camera width by twelfths of its height; for a camera
		// 480 wide, px is 240, so the side columns px/3 and px*5/3 land at 80 and 400.
		int h = CutTheRope._anchorTextureRegion.getHeight();
		float px = CAMERA_WIDTH / 2;
		float py = CAMERA_HEIGHT / 12;

		// Clears every per-attempt flag and the star count so calling initJoints again starts the
		// level fresh.
		_isFrogEated = false;
		_isfrogEating = false;
		_isEatedOver = false;
		_eatStarCount = 0;

		_isBallActived = false;
		_canReset = false;

		// Each sprite is created at the grid point and then shifted left by half its width, making
		// px its horizontal centre while y stays its top edge.
		_anchorFaceL = new Sprite(px, py * 2, CutTheRope._anchorTextureRegion);
		_anchorFaceL.setPosition(_anchorFaceL.getX()
				- _anchorFaceL.getWidth() / 2, _anchorFaceL.getY());
		_anchorBodyL = PhysicsFactory.createBoxBody(_physicsWorld, _anchorFaceL,
				BodyDef.BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		// The ball body starts static so it hangs still until cutRope or touchBlower makes it
		// dynamic.
		_movingBallSprite = new AnimatedSprite(px, py * 5, CutTheRope._ballTextureRegion);
		_movingBallSprite.setPosition(_movingBallSprite.getX()
				- _movingBallSprite.getWidth() / 2, _movingBallSprite.getY());
		_movingBall = PhysicsFactory.createCircleBody(_physicsWorld,
				_movingBallSprite, BodyDef.BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		_frogSprite = new AnimatedSprite(CAMERA_WIDTH * 0.8f, CAMERA_HEIGHT
				- 120, CutTheRope._frogTextureRegion);
		// Captures the frog's grid x and a point one third down its height before the sprite is
		// shifted left below.
		_vec = new Vector2(CAMERA_WIDTH * 0.8f, CAMERA_HEIGHT - 120
				+ _frogSprite.getHeight() / 3);

		_frogSprite.setPosition(_frogSprite.getX() - _frogSprite.getWidth() / 2, _frogSprite.getY());

		_pillow = new Sprite(CAMERA_WIDTH * 0.8f, CAMERA_HEIGHT - 110,
				CutTheRope._pillowTextureRegion);
		_pillow.setPosition(_pillow.getX() - _pillow.getWidth() / 2, _pillow.getY());

		// adds the three balloons
		_starOne = new AnimatedSprite(px / 3, py * 2, CutTheRope._balloonTextRegion);
		_starOne.setPosition(_starOne.getX() - _starOne.getWidth() / 2, _starOne
				.getY());

		_starTwo = new AnimatedSprite(px, py * 3.8f, CutTheRope._balloonTextRegion);
		_starTwo.setPosition(_starTwo.getX() - _starTwo.getWidth() / 2, _starTwo
				.getY());

		_starThr = new AnimatedSprite(px * 5 / 3, py * 2, CutTheRope._balloonTextRegion);
		_starThr.setPosition(_starThr.getX() - _starThr.getWidth() / 2, _starThr
				.getY());

		// Direction codes are decoded in touchBlower: odd values push along x and even values
		// along y, so 1 pushes toward +x, -1 toward -x and -2 toward -y.
		_blowerL = new Blower(px / 3, py * 5, CutTheRope._blowerTextureRegion,
				(short) 1);
		// The side blowers are raised by half the ball height so they line up with the ball, whose
		// top sits at py*5.
		_blowerL.setPosition(_blowerL.getX() - _blowerL.getWidth() / 2,
				_blowerL.getY() - _movingBallSprite.getHeight() / 2);
		_blowerL.setRotation(90f);

		_blowerR = new Blower(px * 5 / 3, py * 5, CutTheRope._blowerTwoTextureRegion,
				(short) -1);
		_blowerR.setPosition(_blowerR.getX() - _blowerR.getWidth() / 2,
				_blowerR.getY() - _movingBallSprite.getHeight() / 2);
		_blowerR.setRotation(-90f);

		_blowerB = new Blower(px, py * 6.5f, CutTheRope._blowerThrTextureRegion,
				(short) -2);
		_blowerB.setPosition(_blowerB.getX() - _blowerB.getWidth() / 2, _blowerB.getY());

		_frogSprite.animate(200);
		_starTwo.animate(200);
		_starOne.animate(200);
		_starThr.animate(200);

		// Joins the anchor body to the ball body, starting at half the anchor height below the
		// anchor's top and ending at the ball's top.
		_ropeL = new Rope(new Vector2(px, py * 2 + h / 2), new Vector2(px,
				py * 5), pScene, CutTheRope._ropeNodeTextureRegion, _physicsWorld,
				_anchorBodyL, _movingBall, 0.0f, true);

		_anchorFaceL.setUpdatePhysics(false);
		_movingBallSprite.setUpdatePhysics(false);

		/** init game level sprite **/
		initGameLevelSprite(pScene);

		initTips(pScene);
		
		pScene.getTopLayer().addEntity(_anchorFaceL);
		pScene.getTopLayer().addEntity(_pillow);
		pScene.getTopLayer().addEntity(_frogSprite);
		pScene.getTopLayer().addEntity(_starTwo);
		pScene.getTopLayer().addEntity(_starOne);
		pScene.getTopLayer().addEntity(_starThr);
		pScene.getTopLayer().addEntity(_blowerL);
		pScene.getTopLayer().addEntity(_blowerR);
		pScene.getTopLayer().addEntity(_blowerB);
		pScene.getTopLayer().addEntity(_movingBallSprite);

		// Only the blowers receive touches; every teardown path unregisters them before dropping
		// the references.
		pScene.registerTouchArea(_blowerL);
		pScene.registerTouchArea(_blowerR);
		pScene.registerTouchArea(_blowerB);

		// Each connector copies position and rotation from the body to its sprite, but not
		// velocities.
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_movingBallSprite, _movingBall, true, true, false, false));
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_anchorFaceL, _anchorBodyL, true, true, false, false));
	}

	@Override
	public void updateUI() {
		// Requires both a bounding-box overlap and the finer frog test; the removal is posted to
		// the physics world so it runs in the physics update rather than in the middle of this
		// check.
		if (_frogSprite != null && _movingBallSprite != null && !_isFrogEated && _frogSprite.collidesWith(_movingBallSprite) && this.isCollisdeWithFrog(_movingBallSprite)) {
			_physicsWorld.postRunnable(new Runnable() {
				public void run() {
					LoggerFactory.logger.error(this.getClass(), "[CD]:FROG");
					_physicsWorld.unregisterPhysicsConnector(_physicsWorld
							.getPhysicsConnectorManager().findPhysicsConnectorByShape(_movingBallSprite));
					_scene.getTopLayer().removeEntity(_movingBallSprite);
					frogEatAnimate();
					_isfrogEating = true;
				}
			});
		}

		// Once the eating animation has finished, tears down the rope, bodies, blowers and
		// leftover balloons in a posted runnable so bodies are destroyed outside the physics step.
		if (!_isFrogEated && _isEatedOver) {
			_physicsWorld.postRunnable(new Runnable() {
				public void run() {
					LoggerFactory.logger.error(this.getClass(), "[CD]:FROG");
					_physicsWorld.unregisterPhysicsConnector(_physicsWorld
							.getPhysicsConnectorManager().findPhysicsConnectorByShape(
									_anchorFaceL));
					_scene.getTopLayer().removeEntity(_anchorFaceL);
					_scene.getTopLayer().removeEntity(_frogEatSprite);
					_scene.getTopLayer().removeEntity(_pillow);

					removeTips(_scene);
					_ropeL.destroy();
					_physicsWorld.destroyBody(_anchorBodyL);
					_physicsWorld.destroyBody(_movingBall);
					// With the sprite reference gone, touchBlower stops applying forces.
					_movingBallSprite = null;
					_frogEatSprite = null;
					// Marks the level done so neither branch above is taken again and release
					// skips the bodies destroyed here.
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

					if (_blowerB != null) {
						_scene.unregisterTouchArea(_blowerB);
						_scene.getTopLayer().removeEntity(_blowerB);
						_blowerB = null;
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

		// Nulling each balloon after pickup means it is counted once; the numbers 1, 3 and 2 tell
		// starEatedAnimate which balloon was taken.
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

		// After the cut, a ball that leaves the screen without reaching the frog lets canResetGame
		// report true.
		if (!_isFrogEated && _ropeL.isCuted()) {
			if(isOutOfBound(_movingBallSprite.getX(), _movingBallSprite.getY())) {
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
		// Connectors, rope and bodies exist only if the frog-eaten runnable has not already
		// removed them.
		if (!_isFrogEated) {
			_physicsWorld.unregisterPhysicsConnector(_physicsWorld
					.getPhysicsConnectorManager().findPhysicsConnectorByShape(
							_movingBallSprite));
			_physicsWorld.unregisterPhysicsConnector(_physicsWorld
					.getPhysicsConnectorManager().findPhysicsConnectorByShape(
							_anchorFaceL));
		}
		_scene.getTopLayer().removeEntity(_movingBallSprite);
		_scene.getTopLayer().removeEntity(_anchorFaceL);
		_scene.getTopLayer().removeEntity(_frogSprite);
		_scene.getTopLayer().removeEntity(_pillow);
		
		removeTips(_scene);
		if (!_isFrogEated) {
			_ropeL.destroy();
			_physicsWorld.destroyBody(_movingBall);
			_physicsWorld.destroyBody(_anchorBodyL);
		}
		// Setting _isFrogEated here too keeps the updateUI branches from touching the released
		// objects.
		_movingBallSprite = null;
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

		if (_blowerB != null) {
			_scene.unregisterTouchArea(_blowerB);
			_scene.getTopLayer().removeEntity(_blowerB);
			_blowerB = null;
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
		
		/**remove game level sprite**/
		removeGameLevelSprite();
	}

	@Override
	public boolean isFrogEat() {
		return _isFrogEated;
	}

	@Override
	public void cutRope(float ax, float ay, float bx, float by) {
		// Only the first successful cut counts; cut returns the hit segment index, or -1 when the
		// stroke misses the rope, and the rope is released at that index.
		if (!_ropeL.isCuted()) {
			int i = _ropeL.cut(ax, ay, bx, by);
			if (i != -1) {
				_ropeL.releaseRope(i);

				// A cut makes the ball dynamic if a blower has not already done so.
				if (!_isBallActived) {
					_movingBall.setType(BodyDef.BodyType.DynamicBody);
					_isBallActived = true;
				}
			}
		}
	}

	@Override
	public int getGameNumber() {
		return 23;
	}

	@Override
	public boolean canResetGame() {
		return _canReset;
	}

	@Override
	public void touchBubble(float x, float y) {

	}

	@Override
	public void touchBlower(Blower blower) {
		// Plays the puff animation once, at 15 ms per frame, whether or not the ball is close
		// enough to be pushed.
		short dir = blower.getDirection();
		blower.animate(15L, 1);

		// The blower's range test uses the ball's centre, not its top-left corner.
		if (_movingBallSprite != null && blower.sholdApplied(_movingBallSprite.getX()
				+ _movingBallSprite.getWidth() / 2, _movingBallSprite.getY()
				+ _movingBallSprite.getHeight() / 2)) {
			if (!_isBallActived) {
				_movingBall.setType(BodyDef.BodyType.DynamicBody);
				_isBallActived = true;
			}

			// Java keeps the sign in %, so -1 % 2 is -1 and takes the x branch, giving a force of
			// (-6, 0); 1 gives (6, 0); -2 % 2 is 0, giving (0, -6).
			if (dir % 2 == 0) {
				_movingBall.applyForce(new Vector2(0, dir * 3),
						_movingBall.getWorldCenter());
			} else {
				_movingBall.applyForce(new Vector2(dir * 6, 0),
						_movingBall.getWorldCenter());
			}
		}
	}
}
