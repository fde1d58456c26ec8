package com.solbelor.physical.gameactivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;



import org.anddev.andengine.d.Entity;
import org.anddev.andengine.d.e.a;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Chapter 5 (levels 37-45), each started from the level grid and played with touches on the game
 * screen: swipes across ropes at places taken from the level's layout (screen fractions of its
 * code), taps on its pumps, cannons and bubbles.
 */
@RunWith(RobolectricTestRunner.class)
public class Chapter5LevelsTest {

	/**
	 * Level 37: swung by a pinwheel and cut as it swings, the candy is thrown onto a spike ramp
	 * (reset); cut at rest, it falls between the ramps to the frog.
	 */
	@Test
	public void level37SpikeRampResetsThenCuttingTheUpperRopeFeedsTheFrog() {
		LevelPlay play = new LevelPlay(37);
		float w = play.activity.mScreenWidth, row = play.activity.mScreenHeight / 12, cx = w / 2;
		int[] fresh = play.bodiesAndJoints();
		play.run(500);
		play.tapOn("pinwheelLeft");
		waitForTurn(play, +1);
		waitForTurn(play, -1);
		play.waitUntil(3000, () -> play.centreX("candy") >= cx);
		play.swipe(cx - 50, 3.5f * row, cx + 50, 3.5f * row);
		assertReset(play, fresh);
		// At rest it falls straight between the ramps, through the low star, hanging from the lower rope.
		play.swipe(cx - 50, 3.5f * row, cx + 50, 3.5f * row);
		play.assertWonAndCleared(37, 1);
	}

	/** Level 38: the falling candy turns into a bubble; the pump blows it into the wind to the frog. */
	@Test
	public void level38CutThenPumpBlowsTheBubbleToTheFrog() {
		LevelPlay play = new LevelPlay(38);
		float x = play.activity.mScreenWidth / 2 * 0.6f, unit = play.activity.mScreenHeight / 12;
		play.run(500);
		play.swipe(x - 40, 5.5f * unit, x + 40, 5.5f * unit);
		waitForBubble(play);
		for (int k = 0; k < 10; k++)
			play.tapOn("ropeHook");
		play.assertWonAndCleared(38, 3);
	}

	/** Level 39: swing right, drop on the switch bubble, cannons take it past the spark, pop over the frog. */
	@Test
	public void level39SwitchBubbleCannonAndTapFeedTheFrog() {
		LevelPlay play = new LevelPlay(39);
		float w = play.activity.mScreenWidth, row = play.activity.mScreenHeight / 10;
		play.run(500);
		play.swipe(0.75f * w / 2, row, 0.75f * w / 2, 2.7f * row);
		// Cut the right rope just after the swing turns back, so the candy drops on the switch bubble.
		waitForTurn(play, +1);
		play.waitUntil(3000, () -> play.centreX("candy") <= w * 0.95f);
		play.swipe(w * 0.6f, 1.9f * row, w * 0.95f, 1.9f * row);
		Entity left = play.sprite("leftCannon"), bubble = waitForBubble(play);
		// The down cannon holds the rising bubble in the left cannon's reach until the spark in its
		// way has just gone out; then the left cannon blows it past the spark.
		Spark watch = new Spark((a) play.sprite("frog"));
		float lastY = LevelPlay.centreY(bubble);
		for (int k = 0; k < 500; k++) {
			play.run(20);
			boolean rising = LevelPlay.centreY(bubble) < lastY;
			lastY = LevelPlay.centreY(bubble);
			if (watch.outFor(20) <= 800 && LevelPlay.centreY(bubble) <= left.f() + 68)
				break;
			if (rising && LevelPlay.centreY(bubble) < left.f() + 38)
				play.tapOn("rightCannon");
		}
		for (int k = 0; k < 3; k++)
			play.tapOn(left);
		play.waitUntil(6000, () -> LevelPlay.centreX(bubble) <= play.centreX("anchor") + 7);
		play.tapOn(bubble);
		play.assertWonAndCleared(39, 2);
	}

	/**
	 * Level 40: the falling candy is caught by the bonus bubble; replay from the HUD then leaves no
	 * body behind, and next time a tap on the bubble drops the candy past the spark to the frog.
	 */
	@Test
	public void level40ReplayInTheBonusBubbleReloadsCleanlyThenATapDropsTheCandyToTheFrog() {
		LevelPlay play = new LevelPlay(40);
		float cx = play.activity.mScreenWidth / 2, quarter = play.activity.mScreenHeight / 4;
		int[] fresh = play.bodiesAndJoints();
		play.run(500);
		play.swipe(cx - 40, 1.4f * quarter, cx + 40, 1.4f * quarter);
		waitForBubble(play);
		play.replayFromHud();
		assertArrayEquals(fresh, play.bodiesAndJoints());
		play.swipe(cx - 40, 1.4f * quarter, cx + 40, 1.4f * quarter);
		play.tapOn(waitForBubble(play));
		play.assertWonAndCleared(40, 2);
	}

	/** Level 41: cut while the lower spark rests; the candy falls through the star to the frog. */
	@Test
	public void level41CuttingTheRopeFeedsTheFrog() {
		LevelPlay play = new LevelPlay(41);
		float cx = play.activity.mScreenWidth / 2, row = play.activity.mScreenHeight / 12;
		play.run(500);
		play.swipe(cx - 40, 5.1f * row, cx + 40, 5.1f * row);
		play.assertWonAndCleared(41, 1);
	}

	/** Level 42: cut the right spring, let the candy swing, cut the left one over the frog. */
	@Test
	public void level42TwoCutsDropTheCandyOverTheFrog() {
		LevelPlay play = new LevelPlay(42);
		float w = play.activity.mScreenWidth, step = play.activity.mScreenHeight / 10;
		play.run(500);
		play.swipe(w * 0.59f, 1.3f * step, w * 0.59f, 2.45f * step);
		// Cut the left spring as the swing slows to its left turning point, soon after the spark
		// above the frog has gone out, so the candy falls past it while it stays out.
		Spark watch = new Spark((a) play.sprite("leftMouth"));
		float last = play.centreX("candy"), step0 = 0;
		for (int k = 0; k < 1000; k++) {
			play.run(20);
			float moved = play.centreX("candy") - last;
			last = play.centreX("candy");
			if (watch.outFor(20) <= 1000 && step0 < 0 && moved > -0.5f && last < w / 3)
				break;
			step0 = moved;
		}
		play.swipe(w * 0.1f, 1.9f * step, w * 0.47f, 1.9f * step);
		play.assertWonAndCleared(42, 1);
	}

	/** Level 43: the right blower swings the candy through the high star; a cut as it swings back drops it on the frog. */
	@Test
	public void level43BlowerSwingAndCutFeedTheFrog() {
		LevelPlay play = new LevelPlay(43);
		float w = play.activity.mScreenWidth;
		play.run(500);
		play.tapOn("rightBlower");
		play.run(400);
		// Cut as it swings back left, some way right of the frog (at a sixth of the width).
		play.waitUntil(2000, 10, () -> play.centreX("candy") <= w / 6 + 67);
		for (float y = 60; y <= 140; y += 20)
			play.swipe(w / 8, y, w * 0.94f, y);
		play.assertWonAndCleared(43, 2);
	}

	/** Level 44: two cuts drop the candy into the auto hook's reach; cutting its rope flings it to the frog. */
	@Test
	public void level44AutoHookRopeSwingsTheCandyToTheFrog() {
		LevelPlay play = new LevelPlay(44);
		float w = play.activity.mScreenWidth, row = play.activity.mScreenHeight / 12;
		play.run(500);
		play.swipe(w * 0.69f, 1.5f * row, w * 0.69f, 4.1f * row);
		play.run(500);
		waitForTurn(play, -1);
		play.swipe(0, 2.8f * row, w * 0.44f, 2.8f * row);
		// Now on the auto hook's rope: one puff as it swings right through the bottom, then cut.
		play.run(300);
		float[] last = {play.centreX("candy")};
		play.waitUntil(3000, 10, () -> {
			float x = play.centreX("candy"), before = last[0];
			last[0] = x;
			return x > before && x >= w / 4;
		});
		play.tapOn("ball");
		play.waitUntil(2000, 10, () -> play.centreX("candy") >= w * 0.28f);
		// Right to left, above the pump, so the swipe starts on no touch area.
		play.swipe(w * 0.47f, 7.3f * row, w / 16, 7.3f * row);
		play.assertWonAndCleared(44, 2);
	}

	/** Level 45: too many pump puffs throw the candy off screen (reset); fewer land it on the frog. */
	@Test
	public void level45OffScreenResetsThenPumpAndCutFeedTheFrog() {
		LevelPlay play = new LevelPlay(45);
		int[] fresh = play.bodiesAndJoints();
		play.run(500);
		swingAndCut(play, 7, 0.56f);
		assertReset(play, fresh);
		swingAndCut(play, 4, 0.63f);
		play.assertWonAndCleared(45, 1);
	}

	/** Puffs of the left pump swing the candy right; the rope is cut once it passes x = at * width. */
	private static void swingAndCut(LevelPlay play, int puffs, float at) {
		float w = play.activity.mScreenWidth, row = play.activity.mScreenHeight / 12;
		for (int k = 0; k < puffs; k++)
			play.tapOn("leftBall");
		play.waitUntil(2000, 10, () -> play.centreX("candy") >= at * w);
		for (float y = 3.8f * row; y <= 5.2f * row; y += 0.6f * row)
			play.swipe(w * 0.31f, y, w * 0.72f, y);
	}

	// --- helpers -------------------------------------------------------------------------------

	/** Watches a spark's animation: how long it has been out since it last went out. */
	private static final class Spark {
		private final a spark;
		private int frame;
		private long out = -1;

		Spark(a spark) {
			this.spark = spark;
			frame = spark.F();
		}

		/** Call after each step of the given length; time out since it went out, else MAX_VALUE. */
		long outFor(long step) {
			out = spark.F() != 0 ? -1 : frame != 0 ? 0 : out >= 0 ? out + step : -1;
			frame = spark.F();
			return out >= 0 ? out : Long.MAX_VALUE;
		}
	}

	/** The candy in its bubble, once the level has made it. */
	private static Entity waitForBubble(LevelPlay play) {
		play.waitUntil(6000, () -> play.levelField("grabbedCandy") != null);
		return play.sprite("grabbedCandy");
	}

	/** Runs until the candy stops moving in the given x direction (a swing's turning point). */
	private static void waitForTurn(LevelPlay play, int direction) {
		float last = play.centreX("candy");
		for (int k = 0; k < 300; k++) {
			play.run(20);
			float x = play.centreX("candy"), moved = (x - last) * direction;
			last = x;
			if (moved <= 0)
				return;
		}
		throw new AssertionError("no turn");
	}

	/** The loss ends in the level's reset: loaded afresh, nothing won, no body or joint left over. */
	private static void assertReset(LevelPlay play, int[] fresh) {
		// The failed state lasts a frame or two before the reset task runs: watch in 10 ms steps.
		play.waitUntil(5000, 10, () -> play.level().isFailed());
		play.waitUntil(1000, 10, () -> !play.level().isFailed());
		assertFalse(play.level().isCompleted());
		assertEquals(0, play.level().getStars());
		play.run(200);
		assertArrayEquals(fresh, play.bodiesAndJoints());
	}
}
