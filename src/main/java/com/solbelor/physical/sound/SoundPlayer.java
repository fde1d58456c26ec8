/*
 * Plays sound effects through one static SoundPool: init builds the pool, loads every effect and
 * keeps its sound ID, and captures the music volume and the on/off preference; each play method
 * then fires its effect once when enabled. init must run before any play method, because soundPool
 * starts as null.
 */
package com.solbelor.physical.sound;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;

import com.solbelor.physical.R;
import com.solbelor.physical.config.GameConfig;

public final class SoundPlayer {
	private static Context context = null;
	private static SoundPool soundPool = null;
	private static int eatSound;
	private static int eatStar1Sound;
	private static int eatStar2Sound;
	private static int eatStar3Sound;
	private static int winSound;
	private static int bubbleBrokenSound;
	private static int ballBrokenSound;
	private static int cutRopeSound;
	private static int blowerSound;
	private static int overSound;
	private static int buttonSound;
	private static int sparkSound;
	/**
	 * Overwritten by init from the stored preference, defaulting to true.
	 */
	private static boolean enabled = true;
	/**
	 * Stream volume index captured once in init and used for both channels; if it is 0, those
	 * effects are silent.
	 */
	private static int volume;

	public static void playButton() {
		if (enabled)
			soundPool.play(buttonSound, volume, volume, 0, 0, 1);
	}

	/**
	 * Stars 0, 1 and 2 map to three sounds at a fixed volume of 10; any other value plays nothing.
	 */
	public static void playEatStar(int star) {
		if (enabled) {
			switch (star) {
			case 0:
				soundPool.play(eatStar1Sound, 10, 10, 0, 0, 1);
				break;
			case 1:
				soundPool.play(eatStar2Sound, 10, 10, 0, 0, 1);
				break;
			case 2:
				soundPool.play(eatStar3Sound, 10, 10, 0, 0, 1);
				break;
			
			}
		}
	}

	public static void init(Context context) {
		SoundPlayer.context = context;

		// Releasing the old pool drops its loaded sounds; every ID is reassigned below.
		if (soundPool != null)
			soundPool.release();
		// Up to 20 effects can play at once on the music stream.
		soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 5);

		// Loading is asynchronous, so a play right after init may be skipped until the sample is
		// ready; the third argument is the load priority.
		eatSound = soundPool.load(context, R.raw.eat, 0);

		eatStar1Sound = soundPool.load(context, R.raw.eat_star_1, 1);
		eatStar2Sound = soundPool.load(context, R.raw.eat_star_2, 9);
		eatStar3Sound = soundPool.load(context, R.raw.eat_star_3, 10);

		winSound = soundPool.load(context, R.raw.win, 2);
		bubbleBrokenSound = soundPool.load(context, R.raw.bubble_broken, 3);
		ballBrokenSound = soundPool.load(context, R.raw.ball_broken, 4);
		cutRopeSound = soundPool.load(context, R.raw.cut_rope, 5);
		blowerSound = soundPool.load(context, R.raw.blower, 6);
		overSound = soundPool.load(context, R.raw.over, 7);
		buttonSound = soundPool.load(context, R.raw.button, 8);
		sparkSound = soundPool.load(context, R.raw.spark, 11);

		// Read only here, so later volume changes are not picked up until init runs again.
		volume = ((AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE))
				.getStreamVolume(AudioManager.STREAM_MUSIC);

		SharedPreferences preferences = context.getSharedPreferences(
				GameConfig.soundEffectPrefKey, Context.MODE_PRIVATE);
		enabled = preferences.getBoolean(GameConfig.soundEffectAbleKey, true);
	}

	/**
	 * Not persisted; init resets it from preferences.
	 */
	public static void setEnabled(boolean enabled) {
		SoundPlayer.enabled = enabled;
	}

	public static void playSpark() {
		if (enabled)
			soundPool.play(sparkSound, volume, volume, 0, 0, 1);
	}

	public static void playEat() {
		if (enabled)
			soundPool.play(eatSound, volume, volume, 0, 0, 1);
	}

	public static void playBlower() {
		if (enabled)
			soundPool.play(blowerSound, volume, volume, 0, 0, 1);
	}

	public static void playBubbleBroken() {
		if (enabled)
			soundPool.play(bubbleBrokenSound, volume, volume, 0, 0, 1);
	}

	public static void playBallBroken() {
		if (enabled)
			soundPool.play(ballBrokenSound, volume, volume, 0, 0, 1);
	}

	public static void playCutRope() {
		if (enabled)
			soundPool.play(cutRopeSound, volume, volume, 0, 0, 1);
	}

	public static void playWin() {
		if (enabled)
			soundPool.play(winSound, volume, volume, 0, 0, 1);
	}

	public static void playOver() {
		if (enabled)
			soundPool.play(overSound, volume, volume, 0, 0, 1);
	}
}
