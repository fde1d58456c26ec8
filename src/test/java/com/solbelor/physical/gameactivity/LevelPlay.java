package com.solbelor.physical.gameactivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.physics.box2d.World;
import com.solbelor.physical.level.BaseLevel;
import com.solbelor.physical.util.GameUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.d.Entity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Test helper: a level started as the level grid starts it (CutTheRopeActivity with its
 * game_number, once that level is unlocked) and played with touches on the game screen.
 */
public final class LevelPlay {

	public final ActivityController<CutTheRopeActivity> controller;
	public final CutTheRopeActivity activity;

	public LevelPlay(int number) {
		SharedPreferences current = prefs("current_game_pref");
		if (current.getInt("current_game", -1) < number)
			current.edit().putInt("current_game", number).commit();
		// A game screen left open by an earlier test would keep its chapter's textures (the flag is
		// static and cleared only in onDestroy); from the level grid the old screen is gone.
		CutTheRope.levelTexturesLoaded = false;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutTheRopeActivity.class)
				.putExtra("game_number", number);
		controller = Robolectric.buildActivity(CutTheRopeActivity.class, intent).setup();
		activity = controller.get();
	}

	public static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** The level now on the screen. */
	public BaseLevel level() {
		return activity.levelInfo;
	}

	/** Lets the game run for the given time (the engine ticks on the main looper). */
	public void run(long millis) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the game until the level is completed, at most for the given time; true if it was. */
	public boolean runUntilCompleted(long millis) {
		for (long t = 0; t < millis && !level().isCompleted(); t += 100)
			run(100);
		return level().isCompleted();
	}

	/** Runs the game in 20 ms steps until the condition holds; fails if it does not within the given time. */
	public void waitUntil(long millis, BooleanSupplier condition) {
		waitUntil(millis, 20, condition);
	}

	/** Like waitUntil, in steps of the given length, for a touch that must come close to the moment. */
	public void waitUntil(long millis, long step, BooleanSupplier condition) {
		boolean met = condition.getAsBoolean();
		for (long t = 0; t < millis && !met; t += step) {
			run(step);
			met = condition.getAsBoolean();
		}
		assertTrue("timed out", met);
	}

	/** waitUntil for at most 15 s. */
	public void waitUntil(BooleanSupplier condition) {
		waitUntil(15000, condition);
	}

	/**
	 * The level is completed within 10 s with these stars, which are saved with its score (the
	 * game's score, 100 a star at least), and the next level, if any, is unlocked.
	 */
	public void assertWon(int number, int stars) {
		assertTrue("level " + number + " completed", runUntilCompleted(10000));
		assertEquals(stars, level().getStars());
		String key = GameUtils.getLevelKey(number);
		int score = prefs("game_score").getInt(key + "game_score", 0);
		assertEquals(stars, prefs("game_score").getInt(key, -1));
		assertEquals(activity.score2, score);
		assertTrue(score >= 100 * stars && stars > 0 == score > 0);
		assertEquals(Math.min(number + 1, 45), prefs("current_game_pref").getInt("current_game", -1));
	}

	/** assertWon, then the level's finish has taken all its bodies and joints out of the world. */
	public void assertWonAndCleared(int number, int stars) {
		assertWon(number, stars);
		run(100);
		assertArrayEquals(new int[] {0, 0}, bodiesAndJoints());
	}

	/**
	 * The pause menu is opened while the frog eats the candy and answered with Skip once the level
	 * is won (assertWonAndCleared): the next level is on the screen.
	 */
	public void skipFromAPauseMenuOpenedAsTheFrogEats(int number, int stars) {
		waitUntil(() -> level().candyEaten);
		tapOn(activity.menuHudSprite);
		ShadowActivity.IntentForResult menu = shadowOf(activity).getNextStartedActivityForResult();
		assertWonAndCleared(number, stars);
		shadowOf(activity).receiveResult(menu.intent, 996, null);
		run(100);
		assertEquals(number + 1, level().getLevelNumber());
	}

	public void swipe(float x0, float y0, float x1, float y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
		touch(MotionEvent.ACTION_UP, x1, y1);
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Taps the middle of a sprite or text on the game screen (a button, say). */
	public void tapOn(Entity entity) {
		tap(centreX(entity), centreY(entity));
	}

	/** Taps the middle of the level's sprite of that name. */
	public void tapOn(String sprite) {
		tapOn(sprite(sprite));
	}

	/** Presses the HUD replay button, which releases the level and loads it again. */
	public void replayFromHud() {
		tapOn(activity.replayHudSprite);
		run(100);
	}

	/** Swipes across the rope from the level's sprite of that name to the candy (see cutBetween). */
	public void cutFrom(String hook) {
		cutBetween(sprite(hook), sprite("candy"), 30);
	}

	/** Swipes across the middle of the level's rope of that name, between its middle segments. */
	public void cutRope(String rope, float half) {
		List<?> segments = (List<?>) field(levelField(rope), "segments");
		cutBetween((Entity) field(segments.get(segments.size() / 2 - 1), "position"),
				(Entity) field(segments.get(segments.size() / 2), "position"), half);
	}

	/** Swipes, 2 * half long, at right angles across the middle of the line between two sprites' centres. */
	public void cutBetween(Entity from, Entity to, float half) {
		float x0 = centreX(from), y0 = centreY(from), x1 = centreX(to), y1 = centreY(to);
		float x = (x0 + x1) / 2, y = (y0 + y1) / 2, dx = x1 - x0, dy = y1 - y0;
		float k = half / (float) Math.hypot(dx, dy);
		swipe(x + dy * k, y - dx * k, x - dy * k, y + dx * k);
	}

	/** The level's field of that name (level fields are not visible from this package). */
	public Object levelField(String name) {
		return field(level(), name);
	}

	/** The level's sprite of that name. */
	public Entity sprite(String name) {
		return (Entity) levelField(name);
	}

	public float centreX(String sprite) {
		return centreX(sprite(sprite));
	}

	public float centreY(String sprite) {
		return centreY(sprite(sprite));
	}

	public static float centreX(Entity e) {
		return e.a_() + e.j() / 2;
	}

	public static float centreY(Entity e) {
		return e.f() + e.i() / 2;
	}

	/** Opens the pause menu with the HUD menu button and comes back from it with the given result. */
	public ShadowActivity.IntentForResult pauseMenu(int resultCode) {
		tapOn(activity.menuHudSprite);
		ShadowActivity.IntentForResult menu = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(menu.intent, resultCode, null);
		run(100);
		return menu;
	}

	/** The next activity the game screen started (null if none). */
	public Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}

	public int bodyCount() {
		return world().getBodyCount();
	}

	public int jointCount() {
		return world().getJointCount();
	}

	/** Bodies and joints in the game's physics world. */
	public int[] bodiesAndJoints() {
		return new int[] {bodyCount(), jointCount()};
	}

	/** Entities attached to the game scene. */
	public int entityCount() {
		return activity.gameScene.b().getEntities().size();
	}

	/** The Box2D world behind the game's physics world. */
	private World world() {
		return (World) field(activity.physicsWorld, "world");
	}

	/** The texture region a sprite was built with. */
	public static Object region(org.anddev.andengine.d.e.d sprite) {
		return field(sprite, "mRegion");
	}

	/** A field by name, declared in the owner's class or a superclass. */
	public static Object field(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}

	private void touch(int action, float x, float y) {
		dispatch(action, x, y);
		run(20);
	}

	/** Delivers one touch event to the game screen, without letting the game run after it. */
	public void dispatch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}
}
