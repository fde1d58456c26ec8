/*
 * Keeps one looping background-music MediaPlayer in static fields: init creates it after releasing
 * any previous one and reads the on/off preference, start and pause act only when enabled and a
 * player exists, and release frees it.
 */
package com.solbelor.physical.sound;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import com.solbelor.physical.R;
import com.solbelor.physical.config.GameConfig;

public final class MusicPlayer {
	private static MediaPlayer player = null;
	private static Context context = null;
	private static boolean enabled = false;

	public static void start() {
		if (enabled && player != null)
			player.start();
	}

	public static void init(Context context) {
		// The first context is kept; later arguments are ignored.
		if (MusicPlayer.context == null)
			MusicPlayer.context = context;
		release();
		player = MediaPlayer.create(MusicPlayer.context, R.raw.bg_game);
		player.setLooping(true);
		player.setVolume(0.6f, 0.6f);
		SharedPreferences preferences = MusicPlayer.context
				.getSharedPreferences(GameConfig.musicEffectPrefKey,
						Context.MODE_PRIVATE);
		// Defaults to on when nothing is stored.
		enabled = preferences.getBoolean(GameConfig.musicEffectAbleKey, true);
	}

	/**
	 * Only changes the flag, without persisting it; while false, start and pause do nothing.
	 */
	public static void setEnabled(boolean enabled) {
		MusicPlayer.enabled = enabled;
	}

	public static void pause() {
		if (enabled && player != null)
			player.pause();
	}

	public static void release() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}
}
