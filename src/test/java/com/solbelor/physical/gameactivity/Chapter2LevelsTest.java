package com.solbelor.physical.gameactivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.solbelor.physical.rope.Rope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Chapter 2 (levels 10 to 18) played from the level grid with touches on the game screen: each
 * level is won, its stars and score are saved, the next level unlocks, and replaying it (HUD button
 * while playing, result screen after the win, or the reset after a loss) rebuilds it with no
 * physics bodies or joints left over.
 */
@RunWith(RobolectricTestRunner.class)
public class Chapter2LevelsTest {

	@Test
	public void level10SpikesBreakTheCandyThenTheLowestRopeSwingsItUnderThemIntoTheFrog() {
		Game game = new Game(10);
		// held by the two lower ropes, the candy swings into the spikes
		game.cut("ropeLeft");
		game.cut("ropeCenter");
		game.restarts("ropeLeft");
		// held by the lowest rope alone, it swings under the spikes into the frog
		game.cut("ropeLeft");
		game.play.run(400);
		game.cut("ropeUpper");
		game.play.run(400);
		game.cut("ropeCenter");
		game.wins(2);
	}

	@Test
	public void level11HookBubbleLiftsTheCandyOverTheFrogAndATapDropsIt() {
		Game game = new Game(11);
		game.cut("ropeRight");
		// the candy swings into the left hook bubble, which rises on the left rope
		game.play.waitUntil(4000, () -> game.play.levelField("grabbedCandy") != null && game.play.centreX("grabbedCandy") < 100);
		game.cut("ropeLeft");
		game.play.tapOn("grabbedCandy");
		game.wins(0);
	}

	@Test
	public void level12SwingsOnTheRightRopeIntoTheFrog() {
		Game game = new Game(12);
		game.cut("leftPad");
		game.cut("centerPad");
		game.cut("topPad");
		game.wins(2);
	}

	@Test
	public void level13SwingsOnTheRopeFromTheLowerRightBlockIntoTheFrog() {
		Game game = new Game(13);
		game.cut("ropeOne");
		game.cut("ropeTwo");
		game.play.run(600);
		game.cut("ropeFour");
		game.cut("ropeFive");
		game.wins(2);
	}

	@Test
	public void level14PumpBlowsTheCandyOffTheLeftHookTowardsTheFrog() {
		Game game = new Game(14);
		game.cut("ropeRight");
		game.play.run(1000);
		game.cut("ropeLeft");
		// the left auto hook catches the candy, which then swings in front of the pump
		game.play.run(1500);
		for (int k = 0; k < 4; k++) {
			game.play.tapOn("bonusItem");
			game.play.run(100);
		}
		game.cut("leftBlockRope");
		game.wins(2);
	}

	@Test
	public void level15DropsBetweenTheSpikeWallsWhenOneSwipeCutsBothRopes() {
		Game game = new Game(15);
		float y = game.play.activity.mScreenHeight * 0.2f;
		game.play.swipe(10, y, game.play.activity.mScreenWidth - 10, y);
		game.wins(3);
	}

	@Test
	public void level16CandyTappedOutOfTheBubbleFallsOffScreenThenTheBubbleFloatsItToTheFrog() {
		Game game = new Game(16);
		game.cut("topLeftHook");
		game.cut("topRightHook");
		game.cut("bottomLeftHook");
		game.cut("bottomRightHook");
		game.play.waitUntil(3000, () -> game.play.levelField("grabbedCandy") != null);
		game.play.run(300);
		game.play.tapOn("grabbedCandy");
		game.restarts("topLeftHook");
		// left in its bubble, the candy floats up to the frog
		game.cut("topLeftHook");
		game.cut("topRightHook");
		game.cut("bottomLeftHook");
		game.cut("bottomRightHook");
		game.wins(2);
	}

	@Test
	public void level17BubbleCutLooseTooEarlyFloatsOffScreenThenThePlatformRopeSwingsItToTheFrog() {
		Game game = new Game(17);
		game.cut("mainRope");
		// the bubble rises until the platform's rope catches it; cut loose at once, it floats away
		game.play.run(4450);
		game.cut("sideRope");
		game.restarts("mainRope");
		game.cut("mainRope");
		// cut loose once the rope has swung it over the top, it drifts into the frog
		game.play.run(5000);
		game.cut("sideRope");
		game.wins(3);
	}

	@Test
	public void level18LedgeHooksCatchTheFallingCandyAndHandItOnToTheFrog() {
		Game game = new Game(18);
		game.cut("mainRope");
		game.play.run(1200);
		game.cut("ropeLeft");
		game.cut("ropeMid");
		game.wins(2);
	}

	/** A level started from the level grid, with the body and joint counts it loads with. */
	static final class Game {
		final LevelPlay play;
		final int number;
		final int[] fresh;

		Game(int number) {
			this.number = number;
			play = new LevelPlay(number);
			play.run(300);
			fresh = play.bodiesAndJoints();
			// the HUD replay button releases the level and loads it again
			play.replayFromHud();
			play.run(200);
			assertArrayEquals(fresh, play.bodiesAndJoints());
		}

		void cut(String rope) {
			play.cutRope(rope, 12);
		}

		/** Waits for the level to reset itself after a loss (the rope is whole again), as loaded. */
		void restarts(String rope) {
			play.waitUntil(5000, () -> !((Rope) play.levelField(rope)).isCut());
			play.run(300);
			assertTrue(!play.level().isCompleted());
			assertArrayEquals(fresh, play.bodiesAndJoints());
		}

		/** Waits for the frog to eat the candy, checks what is saved, then replays the level. */
		void wins(int stars) {
			play.assertWon(number, stars);
			play.run(1000);
			play.tapOn(play.activity.replayButtonSprite);
			play.run(300);
			assertTrue(!play.level().isCompleted());
			assertArrayEquals(fresh, play.bodiesAndJoints());
		}
	}
}
