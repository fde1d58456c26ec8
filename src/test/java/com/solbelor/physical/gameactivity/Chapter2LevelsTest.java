package com.solbelor.physical.gameactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.World;
import com.solbelor.physical.util.GameUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.anddev.andengine.d.Entity;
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
		game.runUntil(() -> game.sprite("grabbedCandy") != null && game.centreX("grabbedCandy") < 100, 4000);
		game.cut("ropeLeft");
		game.tapOn("grabbedCandy");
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
			game.tapOn("bonusItem");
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
		game.runUntil(() -> game.sprite("grabbedCandy") != null, 3000);
		game.play.run(300);
		game.tapOn("grabbedCandy");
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
		final int number, bodies, joints;

		Game(int number) {
			this.number = number;
			play = new LevelPlay(number);
			play.run(300);
			bodies = world(play).getBodyCount();
			joints = world(play).getJointCount();
			// the HUD replay button releases the level and loads it again
			Entity replay = play.activity.replayHudSprite;
			play.tap(replay.a_() + replay.j() / 2, replay.f() + replay.i() / 2);
			play.run(300);
			assertEquals(bodies, world(play).getBodyCount());
			assertEquals(joints, world(play).getJointCount());
		}

		/** Swipes across the middle of one of the level's ropes, at right angles to it. */
		void cut(String rope) {
			List<?> segments = (List<?>) field(field(play.level(), rope), "segments");
			Entity a = (Entity) field(segments.get(segments.size() / 2 - 1), "position");
			Entity b = (Entity) field(segments.get(segments.size() / 2), "position");
			float x = (a.a_() + b.a_()) / 2, y = (a.f() + b.f()) / 2;
			float dx = b.a_() - a.a_(), dy = b.f() - a.f(), k = 12 / (float) Math.hypot(dx, dy);
			play.swipe(x + dy * k, y - dx * k, x - dy * k, y + dx * k);
		}

		Entity sprite(String name) {
			return (Entity) field(play.level(), name);
		}

		float centreX(String name) {
			return sprite(name).a_() + sprite(name).j() / 2;
		}

		void tapOn(String name) {
			Entity e = sprite(name);
			play.tap(e.a_() + e.j() / 2, e.f() + e.i() / 2);
		}

		void runUntil(java.util.function.BooleanSupplier condition, long millis) {
			for (long t = 0; t < millis && !condition.getAsBoolean(); t += 20)
				play.run(20);
			assertTrue(condition.getAsBoolean());
		}

		/** Waits for the level to reset itself after a loss (the rope is whole again), as loaded. */
		void restarts(String rope) {
			runUntil(() -> !((com.solbelor.physical.rope.Rope) field(play.level(), rope)).isCut(), 5000);
			play.run(300);
			assertTrue(!play.level().isCompleted());
			assertEquals(bodies, world(play).getBodyCount());
			assertEquals(joints, world(play).getJointCount());
		}

		/** Waits for the frog to eat the candy, checks what is saved, then replays the level. */
		void wins(int stars) {
			assertTrue("level " + number + " completed", play.runUntilCompleted(10000));
			assertEquals(stars, play.level().getStars());
			String key = GameUtils.getLevelKey(number);
			assertEquals(stars, LevelPlay.prefs("game_score").getInt(key, -1));
			assertTrue(LevelPlay.prefs("game_score").getInt(key + "game_score", 0) >= 100 * stars);
			assertEquals(number + 1, LevelPlay.prefs("current_game_pref").getInt("current_game", -1));
			play.run(1000);
			Entity replay = play.activity.replayButtonSprite;
			play.tap(replay.a_() + replay.j() / 2, replay.f() + replay.i() / 2);
			play.run(300);
			assertTrue(!play.level().isCompleted());
			assertEquals(bodies, world(play).getBodyCount());
			assertEquals(joints, world(play).getJointCount());
		}
	}

	static World world(LevelPlay play) {
		return (World) field(play.activity.scenePlane, "world");
	}

	static Object field(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
				// declared in a superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}
}
