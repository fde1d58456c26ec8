/*
 * Each test loads one level through LevelPlay, advances simulated time with run, cuts ropes with
 * touches, waits on conditions read from sprite positions or level fields, and ends with
 * assertWonAndCleared or skipFromAPauseMenuOpenedAsTheFrogEats for the level number and star
 * count. Tests that expect a reset or replay first record bodiesAndJoints and later compare it, so
 * leftover physics bodies or joints fail the test.
 */
package com.solbelor.physical.gameactivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Chapter 1, levels 2-9, each started from the level grid and played with touches. */
@RunWith(RobolectricTestRunner.class)
public class Chapter1LevelsTest {

	@Test
	public void level2CandyLostOffScreenResetsThenSwingsOnTheRightRopeToTheFrog() {
		LevelPlay play = new LevelPlay(2);
		play.run(800);
		int[] fresh = play.bodiesAndJoints();
		// The swipe runs across the full screen width at the height midway between the left anchor
		// and the candy; for example, anchor at 100 and candy at 300 give y = 200.
		float y = (play.centreY("anchorLeftSprite") + play.centreY("candy")) / 2;
		play.swipe(0, y, play.activity.mScreenWidth, y);
		play.waitUntil(() -> play.centreY("candy") > play.activity.mScreenHeight);
		// The level handles the fall with a reset rather than a failure. The checks below require
		// no stars and the same body and joint counts as when it was first loaded.
		play.run(100);
		assertFalse(play.level().isFailed());
		assertEquals(0, play.level().getStars());
		assertArrayEquals(fresh, play.bodiesAndJoints());
		play.run(800);
		play.cutFrom("anchorLeftSprite");
		play.cutFrom("anchorCenterSprite");
		// The right rope is cut only once the swinging candy has passed the centre anchor's x.
		float middle = play.centreX("anchorCenterSprite");
		play.waitUntil(() -> play.centreX("candy") > middle);
		play.cutFrom("anchorRightSprite");
		play.assertWonAndCleared(2, 2);
	}

	@Test
	public void level3SwingsUnderTheLowerHookToTheFrogAndSkipsToLevel4() {
		LevelPlay play = new LevelPlay(3);
		play.run(300);
		play.cutFrom("leftAnchorSprite");
		play.cutFrom("centerAnchorSprite");
		play.skipFromAPauseMenuOpenedAsTheFrogEats(3, 0);
	}

	@Test
	public void level4ReplaysCleanlyThenSwingsOnTheRightRopeToTheFrogAndSkipsToLevel5() {
		LevelPlay play = new LevelPlay(4);
		play.run(300);
		int[] fresh = play.bodiesAndJoints();
		play.replayFromHud();
		assertArrayEquals(fresh, play.bodiesAndJoints());
		play.cutFrom("anchorSpriteA");
		play.cutFrom("anchorSpriteB");
		play.cutFrom("anchorSpriteD");
		// This times the cut to the return swing. With anchor C at x = 200, the test waits until
		// the candy passes 257 and then until it comes back under 242.
		float right = play.centreX("anchorSpriteC") + 57;
		play.waitUntil(() -> play.centreX("candy") > right);
		play.waitUntil(() -> play.centreX("candy") < right - 15);
		play.cutFrom("anchorSpriteC");
		play.skipFromAPauseMenuOpenedAsTheFrogEats(4, 1);
	}

	@Test
	public void level5BubbleCarriesTheCandyOnTheRopeToTheFrog() {
		LevelPlay play = new LevelPlay(5);
		play.run(300);
		play.cutFrom("topBox");
		// A non-null grabbedCandy means a bubble now holds the candy.
		play.waitUntil(() -> play.levelField("grabbedCandy") != null);
		play.run(1000);
		play.tapOn("grabbedCandy");
		play.assertWonAndCleared(5, 1);
	}

	@Test
	public void level6BubbleLostOffScreenResetsThenLiftsTheCandyPastTheHighStar() {
		LevelPlay play = new LevelPlay(6);
		play.run(300);
		int[] fresh = play.bodiesAndJoints();
		play.cutFrom("pump");
		play.waitUntil(() -> play.levelField("grabbedCandy") != null);
		// The bubble letting go is detected by grabbedCandy turning null again.
		play.waitUntil(() -> play.levelField("grabbedCandy") == null);
		play.run(100);
		assertFalse(play.level().isFailed());
		assertEquals(0, play.level().getStars());
		assertArrayEquals(fresh, play.bodiesAndJoints());
		play.cutFrom("pump");
		play.waitUntil(() -> play.level().getStars() == 2);
		// The tap comes only after the second star, so the bubble has carried the candy past it.
		play.tapOn("grabbedCandy");
		play.assertWonAndCleared(6, 3);
	}

	@Test
	public void level7SwingsOnTheLowerRightRopeToTheFrog() {
		LevelPlay play = new LevelPlay(7);
		play.run(300);
		for (String block : new String[] {"blockTopLeft", "blockBottomCenter", "blockTopRight", "blockMidCenter", "blockLowerLeft"})
			play.cutFrom(block);
		float hook = play.centreX("blockLowerRight");
		// This is the same two-phase wait as level 4: out beyond hook + 93, then back below hook +
		// 41.
		play.waitUntil(() -> play.centreX("candy") > hook + 93);
		play.waitUntil(() -> play.centreX("candy") < hook + 41);
		play.cutFrom("blockLowerRight");
		play.assertWonAndCleared(7, 1);
	}

	@Test
	public void level8BubbleRisesThroughTheHighStar() {
		LevelPlay play = new LevelPlay(8);
		// There is no initial run here, so the hook's position is read as soon as the level loads.
		float hook = play.centreX("blockTop");
		play.waitUntil(() -> play.centreX("candy") < hook - 60);
		play.waitUntil(() -> play.centreX("candy") > hook - 40);
		play.cutFrom("blockTop");
		play.waitUntil(() -> play.level().getStars() == 1);
		play.run(900);
		play.cutBetween(play.sprite("blockBottom"), play.sprite("grabbedCandy"), 30);
		play.waitUntil(() -> play.level().getStars() == 2);
		play.tapOn("grabbedCandy");
		play.assertWonAndCleared(8, 2);
	}

	@Test
	public void level9ReplaysCleanlyFromTheBubbleThenWinsWithItsStars() {
		LevelPlay play = new LevelPlay(9);
		play.run(300);
		int[] fresh = play.bodiesAndJoints();
		play.cutFrom("anchorCenter");
		play.cutFrom("anchorRight");
		play.waitUntil(() -> play.levelField("grabbedCandy") != null);
		// The replay is started while a bubble holds the candy.
		play.replayFromHud();
		assertArrayEquals(fresh, play.bodiesAndJoints());
		play.cutFrom("anchorCenter");
		play.cutFrom("anchorRight");
		play.waitUntil(() -> play.level().getStars() == 3);
		play.run(1000);
		play.tapOn("grabbedCandy");
		float hook = play.centreX("anchorLeft");
		play.waitUntil(() -> play.centreX("candy") > hook + 30);
		play.cutFrom("anchorLeft");
		play.assertWonAndCleared(9, 3);
	}
}
