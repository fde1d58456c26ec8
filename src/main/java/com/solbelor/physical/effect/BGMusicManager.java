/*
 * Plays one looping background track through a single static MediaPlayer at volume 0.6, gated by
 * an on/off flag read from preferences in init. Start and pause do nothing until init has created
 * the player, and each init releases the previous player first.
 */
package com.solbelor.physical.effect;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import com.solbelor.physical.R;
import com.solbelor.physical.constant.Constant;

public class BGMusicManager
{

	private static MediaPlayer _player = null;
	private static Context _ctx = null;
	private static boolean isBackgroundOn = false;

	public static void init(Context context)
	{
		// Only the first context is kept; later init calls reuse it and ignore their argument.
		if (null == _ctx)
		{
			_ctx = context;
		}

		release();
		_player = MediaPlayer.create(_ctx, R.raw.bg_game);
		_player.setLooping(true);
		_player.setVolume(0.6f, 0.6f);
		SharedPreferences preference = _ctx.getSharedPreferences(Constant.MUSIC_EFFECT, Context.MODE_PRIVATE);
		isBackgroundOn = preference.getBoolean(Constant.MUSIC_EFFECT_ABLE, true);
	}

	public static void gameBGStart()
	{
		if (isBackgroundOn && (null != _player))
		{
			_player.start();
		}
	}

	public static void gameBGPause()
	{
		if (isBackgroundOn && (null != _player))
		{
			_player.pause();
		}
	}

	/**
	 * Changes only the in-memory flag; it does not start, pause or persist anything, and the next
	 * init rereads the preference.
	 */
	public static void setbgMusicPlay(boolean play)
	{
		isBackgroundOn = play;
	}

	public static void release()
	{
		if (null != _player)
		{
			_player.stop();
			_player.release();
			_player = null;
		}
	}
}
