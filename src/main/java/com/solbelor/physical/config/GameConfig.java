/*
 * Holds app-wide mutable statics: screen size and type, level count, intent extra names,
 * preference file names and keys, and per-level score key strings. configureScreen reads
 * screenHeight, so that field must be assigned before it is called. Since every key is a plain
 * mutable static, changing one changes where all readers and writers look for their data.
 */
package com.solbelor.physical.config;

public final class GameConfig {
	
	/**
	 * Read by configureScreen; assign before calling it.
	 */
	public static int screenWidth, screenHeight;

	/**
	 * At nine levels per box, as StarAdapter counts them, 45 levels fill five boxes.
	 */
	public static int gameCount = 45;
	/**
	 * Names of intent extras; StarAdapter reads the box number from gameBoxNumberKey.
	 */
	public static String gameBoxNumberKey = "game_box_number";
	public static String gameNumberKey = "game_number";
	public static long startTime = 0;
	public static long endTime = 0;

	/**
	 * Each PrefKey names a SharedPreferences file and its AbleKey the boolean inside it;
	 * SoundPlayer and MusicPlayer read these with a default of true.
	 */
	public static String soundEffectPrefKey = "sound_effect";
	public static String soundEffectAbleKey = "sound_effect_able";
	public static String musicEffectPrefKey = "music_effect";
	public static String musicEffectAbleKey = "music_effect_able";
	public static String nextGameBoxKey = "next_game_box";
	public static String totalScorePrefKey = "total_score_pref";

	public static String totalScoreKey = "total_score";

	/**
	 * StarAdapter reads currentGameKey as an int from this file and compares it with the global
	 * level number.
	 */
	public static String currentGamePrefKey = "current_game_pref";
	public static String currentGameKey = "current_game";

	/**
	 * Names the file holding per-level star counts, which StarAdapter reads under keys from
	 * GameUtils.getLevelKey.
	 */
	public static String gameScoreKey = "game_score";
	public static String gameDefaultKey = "game_default";
	/**
	 * These values follow no fixed pattern, so each must be written out by hand, and altering one
	 * changes the key under which that level's data is read or written.
	 */
	public static String gameOneKey = "game_one";
	public static String gameTwoKey = "game_two";
	public static String gameThreeKey = "game_thr";
	public static String gameFourKey = "game_four";
	public static String gameFiveKey = "game_five";
	public static String gameSixKey = "game_six";
	public static String gameSevenKey = "game_seven";
	public static String gameEightKey = "game_eight";
	public static String gameNineKey = "game_nine";
	public static String gameTenKey = "game_ten";
	public static String gameElevenKey = "game_eleven";
	public static String gameTwelveKey = "game_twelve";
	public static String gameThirteenKey = "game_thrt";
	public static String gameFourteenKey = "game_fourt";
	public static String gameFifteenKey = "game_fift";
	public static String gameSixteenKey = "game_sixt";
	public static String gameSeventeenKey = "game_sevent";
	public static String gameEighteenKey = "game_eightt";
	public static String gameNineteenKey = "game_nint";
	public static String gameTwentyKey = "game_twenty";
	public static String gameTwentyOneKey = "game_twenty_one";
	public static String gameTwentyTwoKey = "game_twenty_two";
	public static String gameTwentyThreeKey = "game_twenty_thr";
	public static String gameTwentyFourKey = "game_twenty_four";
	public static String gameTwentyFiveKey = "game_twenty_five";
	public static String gameTwentySixKey = "game_twenty_six";
	public static String gameTwentySevenKey = "game_twenty_seven";
	public static String gameTwentyEightKey = "game_twenty_eight";
	public static String gameTwentyNineKey = "game_twenty_nine";
	public static String gameThirtyKey = "game_thirty";
	public static String gameThirtyOneKey = "game_thirty_one";
	public static String gameThirtyTwoKey = "game_thirty_two";
	public static String gameThirtyThreeKey = "game_thirty_thr";
	public static String gameThirtyFourKey = "game_thirty_four";
	public static String gameThirtyFiveKey = "game_thirty_five";
	public static String gameThirtySixKey = "game_thirty_six";
	public static String gameThirtySevenKey = "game_thirty_seven";
	public static String gameThirtyEightKey = "game_thirty_eight";
	public static String gameThirtyNineKey = "game_thirty_nine";
	public static String gameFortyKey = "game_fourty";
	public static String gameFortyOneKey = "game_fourty_one";
	public static String gameFortyTwoKey = "game_fourty_two";
	public static String gameFortyThreeKey = "game_fourty_thr";
	public static String gameFortyFourKey = "game_fourty_four";
	public static String gameFortyFiveKey = "game_fourty_five";
	
	/**
	 * Set by configureScreen to 0, 1 or 2; it stays 0 until that runs.
	 */
	public static short screenType = 0;
	public static boolean lowResolution = false;
	
	/**
	 * Picks the screen type from the screen height and the density.
	 */
	public static void configureScreen(int densityDpi){
		
		// Height 480 at 240 dpi gives type 1; height 480 at 120 dpi fails both tests and gives
		// type 2.
		if(screenHeight == 480 && 120 != densityDpi){
			screenType = 1;
			lowResolution = false;
		}else if((screenHeight == 569 || screenHeight == 533) && 160 < densityDpi){
			screenType = 0;
			lowResolution = true;
		}else{
			
			screenType = 2;
			lowResolution = false;
		}
	}

}
