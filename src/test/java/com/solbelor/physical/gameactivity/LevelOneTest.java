package com.solbelor.physical.gameactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelOneTest {

	@Test
	public void cuttingTheRopeFeedsTheFrogAndSavesTheLevel() {
		LevelPlay play = new LevelPlay(1);
		float x = play.activity.mScreenWidth / 2f, ropeY = (60 + play.activity.mScreenHeight / 4f) / 2;
		play.run(500);
		play.swipe(x - 100, ropeY, x + 100, ropeY);
		assertTrue(play.runUntilCompleted(10000));
		assertEquals(3, play.level().getStars());
		assertEquals(3, LevelPlay.prefs("game_score").getInt("game_one", -1));
		assertEquals(2, LevelPlay.prefs("current_game_pref").getInt("current_game", -1));
	}
}
