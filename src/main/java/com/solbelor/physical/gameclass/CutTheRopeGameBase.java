/*
 * Abstract base for a single level: it holds the engine, physics world, scene, level sprites and
 * the state flags that subclasses read and write. It supplies shared helpers for the frog
 * proximity test, the bounds check and the level label, plus effect animations for the frog
 * eating, the ball breaking, a bubble popping and a star being collected. Subclasses supply level
 * setup and input handling through the abstract hooks, and initJoints is called from this
 * constructor. The animation callbacks defer scene removals to the engine's update thread and
 * signal completion through _isEatedOver and _canReset.
 */
package com.solbelor.physical.gameclass;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.solbelor.physical.constant.Constant;
import com.solbelor.physical.effect.SoundManager;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.model.Blower;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public abstract class CutTheRopeGameBase
{
	/**
	 * Replaced by the constructor's w and h; isOutOfBound compares against them.
	 */
	protected int CAMERA_HEIGHT = 860;
	protected int CAMERA_WIDTH = 480;

	/**
	 * Shared fixture: density 0.1, no elasticity or friction, not a sensor, category bits 16, mask
	 * bits 0 and group 0; under Box2D filtering, a zero mask means these fixtures collide with no
	 * other fixture.
	 */
	protected static FixtureDef OBJECT_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.1f, 0, 0, false, (short) 16,
			(short) 0, (short) 0);

	protected Context _ctx = null;
	protected Engine mEngine;
	protected PhysicsWorld _physicsWorld;
	protected org.anddev.andengine.entity.scene.Scene _scene;

	protected boolean _isFrogEated = false;
	protected boolean _isEatedOver = false;
	public boolean _isfrogEating = false;
	protected boolean _canReset = false;
	protected boolean _isCollidesWithSpike = false;
	protected boolean _isBallBroken = false;

	/**
	 * Static, so it is shared by every level instance, and each new level's assignment replaces
	 * it.
	 */
	protected static Body _movingBall;

	/**
	 * Reference point for isCollisdeWithFrog; it starts null, so a subclass must set it before
	 * that method is called.
	 */
	protected Vector2 _vec = null;

	protected Sprite _resultStar_one;
	protected Sprite _resultStar_two;
	protected Sprite _resultStar_thr;

	protected AnimatedSprite _movingBallSprite;
	protected AnimatedSprite _frogSprite;
	protected AnimatedSprite _frogEatSprite;
	protected AnimatedSprite _bubble;
	protected AnimatedSprite _bubbleBroken;
	protected AnimatedSprite _starOne;
	protected AnimatedSprite _starOneEated;
	protected AnimatedSprite _starTwo;
	protected AnimatedSprite _starTwoEated;
	protected AnimatedSprite _starThr;
	protected AnimatedSprite _starThrEated;
	protected AnimatedSprite _ballInBubble;
	protected AnimatedSprite _ballBroken;

	/**
	 * Passed to SoundManager.playEatStar, which maps 0, 1 and 2 to the three star clips.
	 */
	protected int _eatStarCount = 0;

	protected AnimatedSprite _menu;
	protected AnimatedSprite _replay;
	protected AnimatedSprite _next;
	protected AnimatedSprite _btn;
	protected Text _gameLevel;
	protected Sprite _pillow;

	/**
	 * initJoints runs last here, inside the superclass constructor, so a subclass's own field
	 * initializers and constructor body have not run yet when it is called.
	 */
	public CutTheRopeGameBase(Context ctx, Engine e, PhysicsWorld pWord, Scene scene, int w, int h)
	{
		_ctx = ctx;
		mEngine = e;
		_physicsWorld = pWord;
		_scene = scene;
		CAMERA_WIDTH = w;
		CAMERA_HEIGHT = h;

		_frogEatSprite = null;

		initJoints(_scene);
	}

	protected boolean isCollisdeWithFrog(AnimatedSprite sp)
	{
		// Centre of the sprite. Example: a 40x40 sprite at (100,200) has centre (120,220); with
		// _vec at (140,230), dx is 20 < 30 and dy is 10 < 20, so it counts as touching. The box is
		// strict, 60 wide by 40 tall around _vec.
		float x = sp.getX() + sp.getWidth() / 2;
		float y = sp.getY() + sp.getHeight() / 2;

		if ((Math.abs(_vec.x - x) < 30) && ((Math.abs(_vec.y - y) < 20)))
		{
			return true;
		}

		return false;
	}

	protected boolean isOutOfBound(float x, float y)
	{
		// Edges count as inside: x exactly 0 or exactly CAMERA_WIDTH returns false.
		if ((x < 0) || (x > CAMERA_WIDTH) || (y < 0) || (y > CAMERA_HEIGHT))
		{
			return true;
		}
		return false;
	}

	protected void initGameLevelSprite(Scene pScene)
	{
		int gameNumber = getGameNumber();

		// Labels as box-level with 9 levels per box. Example: 10 gives 10%9=1 and "2-1"; 18 gives
		// remainder 0 and takes the else branch, "2-9"; 9 gives "1-9".
		if ((gameNumber % 9) != 0)
		{
			_gameLevel = new Text(10, 8, CutTheRope._plokFont, (gameNumber / 9 + 1) + "-" + (gameNumber % 9));
		}
		else
		{
			_gameLevel = new Text(10, 8, CutTheRope._plokFont, (gameNumber / 9) + "-" + 9);
		}

		_gameLevel.setColor(0, 0, 0);
		pScene.getTopLayer().addEntity(_gameLevel);
	}

	protected void removeGameLevelSprite()
	{
		_scene.getTopLayer().removeEntity(_gameLevel);
	}

	/**
	 * Swaps the idle frog for the eating animation at the same position, removes the level label
	 * and plays the eat sound. _frogSprite is nulled, so later code must not touch it;
	 * _isEatedOver becomes true only when the 50 ms-per-frame animation ends.
	 */
	protected void frogEatAnimate()
	{
		SoundManager.playEat();
		_frogEatSprite = new AnimatedSprite(_frogSprite.getX(), _frogSprite.getY(),
				CutTheRope._frogOverTextureRegion);
		_scene.getTopLayer().removeEntity(_frogSprite);
		_scene.getTopLayer().removeEntity(_gameLevel);
		_frogSprite = null;
		_frogEatSprite.animate(50, 0, new AnimatedSprite.IAnimationListener()
		{

			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite)
			{

				_isEatedOver = true;
			}
		});
		_scene.getTopLayer().addEntity(_frogEatSprite);
	}

	protected void ballBrokenAnimate(AnimatedSprite sprite)
	{
		// Set before anything else so that starEatedAnimate ignores any star reached after the
		// ball breaks.
		_isBallBroken = true;
		SoundManager.playBallBroken();
		_scene.getTopLayer().removeEntity(sprite);

		// On strong machines _canReset waits for the broken-ball animation to finish; otherwise it
		// is set at once.
		if (Constant.IS_STRONG_MACHINE)
		{
			_ballBroken = new AnimatedSprite(sprite.getX(), sprite.getY(), CutTheRope._ballBrokenTextureRegion);
			// Centres the larger burst over the ball: a 40-wide ball and an 80-wide burst shift x
			// left by (80-40)/2 = 20.
			_ballBroken.setPosition(_ballBroken.getX() - ((_ballBroken.getWidth() - sprite.getWidth()) / 2),
					_ballBroken.getY() - ((_ballBroken.getHeight() - sprite.getHeight()) / 2));

			_scene.getTopLayer().addEntity(_ballBroken);

			_ballBroken.animate(90, 0, new AnimatedSprite.IAnimationListener()
			{
				@Override
				public void onAnimationEnd(AnimatedSprite pAnimatedSprite)
				{
					// The removal and the flag are posted to the update thread instead of running
					// inside the animation callback.
					mEngine.runOnUpdateThread(new Runnable()
					{
						@Override
						public void run()
						{
							_scene.getTopLayer().removeEntity(_ballBroken);
							_canReset = true;
						}
					});
				}
			});
		}
		else
		{
			_canReset = true;
		}
	}

	protected void bubbleBrokenAnimate()
	{
		SoundManager.playBubbleBroken();
		// The pop sound always plays, but the burst is drawn only on strong machines and only when
		// _ballInBubble exists.
		if (Constant.IS_STRONG_MACHINE)
		{
			if (null != _ballInBubble)
			{
				_bubbleBroken = new AnimatedSprite(_ballInBubble.getX(), _ballInBubble.getY(),
						CutTheRope._bubbleBrokenTextureRegion);

				// Forced to 96x96, then centred over the ball-in-bubble using half the size
				// difference.
				_bubbleBroken.setWidth(96);
				_bubbleBroken.setHeight(96);

				_bubbleBroken.setPosition(_bubbleBroken.getX() - (_bubbleBroken.getWidth() - _ballInBubble.getWidth())
						/ 2, _bubbleBroken.getY() - (_bubbleBroken.getHeight() - _ballInBubble.getHeight()) / 2);

				_scene.getTopLayer().addEntity(_bubbleBroken);
				_bubbleBroken.animate(70, 0, new AnimatedSprite.IAnimationListener()
				{

					@Override
					public void onAnimationEnd(AnimatedSprite pAnimatedSprite)
					{

						mEngine.runOnUpdateThread(new Runnable()
						{
							@Override
							public void run()
							{
								_scene.getTopLayer().removeEntity(_bubbleBroken);
							}
						});
					}
				});
			}
		}
	}

	/**
	 * Returns without sound or animation once the ball has broken. The sound uses _eatStarCount at
	 * the time of the call, so whether the subclass increments it before or after this call
	 * decides which clip plays. index 1 to 3 picks the star; other values play only the sound.
	 */
	protected void starEatedAnimate(int index)
	{
		if (!_isBallBroken)
		{
			SoundManager.playEatStar(_eatStarCount);
		}
		else
		{
			return;
		}

		if (Constant.IS_STRONG_MACHINE)
		{
			switch (index)
			{
			case 1:

				_starOneEated = new AnimatedSprite(_starOne.getX(), _starOne.getY(),
						CutTheRope._starBrokenTextureRegion);

				// Enlarged 1.5 times and then re-centred: a 40-wide star gives a 60-wide burst
				// shifted left by 10.
				_starOneEated.setWidth(_starOneEated.getWidth() * 1.5f);
				_starOneEated.setHeight(_starOneEated.getHeight() * 1.5f);

				_starOneEated.setPosition(_starOneEated.getX()
						- ((_starOneEated.getWidth() - _starOne.getWidth()) / 2), _starOneEated.getY()
						- ((_starOneEated.getHeight() - _starOne.getHeight()) / 2));

				_scene.getTopLayer().addEntity(_starOneEated);

				_starOneEated.animate(50, 0, new AnimatedSprite.IAnimationListener()
				{
					@Override
					public void onAnimationEnd(AnimatedSprite pAnimatedSprite)
					{
						mEngine.runOnUpdateThread(new Runnable()
						{
							@Override
							public void run()
							{
								_scene.getTopLayer().removeEntity(_starOneEated);
							}
						});
					}
				});

				break;
			case 2:
				_starTwoEated = new AnimatedSprite(_starTwo.getX(), _starTwo.getY(),
						CutTheRope._starBrokenTextureRegion);
				_starTwoEated.setWidth(_starTwoEated.getWidth() * 1.5f);
				_starTwoEated.setHeight(_starTwoEated.getHeight() * 1.5f);
				_starTwoEated.setPosition(_starTwoEated.getX()
						- ((_starTwoEated.getWidth() - _starTwo.getWidth()) / 2), _starTwoEated.getY()
						- ((_starTwoEated.getHeight() - _starTwo.getHeight()) / 2));

				_scene.getTopLayer().addEntity(_starTwoEated);
				_starTwoEated.animate(50, 0, new AnimatedSprite.IAnimationListener()
				{
					@Override
					public void onAnimationEnd(AnimatedSprite pAnimatedSprite)
					{
						mEngine.runOnUpdateThread(new Runnable()
						{
							@Override
							public void run()
							{
								_scene.getTopLayer().removeEntity(_starTwoEated);
							}
						});
					}
				});
				break;
			case 3:
				_starThrEated = new AnimatedSprite(_starThr.getX(), _starThr.getY(),
						CutTheRope._starBrokenTextureRegion);
				_starThrEated.setWidth(_starThrEated.getWidth() * 1.5f);
				_starThrEated.setHeight(_starThrEated.getHeight() * 1.5f);
				_starThrEated.setPosition(_starThrEated.getX()
						- ((_starThrEated.getWidth() - _starThr.getWidth()) / 2), _starThrEated.getY()
						- ((_starThrEated.getHeight() - _starThr.getHeight()) / 2));
				_scene.getTopLayer().addEntity(_starThrEated);
				_starThrEated.animate(50, 0, new AnimatedSprite.IAnimationListener()
				{
					@Override
					public void onAnimationEnd(AnimatedSprite pAnimatedSprite)
					{
						mEngine.runOnUpdateThread(new Runnable()
						{
							@Override
							public void run()
							{
								_scene.getTopLayer().removeEntity(_starThrEated);
							}
						});
					}
				});
				break;
			}
		}
	}

	public abstract void initJoints(Scene scene);

	/**
	 * Feeds the level label built in initGameLevelSprite.
	 */
	public abstract int getGameNumber();

	public abstract void updateUI();

	public abstract void touchBlower(Blower blower);

	public abstract boolean isFrogEat();

	public abstract void touchBubble(float x, float y);

	public abstract boolean canResetGame();

	public abstract void cutRope(float tmpX, float tmpY, float textureX, float textureY);

	public abstract int getEatStarCount();

	public abstract void release();

}
