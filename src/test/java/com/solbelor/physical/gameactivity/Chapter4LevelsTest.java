package com.solbelor.physical.gameactivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.solbelor.physical.rope.Rope;
import com.solbelor.physical.rope.RopeSegment;
import com.solbelor.physical.util.GameUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.anddev.andengine.d.Entity;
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
	public void frogTrapLevelCandyBlownRoundTheSpikesSwingsOnTheLowerRope() throws Exception {
		LevelPlay play = new LevelPlay(28);
		play.run(300);
		final float y = cy(sprite(play, "candy"));
		cut(play, "rightRope");
		cut(play, "middleRope");
		// blown right as soon as it drops, it swings on the lower rope round under the spike bar
		assertTrue(runUntil(play, 2000, () -> cy(sprite(play, "candy")) > y));
		for (int k = 0; k < 4; k++)
			tapOn(play, "rightHook");
		assertWon(play, 28, 2);
	}

	@Test
	public void frogBubbleLevelBubbleRopedToTheMiddleHookSwingsTheCandyToTheFrog() throws Exception {
		LevelPlay play = new LevelPlay(29);
		play.run(300);
		cut(play, "leftRope");
		// the candy falls into the hook bubble, which floats up past the high star until the
		// middle hook ropes it
		assertTrue(runUntil(play, 8000, () -> get(play.level(), "candyRope") != null));
		play.run(1500);
		tapOn(play, "grabbedCandy");
		// the freed candy swings on that rope; cut it on the way right
		final float x = cx(sprite(play, "middleAnchor")) + 32;
		assertTrue(runUntil(play, 3000, () -> cx(sprite(play, "candy")) > x));
		cut(play, "candyRope");
		assertWon(play, 29, 2);
	}

	@Test
	public void ropeLevel2BubbleBlownRightOverTheArrowDropsOnTheFrog() throws Exception {
		LevelPlay play = new LevelPlay(30);
		play.run(300);
		cut(play, "cutter");
		// the pump reaches the bubble up to 70 below the pump's top: one push at each of five
		// heights as it rises
		for (int k = 0; k < 5; k++) {
			final float y = sprite(play, "bubble").f() + 54 - 15 * k;
			assertTrue(runUntil(play, 3000, () -> cy(sprite(play, "grabbedCandy")) < y));
			tapOn(play, "bubble");
		}
		final float frogX = cx(sprite(play, "anchor"));
		assertTrue(runUntil(play, 3000, () -> cx(sprite(play, "grabbedCandy")) - 8 > frogX));
		tapOn(play, "grabbedCandy");
		assertWon(play, 30, 3);
	}

	@Test
	public void ropeLevel3CandyCaughtByTheTopHookSwingsThroughTheStarAndDropsOnTheFrog() throws Exception {
		LevelPlay play = new LevelPlay(31);
		// the falling candy is roped by the top hook and swings left through the middle star; cut
		// where it turns back, above the frog
		assertTrue(runUntil(play, 5000, () -> play.level().getStars() == 1
				&& ((Body) get(play.level(), "body")).getLinearVelocity().x >= 0));
		cut(play, "topRope");
		assertWon(play, 31, 1);
	}

	@Test
	public void frogEatLevelCandyDropsIntoTheHoleAndItsBubbleIsBlownOverTheFrog() throws Exception {
		LevelPlay play = new LevelPlay(32);
		play.run(300);
		cut(play, "leftGate");
		assertTrue(runUntil(play, 2000, () -> cx(sprite(play, "candy")) > 168));
		cut(play, "rightGate");
		// the candy falls between the spike bumpers through the low star into the hole and comes
		// back up in a bubble
		assertTrue(runUntil(play, 4000, () -> get(play.level(), "grabbedCandy") != null));
		final float y = cy(sprite(play, "pipe")) - 48;
		assertTrue(runUntil(play, 8000, () -> cy(sprite(play, "grabbedCandy")) < y));
		for (int k = 0; k < 8; k++)
			tapOn(play, "pipe");
		final float frogX = cx(sprite(play, "anchor"));
		assertTrue(runUntil(play, 8000, () -> cx(sprite(play, "grabbedCandy")) < frogX + 22));
		tapOn(play, "grabbedCandy");
		assertWon(play, 32, 3);
	}

	@Test
	public void pipeLevelBubbleBlownLeftThroughTheStarsDropsOnTheFrog() throws Exception {
		LevelPlay play = new LevelPlay(33);
		play.run(300);
		final float starY = cy(sprite(play, "bubbleHigh"));
		cut(play, "gate");
		for (int k = 0; k < 3; k++)
			tapOn(play, "rightPipe");
		assertTrue(runUntil(play, 5000, () -> cy(sprite(play, "grabbedCandy")) < starY + 2));
		tapOn(play, "grabbedCandy");
		assertWon(play, 33, 2);
	}

	@Test
	public void candyRopeLevelBubbleBlownLeftDropsBetweenTheSpikesOnTheFrog() throws Exception {
		LevelPlay play = new LevelPlay(34);
		play.run(300);
		blowCandyRopeBubbleToTheFrog(play);
		assertWon(play, 34, 3);
	}

	@Test
	public void candyRopeLevelBubbleLostOffTheTopResetsTheLevel() throws Exception {
		LevelPlay play = new LevelPlay(34);
		play.run(300);
		int[] fresh = world(play);
		Object bubble = get(play.level(), "grabbedCandy");
		cut(play, "rope");
		assertTrue(runUntil(play, 8000, () -> get(play.level(), "grabbedCandy") != bubble));
		assertFalse(((Rope) get(play.level(), "rope")).isCut());
		assertArrayEquals(fresh, world(play));
		blowCandyRopeBubbleToTheFrog(play);
		assertWon(play, 34, 3);
	}

	private static void blowCandyRopeBubbleToTheFrog(LevelPlay play) throws Exception {
		cut(play, "rope");
		final float y = sprite(play, "spinner").f() + 70;
		assertTrue(runUntil(play, 5000, () -> cy(sprite(play, "grabbedCandy")) < y));
		for (int k = 0; k < 5; k++)
			tapOn(play, "spinner");
		final float frogX = cx(sprite(play, "anchor"));
		assertTrue(runUntil(play, 5000, () -> cx(sprite(play, "grabbedCandy")) < frogX + 13));
		tapOn(play, "grabbedCandy");
	}

	@Test
	public void multiRopeLevelCandySwingsPastTheSpinnersOnTheRightRope() throws Exception {
		LevelPlay play = new LevelPlay(35);
		// cut when the turning upper spinner leaves the swing open
		assertTrue(runUntil(play, 8000, () -> sprite(play, "leftSpinner").getRotation() >= 44));
		cut(play, "centerRope");
		assertTrue(runUntil(play, 2000, () -> sprite(play, "leftSpinner").getRotation() >= 53));
		cut(play, "leftRope");
		final float x = cx(sprite(play, "anchor")) - 48;
		assertTrue(runUntil(play, 3000, () -> cx(sprite(play, "candy")) > x));
		cut(play, "rightRope");
		assertWon(play, 35, 2);
	}

	@Test
	public void ropeFrogLevelBubbleRisesBetweenTheSpringsAndIsBlownToTheFrog() throws Exception {
		LevelPlay play = new LevelPlay(36);
		blowRopeFrogBubbleToTheFrog(play);
		assertWon(play, 36, 3);
	}

	@Test
	public void ropeFrogLevelBubbleCaughtByASpringResetsTheLevel() throws Exception {
		LevelPlay play = new LevelPlay(36);
		play.run(300);
		int[] fresh = world(play);
		Object bubble = get(play.level(), "grabbedCandy");
		cut(play, "ropeSet");
		assertTrue(runUntil(play, 5000, () -> get(play.level(), "grabbedCandy") != bubble));
		assertFalse(((Rope) get(play.level(), "ropeSet")).isCut());
		assertArrayEquals(fresh, world(play));
		blowRopeFrogBubbleToTheFrog(play);
		assertWon(play, 36, 3);
	}

	private static void blowRopeFrogBubbleToTheFrog(LevelPlay play) throws Exception {
		// cut when the turning springs (at 0 degrees on load) leave the bubble's way open
		assertTrue(runUntil(play, 5000, () -> sprite(play, "springLeft").getRotation() >= 190));
		cut(play, "ropeSet");
		final float y = cy(sprite(play, "pinwheelA")) - 19;
		assertTrue(runUntil(play, 8000, () -> cy(sprite(play, "grabbedCandy")) < y));
		for (int k = 0; k < 5; k++)
			tapOn(play, "pinwheelA");
	}

	@Test
	public void frogBubbleLevelReplayFromTheHudRebuildsTheLevel() throws Exception {
		LevelPlay play = new LevelPlay(29);
		play.run(300);
		int[] fresh = world(play);
		cut(play, "leftRope");
		assertTrue(runUntil(play, 8000, () -> get(play.level(), "candyRope") != null));
		Entity replay = (Entity) get(play.activity, "replayHudSprite");
		play.tap(cx(replay), cy(replay));
		play.run(100);
		assertArrayEquals(fresh, world(play));
		assertFalse(((Rope) get(play.level(), "leftRope")).isCut());
		assertEquals(null, get(play.level(), "grabbedCandy"));
	}

	private static void assertWon(LevelPlay play, int level, int stars) throws Exception {
		assertTrue(play.runUntilCompleted(8000));
		// the level's own finish task leaves no body or joint behind
		assertArrayEquals(new int[2], world(play));
		assertEquals(stars, play.level().getStars());
		assertEquals(stars, LevelPlay.prefs("game_score").getInt(GameUtils.getLevelKey(level), -1));
		assertTrue(LevelPlay.prefs("game_score").getInt(GameUtils.getLevelKey(level) + "game_score", 0) >= 100 * stars);
		assertEquals(level + 1, LevelPlay.prefs("current_game_pref").getInt("current_game", -1));
	}

	/** Bodies and joints in the game screen's physics world. */
	private static int[] world(LevelPlay play) throws Exception {
		World world = (World) get(get(play.activity, "scenePlane"), "world");
		return new int[] { world.getBodyCount(), world.getJointCount() };
	}

	interface Cond {
		boolean test() throws Exception;
	}

	private static boolean runUntil(LevelPlay play, long millis, Cond cond) throws Exception {
		for (long t = 0; t < millis && !cond.test(); t += 20)
			play.run(20);
		return cond.test();
	}

	private static Object get(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass(); c != Object.class; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if (f.getName().equals(name)) {
					f.setAccessible(true);
					return f.get(owner);
				}
		throw new NoSuchFieldException(name);
	}

	private static Entity sprite(LevelPlay play, String name) throws Exception {
		return (Entity) get(play.level(), name);
	}

	private static float cx(Entity e) {
		return e.a_() + e.j() / 2;
	}

	private static float cy(Entity e) {
		return e.f() + e.i() / 2;
	}

	private static void tapOn(LevelPlay play, String name) throws Exception {
		Entity e = sprite(play, name);
		play.tap(cx(e), cy(e));
	}

	/** A short swipe across the middle of the named rope, at right angles to it. */
	private static void cut(LevelPlay play, String rope) throws Exception {
		List<?> segments = (List<?>) get(get(play.level(), rope), "segments");
		Entity a = ((RopeSegment) segments.get(segments.size() / 2 - 1)).position;
		Entity b = ((RopeSegment) segments.get(segments.size() / 2)).position;
		float x = (cx(a) + cx(b)) / 2, y = (cy(a) + cy(b)) / 2, dx = cx(b) - cx(a), dy = cy(b) - cy(a);
		float n = 20 / (float) Math.hypot(dx, dy);
		play.swipe(x + dy * n, y - dx * n, x - dy * n, y + dx * n);
	}
}
