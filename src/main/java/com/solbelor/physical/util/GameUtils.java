/*
 * Static helpers for scoring and geometry: Euclidean distance in two forms, a radius test built on
 * it, the time bonus used by saveProgress, and the map from a level number to its preference key.
 */
package com.solbelor.physical.util;

import com.badlogic.gdx.math.Vector2;
import com.solbelor.physical.config.GameConfig;

public abstract class GameUtils {
	/**
	 * Straight-line distance between two points; for (0,0) to (3,4) it returns 5.
	 */
	public static float distance(float startX, float startY, float endX,
			float endY) {
		float diffX = (endX - startX);
		float diffY = (endY - startY);

		return (float) Math.sqrt(diffX * diffX + diffY * diffY);
	}

	/**
	 * Same formula for two vectors; neither vector is modified.
	 */
	public static float distance(Vector2 vec1, Vector2 vec2) {
		float diffX = (vec2.x - vec1.x);
		float diffY = (vec2.y - vec1.y);

		return (float) Math.sqrt(diffX * diffX + diffY * diffY);
	}

	/**
	 * Bonus points for finishing in usingTime milliseconds; always 0 when no stars were earned.
	 */
	public static int timeBonus(long usingTime, int star) {
		int time = (int) (usingTime / 100);
		// Milliseconds are cut to tenths, then to whole seconds by integer division before the
		// float conversion: 15999 ms gives 159, then 15.
		float myTime = time / 10;
		int bonus = 0;

		if (star == 0)
			return 0;

		// Up to 20 s: 200 plus 10 per second under 20 (15 s gives 250). Up to 40 s: 100 plus 5 per
		// second under 40 (30 s gives 150). Up to 60 s: 5 per second under 60 (50 s gives 50).
		// Beyond 60 s: 0.
		if (myTime <= 20) {
			bonus = (int) (200 + (20 - myTime) * 10);
		} else if (myTime <= 40 && myTime > 20) {
			bonus = (int) (100 + (40 - myTime) * 5);
		} else if (myTime <= 60 && myTime > 40) {
			bonus = (int) ((60 - myTime) * 5);
		} else {
			bonus = 0;
		}
		return bonus;
	}

	/**
	 * Returns the GameConfig preference key for levels 1 to 45 and null for any other number,
	 * which saveProgress checks before storing.
	 */
	public static String getLevelKey(int level) {
		String key = null;
		switch (level) {
		case 1:
			key = GameConfig.gameOneKey;
			break;
		case 2:
			key = GameConfig.gameTwoKey;
			break;
		case 3:
			key = GameConfig.gameThreeKey;
			break;
		case 4:
			key = GameConfig.gameFourKey;
			break;
		case 5:
			key = GameConfig.gameFiveKey;
			break;
		case 6:
			key = GameConfig.gameSixKey;
			break;
		case 7:
			key = GameConfig.gameSevenKey;
			break;
		case 8:
			key = GameConfig.gameEightKey;
			break;
		case 9:
			key = GameConfig.gameNineKey;
			break;
		case 10:
			key = GameConfig.gameTenKey;
			break;
		case 11:
			key = GameConfig.gameElevenKey;
			break;
		case 12:
			key = GameConfig.gameTwelveKey;
			break;
		case 13:
			key = GameConfig.gameThirteenKey;
			break;
		case 14:
			key = GameConfig.gameFourteenKey;
			break;
		case 15:
			key = GameConfig.gameFifteenKey;
			break;
		case 16:
			key = GameConfig.gameSixteenKey;
			break;
		case 17:
			key = GameConfig.gameSeventeenKey;
			break;
		case 18:
			key = GameConfig.gameEighteenKey;
			break;
		case 19:
			key = GameConfig.gameNineteenKey;
			break;
		case 20:
			key = GameConfig.gameTwentyKey;
			break;
		case 21:
			key = GameConfig.gameTwentyOneKey;
			break;
		case 22:
			key = GameConfig.gameTwentyTwoKey;
			break;
		case 23:
			key = GameConfig.gameTwentyThreeKey;
			break;
		case 24:
			key = GameConfig.gameTwentyFourKey;
			break;
		case 25:
			key = GameConfig.gameTwentyFiveKey;
			break;
		case 26:
			key = GameConfig.gameTwentySixKey;
			break;
		case 27:
			key = GameConfig.gameTwentySevenKey;
			break;
		case 28:
			key = GameConfig.gameTwentyEightKey;
			break;
		case 29:
			key = GameConfig.gameTwentyNineKey;
			break;
		case 30:
			key = GameConfig.gameThirtyKey;
			break;
		case 31:
			key = GameConfig.gameThirtyOneKey;
			break;
		case 32:
			key = GameConfig.gameThirtyTwoKey;
			break;
		case 33:
			key = GameConfig.gameThirtyThreeKey;
			break;
		case 34:
			key = GameConfig.gameThirtyFourKey;
			break;
		case 35:
			key = GameConfig.gameThirtyFiveKey;
			break;
		case 36:
			key = GameConfig.gameThirtySixKey;
			break;
		case 37:
			key = GameConfig.gameThirtySevenKey;
			break;
		case 38:
			key = GameConfig.gameThirtyEightKey;
			break;
		case 39:
			key = GameConfig.gameThirtyNineKey;
			break;
		case 40:
			key = GameConfig.gameFortyKey;
			break;
		case 41:
			key = GameConfig.gameFortyOneKey;
			break;
		case 42:
			key = GameConfig.gameFortyTwoKey;
			break;
		case 43:
			key = GameConfig.gameFortyThreeKey;
			break;
		case 44:
			key = GameConfig.gameFortyFourKey;
			break;
		case 45:
			key = GameConfig.gameFortyFiveKey;
			break;
		}
		return key;
	}

	/**
	 * True only when the point lies strictly inside the circle, so a point exactly at the radius,
	 * such as (3,4) from (0,0) with radius 5, returns false.
	 */
	public static boolean isWithinRadius(float ptX, float ptY, float xReference,
			float yReference, float radius) {
		return distance(xReference, yReference, ptX, ptY) < radius;
	}
}
