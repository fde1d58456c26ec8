package com.solbelor.physical.gameactivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.physics.box2d.Body;
import com.solbelor.physical.rope.Rope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Chapter 4 (levels 28-36), each started from the level grid and played with touches placed from
 * the level's own sprites and ropes.
 */
@RunWith(RobolectricTestRunner.class)
public class Chapter4LevelsTest {

	@Test
	public void frogTrapLevelCandyBlownRoundTheSpikesSwingsOnTheLowerRope() {
		LevelPlay play = new LevelPlay(28);
		play.run(300);
		final float y = play.centreY("candy");
		play.cutRope("rightRope", 20);
		play.cutRope("middleRope", 20);
		// blown right as soon as it drops, it swings on the lower rope round under the spike bar
		play.waitUntil(2000, () -> play.centreY("candy") > y);
		for (int k = 0; k < 4; k++)
			play.tapOn("rightHook");
		play.assertWonAndCleared(28, 2);
	}

	@Test
	public void frogBubbleLevelBubbleRopedToTheMiddleHookSwingsTheCandyToTheFrog() {
		LevelPlay play = new LevelPlay(29);
		play.run(300);
		play.cutRope("leftRope", 20);
		// the candy falls into the hook bubble, which floats up past the high star until the
		// middle hook ropes it
		play.waitUntil(8000, () -> play.levelField("candyRope") != null);
		play.run(1500);
		play.tapOn("grabbedCandy");
		// the freed candy swings on that rope; cut it on the way right
		final float x = play.centreX("middleAnchor") + 32;
		play.waitUntil(3000, () -> play.centreX("candy") > x);
		play.cutRope("candyRope", 20);
		play.assertWonAndCleared(29, 2);
	}

	@Test
	public void ropeLevel2BubbleBlownRightOverTheArrowDropsOnTheFrog() {
		LevelPlay play = new LevelPlay(30);
		play.run(300);
		play.cutRope("cutter", 20);
		// the pump reaches the bubble up to 70 below the pump's top: one push at each of five
		// heights as it rises
		for (int k = 0; k < 5; k++) {
			final float y = play.sprite("bubble").f() + 54 - 15 * k;
			play.waitUntil(3000, () -> play.centreY("grabbedCandy") < y);
			play.tapOn("bubble");
		}
		final float frogX = play.centreX("anchor");
		play.waitUntil(3000, () -> play.centreX("grabbedCandy") - 8 > frogX);
		play.tapOn("grabbedCandy");
		play.assertWonAndCleared(30, 3);
	}

	@Test
	public void ropeLevel3CandyCaughtByTheTopHookSwingsThroughTheStarAndDropsOnTheFrog() {
		LevelPlay play = new LevelPlay(31);
		// the falling candy is roped by the top hook and swings left through the middle star; cut
		// where it turns back, above the frog
		play.waitUntil(5000, () -> play.level().getStars() == 1
				&& ((Body) play.levelField("body")).getLinearVelocity().x >= 0);
		play.cutRope("topRope", 20);
		play.assertWonAndCleared(31, 1);
	}

	@Test
	public void frogEatLevelCandyDropsIntoTheHoleAndItsBubbleIsBlownOverTheFrog() {
		LevelPlay play = new LevelPlay(32);
		play.run(300);
		play.cutRope("leftGate", 20);
		play.waitUntil(2000, () -> play.centreX("candy") > 168);
		play.cutRope("rightGate", 20);
		// the candy falls between the spike bumpers through the low star into the hole and comes
		// back up in a bubble
		play.waitUntil(4000, () -> play.levelField("grabbedCandy") != null);
		final float y = play.centreY("pipe") - 48;
		play.waitUntil(8000, () -> play.centreY("grabbedCandy") < y);
		for (int k = 0; k < 8; k++)
			play.tapOn("pipe");
		final float frogX = play.centreX("anchor");
		play.waitUntil(8000, () -> play.centreX("grabbedCandy") < frogX + 22);
		play.tapOn("grabbedCandy");
		play.assertWonAndCleared(32, 3);
	}

	@Test
	public void pipeLevelBubbleBlownLeftThroughTheStarsDropsOnTheFrog() {
		LevelPlay play = new LevelPlay(33);
		play.run(300);
		final float starY = play.centreY("bubbleHigh");
		play.cutRope("gate", 20);
		for (int k = 0; k < 3; k++)
			play.tapOn("rightPipe");
		play.waitUntil(5000, () -> play.centreY("grabbedCandy") < starY + 2);
		play.tapOn("grabbedCandy");
		play.assertWonAndCleared(33, 2);
	}

	@Test
	public void candyRopeLevelBubbleBlownLeftDropsBetweenTheSpikesOnTheFrog() {
		LevelPlay play = new LevelPlay(34);
		play.run(300);
		blowCandyRopeBubbleToTheFrog(play);
		play.assertWonAndCleared(34, 3);
	}

	@Test
	public void candyRopeLevelBubbleLostOffTheTopResetsTheLevel() {
		LevelPlay play = new LevelPlay(34);
		play.run(300);
		int[] fresh = play.bodiesAndJoints();
		Object bubble = play.levelField("grabbedCandy");
		play.cutRope("rope", 20);
		play.waitUntil(8000, () -> play.levelField("grabbedCandy") != bubble);
		assertFalse(((Rope) play.levelField("rope")).isCut());
		assertArrayEquals(fresh, play.bodiesAndJoints());
		blowCandyRopeBubbleToTheFrog(play);
		play.assertWonAndCleared(34, 3);
	}

	private static void blowCandyRopeBubbleToTheFrog(LevelPlay play) {
		play.cutRope("rope", 20);
		final float y = play.sprite("spinner").f() + 70;
		play.waitUntil(5000, () -> play.centreY("grabbedCandy") < y);
		for (int k = 0; k < 5; k++)
			play.tapOn("spinner");
		final float frogX = play.centreX("anchor");
		play.waitUntil(5000, () -> play.centreX("grabbedCandy") < frogX + 13);
		play.tapOn("grabbedCandy");
	}

	@Test
	public void multiRopeLevelCandySwingsPastTheSpinnersOnTheRightRope() {
		LevelPlay play = new LevelPlay(35);
		// cut when the turning upper spinner leaves the swing open
		play.waitUntil(8000, () -> play.sprite("leftSpinner").getRotation() >= 44);
		play.cutRope("centerRope", 20);
		play.waitUntil(2000, () -> play.sprite("leftSpinner").getRotation() >= 53);
		play.cutRope("leftRope", 20);
		final float x = play.centreX("anchor") - 48;
		play.waitUntil(3000, () -> play.centreX("candy") > x);
		play.cutRope("rightRope", 20);
		play.assertWonAndCleared(35, 2);
	}

	@Test
	public void ropeFrogLevelBubbleRisesBetweenTheSpringsAndIsBlownToTheFrog() {
		LevelPlay play = new LevelPlay(36);
		blowRopeFrogBubbleToTheFrog(play);
		play.assertWonAndCleared(36, 3);
	}

	@Test
	public void ropeFrogLevelBubbleCaughtByASpringResetsTheLevel() {
		LevelPlay play = new LevelPlay(36);
		play.run(300);
		int[] fresh = play.bodiesAndJoints();
		Object bubble = play.levelField("grabbedCandy");
		play.cutRope("ropeSet", 20);
		play.waitUntil(5000, () -> play.levelField("grabbedCandy") != bubble);
		assertFalse(((Rope) play.levelField("ropeSet")).isCut());
		assertArrayEquals(fresh, play.bodiesAndJoints());
		blowRopeFrogBubbleToTheFrog(play);
		play.assertWonAndCleared(36, 3);
	}

	private static void blowRopeFrogBubbleToTheFrog(LevelPlay play) {
		// cut when the turning springs (at 0 degrees on load) leave the bubble's way open
		play.waitUntil(5000, () -> play.sprite("springLeft").getRotation() >= 190);
		play.cutRope("ropeSet", 20);
		final float y = play.centreY("pinwheelA") - 19;
		play.waitUntil(8000, () -> play.centreY("grabbedCandy") < y);
		for (int k = 0; k < 5; k++)
			play.tapOn("pinwheelA");
	}

	@Test
	public void frogBubbleLevelReplayFromTheHudRebuildsTheLevel() {
		LevelPlay play = new LevelPlay(29);
		play.run(300);
		int[] fresh = play.bodiesAndJoints();
		play.cutRope("leftRope", 20);
		play.waitUntil(8000, () -> play.levelField("candyRope") != null);
		play.replayFromHud();
		assertArrayEquals(fresh, play.bodiesAndJoints());
		assertFalse(((Rope) play.levelField("leftRope")).isCut());
		assertEquals(null, play.levelField("grabbedCandy"));
	}
}
