/*
 * Holds process-wide mutable settings: screen size, string keys, zero-based game box indexes and a
 * screen classification. Some of the keys serve elsewhere as SharedPreferences file and key names.
 * caculateCompatile reads HEIGHT and a density value, then sets SCREEN_TYPE and IS_STRONG_MACHINE
 * together; IS_STRONG_MACHINE is true only in the strong branch.
 */
package com.solbelor.physical.constant;

public class Constant
{
	/**
	 * WIDTH and HEIGHT start at 0 and are not final; caculateCompatile reads HEIGHT, so assign it
	 * first, or every call falls through to the NS branch because 0 matches neither height test.
	 */
	public static int WIDTH = 0;
	public static int HEIGHT = 0;

	public static String GAME_BOX_NUMBER = "game_box_number";
	public static String GAME_NUMBER = "game_number";
	/**
	 * Zero-based indexes 0, 1 and 2, unlike the string keys around them.
	 */
	public static int GAME_BOX_ONE = 0;
	public static int GAME_BOX_TWO = 1;
	public static int GAME_BOX_THREE = 2;
	public static String SOUND_EFFECT = "sound_effect";
	public static String SOUND_EFFECT_ABLE = "sound_effect_able";
	public static String MUSIC_EFFECT = "music_effect";
	public static String MUSIC_EFFECT_ABLE = "music_effect_able";
	public static String NEXT_GAME_BOX = "next_game_box";
	public static String TOTAL_SCORE_PREF = "total_score_pref";
	public static String TOTAL_SCORE = "total_score";
	// game differentt value
	public static String CURRENT_GAME_PREF = "current_game_pref";
	public static String CURRENT_GAME = "current_game";
	public static String GAME_SCORE = "game_score";
	public static String GAME_DEFAULT = "game_default";
	public static String GAME_ONE = "game_one";
	public static String GAME_TWO = "game_two";
	public static String GAME_THR = "game_thr";
	public static String GAME_FOUR = "game_four";
	public static String GAME_FIVE = "game_five";
	public static String GAME_SIX = "game_six";
	public static String GAME_SEVEN = "game_seven";
	public static String GAME_EIGHT = "game_eight";
	public static String GAME_NINE = "game_nine";
	public static String GAME_TEN = "game_ten";
	public static String GAME_ELEVEN = "game_eleven";
	public static String GAME_TWELVE = "game_twelve";
	public static String GAME_THRT = "game_thrt";
	public static String GAME_FOURT = "game_fourt";
	public static String GAME_FIFT = "game_fift";
	public static String GAME_SIXT = "game_sixt";
	public static String GAME_SEVENT = "game_sevent";
	public static String GAME_EIGHTT = "game_eightt";
	public static String GAME_NINT = "game_nint";
	public static String GAME_TWENTY = "game_twenty";
	public static String GAME_TWENTY_ONE = "game_twenty_one";
	public static String GAME_TWENTY_TWO = "game_twenty_two";
	public static String GAME_TWENTY_THR = "game_twenty_thr";
	public static String GAME_TWENTY_FOUR = "game_twenty_four";
	public static String GAME_TWENTY_FIVE = "game_twenty_five";
	public static String GAME_TWENTY_SIX = "game_twenty_six";
	public static String GAME_TWENTY_SEVEN = "game_twenty_seven";

	// ----compatile----
	public static final short SCREEN_TYPE_STRONG = 0;
	public static final short SCREEN_TYPE_WEAK = 1;
	public static final short SCREEN_TYPE_NS = 2;

	/**
	 * Starts as strong while IS_STRONG_MACHINE starts false; the two move together only once
	 * caculateCompatile has run.
	 */
	public static short SCREEN_TYPE = SCREEN_TYPE_STRONG;

	public static boolean IS_STRONG_MACHINE = false;

	// caculate Machince type
	public static void caculateCompatile(int densityDpi)
	{
		// Examples: HEIGHT 480 at dpi 240 gives weak; HEIGHT 480 at dpi 120 fails both tests and
		// gives NS; HEIGHT 533 at dpi 240 gives strong; HEIGHT 533 at dpi 160 gives NS, since the
		// density test is strict.
		if (Constant.HEIGHT == 480 && 120 != densityDpi)
		{
			Constant.SCREEN_TYPE = Constant.SCREEN_TYPE_WEAK;
			Constant.IS_STRONG_MACHINE = false;
		}
		else if ((Constant.HEIGHT == 569 || Constant.HEIGHT == 533) && 160 < densityDpi)
		{
			Constant.SCREEN_TYPE = Constant.SCREEN_TYPE_STRONG;
			Constant.IS_STRONG_MACHINE = true;
		}
		else
		{
			Constant.SCREEN_TYPE = Constant.SCREEN_TYPE_NS;
			Constant.IS_STRONG_MACHINE = false;
		}
	}
}
