/*
 * Runs the game screen. c() builds the scene, the physics world and the first level. The two touch
 * handlers turn drags into rope cuts and taps into bubble, pump and button actions. saveProgress
 * records stars, scores and the unlocked level in SharedPreferences. Level changes go through the
 * postFirstAction to postFourthAction calls and the Runnable tasks in this package, while
 * onActivityResult and openChapterMap route between this screen, the menu and the chapter map.
 */
package com.solbelor.physical.gameactivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.solbelor.physical.ChoiceGameActivity;
import com.solbelor.physical.GameMapActivity;
import com.solbelor.physical.MenuActivity;
import com.solbelor.physical.SubmitActivity;
import com.solbelor.physical.config.GameConfig;
import com.solbelor.physical.level.LevelFactory;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.rope.Trail;
import com.solbelor.physical.sound.MusicPlayer;
import com.solbelor.physical.sound.SoundPlayer;
import com.solbelor.physical.util.GameUtils;
import com.solbelor.util.StringUtil;

import org.anddev.andengine.c.a_2;

public class CutTheRopeActivity extends CutTheRope implements
		org.anddev.andengine.d.c.c, org.anddev.andengine.d.c.d,
		org.anddev.andengine.sensor.a.b {
	/**
	 * Created only in c() when GameConfig.lowResolution is set, so it stays null otherwise; the
	 * drag, release and fade tasks that use it are only created under the same flag.
	 */
	Trail ropeController;
	/**
	 * Score computed by the last saveProgress call; GameUpdateHandler counts the displayed score
	 * up to this value.
	 */
	int score2;

	@Override
	public final a_2 a() {
		return super.a();
	}

	/**
	 * Scores a finished level and stores it. Example: 3 stars in 15 s gives 300 + timeBonus 250 =
	 * 550; with a stored best of 400 and a stored total of 1000, the best becomes 550 and the
	 * total 1150.
	 */
	public final void saveProgress(int stars) {
		SharedPreferences scorePreference = getSharedPreferences(
				GameConfig.gameScoreKey,
				Context.MODE_PRIVATE);
		SharedPreferences totalScore = getSharedPreferences(
				GameConfig.totalScorePrefKey,
				Context.MODE_PRIVATE);
		int totalScore2 = totalScore.getInt(GameConfig.totalScoreKey, 0);
		final String sceneKey = GameUtils.getLevelKey(levelInfo.getLevelNumber());
		// Elapsed time is endTime minus startTime, so GameConfig.endTime must be stamped before
		// this call, as GameUpdateHandler does.
		score2 = 100 * stars
				+ GameUtils.timeBonus(
						GameConfig.endTime - GameConfig.startTime, stars);

		// bestScore holds the stored best before any update and is raised to score2 only when that
		// best is beaten.
		bestScore = scorePreference
				.getInt(sceneKey + GameConfig.gameScoreKey, 0);

		if (StringUtil.isNotEmpty(sceneKey)) {
			// Stars are only ever raised; the -1 default means a first completion is stored even
			// with 0 stars.
			if (scorePreference.getInt(sceneKey, -1) < stars) {
				scorePreference.edit().putInt(sceneKey, stars).commit();
			}
			if (bestScore < score2) {
				scorePreference
						.edit()
						.putInt(sceneKey + GameConfig.gameScoreKey, score2)
						.commit();
				// Only the improvement over the old best is added, so replaying a level never
				// counts its score twice in the total.
				totalScore2 = totalScore2 + score2 - bestScore;
				totalScore.edit()
						.putInt(GameConfig.totalScoreKey, totalScore2).commit();
				bestScore = score2;
			}
		} else {
			// Reached when the key fails the emptiness check; getLevelKey returns null for levels
			// outside 1 to 45.
			scorePreference.edit().putInt(GameConfig.gameDefaultKey, 0)
					.commit();
		}

		// Unlocks the next level by raising the stored current level to this level plus one, never
		// lowering it, and only while below GameConfig.gameCount.
		if (levelInfo.getLevelNumber() < GameConfig.gameCount) {
			int maxSceneNumber = levelInfo.getLevelNumber() + 1;

			SharedPreferences pref = getSharedPreferences(
					GameConfig.currentGamePrefKey,
					Context.MODE_PRIVATE);
			if (pref.getInt(GameConfig.currentGameKey, -1) < maxSceneNumber) {
				pref.edit().putInt(GameConfig.currentGameKey, maxSceneNumber)
						.commit();
			}
		}
	}

	/**
	 * Scene-wide touch handler. A press records its start point; a release at a different point
	 * cuts ropes along the segment from start to release, while a release at the exact start point
	 * counts as a tap and cuts nothing.
	 */
	@Override
	public final boolean a(org.anddev.andengine.f.a.a_2 pTouch) {
		boolean handle = false;
		if (pTouch.e() == MotionEvent.ACTION_DOWN) {
			if (touchStart == null) {
				touchStart = new Vector2();
			}
			touchStart.x = pTouch.b();
			touchStart.y = pTouch.c();

			// Trail drawing exists only in low-resolution mode, the only mode in which
			// ropeController was created.
			if (GameConfig.lowResolution) {
				this.ropeController.active = true;
			}
			handle = true;
		} else if (pTouch.e() == MotionEvent.ACTION_UP) {
			if (touchStart != null) {
				if (pTouch.b() != touchStart.x
						|| pTouch.c() != touchStart.y) {
					levelInfo.cutRopes(touchStart.x, touchStart.y, pTouch.b(),
							pTouch.c());
				}
			}

			// buttonPressed is set when a button sprite is pressed (see the area handler). Releasing
			// elsewhere restores frame 0.
			if (buttonPressed == true && hudSprite != null) {
				hudSprite.a(0);
				buttonPressed = false;
			}
			// Clearing the start point means a later release without a fresh press cuts nothing.
			touchStart = null;

			if (GameConfig.lowResolution) {
				engine.a(new ReleaseRopeOnTouchTask(CutTheRopeActivity.this));
			}

			handle = true;
		} else if (GameConfig.lowResolution) {
			if (pTouch.e() == MotionEvent.ACTION_MOVE) {
				final float touchX = pTouch.b();
				final float touchY = pTouch.c();

				this.engine.a(new DragRopeTask(CutTheRopeActivity.this,
						touchX, touchY));
				handle = true;
			}
		}
		return handle;
	}

	/**
	 * Handler for sprites registered as touch areas. A press on a bubble or a pump acts at once;
	 * any other sprite is treated as a HUD button whose action waits for the release.
	 */
	@Override
	public final boolean a(org.anddev.andengine.f.a.a_2 pTouch,
			org.anddev.andengine.d.c.e pTouchArea) {
		boolean handle = false;
		if (pTouch.e() == MotionEvent.ACTION_DOWN) {
			if (touchStart == null) {
				touchStart = new Vector2();
			}
			touchStart.x = pTouch.b();
			touchStart.y = pTouch.c();

			org.anddev.andengine.d.e.a sprite = (org.anddev.andengine.d.e.a) pTouchArea;

			// Bubble is tested first, then the three pump regions, which may be null and are
			// checked for it; anything else counts as a button.
			if (ballBubbleRegion.equals(sprite.E())) {
				levelInfo.touchBubble(sprite.a_() + sprite.j() / 2.0F,
						sprite.f() + sprite.i() / 2.0F);

			} else if ((pump1Region != null && pump1Region.equals(sprite.E()))
					|| (pump2Region != null && pump2Region.equals(sprite.E()))
					|| (pump3Region != null && pump3Region.equals(sprite.E()))) {
				SoundPlayer.playBlower();
				levelInfo.blowPump((DirectionalSprite) sprite);
			} else {
				// The pressed sprite is remembered in hudSprite so the release can be matched
				// against it.
				hudSprite = sprite;
				sprite.a(1);
				buttonPressed = true;
			}
			handle = true;
		} else if (pTouch.e() == MotionEvent.ACTION_UP) {

			if (GameConfig.lowResolution) {
				engine.a(new ReleaseRopeTask(CutTheRopeActivity.this));
			}

			org.anddev.andengine.d.e.a sprite = (org.anddev.andengine.d.e.a) pTouchArea;
			// buttonPressed is cleared on every release before the checks, so one press fires a
			// button at most once.
			final boolean pressed = buttonPressed;
			buttonPressed = false;

			// A button fires only when released over the same sprite that was pressed.
			if (pressed && hudSprite != null && hudSprite.equals(sprite)) {

				// (F() + 1) % 2 maps 1 to 0 and 0 to 1, flipping back the a(1) set on press.
				sprite.a((sprite.F() + 1) % 2);
				// The region checks are separate ifs, so the sprite's region is compared against
				// every button in turn.
				if (nextRegion.equals(sprite.E())) {
					SoundPlayer.playButton();
					openChapterMap();
				}
				if (replayRegion.equals(sprite.E())) {
					SoundPlayer.playButton();
					postFirstAction();
				}

				if (replayButtonRegion.equals(sprite.E())) {
					// Replay does nothing, not even the sound, while levelInfo reports it locked.
					if (!levelInfo.isReplayLocked()) {
						SoundPlayer.playButton();
						postFourthAction();
					}
				}

				if (menuButtonRegion.equals(sprite.E())) {
					SoundPlayer.playButton();
					Intent intent = new Intent(CutTheRopeActivity.this,
							MenuActivity.class);
					// Chapters hold 9 levels: (level - 1) / 9 gives 0 for levels 1 to 9 and 1 for
					// levels 10 to 18.
					intent.putExtra(GameConfig.gameBoxNumberKey, (levelInfo.getLevelNumber() - 1) / 9);
					// Request code 998 is matched in onActivityResult to act on the menu's choice.
					startActivityForResult(intent, 998);
				}
				if (menuRegion.equals(sprite.E())) {
					SoundPlayer.playButton();
					Intent intent = new Intent(CutTheRopeActivity.this,
							ChoiceGameActivity.class);
					intent.putExtra(GameConfig.gameBoxNumberKey, (levelInfo.getLevelNumber() - 1) / 9);
					startActivity(intent);
					// This screen finishes after opening the chapter choice, unlike the menu
					// button path, which waits for a result.
					this.finish();
				}
				if (submitRegion.equals(sprite.E())) {
					SoundPlayer.playButton();
					final Intent intent = new Intent(CutTheRopeActivity.this,
							SubmitActivity.class);
					intent.putExtra(GameConfig.gameBoxNumberKey,
							(levelInfo.getLevelNumber() - 1) / 9 + 1);
					startActivity(intent);
				}

				if (pump1Region != null && pump1Region.equals(sprite.E())) {

				}
			} else {
				// A release on another sprite, or without a press, returns the remembered button
				// to a(0).
				if (hudSprite != null) {
					hudSprite.a(0);
				}
			}

			handle = true;
		}
		return handle;
	}

	@Override
	public final void b() {
		super.b();
		// SoundPlayer is initialised with this activity right after the superclass call.
		SoundPlayer.init(this);
	}

	/**
	 * Builds the scene in this order: music, background, physics world, optional trail, HUD
	 * buttons, level, covers, then the update handler and both touch listeners, so everything they
	 * use exists before they are registered.
	 */
	@Override
	public final org.anddev.andengine.d.c.b c() {

		MusicPlayer.start();

		stars = 0;
		engine.a(new org.anddev.andengine.d.g.c());
		gameScene = new org.anddev.andengine.d.c.b();

		// Low-resolution mode draws a screen-sized background sprite; otherwise the scene gets an
		// org.anddev.andengine.d.c.a.b built from three fixed floats.
		if (GameConfig.lowResolution) {
			// background sprite
			final org.anddev.andengine.d.e.d backgroundSprite = new org.anddev.andengine.d.e.d(
					0.0F, 0.0F, CutTheRope.gameBgRegion);
			backgroundSprite.d(GameConfig.screenHeight);
			backgroundSprite.c(GameConfig.screenWidth);

			final org.anddev.andengine.d.c.a.e playerNoteSprite = new org.anddev.andengine.d.c.a.e(
					backgroundSprite);

			gameScene.a(playerNoteSprite);
		} else {
			gameScene.a(new org.anddev.andengine.d.c.a.b(0.922f, 0.745f,
					0.420f));
		}

		// 创建物理世界
		physicsWorld = new org.anddev.andengine.e.a.a.d(new Vector2(0,
				SensorManager.GRAVITY_EARTH), this, (byte) 0);

		// The world was built with gravity (0, SensorManager.GRAVITY_EARTH), that is 9.80665 along
		// y, before being attached here.
		gameScene.a(physicsWorld);

		if (GameConfig.lowResolution) {
			ropeController = new Trail(gameScene);
		}

		addHudButtons(gameScene);

		// 程序默认时加载第一个区的第一关
		if (getIntent().getIntExtra(GameConfig.gameNumberKey, 0) > 0) {
			// The level number comes from the launching intent's gameNumberKey extra; a missing or
			// non-positive value falls back to level 1.
			levelInfo = LevelFactory.create(this, getIntent().getIntExtra(
					GameConfig.gameNumberKey, 0), engine, physicsWorld, gameScene,
					mScreenWidth, mScreenHeight);
		} else {
			levelInfo = LevelFactory.create(this, 1, engine, physicsWorld,
					gameScene, mScreenWidth, mScreenHeight);
		}
		// 加载精灵
		addCoverSprites(gameScene);
		// Registered only after levelInfo is set, because the touch handlers call into it.
		gameScene.a(new GameUpdateHandler(CutTheRopeActivity.this));

		gameScene.a((org.anddev.andengine.d.c.c) this);
		gameScene.a((org.anddev.andengine.d.c.d) this);

		return this.gameScene;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// result of the MenuActivity started from the menu button
		if (requestCode == 998) {
			switch (resultCode) {
			case 994:
				this.finish();
				break;
			case 995:
				this.finish();
				break;
			case 996:
				// With nothing unlocked the default -1 makes the check below fail, so the screen
				// finishes. Example: level 12 with stored max 13 runs postThirdAction; level 18
				// with max 19 opens the map for chapter 3.
				int maxSceneNumber = getSharedPreferences(
						GameConfig.currentGamePrefKey,
						Context.MODE_PRIVATE).getInt(
						GameConfig.currentGameKey, -1);
				if (levelInfo.getLevelNumber() < maxSceneNumber) {
					if (levelInfo.getLevelNumber() % 9 != 0) {
						// to next game
						postThirdAction();
					} else {
						// to next chapter
						openChapterMap();
					}
				} else {
					// to chapter
					this.finish();
				}
				break;
			}
		}
		// The superclass still receives every request code, including 998.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Levels 9, 18, 27, 36 and 45 close a chapter: they open GameMapActivity with chapter level /
	 * 9 + 1 (9 gives 2, 45 gives 6) and finish this screen. Any other level calls
	 * postSecondAction.
	 */
	private void openChapterMap() {
		switch (levelInfo.getLevelNumber()) {
		case 9:
			Intent intent9 = new Intent(CutTheRopeActivity.this,
					GameMapActivity.class);
			intent9.putExtra(GameConfig.nextGameBoxKey, 2);
			startActivity(intent9);
			finish();
			break;
		case 18:
			Intent intent18 = new Intent(CutTheRopeActivity.this,
					GameMapActivity.class);
			intent18.putExtra(GameConfig.nextGameBoxKey, 3);
			startActivity(intent18);
			finish();
			break;
		case 27:
			Intent intent27 = new Intent(CutTheRopeActivity.this,
					GameMapActivity.class);
			intent27.putExtra(GameConfig.nextGameBoxKey, 4);
			startActivity(intent27);
			finish();
			break;
		case 36:
			Intent intent36 = new Intent(CutTheRopeActivity.this,
					GameMapActivity.class);
			intent36.putExtra(GameConfig.nextGameBoxKey, 5);
			startActivity(intent36);
			finish();
			break;
		case 45:
			Intent intent45 = new Intent(CutTheRopeActivity.this,
					GameMapActivity.class);
			intent45.putExtra(GameConfig.nextGameBoxKey, 6);
			startActivity(intent45);
			finish();
			break;
		default:
			postSecondAction();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// HOME and SEARCH are consumed and do nothing, BACK finishes the screen, and other keys
		// return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return false;
	}

	@Override
	protected void onPause() {
		// Music is paused before, and restarted after, the superclass lifecycle call.
		MusicPlayer.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MusicPlayer.start();
	}

}
