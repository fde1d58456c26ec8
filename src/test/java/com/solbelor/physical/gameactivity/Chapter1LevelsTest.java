package com.solbelor.physical.gameactivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.World;
import com.solbelor.physical.util.GameUtils;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.d.Entity;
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
		int[] fresh = physics(play);
		float y = (y(play, "anchorLeftSprite") + y(play, "candy")) / 2;
		play.swipe(0, y, play.activity.mScreenWidth, y);
		waitUntil(play, () -> y(play, "candy") > play.activity.mScreenHeight);
		play.run(100);
		assertFalse(play.level().isFailed());
		assertEquals(0, play.level().getStars());
		assertArrayEquals(fresh, physics(play));
		play.run(800);
		cut(play, "anchorLeftSprite");
		cut(play, "anchorCenterSprite");
		float middle = x(play, "anchorCenterSprite");
		waitUntil(play, () -> x(play, "candy") > middle);
		cut(play, "anchorRightSprite");
		assertWon(play, 2, 2);
	}

	@Test
	public void level3SwingsUnderTheLowerHookToTheFrog() {
		LevelPlay play = new LevelPlay(3);
		play.run(300);
		cut(play, "leftAnchorSprite");
		cut(play, "centerAnchorSprite");
		assertWon(play, 3, 0);
	}

	@Test
	public void level4ReplaysCleanlyThenSwingsOnTheRightRopeToTheFrog() {
		LevelPlay play = new LevelPlay(4);
		play.run(300);
		int[] fresh = physics(play);
		replayFromHud(play);
		assertArrayEquals(fresh, physics(play));
		cut(play, "anchorSpriteA");
		cut(play, "anchorSpriteB");
		cut(play, "anchorSpriteD");
		float right = x(play, "anchorSpriteC") + 57;
		waitUntil(play, () -> x(play, "candy") > right);
		waitUntil(play, () -> x(play, "candy") < right - 15);
		cut(play, "anchorSpriteC");
		assertWon(play, 4, 1);
	}

	@Test
	public void level5BubbleCarriesTheCandyOnTheRopeToTheFrog() {
		LevelPlay play = new LevelPlay(5);
		play.run(300);
		cut(play, "topBox");
		waitUntil(play, () -> get(play, "grabbedCandy") != null);
		play.run(1000);
		tap(play, "grabbedCandy");
		assertWon(play, 5, 1);
	}

	@Test
	public void level6BubbleLostOffScreenResetsThenLiftsTheCandyPastTheHighStar() {
		LevelPlay play = new LevelPlay(6);
		play.run(300);
		int[] fresh = physics(play);
		cut(play, "pump");
		waitUntil(play, () -> get(play, "grabbedCandy") != null);
		waitUntil(play, () -> get(play, "grabbedCandy") == null);
		play.run(100);
		assertFalse(play.level().isFailed());
		assertEquals(0, play.level().getStars());
		assertArrayEquals(fresh, physics(play));
		cut(play, "pump");
		waitUntil(play, () -> play.level().getStars() == 2);
		tap(play, "grabbedCandy");
		assertWon(play, 6, 3);
	}

	@Test
	public void level7SwingsOnTheLowerRightRopeToTheFrog() {
		LevelPlay play = new LevelPlay(7);
		play.run(300);
		for (String block : new String[] {"blockTopLeft", "blockBottomCenter", "blockTopRight", "blockMidCenter", "blockLowerLeft"})
			cut(play, block);
		float hook = x(play, "blockLowerRight");
		waitUntil(play, () -> x(play, "candy") > hook + 93);
		waitUntil(play, () -> x(play, "candy") < hook + 41);
		cut(play, "blockLowerRight");
		assertWon(play, 7, 1);
	}

	@Test
	public void level8BubbleRisesThroughTheHighStar() {
		LevelPlay play = new LevelPlay(8);
		float hook = x(play, "blockTop");
		waitUntil(play, () -> x(play, "candy") < hook - 60);
		waitUntil(play, () -> x(play, "candy") > hook - 40);
		cut(play, "blockTop");
		waitUntil(play, () -> play.level().getStars() == 1);
		play.run(900);
		cutBetween(play, sprite(play, "blockBottom"), sprite(play, "grabbedCandy"));
		waitUntil(play, () -> play.level().getStars() == 2);
		tap(play, "grabbedCandy");
		assertWon(play, 8, 2);
	}

	@Test
	public void level9ReplaysCleanlyFromTheBubbleThenWinsWithItsStars() {
		LevelPlay play = new LevelPlay(9);
		play.run(300);
		int[] fresh = physics(play);
		cut(play, "anchorCenter");
		cut(play, "anchorRight");
		waitUntil(play, () -> get(play, "grabbedCandy") != null);
		replayFromHud(play);
		assertArrayEquals(fresh, physics(play));
		cut(play, "anchorCenter");
		cut(play, "anchorRight");
		waitUntil(play, () -> play.level().getStars() == 3);
		play.run(1000);
		tap(play, "grabbedCandy");
		float hook = x(play, "anchorLeft");
		waitUntil(play, () -> x(play, "candy") > hook + 30);
		cut(play, "anchorLeft");
		assertWon(play, 9, 3);
	}

	/** The level ends with these stars saved, the score stored, the next level unlocked and no body left. */
	private static void assertWon(LevelPlay play, int level, int stars) {
		assertTrue(play.runUntilCompleted(10000));
		assertEquals(stars, play.level().getStars());
		String key = GameUtils.getLevelKey(level);
		assertEquals(stars, LevelPlay.prefs("game_score").getInt(key, -1));
		assertEquals(play.activity.score2, LevelPlay.prefs("game_score").getInt(key + "game_score", 0));
		assertEquals(stars > 0, play.activity.score2 > 0);
		assertEquals(level + 1, LevelPlay.prefs("current_game_pref").getInt("current_game", -1));
		play.run(100);
		assertArrayEquals(new int[] {0, 0}, physics(play));
	}

	private static void replayFromHud(LevelPlay play) {
		Entity replay = play.activity.replayHudSprite;
		play.tap(replay.a_() + replay.j() / 2, replay.f() + replay.i() / 2);
		play.run(100);
	}

	/** Swipes across the rope between the named sprite and the candy. */
	private static void cut(LevelPlay play, String hook) {
		cutBetween(play, sprite(play, hook), sprite(play, "candy"));
	}

	/** Swipes across the middle of the line between two sprites' centres, at right angles to it. */
	private static void cutBetween(LevelPlay play, Entity from, Entity to) {
		float x0 = from.a_() + from.j() / 2, y0 = from.f() + from.i() / 2;
		float x1 = to.a_() + to.j() / 2, y1 = to.f() + to.i() / 2;
		float mx = (x0 + x1) / 2, my = (y0 + y1) / 2, len = (float) Math.hypot(x1 - x0, y1 - y0);
		float nx = -(y1 - y0) / len * 30, ny = (x1 - x0) / len * 30;
		play.swipe(mx - nx, my - ny, mx + nx, my + ny);
	}

	private static void tap(LevelPlay play, String name) {
		play.tap(x(play, name), y(play, name));
	}

	private static void waitUntil(LevelPlay play, BooleanSupplier condition) {
		for (int t = 0; !condition.getAsBoolean(); t += 20) {
			assertTrue("timed out", t < 15000);
			play.run(20);
		}
	}

	private static float x(LevelPlay play, String name) {
		Entity e = sprite(play, name);
		return e.a_() + e.j() / 2;
	}

	private static float y(LevelPlay play, String name) {
		Entity e = sprite(play, name);
		return e.f() + e.i() / 2;
	}

	private static Entity sprite(LevelPlay play, String name) {
		return (Entity) get(play, name);
	}

	/** A level's field by name (level fields are not visible from this package). */
	private static Object get(LevelPlay play, String name) {
		try {
			for (Class<?> c = play.level().getClass(); c != Object.class; c = c.getSuperclass())
				for (Field f : c.getDeclaredFields())
					if (f.getName().equals(name)) {
						f.setAccessible(true);
						return f.get(play.level());
					}
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
		throw new AssertionError("no field " + name);
	}

	/** Bodies and joints in the game's physics world. */
	private static int[] physics(LevelPlay play) {
		try {
			Field f = org.anddev.andengine.e.a.a.d.class.getDeclaredField("world");
			f.setAccessible(true);
			World world = (World) f.get(play.activity.scenePlane);
			return new int[] {world.getBodyCount(), world.getJointCount()};
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
