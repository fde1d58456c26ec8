/*
 * Drives level 1 of the game screen through LevelPlay: each test starts the activity, lets the
 * engine run on the main looper, cuts with swipes and taps, then checks the physics world counts,
 * the end panel texts, the SharedPreferences that hold stars, scores and the unlocked level, and
 * the intents the screen starts. Saving is also checked directly by setting GameConfig's static
 * start and end times before calling saveProgress, so those times are shared state that save must
 * set first.
 */
package com.solbelor.physical.gameactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solbelor.physical.ChoiceGameActivity;
import com.solbelor.physical.GameMapActivity;
import com.solbelor.physical.MenuActivity;
import com.solbelor.physical.SubmitActivity;
import com.solbelor.physical.config.GameConfig;
import com.solbelor.physical.util.GameUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The game screen on level 1: play, end panel, HUD, pause menu, and the saving rules. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

	@Test
	public void levelOneIsWonShownSavedThenSubmittedReplayedAndLeftForLevelTwo() {
		LevelPlay play = new LevelPlay(1);
		CutTheRopeActivity game = play.activity;
		// Half a second of running comes before any count or cut, so the level's bodies and joints
		// are in place when they are recorded.
		play.run(500);
		int bodies = play.bodyCount(), joints = play.jointCount(), entities = play.entityCount();
		cutTheRope(play);
		// A cut rope removes at least one joint from the world, which is how the cut is seen
		// before completion.
		assertTrue(play.jointCount() < joints);
		assertTrue(play.runUntilCompleted(10000));
		// The extra time gives the end panel its run before its stars and texts are read.
		play.run(3000);

		// The expected score is the 300 shown as rating for three stars plus the time bonus for
		// the start and end times the game recorded.
		int score = 300 + GameUtils.timeBonus(GameConfig.endTime - GameConfig.startTime, 3);
		assertSame(CutTheRope.starFullRegion, LevelPlay.region(game.starSprite1));
		assertSame(CutTheRope.starFullRegion, LevelPlay.region(game.starSprite2));
		assertSame(CutTheRope.starFullRegion, LevelPlay.region(game.starSprite3));
		assertEquals("300", game.ratingValue.getText());
		assertEquals("" + (score - 300), game.timeValue.getText());
		assertEquals("" + score, game.finalScoreValue.getText());
		assertEquals("" + score, game.bestScoreValue.getText());
		// Stars go under the level key, the score under that key plus "game_score", and winning
		// unlocks level 2.
		assertEquals(3, LevelPlay.prefs("game_score").getInt("game_one", -1));
		assertEquals(score, LevelPlay.prefs("game_score").getInt("game_onegame_score", -1));
		assertEquals(score, LevelPlay.prefs("total_score_pref").getInt("total_score", -1));
		assertEquals(2, LevelPlay.prefs("current_game_pref").getInt("current_game", -1));

		play.tapOn(game.submitButtonSprite);
		assertStarted(SubmitActivity.class, 1, play.nextStarted());

		play.tapOn(game.replayButtonSprite);
		play.run(100);
		assertFalse(play.level().isCompleted());
		// Replay from the end panel must rebuild the level to the same bodies, joints and entities
		// as on load.
		assertEquals(bodies, play.bodyCount());
		assertEquals(joints, play.jointCount());
		assertEquals(entities, play.entityCount());
		assertTrue(game.gameScene.getTouchAreas().contains(game.menuHudSprite));

		cutTheRope(play);
		assertTrue(play.runUntilCompleted(10000));
		play.tapOn(game.nextButtonSprite);
		play.run(100);
		assertEquals(2, play.level().getLevelNumber());
		assertFalse(play.level().isCompleted());
		assertFalse(game.isFinishing());
	}

	@Test
	public void endPanelMenuGoesBackToTheChapterGrid() {
		LevelPlay play = new LevelPlay(1);
		play.run(500);
		cutTheRope(play);
		assertTrue(play.runUntilCompleted(10000));
		play.tapOn(play.activity.menuButtonSprite);
		assertStarted(ChoiceGameActivity.class, 0, play.nextStarted());
		assertTrue(play.activity.isFinishing());
	}

	@Test
	public void onlyASwipeAcrossTheRopeCutsIt() {
		LevelPlay play = new LevelPlay(1);
		float x = play.activity.mScreenWidth / 2f, ropeY = ropeY(play);
		play.run(500);
		int joints = play.jointCount();
		// The first swipe runs far below the rope, the second starts right of the rope's line and
		// never crosses it, and a plain tap follows; none may remove a joint.
		play.swipe(x - 100, ropeY * 3, x + 100, ropeY * 3);
		play.swipe(x + 20, ropeY - 10, x + 100, ropeY + 10);
		play.tap(x, ropeY);
		play.run(3000);
		assertEquals(joints, play.jointCount());
		assertFalse(play.level().isCompleted());
	}

	@Test
	public void hudReplayRebuildsTheLevelAndHudMenuPausesUntilContinue() {
		LevelPlay play = new LevelPlay(1);
		CutTheRopeActivity game = play.activity;
		play.run(500);
		int bodies = play.bodyCount(), joints = play.jointCount(), entities = play.entityCount();
		cutTheRope(play);
		play.run(300);
		play.replayFromHud();
		assertEquals(bodies, play.bodyCount());
		assertEquals(joints, play.jointCount());
		assertEquals(entities, play.entityCount());

		// Answering with 997 leaves the game running; the menu itself is started for result with
		// request code 998.
		ShadowActivity.IntentForResult menu = play.pauseMenu(997);
		assertEquals(MenuActivity.class.getName(), menu.intent.getComponent().getClassName());
		assertEquals(998, menu.requestCode);
		play.run(3000);
		assertFalse(game.isFinishing());
		assertFalse(play.level().isCompleted());
		assertEquals(1, play.level().getLevelNumber());
		// a touch that starts off the menu button and ends on it does not press it
		float buttonX = LevelPlay.centreX(game.menuHudSprite), buttonY = LevelPlay.centreY(game.menuHudSprite);
		// Started off the button and ended on it, this swipe must start no activity.
		play.swipe(buttonX + 60, buttonY + 60, buttonX, buttonY);
		assertNull(shadowOf(game).getNextStartedActivityForResult());
	}

	@Test
	public void pauseMenuSkipAdvancesOnlyIntoUnlockedLevelsAndOpensTheMapAtAChapterEnd() {
		// With only level 1 unlocked, each of these answers finishes the game screen.
		for (int code : new int[] { 994, 995, 996 }) {
			LevelPlay current = new LevelPlay(1);
			current.pauseMenu(code);
			assertTrue("result " + code, current.activity.isFinishing());
		}

		unlock(2);
		LevelPlay unlocked = new LevelPlay(1);
		unlocked.pauseMenu(996);
		assertEquals(2, unlocked.level().getLevelNumber());
		assertFalse(unlocked.activity.isFinishing());

		// Level 9 is the end of its chapter, so Skip opens the map with box 2 rather than loading
		// level 10.
		unlock(10);
		LevelPlay chapterEnd = new LevelPlay(9);
		chapterEnd.pauseMenu(996);
		Intent map = chapterEnd.nextStarted();
		assertEquals(GameMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(2, map.getIntExtra("next_game_box", -1));
		assertTrue(chapterEnd.activity.isFinishing());
	}

	@Test
	public void saveProgressKeepsTheBestStarsAndScoreAddsOnlyTheGainAndNeverLocksALevel() {
		LevelPlay play = new LevelPlay(1);
		// Zero stars still saves a score of 0 and unlocks level 2; the later 1-star save scores
		// 400, above 350, so the best rises and the total adds only the 50 gained, while stars
		// stay at 2.
		save(play, 0, 10000);
		assertProgress(0, 0, 0, 2);
		save(play, 2, 30000); // 200 + bonus 150
		assertProgress(2, 350, 350, 2);
		save(play, 1, 10000); // 100 + bonus 300
		assertProgress(2, 400, 400, 2);
		unlock(5);
		// This 300 is below the best 400, so best and total stay, stars rise to 3, and
		// current_game stays 5 rather than dropping to 2.
		save(play, 3, 70000); // 300, no bonus
		assertProgress(3, 400, 400, 5);
	}

	private static void cutTheRope(LevelPlay play) {
		float x = play.activity.mScreenWidth / 2f, y = ropeY(play);
		play.swipe(x - 100, y, x + 100, y);
	}

	/** Halfway down level 1's rope (hook at 40, candy at a quarter of the screen height). */
	private static float ropeY(LevelPlay play) {
		// With a screen height of 800 this gives (60 + 200) / 2 = 130.
		return (60 + play.activity.mScreenHeight / 4f) / 2;
	}

	private static void unlock(int level) {
		LevelPlay.prefs("current_game_pref").edit().putInt("current_game", level).commit();
	}

	private static void save(LevelPlay play, int stars, long millis) {
		// saveProgress takes the elapsed time from these statics, so millis is exactly the played
		// time.
		GameConfig.startTime = 1000;
		GameConfig.endTime = 1000 + millis;
		play.activity.saveProgress(stars);
	}

	private static void assertProgress(int stars, int best, int total, int current) {
		assertEquals(stars, LevelPlay.prefs("game_score").getInt("game_one", -1));
		// A missing score reads as 0 here, so a 0-star save and no save look alike.
		assertEquals(best, LevelPlay.prefs("game_score").getInt("game_onegame_score", 0));
		assertEquals(total, LevelPlay.prefs("total_score_pref").getInt("total_score", 0));
		assertEquals(current, LevelPlay.prefs("current_game_pref").getInt("current_game", -1));
	}

	private static void assertStarted(Class<?> screen, int box, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The box number rides as the "game_box_number" extra, -1 when absent.
		assertEquals(box, intent.getIntExtra("game_box_number", -1));
	}
}
