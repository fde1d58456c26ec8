package com.solbelor.physical.gameactivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.solbelor.physical.rope.Rope;
import com.solbelor.physical.rope.RopeSegment;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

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
	public void level19SideHooksCatchTheFallingCandy() {
		LevelPlay p = start(19);
		cut(p, "leftRope");
		cut(p, "rightRope");
		p.run(2500);
		cut(p, "ropeFour");
		p.waitUntil(3000, () -> p.levelField("bubbleMid") == null);
		assertTrue(releaseAimed(p, "ropeThree"));
		assertWon(p, 19, 1);
	}

	@Test
	public void level20BubbleFloatsOverTheFrogAndIsPopped() {
		LevelPlay p = start(20);
		play20(p);
		assertWon(p, 20, 2);
	}

	@Test
	public void level21TopRopesCutAsTheyForm() {
		LevelPlay p = start(21);
		play21(p);
		assertWon(p, 21, 3);
	}

	@Test
	public void level22CentreRopeCutAsItForms() {
		LevelPlay p = start(22);
		cut(p, "leftRope");
		cut(p, "rightRope");
		float[] block = centre(p, "centerBlock"), candy = centre(p, "candy");
		float x = (block[0] + candy[0]) / 2;
		slash(p, x, block[1] - 68, x, block[1] + 22, () -> p.levelField("centerRope") != null);
		assertWon(p, 22, 2);
	}

	@Test
	public void level23PumpSwingsTheCandyToTheFrog() {
		LevelPlay p = start(23);
		play23(p);
		assertWon(p, 23, 1);
	}

	@Test
	public void level24RisingBubblePushedLeftByThePump() {
		LevelPlay p = start(24);
		play24(p);
		assertWon(p, 24, 2);
	}

	@Test
	public void level25BubblePoppedAndCannonSwingsTheCandyIn() {
		LevelPlay p = start(25);
		p.tapOn("rightCannon");
		p.waitUntil(3000, () -> p.levelField("grabbedCandy") != null);
		p.run(300);
		cut(p, "rightRope");
		float platformX = p.centreX("leftPlatform");
		p.waitUntil(3000, () -> p.centreX("grabbedCandy") < platformX + 18);
		p.tapOn("grabbedCandy");
		p.waitUntil(3000, () -> p.levelField("bubbleMid") == null);
		p.waitUntil(3000, () -> velocityX(p) > 20 && p.centreX("candy") < platformX);
		p.tapOn("leftCannon");
		assertWon(p, 25, 2);
	}

	@Test
	public void level26CandyDroppedFromTheLastRope() {
		LevelPlay p = start(26);
		cut(p, "rightRope");
		p.run(300);
		cut(p, "middleRope");
		p.run(300);
		assertTrue(releaseAimed(p, "leftRope"));
		assertWon(p, 26, 0);
	}

	@Test
	public void level27HookToHookThenBonusBubbleToTheFrog() {
		LevelPlay p = start(27);
		cut(p, "leftRope");
		cut(p, "rightRope");
		p.run(2000);
		// swiped from the right: a swipe that ends on the fan does not cut
		cut(p, "leftRopeJoint", 0.5f, -25);
		p.run(1500);
		cut(p, "centerRopeJoint");
		p.waitUntil(3000, () -> p.levelField("bubbleMid") == null);
		p.run(2000);
		cut(p, "bottomRopeJoint");
		p.waitUntil(8000, () -> p.levelField("rightRopeJoint") != null);
		cut(p, "rightRopeJoint", 0.3f, 25);
		assertWon(p, 27, 3);
	}

	// ---- losses: each ends in the level's reset, after which the level is won ----

	@Test
	public void level21SpikesBreakTheCandyThenItIsWon() {
		LevelPlay p = start(21);
		int[] fresh = FRESH.get(p);
		Object rope = p.levelField("leftRope");
		// left on the left rope, the candy swings into the left spikes
		cut(p, "rightRope");
		p.waitUntil(3000, () -> p.levelField("leftRope") != rope);
		assertReloaded(p, fresh);
		play21(p);
		assertWon(p, 21, 3);
	}

	@Test
	public void level23CandyOffScreenThenItIsWon() {
		LevelPlay p = start(23);
		int[] fresh = FRESH.get(p);
		Object rope = p.levelField("rope");
		cut(p, "rope");
		p.waitUntil(3000, () -> p.levelField("rope") != rope);
		assertReloaded(p, fresh);
		play23(p);
		assertWon(p, 23, 1);
	}

	@Test
	public void level24BubbleOffScreenThenItIsWon() {
		LevelPlay p = start(24);
		int[] fresh = FRESH.get(p);
		Object rope = p.levelField("rope");
		cut(p, "rope");
		p.waitUntil(8000, () -> p.levelField("rope") != rope);
		assertReloaded(p, fresh);
		play24(p);
		assertWon(p, 24, 2);
	}

	// ---- replay from the HUD while the candy is held by a hook or bubble ----

	@Test
	public void hudReplayWithHeldCandyReloadsCleanly() {
		LevelPlay p = start(20);
		int[] fresh = FRESH.get(p);
		p.waitUntil(3000, () -> p.levelField("grabbedCandy") != null);
		p.replayFromHud();
		assertReloaded(p, fresh);
		play20(p);
		assertWon(p, 20, 2);
	}

	// ---- the plays used twice ----

	private static void play20(LevelPlay p) {
		p.waitUntil(3000, () -> p.levelField("grabbedCandy") != null);
		float pivotX = p.centreX("pivotSprite");
		p.waitUntil(3000, () -> p.centreX("grabbedCandy") < pivotX - 32);
		// near its fixed end: a swipe starting on the bubble pops it
		cut(p, "rightRope", 0.2f, 25);
		float frogX = target(p).x;
		p.waitUntil(5000, () -> p.centreX("grabbedCandy") < frogX + 20);
		p.tapOn("grabbedCandy");
		cut(p, "leftRope");
	}

	private static void play21(LevelPlay p) {
		cut(p, "leftRope");
		cut(p, "rightRope");
		float[] left = centre(p, "topLeftBlock"), right = centre(p, "topRightBlock");
		slash(p, left[0] + 10, left[1] - 36, right[0] - 10, right[1] - 36,
				() -> p.levelField("topLeftRope") != null && p.levelField("topRightRope") != null);
	}

	private static void play23(LevelPlay p) {
		for (int i = 0; i < 40 && p.levelField("bubbleLow") != null; i++)
			p.tapOn("leftBubble");
		assertNull(p.levelField("bubbleLow"));
		assertTrue(releaseAimed(p, "rope"));
	}

	private static void play24(LevelPlay p) {
		cut(p, "rope");
		p.waitUntil(3000, () -> p.levelField("grabbedCandy") != null);
		float zone = p.sprite("rightBubble").f() + 65;
		p.waitUntil(5000, () -> p.centreY("grabbedCandy") < zone);
		for (int i = 0; i < 4; i++)
			p.tapOn("rightBubble");
	}

	// ---- checks ----

	/** bodies and joints of each play's level as first loaded */
	private static final Map<LevelPlay, int[]> FRESH = new IdentityHashMap<LevelPlay, int[]>();

	private static LevelPlay start(int level) {
		LevelPlay p = new LevelPlay(level);
		p.run(500);
		assertEquals(level, p.level().getLevelNumber());
		FRESH.put(p, p.bodiesAndJoints());
		return p;
	}

	private static void assertWon(LevelPlay p, int level, int stars) {
		p.assertWon(level, stars);
		// replay from the result screen reloads the level with nothing left over
		p.tapOn(p.activity.replayButtonSprite);
		p.run(100);
		assertFalse(p.level().isCompleted());
		assertReloaded(p, FRESH.get(p));
	}

	private static void assertReloaded(LevelPlay p, int[] fresh) {
		assertFalse(p.level().isFailed());
		assertArrayEquals(fresh, p.bodiesAndJoints());
	}

	// ---- touches at the level's own sprites and ropes ----

	private static float[] centre(LevelPlay p, String sprite) {
		Entity e = p.sprite(sprite);
		assertNotNull(sprite, e);
		return new float[] {LevelPlay.centreX(e), LevelPlay.centreY(e)};
	}

	private static Vector2 target(LevelPlay p) {
		return (Vector2) p.levelField("targetPoint");
	}

	/** the candy's speed to the right, in pixels a second (32 to the metre) */
	private static float velocityX(LevelPlay p) {
		return ((Body) p.levelField("body")).getLinearVelocity().x * 32;
	}

	private static float[] segment(List<?> segments, int i) {
		org.anddev.andengine.d.e.d s = ((RopeSegment) segments.get(i)).position;
		return new float[] {s.a_(), s.f()};
	}

	private static List<?> segments(LevelPlay p, String rope) {
		Object r = p.levelField(rope);
		assertNotNull(rope, r);
		return (List<?>) LevelPlay.field(r, "segments");
	}

	/** a line of 2 * ext across the rope, at the given fraction of its length from its start */
	private static float[] across(LevelPlay p, String rope, float at, float ext) {
		List<?> segments = segments(p, rope);
		int i = Math.max(1, Math.min(segments.size() - 1, Math.round(segments.size() * at)));
		float[] a = segment(segments, i - 1), b = segment(segments, i);
		float mx = (a[0] + b[0]) / 2, my = (a[1] + b[1]) / 2, dx = b[0] - a[0], dy = b[1] - a[1];
		float n = (float) Math.hypot(dx, dy);
		return new float[] {mx + dy / n * ext, my - dx / n * ext, mx - dy / n * ext, my + dx / n * ext};
	}

	/** a swipe across the middle of the rope */
	private static void cut(LevelPlay p, String rope) {
		cut(p, rope, 0.5f, 25);
	}

	/** a swipe across the rope at the given fraction of its length (ext < 0: from the other side) */
	private static void cut(LevelPlay p, String rope, float at, float ext) {
		float[] l = across(p, rope, at, ext);
		p.swipe(l[0], l[1], l[2], l[3]);
		assertTrue(rope, ((Rope) p.levelField(rope)).isCut());
	}

	/** finger down at (x0, y0) and held until c holds (within 3 s), then lifted at (x1, y1) */
	private static void slash(LevelPlay p, float x0, float y0, float x1, float y1,
			BooleanSupplier c) {
		p.dispatch(MotionEvent.ACTION_DOWN, x0, y0);
		p.waitUntil(3000, 4, c);
		p.dispatch(MotionEvent.ACTION_UP, x1, y1);
	}

	/**
	 * Finger down above the rope's fixed end; lifted, on a line through the rope near that end,
	 * once the candy's free fall from where it is and as fast as it moves would bring it to the
	 * frog.
	 */
	private static boolean releaseAimed(LevelPlay p, String rope) {
		float[] down = segment(segments(p, rope), 0);
		down[1] -= 40;
		Vector2 t = target(p);
		p.dispatch(MotionEvent.ACTION_DOWN, down[0], down[1]);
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
					p.dispatch(MotionEvent.ACTION_UP, 2 * mx - down[0], 2 * my - down[1]);
					return ((Rope) p.levelField(rope)).isCut();
				}
				if (y > t.y + 40)
					break;
			}
		}
		p.dispatch(MotionEvent.ACTION_UP, down[0], down[1]);
		return false;
	}
}
