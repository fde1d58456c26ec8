package com.solbelor.physical.gameactivity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.solbelor.physical.level.BaseLevel;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
		run(20);
	}
}
