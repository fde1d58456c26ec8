/*
 * Level one: a ball hangs on one rope from a fixed anchor centred above the frog, with three
 * animated targets stacked on its fall line and tip overlays explaining the swipe. initJoints
 * builds the bodies, sprites, rope and tips; cutRope turns the ball dynamic when a swipe crosses
 * the rope; updateUI checks collisions with the targets and the frog. The flags _isfrogEating,
 * _isEatedOver and _isFrogEated step teardown through two phases, and release checks them so it
 * does not destroy a body or rope a second time.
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
import org.anddev.andengine.util.HorizontalAlign;

public class CutTheRopeGame_01 extends CutTheRopeGameBase {
	/**
	 * Static body the rope hangs from; it is destroyed either in the post-eating teardown in
	 * updateUI or in release, never in both.
	 */
	private Body _anchorBodyL;
	/**
	 * The level's only rope, joining the anchor body to the ball body; it is destroyed exactly
	 * once, guarded by _isFrogEated.
	 */
	private Rope _ropeL;
	private Sprite _anchorFaceL;
	/**
	 * Tip overlays created by initTips and removed together by removeTips.
	 */
	private Sprite _finger;
	private Sprite _line;
	private Sprite _lineS;
	private Sprite _left;
	private Text _textT;
	private Text _textB;

	/**
	 * Only passes the shared references to the base; nothing is placed in the scene until
	 * initJoints runs.
	 */
	public CutTheRopeGame_01(final Context ctx, final Engine pEngine, final PhysicsWorld physicsWorld,
			final Scene scene, final int cameraWidth, final int cameraHeight) {
		super(ctx, pEngine, physicsWorld, scene, cameraWidth, cameraHeight);
	}

	/**
	 * Counts targets hit by the ball: initJoints resets it to 0, and updateUI raises it once per
	 * target, so it ranges from 0 to 3.
	 */
	@Override
	public int getEatStarCount() {
		return _eatStarCount;
	}

	/**
	 * Positions everything relative to the ball and frog sprites, so it must run after initJoints
	 * has created them. The two 96-px line segments sit end to end: the first starts at
	 * CAMERA_WIDTH/2 - 100 and the second at CAMERA_WIDTH/2 - 4, spanning the rope at the centre.
	 */
	private void initTips(final Scene pScene) {
		_finger = new Sprite(CAMERA_WIDTH / 2 - 110, _movingBallSprite.getY() - 20, CutTheRope._fingerTextureRegion);
		_line = new Sprite(CAMERA_WIDTH / 2 - 100, _finger.getY() - 15, CutTheRope._lineTextureRegion);
		_line.setWidth(96);
		_lineS = new Sprite(_line.getX() + _line.getWidth(), _finger.getY() - 15, CutTheRope._lineTextureRegion);
		_lineS.setWidth(96);
		_textT = new Text(CAMERA_WIDTH / 4 + 20, _finger.getY(), CutTheRope._plokFont, _ctx
				.getString(R.string.tips_level_1_T), HorizontalAlign.LEFT);
		_left = new Sprite(_frogSprite.getX() + _frogSprite.getWidth(), _frogSprite.getY() - 30,
				CutTheRope._leftTextureRegion);
		_textB = new Text(CAMERA_WIDTH / 6 + 20, _left.getY() - 60, CutTheRope._plokFont, _ctx
				.getString(R.string.tips_level_1_B), HorizontalAlign.LEFT);
		pScene.getTopLayer().addEntity(_finger);
		pScene.getTopLayer().addEntity(_line);
		pScene.getTopLayer().addEntity(_lineS);
		pScene.getTopLayer().addEntity(_textT);
		pScene.getTopLayer().addEntity(_textB);
		pScene.getTopLayer().addEntity(_left);
	}

	/**
	 * Called from both the post-eating teardown and release, so the tips disappear whichever path
	 * ends the level.
	 */
	private void removeTips(final Scene pScene) {
		pScene.getTopLayer().removeEntity(_finger);
		pScene.getTopLayer().removeEntity(_line);
		pScene.getTopLayer().removeEntity(_lineS);
		pScene.getTopLayer().removeEntity(_textT);
		pScene.getTopLayer().removeEntity(_textB);
		pScene.getTopLayer().removeEntity(_left);
	}

	/**
	 * The local CAMERA_WIDTH and CAMERA_HEIGHT shadow the fields: one is the horizontal centre,
	 * the other the rope length. With an 800-px-high camera the rope runs from y = 40 to 40 +
	 * (800/4 - 40) = 200.
	 */
	@Override
	public void initJoints(final Scene pScene) {
		final int TEXT_HEIGHT = CutTheRope._anchorTextureRegion.getHeight();

		final float CAMERA_WIDTH = this.CAMERA_WIDTH / 2;
		final float CAMERA_HEIGHT = this.CAMERA_HEIGHT / 4 - 40;

		// Resets the state flags and the count so the teardown logic in updateUI and release
		// starts from "nothing eaten yet".
		_isFrogEated = false;
		_isfrogEating = false;
		_isEatedOver = false;
		_eatStarCount = 0;
		_anchorFaceL = new Sprite(CAMERA_WIDTH, 40, CutTheRope._anchorTextureRegion);
		// Sprites are created at the centre x and then shifted left by half their width so they
		// are centred on it; the same pattern repeats below.
		_anchorFaceL.setPosition(_anchorFaceL.getX() - _anchorFaceL.getWidth() / 2, _anchorFaceL.getY());
		_anchorBodyL = PhysicsFactory.createBoxBody(_physicsWorld, _anchorFaceL, BodyDef.BodyType.StaticBody,
				OBJECT_FIXTURE_DEF);
		_movingBallSprite = new AnimatedSprite(CAMERA_WIDTH, 40 + CAMERA_HEIGHT, CutTheRope._ballTextureRegion);
		_movingBallSprite.setPosition(_movingBallSprite.getX() - _movingBallSprite.getWidth() / 2, _movingBallSprite
				.getY());
		// The ball starts static so it hangs still; cutRope switches it to a dynamic body.
		_movingBall = PhysicsFactory
				.createCircleBody(_physicsWorld, _movingBallSprite, BodyDef.BodyType.StaticBody, OBJECT_FIXTURE_DEF);
		_frogSprite = new AnimatedSprite(this.CAMERA_WIDTH / 2, this.CAMERA_HEIGHT - 120,
				CutTheRope._frogTextureRegion);
		// Keeps the frog's unshifted top-centre point, taken before the sprite is moved left by
		// half its width.
		_vec = new Vector2(this.CAMERA_WIDTH / 2, this.CAMERA_HEIGHT - 120);
		_frogSprite.setPosition(_frogSprite.getX() - _frogSprite.getWidth() / 2, _frogSprite.getY());
		_pillow = new Sprite(this.CAMERA_WIDTH / 2, this.CAMERA_HEIGHT - 110, CutTheRope._pillowTextureRegion);
		_pillow.setPosition(_pillow.getX() - _pillow.getWidth() / 2, _pillow.getY());
		// The three targets are 60 px apart around mid-height on the fall line; an 800-px camera
		// puts them at y = 340, 400 and 460.
		_starOne = new AnimatedSprite(this.CAMERA_WIDTH / 2, this.CAMERA_HEIGHT / 2 - 60,
				CutTheRope._balloonTextRegion);
		_starOne.setPosition(_starOne.getX() - _starOne.getWidth() / 2, _starOne.getY());
		_starTwo = new AnimatedSprite(this.CAMERA_WIDTH / 2, this.CAMERA_HEIGHT / 2, CutTheRope._balloonTextRegion);
		_starTwo.setPosition(_starTwo.getX() - _starTwo.getWidth() / 2, _starTwo.getY());
		_starThr = new AnimatedSprite(this.CAMERA_WIDTH / 2, this.CAMERA_HEIGHT / 2 + 60, CutTheRope._balloonTextRegion);
		_starThr.setPosition(_starThr.getX() - _starThr.getWidth() / 2, _starThr.getY());
		_frogSprite.animate(200);
		_starTwo.animate(200);
		_starOne.animate(200);
		_starThr.animate(200);
		// The rope runs from the anchor's vertical middle down to the ball's starting y, both at
		// the centre x.
		_ropeL = new Rope(new Vector2(CAMERA_WIDTH, 40 + TEXT_HEIGHT / 2), new Vector2(CAMERA_WIDTH, 40 + CAMERA_HEIGHT),
				pScene, CutTheRope._ropeNodeTextureRegion, _physicsWorld, _anchorBodyL, _movingBall, 0, true);
		// The positions of these two sprites come from the physics connectors registered at the
		// end of this method.
		_anchorFaceL.setUpdatePhysics(false);
		_movingBallSprite.setUpdatePhysics(false);
		initGameLevelSprite(pScene);
		// Tips are added after the ball and frog exist, because initTips reads their coordinates.
		initTips(pScene);
		pScene.getTopLayer().addEntity(_anchorFaceL);
		pScene.getTopLayer().addEntity(_movingBallSprite);
		pScene.getTopLayer().addEntity(_pillow);
		pScene.getTopLayer().addEntity(_frogSprite);
		pScene.getTopLayer().addEntity(_starTwo);
		pScene.getTopLayer().addEntity(_starOne);
		pScene.getTopLayer().addEntity(_starThr);
		// The connector flags copy the body's position and rotation onto the sprite each step, but
		// not its velocities.
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(_movingBallSprite, _movingBall, true, true, false,
				false));
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(_anchorFaceL, _anchorBodyL, true, true, false,
				false));
	}

	/**
	 * Runs in three phases: starting the frog's eating, finishing teardown once the eating
	 * animation is over, and collecting targets.
	 */
	@Override
	public void updateUI() {
		// ***CD with frog***
		if (_frogSprite != null && _movingBallSprite != null) {
			// Both the bounding-box overlap and the base's finer frog check must pass. Body
			// removal is posted to run between physics steps, because Box2D cannot destroy bodies
			// while the world is stepping.
			if (!_isFrogEated && _frogSprite.collidesWith(_movingBallSprite)
					&& isCollisdeWithFrog(_movingBallSprite)) {
				_physicsWorld.postRunnable(new Runnable() {
					@Override
					public void run() {
						LoggerFactory.logger.error(getClass(), "[CD]:FROG");
						_physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
								.findPhysicsConnectorByShape(_movingBallSprite));
						_scene.getTopLayer().removeEntity(_movingBallSprite);
						_physicsWorld.destroyBody(_movingBall);
						frogEatAnimate();
						// Marks that the ball body is already gone, so release will not destroy it
						// again.
						_isfrogEating = true;
					}
				});
			}
		}
		// Waits for _frogEatSprite and _isEatedOver, which this file never sets. Setting
		// _isFrogEated at the end of the runnable stops this block from posting again once it has
		// run.
		if (!_isFrogEated && _frogEatSprite != null && _isEatedOver) {
			_physicsWorld.postRunnable(new Runnable() {
				@Override
				public void run() {
					_physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(_anchorFaceL));
					_scene.getTopLayer().removeEntity(_anchorFaceL);
					_scene.getTopLayer().removeEntity(_frogEatSprite);
					_scene.getTopLayer().removeEntity(_pillow);
					removeTips(_scene);
					_ropeL.destroy();
					_physicsWorld.destroyBody(_anchorBodyL);
					_movingBallSprite = null;
					_frogEatSprite = null;
					_isFrogEated = true;
				}
			});
		}
		// Each target is removed on first contact and nulled, so it is counted only once; the
		// number passed matches its slot: 1 top, 2 middle, 3 bottom.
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
	}

	/**
	 * This level has no bubbles.
	 */
	@Override
	public void touchBubble(final float x, final float y) {
		// do nothing
	}

	/**
	 * Ends the level in any state. If _isFrogEated is true, the connectors, rope and anchor body
	 * were already released by updateUI; if _isfrogEating is true, the ball body was already
	 * destroyed.
	 */
	@Override
	public void release() {
		if (!_isFrogEated) {
			_physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
					.findPhysicsConnectorByShape(_movingBallSprite));
			_physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
					.findPhysicsConnectorByShape(_anchorFaceL));
		}
		_scene.getTopLayer().removeEntity(_movingBallSprite);
		_scene.getTopLayer().removeEntity(_anchorFaceL);
		_scene.getTopLayer().removeEntity(_frogSprite);
		_scene.getTopLayer().removeEntity(_pillow);
		removeTips(_scene);
		if (!_isFrogEated) {
			_ropeL.destroy();
		}
		if (!_isfrogEating) {
			_physicsWorld.destroyBody(_movingBall);
		}
		if (!_isFrogEated) {
			_physicsWorld.destroyBody(_anchorBodyL);
		}
		_movingBallSprite = null;
		// Afterwards isFrogEat reports true, and a later call skips the rope and anchor teardown.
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

	/**
	 * True once the post-eating teardown in updateUI has run, or after release.
	 */
	@Override
	public boolean isFrogEat() {
		return _isFrogEated;
	}

	/**
	 * The swipe from (x1, y1) to (x2, y2) is tested against the rope; cut returns the index of the
	 * severed node or -1 if the swipe missed. After one successful cut, isCuted makes any later
	 * swipe do nothing.
	 */
	@Override
	public void cutRope(float x1, float y1, float x2, float y2) {
		if (!_ropeL.isCuted()) {
			int cutNumber = _ropeL.cut(x1, y1, x2, y2);
			if (cutNumber != -1) {
				_ropeL.releaseRope(cutNumber);
				// A dynamic body is needed so gravity pulls the ball through the targets toward
				// the frog.
				_movingBall.setType(BodyDef.BodyType.DynamicBody);
			}
		}
	}

	@Override
	public int getGameNumber() {
		// Matches case 1 in CutTheRopeGameFactory.
		return 1;
	}

	@Override
	public boolean canResetGame() {
		return false;
	}

	/**
	 * This level has no blowers.
	 */
	@Override
	public void touchBlower(final Blower sp) {

	}

}
