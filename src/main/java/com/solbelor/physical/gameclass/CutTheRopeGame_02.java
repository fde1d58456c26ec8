/*
 * Builds and runs one level of a rope-cutting physics puzzle: three static anchors each hold a
 * rope tied to a single ball, which stays static until the first rope is cut and then falls as a
 * dynamic body. initJoints resets the shared flags, creates bodies, sprites and ropes, and links
 * sprites to bodies with physics connectors. cutRope tests a swipe segment against each uncut
 * rope, and updateUI is polled to detect frog contact, star pickups and the ball leaving the
 * screen. Teardown of ropes, bodies and connectors runs either in a runnable posted once
 * _isEatedOver is set, or in release when the frog has not eaten, and _isFrogEated keeps the two
 * paths from both running it.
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

public class CutTheRopeGame_02 extends CutTheRopeGameBase
{
	private Rope _ropeL;

	private Rope _ropeM;

	private Rope _ropeR;

	private Body _anchorBodyL;

	private Body _anchorBodyM;

	private Body _anchorBodyR;

	private Sprite _anchorFaceL;

	private Sprite _anchorFaceM;

	private Sprite _anchorFaceR;

	/**
	 * Stays false until a rope is first cut, so the ball's body type is switched to dynamic once,
	 * whichever rope is cut first.
	 */
	private boolean _isBallActived = false;

	/**
	 * Tip icon and text are added by initTips and removed both by release and by the teardown
	 * runnable in updateUI.
	 */
	private Sprite _idea;
	private Text _text;

	public CutTheRopeGame_02(Context ctx, Engine mEngine, PhysicsWorld physicsWorld, Scene scene, int width, int height)
	{
		super(ctx, mEngine, physicsWorld, scene, width, height);
	}

	private void initTips(Scene scene)
	{
		// Reads _starOne's position, so initTips must run after the stars are created in
		// initJoints; the icon sits 40 px below the first star.
		_idea = new Sprite(_starOne.getX(), _starOne.getY() + 40, CutTheRope._ideaTextureRegion);
		_text = new Text(CAMERA_WIDTH / 3 + 10, _idea.getY(), CutTheRope._plokFont, _ctx
				.getString(R.string.tips_level_2));

		scene.getTopLayer().addEntity(_idea);
		scene.getTopLayer().addEntity(_text);
	}

	private void removeTips(Scene scene)
	{
		scene.getTopLayer().removeEntity(_idea);
		scene.getTopLayer().removeEntity(_text);
	}

	@Override
	public void initJoints(Scene scene)
	{
		int ropeHeight = CutTheRope._anchorTextureRegion.getHeight();
		// Anchors go at ropeOffset/2, ropeOffset and 3*ropeOffset/2, a quarter, half and three
		// quarters of the width; with a width of 480 that is x = 120, 240 and 360.
		float ropeOffset = CAMERA_WIDTH / 2;
		float movingBallOff = CAMERA_HEIGHT / 3;

		// Every flag is reset here so the level starts clean when it is built again after a reset.
		_isFrogEated = false;
		_eatStarCount = 0;
		_isfrogEating = false;
		_isEatedOver = false;
		_isBallActived = false;
		_canReset = false;



		_anchorFaceL = new Sprite(ropeOffset / 2, 40, CutTheRope._anchorTextureRegion);
		// The sprite is placed by its top-left corner, so shifting left by half its width centres
		// it horizontally on the intended x.
		_anchorFaceL.setPosition(_anchorFaceL.getX() - _anchorFaceL.getWidth() / 2, _anchorFaceL.getY());
		_anchorBodyL = PhysicsFactory.createBoxBody(_physicsWorld, _anchorFaceL, BodyDef.BodyType.StaticBody,
				OBJECT_FIXTURE_DEF);

		_anchorFaceM = new Sprite(ropeOffset, 40, CutTheRope._anchorTextureRegion);
		_anchorFaceM.setPosition(_anchorFaceM.getX() - _anchorFaceM.getWidth() / 2, _anchorFaceM.getY());
		_anchorBodyM = PhysicsFactory.createBoxBody(_physicsWorld, _anchorFaceM, BodyDef.BodyType.StaticBody,
				OBJECT_FIXTURE_DEF);

		_anchorFaceR = new Sprite(3 * ropeOffset / 2, 40, CutTheRope._anchorTextureRegion);
		_anchorFaceR.setPosition(_anchorFaceR.getX() - _anchorFaceR.getWidth() / 2, _anchorFaceR.getY());
		_anchorBodyR = PhysicsFactory.createBoxBody(_physicsWorld, _anchorFaceR, BodyDef.BodyType.StaticBody,
				OBJECT_FIXTURE_DEF);

		// ball
		_movingBallSprite = new AnimatedSprite(ropeOffset / 2, 40 + movingBallOff, CutTheRope._ballTextureRegion);
		_movingBallSprite.setPosition(_movingBallSprite.getX() - _movingBallSprite.getWidth() / 2, _movingBallSprite
				.getY());
		// The ball starts as a static body so it hangs in place while all ropes hold it; cutRope
		// turns it dynamic.
		_movingBall = PhysicsFactory.createCircleBody(_physicsWorld, _movingBallSprite, BodyDef.BodyType.StaticBody,
				OBJECT_FIXTURE_DEF);

		// frog
		_frogSprite = new AnimatedSprite(CAMERA_WIDTH * 3 / 4, CAMERA_HEIGHT - 120, CutTheRope._frogTextureRegion);

		// Computed from the unshifted x, so the point is at the frog's horizontal centre and one
		// third down its height.
		_vec = new Vector2(CAMERA_WIDTH * 3 / 4, CAMERA_HEIGHT - 120 + _frogSprite.getHeight() / 3);

		_frogSprite.setPosition(_frogSprite.getX() - _frogSprite.getWidth() / 2, _frogSprite.getY());

		_pillow = new Sprite(CAMERA_WIDTH * 3 / 4, CAMERA_HEIGHT - 110, CutTheRope._pillowTextureRegion);
		_pillow.setPosition(_pillow.getX() - _pillow.getWidth() / 2, _pillow.getY());

		// star
		_starOne = new AnimatedSprite(CAMERA_WIDTH / 4, CAMERA_HEIGHT / 2, CutTheRope._balloonTextRegion);
		_starOne.setPosition(_starOne.getX() - _starOne.getWidth() / 2, _starOne.getY());
		_starTwo = new AnimatedSprite(CAMERA_WIDTH / 4, CAMERA_HEIGHT / 2 + 60, CutTheRope._balloonTextRegion);
		_starTwo.setPosition(_starTwo.getX() - _starTwo.getWidth() / 2, _starTwo.getY());

		_starThr = new AnimatedSprite(CAMERA_WIDTH * 3 / 4, CAMERA_HEIGHT / 2, CutTheRope._balloonTextRegion);
		_starThr.setPosition(_starThr.getX() - _starThr.getWidth() / 2, _starThr.getY());

		_frogSprite.animate(200);
		_starTwo.animate(200);
		_starOne.animate(200);
		_starThr.animate(200);

		// rope
		_ropeL = new Rope(new Vector2(ropeOffset / 2, 40 + ropeHeight / 2), new Vector2(ropeOffset / 2, 40
				+ movingBallOff), scene, CutTheRope._ropeNodeTextureRegion, _physicsWorld, _anchorBodyL,
				_movingBall, 0, true);

		_ropeM = new Rope(new Vector2(ropeOffset, 40 + ropeHeight / 2), new Vector2(ropeOffset / 2, 40
				+ movingBallOff), scene, CutTheRope._ropeNodeTextureRegion, _physicsWorld, _anchorBodyM,
				_movingBall, 30, true);

		_ropeR = new Rope(new Vector2(3 * ropeOffset / 2, 40 + ropeHeight / 2), new Vector2(ropeOffset / 2, 40
				+ movingBallOff), scene, CutTheRope._ropeNodeTextureRegion, _physicsWorld, _anchorBodyR,
				_movingBall, 60, true);

		// The sprites' own motion updates are switched off; their positions come from the physics
		// connectors registered at the end of this method.
		_anchorFaceL.setUpdatePhysics(false);
		_anchorFaceM.setUpdatePhysics(false);
		_anchorFaceR.setUpdatePhysics(false);
		_movingBallSprite.setUpdatePhysics(false);


		// Entities are added in draw order, so the stars and the ball, added last, are drawn over
		// the anchors, pillow and frog.
		initGameLevelSprite(scene);
		initTips(scene);

		scene.getTopLayer().addEntity(_anchorFaceL);
		scene.getTopLayer().addEntity(_anchorFaceM);
		scene.getTopLayer().addEntity(_anchorFaceR);

		scene.getTopLayer().addEntity(_pillow);
		scene.getTopLayer().addEntity(_frogSprite);

		scene.getTopLayer().addEntity(_starTwo);
		scene.getTopLayer().addEntity(_starOne);
		scene.getTopLayer().addEntity(_starThr);

		scene.getTopLayer().addEntity(_movingBallSprite);

		// Position and rotation are copied from each body to its sprite every physics step;
		// velocity is not.
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(_movingBallSprite, _movingBall, true, true, false,
				false));

		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(_anchorFaceL, _anchorBodyL, true, true, false,
				false));
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(_anchorFaceM, _anchorBodyM, true, true, false,
				false));
		_physicsWorld.registerPhysicsConnector(new PhysicsConnector(_anchorFaceR, _anchorBodyR, true, true, false,
				false));

	}

	@Override
	public int getGameNumber()
	{
		return 2;
	}


	@Override
	public void cutRope(float sx, float sy, float ex, float ey)
	{

		// Each rope is tested on its own, so one swipe crossing several ropes cuts all of them;
		// cut returns -1 when the segment misses, otherwise the id handed to releaseRope.
		if (!_ropeL.isCuted())
		{
			int id = _ropeL.cut(sx, sy, ex, ey);
			if (id != -1)
			{
				_ropeL.releaseRope(id);
				if (!_isBallActived)
				{
					_isBallActived = true;
					// After the first successful cut the ball becomes dynamic so gravity and the
					// remaining ropes act on it; later cuts only release more ropes.
					_movingBall.setType(BodyDef.BodyType.DynamicBody);
				}
			}
		}

		if (!_ropeM.isCuted())
		{

			int id = _ropeM.cut(sx, sy, ex, ey);
			if (id != -1)
			{
				_ropeM.releaseRope(id);
				if (!_isBallActived)
				{
					_isBallActived = true;
					_movingBall.setType(BodyDef.BodyType.DynamicBody);
				}
			}
		}

		if (!_ropeR.isCuted())
		{
			int id = _ropeR.cut(sx, sy, ex, ey);
			if (id != -1)
			{
				_ropeR.releaseRope(id);
				if (!_isBallActived)
				{
					_isBallActived = true;
					_movingBall.setType(BodyDef.BodyType.DynamicBody);

				}
			}
		}

	}

	@Override
	public boolean isFrogEat()
	{

		return _isFrogEated;
	}

	@Override
	public void release()
	{
		// When the frog has eaten, the updateUI runnable has already unregistered these connectors
		// and destroyed the ropes and bodies, so doing it again is skipped.
		if (!_isFrogEated)
		{
			_physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
					.findPhysicsConnectorByShape(_movingBallSprite));

			_physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
					.findPhysicsConnectorByShape(_anchorFaceL));
			_physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
					.findPhysicsConnectorByShape(_anchorFaceM));
			_physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
					.findPhysicsConnectorByShape(_anchorFaceR));
		}

		_scene.getTopLayer().removeEntity(_movingBallSprite);

		_scene.getTopLayer().removeEntity(_anchorFaceL);
		_scene.getTopLayer().removeEntity(_anchorFaceM);
		_scene.getTopLayer().removeEntity(_anchorFaceR);

		_scene.getTopLayer().removeEntity(_frogSprite);
		_scene.getTopLayer().removeEntity(_pillow);

		removeTips(_scene);
		if (!_isFrogEated)
		{
			_ropeL.destroy();
			_ropeM.destroy();
			_ropeR.destroy();

			_physicsWorld.destroyBody(_movingBall);

			_physicsWorld.destroyBody(_anchorBodyL);
			_physicsWorld.destroyBody(_anchorBodyM);
			_physicsWorld.destroyBody(_anchorBodyR);
		}

		_movingBallSprite = null;
		// Setting this keeps the teardown branch in updateUI from running against the bodies
		// destroyed above.
		_isFrogEated = true;
		// Any star the ball already collected is null and was removed from the scene in updateUI.
		if (_starOne != null)
		{
			mEngine.getScene().getTopLayer().removeEntity(_starOne);
			_starOne = null;
		}

		if (_starThr != null)
		{
			mEngine.getScene().getTopLayer().removeEntity(_starThr);
			_starThr = null;
		}

		if (_starTwo != null)
		{
			mEngine.getScene().getTopLayer().removeEntity(_starTwo);
			_starTwo = null;
		}

		removeGameLevelSprite();
	}

	@Override
	public void updateUI()
	{

		// Eating needs both the sprites' bounding overlap and the base-class frog check; the
		// removal is posted to the physics world instead of done inline so the connector is not
		// changed during a step.
		if (_frogSprite != null && _movingBallSprite != null && !_isFrogEated)
		{
			if (_frogSprite.collidesWith(_movingBallSprite) && isCollisdeWithFrog(_movingBallSprite))
			{

				_physicsWorld.postRunnable(new Runnable()
				{
					public void run()
					{
						_physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
								.findPhysicsConnectorByShape(_movingBallSprite));
						_scene.getTopLayer().removeEntity(_movingBallSprite);

						_movingBallSprite = null;

						frogEatAnimate();

						_isfrogEating = true;
					}
				});

			}
		}

		// Once the eat animation reports it is over, the whole level is torn down in a posted
		// runnable; setting _isFrogEated inside it stops this branch from firing on later frames.
		if (!_isFrogEated && _isEatedOver)
		{
			_physicsWorld.postRunnable(new Runnable()
			{

				public void run()
				{
					LoggerFactory.logger.error(this.getClass(), "frog eat");

					_physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(_anchorFaceL));
					_physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(_anchorFaceM));
					_physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
							.findPhysicsConnectorByShape(_anchorFaceR));

					_scene.getTopLayer().removeEntity(_anchorFaceL);
					_scene.getTopLayer().removeEntity(_anchorFaceM);
					_scene.getTopLayer().removeEntity(_anchorFaceR);

					// At this point the eating animation sprite is shown rather than _frogSprite,
					// so that is what gets removed.
					_scene.getTopLayer().removeEntity(_frogEatSprite);
					_scene.getTopLayer().removeEntity(_pillow);

					removeTips(_scene);


					_ropeL.destroy();
					_ropeM.destroy();
					_ropeR.destroy();

					_physicsWorld.destroyBody(_movingBall);

					_physicsWorld.destroyBody(_anchorBodyL);
					_physicsWorld.destroyBody(_anchorBodyM);
					_physicsWorld.destroyBody(_anchorBodyR);

					_frogEatSprite = null;

					_isFrogEated = true;



					if (_starOne != null)
					{
						_scene.getTopLayer().removeEntity(_starOne);
						_starOne = null;
					}

					if (_starThr != null)
					{
						_scene.getTopLayer().removeEntity(_starThr);
						_starThr = null;
					}

					if (_starTwo != null)
					{
						_scene.getTopLayer().removeEntity(_starTwo);
						_starTwo = null;
					}

				}

			});

		}

		// Each star is nulled after pickup, so it is counted once; the number passed to
		// starEatedAnimate identifies which of the three stars it was.
		if (_starOne != null && _starOne.collidesWith(_movingBallSprite))
		{
			mEngine.getScene().getTopLayer().removeEntity(_starOne);
			starEatedAnimate(1);
			_starOne = null;
			_eatStarCount++;
		}

		if (_starThr != null && _starThr.collidesWith(_movingBallSprite))
		{
			mEngine.getScene().getTopLayer().removeEntity(_starThr);
			starEatedAnimate(3);
			_starThr = null;
			_eatStarCount++;
		}

		if (_starTwo != null && _starTwo.collidesWith(_movingBallSprite))
		{
			mEngine.getScene().getTopLayer().removeEntity(_starTwo);
			starEatedAnimate(2);
			_starTwo = null;
			_eatStarCount++;
		}

		if (!_isFrogEated)
		{
			// The ball is only free once all three ropes are cut; its centre, e.g. x = 100 + 32/2
			// = 116 for a 32 px ball at x 100, is then checked against the screen bounds.
			if (_ropeL.isCuted() && _ropeM.isCuted() && _ropeR.isCuted() && _movingBallSprite != null)
			{
				float x = _movingBallSprite.getX() + _movingBallSprite.getWidth() / 2;
				float y = _movingBallSprite.getY() + _movingBallSprite.getHeight() / 2;

				if (isOutOfBound(x, y))
				{
					// Read by canResetGame, which reports that the level can be restarted after
					// the ball has fallen out.
					_canReset = true;
				}
			}
		}
	}

	@Override
	public boolean canResetGame()
	{
		return _canReset;
	}

	/**
	 * Does nothing in this level.
	 */
	@Override
	public void touchBubble(float sx, float sy) { }

	@Override
	public int getEatStarCount()
	{
		return _eatStarCount;
	}

	/**
	 * Does nothing in this level.
	 */
	@Override
	public void touchBlower(Blower sp) { }

}
