/*
 * Builds and runs level 12 of a rope-cutting game: a ball hangs from four ropes tied to static
 * anchor bodies, with a frog target, three collectible sprites and two rotated spike sprites.
 * initJoints resets the inherited state flags, creates every sprite, body and rope, and ties
 * sprites to bodies with physics connectors. cutRope tests a swipe segment against each uncut rope
 * and makes the ball dynamic after the first hit. updateUI checks frog contact, pickups,
 * out-of-bounds and spike contact, and release tears the level down. _isFrogEated records that
 * ropes, bodies and connectors are already gone, so teardown in updateUI and release does not
 * repeat; initJoints must run before the other methods, which dereference the ropes.
 */
package com.solbelor.physical.gameclass;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.solbelor.logger.LoggerFactory;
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

public class CutTheRopeGame_12 extends CutTheRopeGameBase{

	public CutTheRopeGame_12(Context pContext, Engine pEngine,
			PhysicsWorld pWord, Scene mainScene, int screenWidth,
			int screenHeight) {
		super(pContext, pEngine, pWord, mainScene, screenWidth, screenHeight);

	}

	/**
	 * The four ropes all end on the ball; T, L, R and B match the anchors they start from.
	 */
	private Rope _ropeT;
	private Rope _ropeL;
	private Rope _ropeR;
	private Rope _ropeB;

	private Sprite _anchorFaceL;
	private Body _anchorBodyL;

	private Sprite _anchorFaceT;
	private Body _anchorBodyT;

	private Sprite _anchorFaceR;
	private Body _anchorBodyR;

	private Sprite _anchorFaceB;
	private Body _anchorBodyB;
	
	/**
	 * Set by the first successful cut, so the ball body changes from static to dynamic only once
	 * per level.
	 */
	private boolean _isBallActived = false;

	/**
	 * Decorative spike sprites with no physics bodies; contact with the ball is tested by sprite
	 * overlap in updateUI.
	 */
	private Sprite _spikesT;
	private Sprite _spikesB;

	@Override
	public void initJoints(Scene pScene) {
		// Holds the anchor texture's height, which is halved below to put each rope's start just
		// under its anchor's top edge.
		int halfAnchorTextureWidth = CutTheRope._anchorTextureRegion.getHeight();

		// For example, with a 480 by 800 camera, anchorX is 240 and anchorY is 80, so the L, T and
		// R anchors sit at x 60, 240 and 384 on y 80, and B sits at x 120 on y 320.
		float anchorX = CAMERA_WIDTH / 2;
		final float anchorY = CAMERA_HEIGHT / 10;

		// These flags are shared with the base class and are cleared here so that a replayed level
		// starts from a fresh state.
		_isFrogEated = false;
		_isfrogEating = false;
		_isEatedOver = false;
		_eatStarCount = 0;
		_isBallActived = false;
		_canReset = false;
		_isCollidesWithSpike = false;
		_isBallBroken = false;

		_anchorFaceL = new Sprite(anchorX * 0.25f, anchorY,
				CutTheRope._anchorTextureRegion);
		// Each sprite is shifted left by half its width, so the x passed to the constructor
		// becomes the sprite's horizontal center.
		_anchorFaceL.setPosition(_anchorFaceL.getX() - _anchorFaceL.getWidth()
				/ 2, _anchorFaceL.getY());
		_anchorBodyL = PhysicsFactory.createBoxBody(this._physicsWorld,
				_anchorFaceL, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		_anchorFaceT = new Sprite(anchorX, anchorY,
				CutTheRope._anchorTextureRegion);
		_anchorFaceT.setPosition(_anchorFaceT.getX() - _anchorFaceT.getWidth()
				/ 2, _anchorFaceT.getY());
		_anchorBodyT = PhysicsFactory.createBoxBody(this._physicsWorld,
				_anchorFaceT, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		_anchorFaceR = new Sprite(anchorX * 1.6f, anchorY,
				CutTheRope._anchorTextureRegion);
		_anchorFaceR.setPosition(_anchorFaceR.getX() - _anchorFaceR.getWidth()
				/ 2, _anchorFaceR.getY());
		_anchorBodyR = PhysicsFactory.createBoxBody(this._physicsWorld,
				_anchorFaceR, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		_anchorFaceB = new Sprite(anchorX * 0.5f, anchorY * 4,
				CutTheRope._anchorTextureRegion);
		_anchorFaceB.setPosition(_anchorFaceB.getX() - _anchorFaceB.getWidth()
				/ 2, _anchorFaceB.getY());
		_anchorBodyB = PhysicsFactory.createBoxBody(this._physicsWorld,
				_anchorFaceB, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		this._movingBallSprite = new AnimatedSprite(0.35f* anchorX,  anchorY*2.55f,
				CutTheRope._ballTextureRegion);
		this._movingBallSprite.setPosition(this._movingBallSprite.getX()- this._movingBallSprite.getWidth()/2
				,this._movingBallSprite.getY());
		// The ball starts as a static body, so it hangs in place until cutRope turns it dynamic.
		this._movingBall = PhysicsFactory.createCircleBody(this._physicsWorld,
				this._movingBallSprite, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

		this._frogSprite = new AnimatedSprite(anchorX*1.5f,  (CAMERA_HEIGHT * 5.5f)/8f,
				CutTheRope._frogTextureRegion);
		
		// The frog's target point is its unshifted center x, lowered by a third of the frog's
		// height; it is stored in the inherited _vec field.
		_vec =new Vector2( anchorX*1.5f,  (CAMERA_HEIGHT * 5.5f)/8f  
				+ this._frogSprite.getHeight() / 3);
		
		this._frogSprite.setPosition(this._frogSprite.getX()-this._frogSprite.getWidth()/2
				,this._frogSprite.getY());

		this._pillow = new Sprite(anchorX*1.5f,  
				(CAMERA_HEIGHT * 5.5f)/8f + 10,
				CutTheRope._pillowTextureRegion);
		this._pillow.setPosition(this._pillow.getX()-this._pillow.getWidth()/2
				,this._pillow.getY());


		this._starOne = new AnimatedSprite(  CAMERA_WIDTH  * 1.2f / 4f,  
				anchorY * 3 ,
				CutTheRope._balloonTextRegion);
		this._starOne.setPosition(this._starOne.getX()-this._starOne.getWidth()/2
				,this._starOne.getY());	

		this._starTwo = new AnimatedSprite( CAMERA_WIDTH * 3.8f / 10f, 
				CAMERA_HEIGHT * 6/ 10,
				CutTheRope._balloonTextRegion);
		this._starTwo.setPosition(this._starTwo.getX()-this._starTwo.getWidth()/2
				,this._starTwo.getY());	

		this._starThr = new AnimatedSprite( CAMERA_WIDTH * 3.2f / 5f, 
				 CAMERA_HEIGHT * 3.5f / 10f,
				CutTheRope._balloonTextRegion);
		this._starThr.setPosition(this._starThr.getX()-this._starThr.getWidth()/2
				,this._starThr.getY());	
		
		_frogSprite.animate(200);
		
		this._starTwo.animate(200);
		this._starOne.animate(200);
		this._starThr.animate(200);

		// Every rope ends at the ball's construction point (0.35 anchorX, 2.55 anchorY), which is
		// taken before the half-width shift, so all four ropes meet at the ball's top center.
		_ropeL = new Rope(new Vector2(anchorX * 0.25f, halfAnchorTextureWidth
				/ 2 + anchorY), new Vector2(anchorX * 0.35f, anchorY * 2.55f),
				pScene, CutTheRope._ropeNodeTextureRegion, this._physicsWorld,
				this._anchorBodyL, this._movingBall, 0, false);
		_ropeT = new Rope(new Vector2(anchorX, halfAnchorTextureWidth / 2
				+ anchorY), new Vector2(anchorX * 0.35f, anchorY * 2.55f),
				pScene, CutTheRope._ropeNodeTextureRegion, this._physicsWorld,
				this._anchorBodyT, this._movingBall, 10, true);
		_ropeR = new Rope(new Vector2(anchorX * 1.6f, halfAnchorTextureWidth
				/ 2 + anchorY), new Vector2(anchorX * 0.35f, anchorY * 2.55f),
				pScene, CutTheRope._ropeNodeTextureRegion, this._physicsWorld,
				this._anchorBodyR, this._movingBall, 60, true);
		_ropeB = new Rope(new Vector2(anchorX * 0.5f, 4 * anchorY
				+ halfAnchorTextureWidth / 2), new Vector2(anchorX * 0.35f,
				anchorY * 2.55f), pScene, CutTheRope._ropeNodeTextureRegion,
				this._physicsWorld, this._anchorBodyB, this._movingBall, 20,
				false);

		this._spikesT = new Sprite(anchorX*1.6f,  anchorY*3.8f,
				CutTheRope._nailFiveTextureRegion);
		this._spikesT.setPosition(this._spikesT.getX()-this._spikesT.getWidth()/2,
				this._spikesT.getY());	
		this._spikesT.setRotation(90);
		this._spikesB = new Sprite(anchorX*0.4f,  anchorY*6.25f,
				CutTheRope._nailFiveTextureRegion);
		this._spikesB.setPosition(this._spikesB.getX()-this._spikesB.getWidth()/2,
				this._spikesB.getY());	
		this._spikesB.setRotation(90);

		// The anchors and the ball are marked not to take updates from physics; the connectors
		// registered below keep their positions tied to their bodies.
		_anchorFaceL.setUpdatePhysics(false);
		_anchorFaceT.setUpdatePhysics(false);
		_anchorFaceR.setUpdatePhysics(false);
		_anchorFaceB.setUpdatePhysics(false);
		this._movingBallSprite.setUpdatePhysics(false);

		// The level-wide sprites from the base class are added before this level's entities.
		initGameLevelSprite(pScene);
		
		pScene.getTopLayer().addEntity(_anchorFaceL);
		pScene.getTopLayer().addEntity(_anchorFaceT);
		pScene.getTopLayer().addEntity(_anchorFaceR);
		pScene.getTopLayer().addEntity(_anchorFaceB);

		pScene.getTopLayer().addEntity(this._pillow);
		pScene.getTopLayer().addEntity(this._frogSprite);
		pScene.getTopLayer().addEntity(this._starTwo);
		pScene.getTopLayer().addEntity(this._starOne);
		pScene.getTopLayer().addEntity(this._starThr);

		pScene.getTopLayer().addEntity(_spikesT);
		pScene.getTopLayer().addEntity(_spikesB);

		pScene.getTopLayer().addEntity(this._movingBallSprite);


		// The anchor connectors are later looked up by sprite shape in updateUI and release, so
		// each sprite may have only one connector.
		this._physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				this._movingBallSprite, this._movingBall, true, true, false,
				false));

		this._physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_anchorFaceL, _anchorBodyL, true, true, false, false));
		this._physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_anchorFaceT, _anchorBodyT, true, true, false, false));
		this._physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_anchorFaceR, _anchorBodyR, true, true, false, false));
		this._physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_anchorFaceB, _anchorBodyB, true, true, false, false));

	}

	@Override
	public void updateUI() {
		// A frog hit counts only while the ball is intact and no eating has begun, and it needs
		// both the sprite overlap and the base class's finer isCollisdeWithFrog test.
		if (!_isBallBroken) {
			if (!_isfrogEating) {
				if (_movingBallSprite != null && this._frogSprite.collidesWith(this._movingBallSprite) && isCollisdeWithFrog(_movingBallSprite)) {
					// Removal is deferred through postRunnable. _isfrogEating is set inside the
					// runnable, and _movingBallSprite becomes null there, which the later checks
					// in this method and in updateUI must tolerate.
					_physicsWorld.postRunnable(new Runnable() {

						@Override
						public void run() {

							LoggerFactory.logger.error(this.getClass(),
									"frog eat");

							_physicsWorld
									.unregisterPhysicsConnector(_physicsWorld
											.getPhysicsConnectorManager()
											.findPhysicsConnectorByShape(
													_movingBallSprite));
							_scene.getTopLayer().removeEntity(_movingBallSprite);
							_movingBallSprite = null;
							frogEatAnimate();

							_isfrogEating = true;

						}
					});
				}
			}
		}

		// Once the eating sequence reports _isEatedOver, the whole rig is torn down a single time;
		// setting _isFrogEated inside the runnable stops both this block and release from
		// destroying the bodies again.
		if (!_isFrogEated) {
			if (_isEatedOver) {
				_physicsWorld.postRunnable(new Runnable() {

					@Override
					public void run() {

						LoggerFactory.logger.error(this.getClass(),
								"frog eat");

						_physicsWorld
								.unregisterPhysicsConnector(_physicsWorld
										.getPhysicsConnectorManager()
										.findPhysicsConnectorByShape(
												_anchorFaceL));
						_physicsWorld
								.unregisterPhysicsConnector(_physicsWorld
										.getPhysicsConnectorManager()
										.findPhysicsConnectorByShape(
												_anchorFaceT));
						_physicsWorld
								.unregisterPhysicsConnector(_physicsWorld
										.getPhysicsConnectorManager()
										.findPhysicsConnectorByShape(
												_anchorFaceR));
						_physicsWorld
								.unregisterPhysicsConnector(_physicsWorld
										.getPhysicsConnectorManager()
										.findPhysicsConnectorByShape(
												_anchorFaceB));

						_scene.getTopLayer().removeEntity(_anchorFaceL);
						_scene.getTopLayer().removeEntity(_anchorFaceT);
						_scene.getTopLayer().removeEntity(_anchorFaceR);
						_scene.getTopLayer().removeEntity(_anchorFaceB);
						_scene.getTopLayer().removeEntity(_pillow);
						_scene.getTopLayer().removeEntity(_frogEatSprite);
						
						_scene.getTopLayer().removeEntity(_spikesT);
						_scene.getTopLayer().removeEntity(_spikesB);

						_ropeL.destroy();
						_ropeT.destroy();
						_ropeR.destroy();
						_ropeB.destroy();

						// Bodies are destroyed after their connectors are unregistered and the
						// ropes are destroyed, so nothing still refers to them.
						_physicsWorld.destroyBody(_movingBall);
						_physicsWorld.destroyBody(_anchorBodyL);
						_physicsWorld.destroyBody(_anchorBodyT);
						_physicsWorld.destroyBody(_anchorBodyR);
						_physicsWorld.destroyBody(_anchorBodyB);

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

		// Each pickup is removed and nulled when it is first hit, so it counts only once and
		// _eatStarCount ranges from 0 to 3.
		if (_starOne != null && _starOne.collidesWith(_movingBallSprite)) {
			this.mEngine.getScene().getTopLayer().removeEntity(_starOne);
			starEatedAnimate(1);
			_starOne = null;
			_eatStarCount++;
		}
		if (_starThr != null && _starThr.collidesWith(_movingBallSprite)) {
			this.mEngine.getScene().getTopLayer().removeEntity(_starThr);
			starEatedAnimate(3);
			_starThr = null;
			_eatStarCount++;
		}
		if (_starTwo != null && _starTwo.collidesWith(_movingBallSprite)) {
			this.mEngine.getScene().getTopLayer().removeEntity(_starTwo);
			starEatedAnimate(2);
			_starTwo = null;
			_eatStarCount++;
		}

		// A reset is offered only when all four ropes are cut and the ball still exists, and the
		// base class's isOutOfBound reports it off screen.
		if (!_isFrogEated && _ropeL.isCuted() && _ropeT.isCuted()
				&& _ropeR.isCuted() && _ropeB.isCuted()
				&& this._movingBallSprite != null) {
			if (isOutOfBound(this._movingBallSprite.getX(),
					this._movingBallSprite.getY())) {
				_canReset = true;
			}
		}
		
		// The _isCollidesWithSpike latch ensures ballBrokenAnimate starts only once, even while
		// the ball keeps overlapping a spike.
		if (!_isCollidesWithSpike) {
			if(this._spikesT.collidesWith(_movingBallSprite)||this._spikesB.collidesWith(_movingBallSprite))
			{
				
				_isCollidesWithSpike = true;
				ballBrokenAnimate(_movingBallSprite);
			}
		}
	}

	@Override
	public int getGameNumber() {
		return 12;
	}

	@Override
	public void release() {

		// If the frog already ate, the teardown runnable in updateUI unregistered these connectors
		// and destroyed the ropes and bodies, so release skips that work to avoid doing it twice.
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
							.findPhysicsConnectorByShape(_anchorFaceT));
			_physicsWorld
					.unregisterPhysicsConnector(_physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(_anchorFaceR));
			_physicsWorld
					.unregisterPhysicsConnector(_physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(_anchorFaceB));
		}
		// Entities are always removed from the top layer, whichever path the level ended on.
		_scene.getTopLayer().removeEntity(_movingBallSprite);
		_scene.getTopLayer().removeEntity(_anchorFaceL);
		_scene.getTopLayer().removeEntity(_anchorFaceT);
		_scene.getTopLayer().removeEntity(_anchorFaceR);
		_scene.getTopLayer().removeEntity(_anchorFaceB);

		_scene.getTopLayer().removeEntity(_pillow);
		_scene.getTopLayer().removeEntity(_frogSprite);

		_scene.getTopLayer().removeEntity(_spikesT);
		_scene.getTopLayer().removeEntity(_spikesB);

		if (!_isFrogEated) {
			_ropeL.destroy();
			_ropeT.destroy();
			_ropeR.destroy();
			_ropeB.destroy();

			_physicsWorld.destroyBody(_movingBall);
			_physicsWorld.destroyBody(_anchorBodyL);
			_physicsWorld.destroyBody(_anchorBodyT);
			_physicsWorld.destroyBody(_anchorBodyR);
			_physicsWorld.destroyBody(_anchorBodyB);
		}

		_movingBallSprite = null;

		// Setting this flag stops a later updateUI call from posting a second teardown of bodies
		// that are already gone.
		_isFrogEated = true;

		if (_starOne != null) {
			this.mEngine.getScene().getTopLayer().removeEntity(_starOne);
			_starOne = null;
		}
		if (_starThr != null) {
			this.mEngine.getScene().getTopLayer().removeEntity(_starThr);
			_starThr = null;
		}
		if (_starTwo != null) {
			this.mEngine.getScene().getTopLayer().removeEntity(_starTwo);
			_starTwo = null;
		}
		// The base class's level-wide sprites, added in initJoints, are removed last.
		this.removeGameLevelSprite();
	}

	/**
	 * This level has nothing to handle for a bubble touch.
	 */
	@Override
	public void touchBubble(float pX, float pY) {
	}

	@Override
	public void cutRope(float fromX, float fromY, float toX, float toY) {
		// Every uncut rope is tested against the same swipe, so one stroke can cut several ropes;
		// cut returns -1 when the segment from (fromX, fromY) to (toX, toY) misses the rope.
		if (!_ropeL.isCuted()) {
			int cutIndex = _ropeL.cut(fromX, fromY, toX, toY);
			if (cutIndex != -1) {
				_ropeL.releaseRope(cutIndex);
				// The first rope cut frees the ball by making its body dynamic; the ropes that
				// remain then hold it.
				if (!_isBallActived) {
					_isBallActived = true;
					_movingBall.setType(BodyType.DynamicBody);
				}
			}
		}
		if (!_ropeT.isCuted()) {
			int cutIndex = _ropeT.cut(fromX, fromY, toX, toY);
			if (cutIndex != -1) {
				_ropeT.releaseRope(cutIndex);
				if (!_isBallActived) {
					_isBallActived = true;
					_movingBall.setType(BodyType.DynamicBody);
				}
			}
		}
		if (!_ropeR.isCuted()) {
			int cutIndex = _ropeR.cut(fromX, fromY, toX, toY);
			if (cutIndex != -1) {
				_ropeR.releaseRope(cutIndex);
				if (!_isBallActived) {
					_isBallActived = true;
					_movingBall.setType(BodyType.DynamicBody);
				}
			}
		}
		if (!_ropeB.isCuted()) {
			int cutIndex = _ropeB.cut(fromX, fromY, toX, toY);
			if (cutIndex != -1) {
				_ropeB.releaseRope(cutIndex);
				if (!_isBallActived) {
					_isBallActived = true;
					_movingBall.setType(BodyType.DynamicBody);
				}
			}
		}
	}

	/**
	 * This is the number of pickups collected so far, from 0 to 3.
	 */
	@Override
	public int getEatStarCount() {
		return _eatStarCount;
	}

	/**
	 * This is also true after release, which sets the flag during teardown.
	 */
	@Override
	public boolean isFrogEat() {
		return _isFrogEated;
	}

	@Override
	public boolean canResetGame() {
		return _canReset;
	}

	/**
	 * This level has nothing to handle for a blower touch.
	 */
	@Override
	public void touchBlower(Blower blower) {
	}

}
