package com.solbelor.physical.gameactivity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.physics.box2d.World;
import com.solbelor.physical.level.BaseLevel;

import java.lang.reflect.Field;
import java.time.Duration;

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
	public void tapOn(org.anddev.andengine.d.Entity entity) {
		tap(entity.a_() + entity.j() / 2, entity.f() + entity.i() / 2);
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

	/** Entities attached to the game scene. */
	public int entityCount() {
		return activity.gameScene.b().getEntities().size();
	}

	/** The Box2D world behind the game's physics world. */
	private World world() {
		return (World) field(activity.scenePlane, "world");
	}

	/** The texture region a sprite was built with. */
	public static Object region(org.anddev.andengine.d.e.d sprite) {
		return field(sprite, "mRegion");
	}

	private static Object field(Object owner, String name) {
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
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
		run(20);
	}
}
