package com.solbelor.physical.gameactivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.solbelor.physical.rope.Rope;
import com.solbelor.physical.rope.RopeSegment;
import com.solbelor.physical.util.GameUtils;

import java.lang.reflect.Field;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.anddev.andengine.d.Entity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Chapter 3 (levels 19-27), each started from the level grid and played with touches on the game
 * screen at points taken from the level's own sprites and ropes.
 */
@RunWith(RobolectricTestRunner.class)
public class Chapter3LevelsTest {

	// ---- winning plays ----

	@Test
	public void level19SideHooksCatchTheFallingCandy() throws Exception {
		LevelPlay p = start(19);
		cut(p, "leftRope");
		cut(p, "rightRope");
		p.run(2500);
		cut(p, "ropeFour");
		assertTrue(releaseAimed(p, "ropeThree"));
		assertWon(p, 19, 1);
	}

	@Test
	public void level20BubbleFloatsOverTheFrogAndIsPopped() throws Exception {
		LevelPlay p = start(20);
		play20(p);
		assertWon(p, 20, 2);
	}

	@Test
	public void level21TopRopesCutAsTheyForm() throws Exception {
		LevelPlay p = start(21);
		play21(p);
		assertWon(p, 21, 3);
	}

	@Test
	public void level22CentreRopeCutAsItForms() throws Exception {
		LevelPlay p = start(22);
		cut(p, "leftRope");
		cut(p, "rightRope");
		float[] block = centre(p, "centerBlock"), candy = centre(p, "candy");
		float x = (block[0] + candy[0]) / 2;
		assertTrue(slash(p, x, block[1] - 68, x, block[1] + 22, () -> field(p, "centerRope") != null));
		assertWon(p, 22, 2);
	}

	@Test
	public void level23PumpSwingsTheCandyToTheFrog() throws Exception {
		LevelPlay p = start(23);
		play23(p);
		assertWon(p, 23, 1);
	}

	@Test
	public void level24RisingBubblePushedLeftByThePump() throws Exception {
		LevelPlay p = start(24);
		play24(p);
		assertWon(p, 24, 2);
	}

	@Test
	public void level25BubblePoppedAndCannonSwingsTheCandyIn() throws Exception {
		LevelPlay p = start(25);
		tapOn(p, "rightCannon");
		assertTrue(until(p, 3000, () -> field(p, "grabbedCandy") != null));
		p.run(300);
		cut(p, "rightRope");
		float platformX = centre(p, "leftPlatform")[0];
		assertTrue(until(p, 3000, () -> centre(p, "grabbedCandy")[0] < platformX + 18));
		tapOn(p, "grabbedCandy");
		assertTrue(until(p, 3000, () -> field(p, "bubbleMid") == null));
		assertTrue(until(p, 3000, () -> velocityX(p) > 20 && centre(p, "candy")[0] < platformX));
		tapOn(p, "leftCannon");
		assertWon(p, 25, 2);
	}

	@Test
	public void level26CandyDroppedFromTheLastRope() throws Exception {
		LevelPlay p = start(26);
		cut(p, "rightRope");
		p.run(300);
		cut(p, "middleRope");
		p.run(300);
		assertTrue(releaseAimed(p, "leftRope"));
		assertWon(p, 26, 0);
	}

	@Test
	public void level27FanThenBonusBubbleToTheFrog() throws Exception {
		LevelPlay p = start(27);
		cut(p, "leftRope");
		cut(p, "rightRope");
		p.run(2000);
		cut(p, "centerRopeJoint");
		cut(p, "leftRopeJoint");
		tapOn(p, "rotatingPlatform");
		tapOn(p, "rotatingPlatform");
		p.run(2000);
		cut(p, "bottomRopeJoint");
		cut(p, "rightRopeJoint");
		assertWon(p, 27, 3);
	}

	// ---- losses: each ends in the level's reset, after which the level is won ----

	@Test
	public void level21SpikesBreakTheCandyThenItIsWon() throws Exception {
		LevelPlay p = start(21);
		int[] fresh = FRESH.get(p);
		Object rope = field(p, "leftRope");
		cut(p, "leftRope");
		cut(p, "rightRope");
		assertTrue(until(p, 3000, () -> field(p, "leftRope") != rope));
		assertReloaded(p, fresh);
		play21(p);
		assertWon(p, 21, 3);
	}

	@Test
	public void level23CandyOffScreenThenItIsWon() throws Exception {
		LevelPlay p = start(23);
		int[] fresh = FRESH.get(p);
		Object rope = field(p, "rope");
		cut(p, "rope");
		assertTrue(until(p, 3000, () -> field(p, "rope") != rope));
		assertReloaded(p, fresh);
		play23(p);
		assertWon(p, 23, 1);
	}

	@Test
	public void level24BubbleOffScreenThenItIsWon() throws Exception {
		LevelPlay p = start(24);
		int[] fresh = FRESH.get(p);
		Object rope = field(p, "rope");
		cut(p, "rope");
		assertTrue(until(p, 8000, () -> field(p, "rope") != rope));
		assertReloaded(p, fresh);
		play24(p);
		assertWon(p, 24, 2);
	}

	// ---- replay from the HUD while the candy is held by a hook or bubble ----

	@Test
	public void hudReplayWithHeldCandyReloadsCleanly() throws Exception {
		LevelPlay p = start(20);
		int[] fresh = FRESH.get(p);
		assertTrue(until(p, 3000, () -> field(p, "grabbedCandy") != null));
		tapOn(p, p.activity.replayHudSprite);
		p.run(100);
		assertReloaded(p, fresh);
		play20(p);
		assertWon(p, 20, 2);
	}

	// ---- the plays used twice ----

	private static void play20(LevelPlay p) throws Exception {
		assertTrue(until(p, 3000, () -> field(p, "grabbedCandy") != null));
		float pivotX = centre(p, "pivotSprite")[0];
		assertTrue(until(p, 3000, () -> centre(p, "grabbedCandy")[0] < pivotX - 32));
		cut(p, "rightRope");
		float frogX = target(p).x;
		assertTrue(until(p, 5000, () -> centre(p, "grabbedCandy")[0] < frogX + 10));
		tapOn(p, "grabbedCandy");
	}

	private static void play21(LevelPlay p) throws Exception {
		cut(p, "leftRope");
		cut(p, "rightRope");
		float[] left = centre(p, "topLeftBlock"), right = centre(p, "topRightBlock");
		assertTrue(slash(p, left[0] + 10, left[1] - 36, right[0] - 10, right[1] - 36,
				() -> field(p, "topLeftRope") != null && field(p, "topRightRope") != null));
	}

	private static void play23(LevelPlay p) throws Exception {
		for (int i = 0; i < 3; i++) {
			tapOn(p, "leftBubble");
			tapOn(p, "leftBubble");
			until(p, 2000, () -> velocityX(p) < 0);
			until(p, 2000, () -> velocityX(p) > 0);
		}
		assertTrue(releaseAimed(p, "rope"));
	}

	private static void play24(LevelPlay p) throws Exception {
		cut(p, "rope");
		assertTrue(until(p, 3000, () -> field(p, "grabbedCandy") != null));
		float zone = ((Entity) field(p, "rightBubble")).f() + 65;
		assertTrue(until(p, 5000, () -> centre(p, "grabbedCandy")[1] < zone));
		for (int i = 0; i < 4; i++)
			tapOn(p, "rightBubble");
	}

	// ---- checks ----

	/** bodies and joints of each play's level as first loaded */
	private static final Map<LevelPlay, int[]> FRESH = new IdentityHashMap<LevelPlay, int[]>();

	private static LevelPlay start(int level) {
		LevelPlay p = new LevelPlay(level);
		p.run(500);
		assertEquals(level, p.level().getLevelNumber());
		FRESH.put(p, physics(p));
		return p;
	}

	private static void assertWon(LevelPlay p, int level, int stars) throws Exception {
		int[] fresh = FRESH.get(p);
		assertTrue(p.runUntilCompleted(10000));
		assertEquals(stars, p.level().getStars());
		String key = GameUtils.getLevelKey(level);
		assertEquals(stars, LevelPlay.prefs("game_score").getInt(key, -1));
		int score = LevelPlay.prefs("game_score").getInt(key + "game_score", 0);
		assertEquals(p.activity.score2, score);
		assertTrue(score >= 100 * stars);
		assertEquals(level + 1, LevelPlay.prefs("current_game_pref").getInt("current_game", -1));
		// replay from the result screen reloads the level with nothing left over
		tapOn(p, p.activity.replayButtonSprite);
		p.run(100);
		assertFalse(p.level().isCompleted());
		assertReloaded(p, fresh);
	}

	private static void assertReloaded(LevelPlay p, int[] fresh) {
		assertFalse(p.level().isFailed());
		assertArrayEquals(fresh, physics(p));
	}

	/** bodies and joints in the physics world */
	private static int[] physics(LevelPlay p) {
		try {
			Field f = org.anddev.andengine.e.a.a.d.class.getDeclaredField("world");
			f.setAccessible(true);
			World world = (World) f.get(p.activity.scenePlane);
			return new int[] {world.getBodyCount(), world.getJointCount()};
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	// ---- touches at the level's own sprites and ropes ----

	interface Cond {
		boolean ok() throws Exception;
	}

	private static boolean until(LevelPlay p, long ms, Cond c) throws Exception {
		for (long t = 0; t < ms; t += 20) {
			if (c.ok())
				return true;
			p.run(20);
		}
		return c.ok();
	}

	private static Object field(LevelPlay p, String name) throws Exception {
		for (Class<?> c = p.level().getClass(); c != null; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(p.level());
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		throw new NoSuchFieldException(name);
	}

	private static float[] centre(LevelPlay p, String sprite) throws Exception {
		Entity e = (Entity) field(p, sprite);
		assertNotNull(sprite, e);
		return new float[] {e.a_() + e.j() / 2, e.f() + e.i() / 2};
	}

	private static Vector2 target(LevelPlay p) throws Exception {
		return (Vector2) field(p, "targetPoint");
	}

	private static float velocityX(LevelPlay p) throws Exception {
		float x = centre(p, "candy")[0];
		p.run(16);
		return (centre(p, "candy")[0] - x) / 0.016f;
	}

	private static void tapOn(LevelPlay p, String sprite) throws Exception {
		tapOn(p, (Entity) field(p, sprite));
	}

	private static void tapOn(LevelPlay p, Entity e) {
		p.tap(e.a_() + e.j() / 2, e.f() + e.i() / 2);
	}

	private static float[] segment(List<?> segments, int i) {
		org.anddev.andengine.d.e.d s = ((RopeSegment) segments.get(i)).position;
		return new float[] {s.a_(), s.f()};
	}

	private static List<?> segments(LevelPlay p, String rope) throws Exception {
		Object r = field(p, rope);
		assertNotNull(rope, r);
		Field f = Rope.class.getDeclaredField("segments");
		f.setAccessible(true);
		return (List<?>) f.get(r);
	}

	/** a line of 2 * ext across the middle of the rope */
	private static float[] across(LevelPlay p, String rope, float ext) throws Exception {
		List<?> segments = segments(p, rope);
		int i = Math.max(1, segments.size() / 2);
		float[] a = segment(segments, i - 1), b = segment(segments, i);
		float mx = (a[0] + b[0]) / 2, my = (a[1] + b[1]) / 2, dx = b[0] - a[0], dy = b[1] - a[1];
		float n = (float) Math.hypot(dx, dy);
		return new float[] {mx + dy / n * ext, my - dx / n * ext, mx - dy / n * ext, my + dx / n * ext};
	}

	/** a swipe across the middle of the rope */
	private static void cut(LevelPlay p, String rope) throws Exception {
		float[] l = across(p, rope, 25);
		p.swipe(l[0], l[1], l[2], l[3]);
		assertTrue(rope, ((Rope) field(p, rope)).isCut());
	}

	private static void touch(LevelPlay p, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		p.activity.dispatchTouchEvent(e);
		e.recycle();
	}

	/** finger down at (x0, y0) and held until c holds, then lifted at (x1, y1) */
	private static boolean slash(LevelPlay p, float x0, float y0, float x1, float y1, Cond c)
			throws Exception {
		touch(p, MotionEvent.ACTION_DOWN, x0, y0);
		boolean ok = until4(p, c);
		touch(p, MotionEvent.ACTION_UP, x1, y1);
		return ok;
	}

	private static boolean until4(LevelPlay p, Cond c) throws Exception {
		for (long t = 0; t < 3000; t += 4) {
			if (c.ok())
				return true;
			p.run(4);
		}
		return false;
	}

	/**
	 * Finger down above the rope's fixed end; lifted, on a line through the rope near that end,
	 * once the candy's free fall from where it is and as fast as it moves would bring it to the
	 * frog.
	 */
	private static boolean releaseAimed(LevelPlay p, String rope) throws Exception {
		float[] down = segment(segments(p, rope), 0);
		down[1] -= 40;
		Vector2 t = target(p);
		touch(p, MotionEvent.ACTION_DOWN, down[0], down[1]);
		p.run(16);
		float[] prev = centre(p, "candy");
		for (long ms = 0; ms < 8000; ms += 16) {
			p.run(16);
			float[] c = centre(p, "candy");
			float vx = (c[0] - prev[0]) / 0.016f, vy = (c[1] - prev[1]) / 0.016f;
			prev = c;
			for (float u = 0.016f; u < 2; u += 0.008f) {
				float x = c[0] + vx * u, y = c[1] + vy * u + 0.5f * 313.6f * u * u;
				if (Math.abs(x - t.x) < 10 && Math.abs(y - t.y) < 10) {
					List<?> segments = segments(p, rope);
					float[] a = segment(segments, 0), b = segment(segments, 1);
					float mx = (a[0] + b[0]) / 2, my = (a[1] + b[1]) / 2;
					touch(p, MotionEvent.ACTION_UP, 2 * mx - down[0], 2 * my - down[1]);
					return ((Rope) field(p, rope)).isCut();
				}
				if (y > t.y + 40)
					break;
			}
		}
		touch(p, MotionEvent.ACTION_UP, down[0], down[1]);
		return false;
	}
}
