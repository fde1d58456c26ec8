/*
 * Loads a fixed set of short effect clips into a static SoundPool and plays them on demand, each
 * play gated by _isEfSoundOn. init stores the context, rebuilds the pool, captures the current
 * music-stream volume and loads the on/off flag from preferences. The play methods dereference
 * _soundPool, which starts null, so init must run before any of them.
 */
package com.solbelor.physical.effect;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;

import com.solbelor.physical.R;
import com.solbelor.physical.constant.Constant;

public class SoundManager
{
	/**
	 * Sample IDs returned by SoundPool.load belong to the pool that created them, which is why
	 * ensureInit reloads every clip whenever it replaces the pool.
	 */
	private static int _eatID;
	private static int _eatStarOneID;
	private static int _eatStarTwoID;
	private static int _eatStarThrID;
	private static int _winID;
	private static int _bubble_brokenID;
	private static int _ball_brokenID;
	private static int _cutRopeID;
	private static int _blowerID;
	private static int _overID;
	private static int _buttonID;

	private static Context _ctx = null;
	private static SoundPool _soundPool = null;

	/**
	 * Captured once in init and passed as both left and right volume for most clips; it is not
	 * refreshed if the device volume changes later.
	 */
	private static int _streamVolume;
	private static boolean _isEfSoundOn;

	/**
	 * Effects default to on before init has read the stored preference.
	 */
	static
	{
		_isEfSoundOn = true;
	}

	public static void init(Context ctx)
	{
		_ctx = ctx;

		ensureInit();

		AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		_streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		SharedPreferences preference = ctx.getSharedPreferences(Constant.SOUND_EFFECT, Context.MODE_PRIVATE);
		_isEfSoundOn = preference.getBoolean(Constant.SOUND_EFFECT_ABLE, true);
	}

	private static void ensureInit()
	{
		// Releases the old pool before building a new one, so repeated init calls do not keep
		// several pools alive.
		if (_soundPool != null)
		{
			_soundPool.release();
		}
		// Up to 100 simultaneous streams on the music stream, sample-rate quality 5.
		_soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 5);

		_eatID = _soundPool.load(_ctx, R.raw.eat, 0);
		_eatStarOneID = _soundPool.load(_ctx, R.raw.eat_star_1, 1);
		_eatStarTwoID = _soundPool.load(_ctx, R.raw.eat_star_2, 9);
		_eatStarThrID = _soundPool.load(_ctx, R.raw.eat_star_3, 10);
		_winID = _soundPool.load(_ctx, R.raw.win, 2);
		_bubble_brokenID = _soundPool.load(_ctx, R.raw.bubble_broken, 3);
		_ball_brokenID = _soundPool.load(_ctx, R.raw.ball_broken, 4);
		_cutRopeID = _soundPool.load(_ctx, R.raw.cut_rope, 5);
		_blowerID = _soundPool.load(_ctx, R.raw.blower, 6);
		_overID = _soundPool.load(_ctx, R.raw.over, 7);
		_buttonID = _soundPool.load(_ctx, R.raw.button, 8);

	}

	public static void playBtn()
	{
		if (_isEfSoundOn)
		{
			_soundPool.play(_buttonID, _streamVolume, _streamVolume, 0, 0, 1f);
		}
	}

	/**
	 * count is the number of stars eaten so far, zero-based: 0 plays the first clip, 1 the second,
	 * 2 the third, and any other value plays nothing. These clips use a fixed volume of 10 rather
	 * than _streamVolume.
	 */
	public static void playEatStar(int count)
	{
		if (_isEfSoundOn)
		{
			switch (count)
			{
			case 0:
				_soundPool.play(_eatStarOneID, 10, 10, 0, 0, 1f);
				break;
			case 1:
				_soundPool.play(_eatStarTwoID, 10, 10, 0, 0, 1f);
				break;
			case 2:
				_soundPool.play(_eatStarThrID, 10, 10, 0, 0, 1f);
				break;
			}
		}
	}

	public static void playEat()
	{
		if (_isEfSoundOn)
		{
			_soundPool.play(_eatID, _streamVolume, _streamVolume, 0, 0, 1f);
		}
	}

	public static void playBlower()
	{
		if (_isEfSoundOn)
		{
			_soundPool.play(_blowerID, _streamVolume, _streamVolume, 0, 0, 1f);
		}
	}

	public static void playBubbleBroken()
	{
		if (_isEfSoundOn)
		{
			_soundPool.play(_bubble_brokenID, _streamVolume, _streamVolume, 0, 0, 1f);
		}
	}

	public static void playBallBroken()
	{
		if (_isEfSoundOn)
		{
			_soundPool.play(_ball_brokenID, _streamVolume, _streamVolume, 0, 0, 1f);
		}
	}

	public static void playCutRope()
	{
		if (_isEfSoundOn)
		{
			_soundPool.play(_cutRopeID, _streamVolume, _streamVolume, 0, 0, 1f);
		}
	}

	public static void playWin()
	{
		if (_isEfSoundOn)
		{
			_soundPool.play(_winID, _streamVolume, _streamVolume, 0, 0, 1f);
		}
	}

	public static void playOver()
	{
		if (_isEfSoundOn)
		{
			_soundPool.play(_overID, _streamVolume, _streamVolume, 0, 0, 1f);
		}
	}

	/**
	 * Changes only the in-memory flag; it is not saved, and the next init reloads it from
	 * preferences.
	 */
	public static void setSoundState(boolean isable)
	{
		_isEfSoundOn = isable;
	}
}
