/*
 * Builds and runs one level in which a ball hangs from four ropes tied to four fixed anchors, with
 * a frog as the target, three collectible stars and two spike sprites. initJoints resets the
 * shared flags and creates every sprite and Box2D body, linking bodies to sprites with
 * PhysicsConnectors; the ball starts as a static body. cutRope tests each swipe against every
 * uncut rope and switches the ball to a dynamic body on the first successful cut. updateUI is
 * polled to check frog, star, spike and out-of-bounds contacts. Frog teardown is posted to the
 * physics world with postRunnable and sets _isFrogEated, which release checks so it does not
 * unregister or destroy the same connectors, ropes and bodies again.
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

/**
 * Level 10; flags such as _isFrogEated, _isEatedOver and _canReset, the ball, frog and star
 * sprites, and the camera sizes are inherited from CutTheRopeGameBase.
 */
public class CutTheRopeGame_10 extends CutTheRopeGameBase {

	/**
	 * Only passes its arguments to the base class; sprites, bodies and ropes stay null until
	 * initJoints runs.
	 */
	public CutTheRopeGame_10(Context ctx, Engine engine, PhysicsWorld pWord,
			Scene scene, int screenWidth, int screenHeight) {
		
		super(ctx, engine, pWord, scene, screenWidth, screenHeight);

	}

	private Sprite _anchorFaceL;
	private Sprite _anchorFaceT;
	private Sprite _anchorFaceR;
	private Sprite _anchorFaceB;
	
	private Rope _ropeL;
	private Rope _ropeT;
	private Rope _ropeR;
	private Rope _ropeB;
	
	/**
	 * Ensures the ball is switched from static to dynamic only once, on the first rope cut;
	 * initJoints clears it so a restarted level hangs still again.
	 */
	private boolean _isBallActived = false;
	private Body _anchorBodyL;
	private Body _anchorBodyT;
	private Body _anchorBodyR;
	private Body _anchorBodyB;
	
	/**
	 * Their texture and height depend on Constant.IS_STRONG_MACHINE; see the branch at the end of
	 * initJoints.
	 */
	private Sprite _spikesT;
	private Sprite _spikesB;
	
	@Override
	public boolean canResetGame() {
		return _canReset;
	}

	@Override
	public void cutRope(float x, float y, float ex, float ey) {
		
		// Every rope is tested on its own, so one swipe can cut several ropes at once. cut returns
		// -1 when the swipe from (x, y) to (ex, ey) misses; otherwise the index it returns is
		// passed to releaseRope.
		if (!_ropeL.isCuted()) {
			int cutIndex = _ropeL.cut(x, y, ex, ey);
			if (cutIndex != -1) {
				_ropeL.releaseRope(cutIndex);
				// The ball was created as a StaticBody, so it ignores gravity and rope forces
				// until this switch happens.
				if (!_isBallActived) {
					_isBallActived = true;
					_movingBall.setType(BodyType.DynamicBody);
				}
			} 
		}
		if (!_ropeT.isCuted()) {
			int cutIndex = _ropeT.cut(x, y, ex, ey);
			if (cutIndex != -1) {
				_ropeT.releaseRope(cutIndex);
				if (!_isBallActived) {
					_isBallActived = true;
					_movingBall.setType(BodyType.DynamicBody);
				}
			}
		}
		if (!_ropeR.isCuted()) {
			int cutIndex = _ropeR.cut(x, y, ex, ey);
			if (cutIndex != -1) {
				_ropeR.releaseRope(cutIndex);
				if (!_isBallActived) {
					_isBallActived = true;
					_movingBall.setType(BodyType.DynamicBody);
				}
			} 
		}
		if (!_ropeB.isCuted()) {
			int cutIndex = _ropeB.cut(x, y, ex, ey);
			if (cutIndex != -1) {
				_ropeB.releaseRope(cutIndex);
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

		// Fixed level number reported to the caller.
		return 10;
	}

	@Override
	public void initJoints(Scene pScene) {
		
		// Half the anchor height is added to each rope's start Y, so with the anchor centred on X
		// the rope starts at the anchor's centre rather than its top edge.
		int ropeOffset = CutTheRope._anchorTextureRegion.getHeight();
		// Layout is relative to the camera. For a 480 by 800 camera, bubbleX is 240 and bubbleY is
		// 80: the left anchor sits at x 96, y 80; the top anchor at x 240, y 80; the right anchor
		// at y 280; the bottom anchor at y 400; and the ball top at x 96, y 200.
		float bubbleX = CAMERA_WIDTH / 2;
		float bubbleY = CAMERA_HEIGHT / 10;
		// Clears every state flag because initJoints also runs when the level restarts, and stale
		// values would skip the frog, star or spike checks.
		_isFrogEated = false;
		_isfrogEating = false;
		_isEatedOver = false;
		_eatStarCount = 0;
		_isBallActived = false;
		_canReset = false;
		_isCollidesWithSpike = false;
		_isBallBroken = false;
		
		// Each sprite is created at a point and then moved left by half its width, so the given X
		// becomes its horizontal centre while Y stays its top edge.
		_anchorFaceL = new Sprite(
				bubbleX*0.4f,
				bubbleY,
				CutTheRope._anchorTextureRegion);
		_anchorFaceL.setPosition(_anchorFaceL.getX() - _anchorFaceL.getWidth()
				/ 2, _anchorFaceL.getY());
		_anchorBodyL = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceL, BodyType.StaticBody, OBJECT_FIXTURE_DEF);
		
		_anchorFaceT = new Sprite(
				bubbleX,
				bubbleY,
				CutTheRope._anchorTextureRegion);
		_anchorFaceT.setPosition(_anchorFaceT.getX() - _anchorFaceT.getWidth()
				/ 2, _anchorFaceT.getY());
		_anchorBodyT = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceT, BodyType.StaticBody, OBJECT_FIXTURE_DEF);
		
		_anchorFaceR = new Sprite(
				bubbleX,
				bubbleY*3.5f,
				CutTheRope._anchorTextureRegion);
		_anchorFaceR.setPosition(_anchorFaceR.getX() - _anchorFaceR.getWidth()
				/ 2, _anchorFaceR.getY());
		_anchorBodyR = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceR, BodyType.StaticBody, OBJECT_FIXTURE_DEF);
		
		_anchorFaceB = new Sprite(
				bubbleX,
				bubbleY*5f,
				CutTheRope._anchorTextureRegion);
		_anchorFaceB.setPosition(_anchorFaceB.getX() - _anchorFaceB.getWidth()
				/ 2, _anchorFaceB.getY());
		_anchorBodyB = PhysicsFactory.createBoxBody(_physicsWorld,
				_anchorFaceB, BodyType.StaticBody, OBJECT_FIXTURE_DEF);
		
		_movingBallSprite = new AnimatedSprite(bubbleX*0.4f,
				bubbleY * 2.5f, CutTheRope._ballTextureRegion);
		_movingBallSprite.setPosition(_movingBallSprite.getX()
				- _movingBallSprite.getWidth() / 2,
				_movingBallSprite.getY());
		
		// The ball body starts static so it hangs at its start point until cutRope makes it
		// dynamic.
		_movingBall = PhysicsFactory.createCircleBody(
				_physicsWorld, _movingBallSprite,BodyType.StaticBody, OBJECT_FIXTURE_DEF);
		
		_frogSprite = new AnimatedSprite(bubbleX, CAMERA_HEIGHT * 6 / 8+10,
				CutTheRope._frogTextureRegion);
		// Horizontal centre of the frog, and a Y half a frog height below the pillow top, kept in
		// the inherited _vec.
		_vec = new Vector2(bubbleX, CAMERA_HEIGHT * 6 / 8+20 + _frogSprite.getHeight()/2);
		_frogSprite.setPosition(_frogSprite.getX() - _frogSprite.getWidth()
				/ 2, _frogSprite.getY());
		_pillow = new Sprite(bubbleX, CAMERA_HEIGHT * 6 / 8+20,
				CutTheRope._pillowTextureRegion);
		_pillow.setPosition(_pillow.getX() - _pillow.getWidth() / 2,
				_pillow.getY());
		_starOne = new AnimatedSprite(CAMERA_WIDTH * 4 / 5,
				bubbleY*3, CutTheRope._balloonTextRegion);
		_starOne.setPosition(_starOne.getX() - _starOne.getWidth() / 2,
				_starOne.getY());
		_starTwo = new AnimatedSprite(CAMERA_WIDTH * 2 / 10, CAMERA_HEIGHT * 5 / 10,
				CutTheRope._balloonTextRegion);
		_starTwo.setPosition(_starTwo.getX() - _starTwo.getWidth() / 2,
				_starTwo.getY());
		_starThr = new AnimatedSprite(CAMERA_WIDTH * 4 / 5, CAMERA_HEIGHT * 5 / 10,
				CutTheRope._balloonTextRegion);
		_starThr.setPosition(_starThr.getX() - _starThr.getWidth() / 2,
				_starThr.getY());		
		
		_frogSprite.animate(200);
		_starTwo.animate(200);
		_starOne.animate(200);
		_starThr.animate(200);
				
		// All four ropes end at the same point, the top centre of the ball sprite (bubbleX*0.4,
		// bubbleY*2.5), and join their anchor body to _movingBall.
		_ropeL = new Rope(new Vector2(
				bubbleX*0.4f,
				bubbleY+ropeOffset/2),
				new Vector2(
						bubbleX*0.4f,
						bubbleY*2.5f),
				pScene,
				CutTheRope._ropeNodeTextureRegion,
				_physicsWorld,
				_anchorBodyL,
				_movingBall,
				0,
				true
		);
		_ropeT = new Rope(new Vector2(
				bubbleX,
				bubbleY+ropeOffset/2),
				new Vector2(
						bubbleX*0.4f,
						bubbleY*2.5f),
				pScene,
				CutTheRope._ropeNodeTextureRegion,
				_physicsWorld,
				_anchorBodyT,
				_movingBall,
				0,
				true
		);
		_ropeR = new Rope(new Vector2(
				bubbleX,
				bubbleY*3.5f+ropeOffset/2),
				new Vector2(
						bubbleX*0.4f,
						bubbleY*2.5f),
				pScene,
				CutTheRope._ropeNodeTextureRegion,
				_physicsWorld,
				_anchorBodyR,
				_movingBall,
				0,
				true
		);
		_ropeB = new Rope(new Vector2(
				bubbleX,
				bubbleY*5f+ropeOffset/2),
				new Vector2(
						bubbleX*0.4f,
						bubbleY*2.5f),
				pScene,
				CutTheRope._ropeNodeTextureRegion,
				_physicsWorld,
				_anchorBodyB,
				_movingBall,
				0,
				true
		);
		
		// Two spike layouts: the IS_STRONG_MACHINE branch places the top spikes at bubbleY*4.5 and
		// the bottom spikes at bubbleY*7 with one texture; the other branch uses bubbleY*5 and
		// bubbleY*7.3 with another.
		if (Constant.IS_STRONG_MACHINE) {
			_spikesT = new Sprite(
					CAMERA_WIDTH/2,
					bubbleY*4.5f,
					CutTheRope._nailFiveTextureRegion
			);
			_spikesT.setPosition(
					_spikesT.getX() - _spikesT.getWidth()/2, 
					_spikesT.getY()
			);
	
			_spikesB = new Sprite(
					CAMERA_WIDTH/2,
					bubbleY*7,
					CutTheRope._nailFiveTextureRegion
			);
			_spikesB.setPosition(
					_spikesB.getX() - _spikesB.getWidth()/2, 
					_spikesB.getY()
			);
		} else {
			_spikesT = new Sprite(
					CAMERA_WIDTH/2,
					bubbleY*5,
					CutTheRope._nailThrTextureRegion
			);
			_spikesT.setPosition(
					_spikesT.getX() - _spikesT.getWidth()/2, 
					_spikesT.getY()
			);
	
			_spikesB = new Sprite(
					CAMERA_WIDTH/2,
					bubbleY*7.3f,
					CutTheRope._nailThrTextureRegion
			);
			_spikesB.setPosition(
					_spikesB.getX() - _spikesB.getWidth()/2, 
					_spikesB.getY()
			);
		}
	
		
		// Turns off the sprites' own velocity updates so the registered PhysicsConnectors alone
		// move them.
		_anchorFaceL.setUpdatePhysics(false);
		_anchorFaceT.setUpdatePhysics(false);
		_anchorFaceR.setUpdatePhysics(false);
		_anchorFaceB.setUpdatePhysics(false);
		_movingBallSprite.setUpdatePhysics(false);

		initGameLevelSprite(pScene);
		
		pScene.getTopLayer().addEntity(_anchorFaceL);
		pScene.getTopLayer().addEntity(_anchorFaceT);
		pScene.getTopLayer().addEntity(_anchorFaceR);
		pScene.getTopLayer().addEntity(_anchorFaceB);
		pScene.getTopLayer().addEntity(_pillow);
		pScene.getTopLayer().addEntity(_frogSprite);
		pScene.getTopLayer().addEntity(_starTwo);
		pScene.getTopLayer().addEntity(_starOne);
		pScene.getTopLayer().addEntity(_starThr);
		pScene.getTopLayer().addEntity(_spikesT);
		pScene.getTopLayer().addEntity(_spikesB);
		// The ball is added last so it is drawn above the anchors, frog, stars and spikes.
		pScene.getTopLayer().addEntity(_movingBallSprite);

		// Each connector copies the body's position and rotation onto its sprite but not its
		// linear or angular velocity.
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_movingBallSprite, _movingBall, true,true,false,false));
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_anchorFaceL, _anchorBodyL, true,true,false,false));
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_anchorFaceT, _anchorBodyT, true,true,false,false));
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_anchorFaceR, _anchorBodyR, true,true,false,false));
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_anchorFaceB, _anchorBodyB, true,true,false,false));
	}

	@Override
	public boolean isFrogEat() {
		
		return _isFrogEated;
	}

	@Override
	public void release() {
		
		// If the frog has already eaten, the runnable posted by updateUI has unregistered these
		// connectors and destroyed the ropes and bodies, so the same work is skipped here.
		if (!_isFrogEated) {
			_physicsWorld
					.unregisterPhysicsConnector(_physicsWorld
							.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(
									_movingBallSprite));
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
		}
		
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

		// Marking the level as eaten stops updateUI from posting the frog teardown, and makes a
		// second release skip destroying bodies.
		_movingBallSprite = null;
		_isFrogEated = true;

		// A star may already be null after being collected in updateUI, so each one is removed
		// only if still present.
		if (_starOne != null) {
			mEngine.getScene().getTopLayer().removeEntity(_starOne);
			_starOne =null;
		}
		if (_starThr != null) {
			mEngine.getScene().getTopLayer().removeEntity(_starThr);
			_starThr =null;
		}
		if (_starTwo != null) {
			mEngine.getScene().getTopLayer().removeEntity(_starTwo);
			_starTwo =null;
		}
		// Removes whatever initGameLevelSprite added in initJoints.
		removeGameLevelSprite();
	}

	/**
	 * This level has no bubbles, so touches are ignored.
	 */
	@Override
	public void touchBubble(float x, float y) {
		
	}

	@Override
	public void updateUI() {
		
		// The frog check runs only while the ball is unbroken and the frog is not yet eating.
		if (!_isBallBroken && !_isfrogEating) {
			if (_movingBallSprite != null
					&& _frogSprite.collidesWith(_movingBallSprite) && isCollisdeWithFrog(_movingBallSprite)) {
				// Removal is posted to the physics world so the connector and sprite are removed
				// between physics steps, not during one.
				_physicsWorld.postRunnable(new Runnable() {
					public void run() {
						_physicsWorld
								.unregisterPhysicsConnector(_physicsWorld
										.getPhysicsConnectorManager()
										.findPhysicsConnectorByShape(
												_movingBallSprite));
						_scene.getTopLayer().removeEntity(
								_movingBallSprite);
						_movingBallSprite = null;
						frogEatAnimate();
						_isfrogEating = true;
					}
				});
			} 
		}

		// After the eat animation sets _isEatedOver, the anchors, ropes and bodies are torn down
		// on the physics thread and _isFrogEated is set so this branch does not post again.
		if (!_isFrogEated && _isEatedOver) {
			_physicsWorld.postRunnable(new Runnable() {
				public void run() {
					LoggerFactory.logger.error(this.getClass(), "frog eat");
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
					
					_physicsWorld.destroyBody(_movingBall);
					_physicsWorld.destroyBody(_anchorBodyL);
					_physicsWorld.destroyBody(_anchorBodyT);
					_physicsWorld.destroyBody(_anchorBodyR);
					_physicsWorld.destroyBody(_anchorBodyB);
					
					_frogEatSprite = null;
					_isFrogEated = true;

					if (_starOne != null) {
						_scene.getTopLayer().removeEntity(_starOne);
						_starOne =null;
					}
					if (_starThr != null) {
						_scene.getTopLayer().removeEntity(_starThr);
						_starThr =null;
					}
					if (_starTwo != null) {
						_scene.getTopLayer().removeEntity(_starTwo);
						_starTwo =null;
					}
				}
			});
		}

		// Each star is removed and nulled when the ball touches it, so it is counted only once;
		// the number passed to starEatedAnimate is 1, 3 or 2, matching the star's name.
		if (_starOne != null && _starOne.collidesWith(_movingBallSprite)) {
			mEngine.getScene().getTopLayer().removeEntity(_starOne);
			starEatedAnimate(1);
			_starOne =null;
			_eatStarCount++;
		}
		if (_starThr != null && _starThr.collidesWith(_movingBallSprite)) {
			mEngine.getScene().getTopLayer().removeEntity(_starThr);
			starEatedAnimate(3);
			_starThr =null;
			_eatStarCount++;
		}
		if (_starTwo != null && _starTwo.collidesWith(_movingBallSprite)) {
			mEngine.getScene().getTopLayer().removeEntity(_starTwo);
			starEatedAnimate(2);
			_starTwo =null;
			_eatStarCount++;
		}
		
		// Reset is allowed only when all four ropes are cut, the frog has not eaten, and the ball
		// has left the screen bounds.
		if (!_isFrogEated && _ropeL.isCuted() && _ropeT.isCuted() && _ropeR.isCuted() && _ropeB.isCuted()) {
			if (_movingBallSprite != null && isOutOfBound(_movingBallSprite.getX(), _movingBallSprite.getY())) {
				_canReset = true;
			}
		}
		
		// _isCollidesWithSpike ensures the broken-ball animation starts only once, on the first
		// touch of either spike sprite.
		if (!_isCollidesWithSpike) {
			if (_spikesT.collidesWith(_movingBallSprite) || _spikesB.collidesWith(_movingBallSprite)) {
				_isCollidesWithSpike = true;
				ballBrokenAnimate(_movingBallSprite);
			} 
		}
	}

	/**
	 * This level has no blowers, so blower touches are ignored.
	 */
	@Override
	public void touchBlower(Blower blower) {
		
	}

}
