/*
 * Static helpers for a physics game: float geometry on segments and points, and level progress
 * kept in Android SharedPreferences. isNearAnchor builds on distanceBetweenPoints, and the
 * geometry helpers depend only on their arguments. The progress helpers share two preference files
 * named in Constant. One holds the current game number, and the other holds one score per game,
 * keyed by the names getGameNameByNumber gives for 1 to 27; resetGame walks those names to clear
 * each score.
 */
package com.solbelor.physical.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.math.Vector2;
import com.solbelor.physical.constant.Constant;

public abstract class PhysicalUtil {
  /** For Filter Category **/
  public static final short CATEGORYBIT_ROPENODE     = 0x001;
  public static final short CATEGORYBIT_ANCHOR     = 0x002;
  public static final short CATEGORYBIT_MOVINGBODY = 0x004;
  public static final short CATEGORYBIT_BUBBLE     = 0x008;
  public static final short CATEGORYBIT_DEFAULT    = 0x010;

  /**
   * Every mask constant is 0. The category constants above are distinct single bits (1, 2, 4, 8,
   * 16), so they can be combined with bitwise OR.
   */
  public static final short MASKBITS_ROPENODE      = 0;
  public static final short MASKBITS_ANCHOR        = 0;
  public static final short MASKBITS_MOVINGBODY    = 0;
  public static final short MASKBITS_DEFAULT       = 0;
  public static final short MASKBITS_BUBBLE        = 0;

  /**
   * Tests whether segment one crosses segment two in parametric form. ua and ub are the fractions
   * along each segment where their lines meet, and both must lie in [0, 1], bounds included, so
   * touching at an endpoint counts. Example: (0,0)-(2,2) against (0,2)-(2,0) gives denominator -8,
   * ua = -4 / -8 = 0.5 and ub = 0.5, so the segments meet at (1,1) and the result is true.
   */
  public static boolean isIntersect(float startPointXOfLineOne,
      float startPointYOfLineOne, float endPointXOfLineOne,
      float endPointYOfLineOne, float startPointXOfLineTwo,
      float startPointYOfLineTwo, float endPointXOfLineTwo,
      float endPointYOfLineTwo) {
    float denominator, ua, ub;
    boolean ret = false;

    denominator = (endPointXOfLineOne - startPointXOfLineOne)
        * (endPointYOfLineTwo - startPointYOfLineTwo)
        - (endPointYOfLineOne - startPointYOfLineOne)
        * (endPointXOfLineTwo - startPointXOfLineTwo);

    // A zero denominator means the segments are parallel or collinear, and both cases return
    // false, overlapping collinear ones included. Returning here also avoids dividing by zero.
    if (denominator == 0)
      return false;

    ua = ((endPointXOfLineTwo - startPointXOfLineTwo)
        * (startPointYOfLineOne - startPointYOfLineTwo) - (endPointYOfLineTwo - startPointYOfLineTwo)
        * (startPointXOfLineOne - startPointXOfLineTwo))
        / denominator;
    ub = ((endPointXOfLineOne - startPointXOfLineOne)
        * (startPointYOfLineOne - startPointYOfLineTwo) - (startPointXOfLineOne - startPointXOfLineTwo)
        * (endPointYOfLineOne - startPointYOfLineOne))
        / denominator;

    ret = (ua >= 0 && ua <= 1 && ub >= 0 && ub <= 1);

    return ret;
  }

  public static float distanceBetweenPoints(float startPointX,
      float startPointY, float endPointX, float endPointY) {
    return (float) Math.sqrt((endPointX - startPointX)
        * (endPointX - startPointX) + (endPointY - startPointY)
        * (endPointY - startPointY));
  }
  
  public static float distanceBetweenPoints(Vector2 startPoint,
      Vector2 endPoint) {
    return (float) Math.sqrt((endPoint.x - startPoint.x)
        * (endPoint.x - startPoint.x) + (endPoint.y - startPoint.y)
        * (endPoint.y - startPoint.y));
  }

  /**
   * Uses a strict less-than, so a point exactly at the given distance is not near: target (3,4),
   * anchor (0,0) and distance 5 give false.
   */
  public static boolean isNearAnchor(float targetX, float targetY,
      float anchorX, float anchorY, float distance) {
    float trueDistance = distanceBetweenPoints(anchorX, anchorY,
        targetX, targetY);
    if (trueDistance < distance) {
      return true;
    }
    return false;
  }

  /**
   * Only ever raises the stored game number, so this method never moves progress backward. With 5
   * stored, gameNum 3 leaves 5 and gameNum 7 writes 7. A missing entry reads as -1, so the first
   * call writes any gameNum of 0 or more.
   */
  public static void setCurrentEnableGame(Context ctx, int gameNum) {
    SharedPreferences settings = ctx.getSharedPreferences(Constant.CURRENT_GAME_PREF, Context.MODE_PRIVATE);
    int cur = settings.getInt(Constant.CURRENT_GAME, -1);
    if (cur < gameNum) {
      settings.edit().putInt(Constant.CURRENT_GAME, gameNum).commit();
    }
  }

  public static void resetGame(Context ctx) {
    SharedPreferences settings = ctx.getSharedPreferences(Constant.CURRENT_GAME_PREF, Context.MODE_PRIVATE);
    settings.edit().putInt(Constant.CURRENT_GAME, 1).commit();

    settings = ctx.getSharedPreferences(Constant.GAME_SCORE, Context.MODE_PRIVATE);
    // The bound 28 matches cases 1 to 27 in getGameNameByNumber, and each pass opens and commits
    // its own edit.
    for (int i = 1; i < 28; i++) {
      String gameName = getGameNameByNumber(i);
      settings.edit().putInt(gameName, -1).commit();
    }
  }

  /**
   * Maps a game number to its preference key from Constant; any number outside 1 to 27 returns
   * null.
   */
  public static String getGameNameByNumber(int gameNum) {
    String gameName = null;
    switch (gameNum) {
    case 1:
      gameName = Constant.GAME_ONE;
      break;
    case 2:
      gameName = Constant.GAME_TWO;
      break;
    case 3:
      gameName = Constant.GAME_THR;
      break;
    case 4:
      gameName = Constant.GAME_FOUR;
      break;
    case 5:
      gameName = Constant.GAME_FIVE;
      break;
    case 6:
      gameName = Constant.GAME_SIX;
      break;
    case 7:
      gameName = Constant.GAME_SEVEN;
      break;
    case 8:
      gameName = Constant.GAME_EIGHT;
      break;
    case 9:
      gameName = Constant.GAME_NINE;
      break;
    case 10:
      gameName = Constant.GAME_TEN;
      break;
    case 11:
      gameName = Constant.GAME_ELEVEN;
      break;
    case 12:
      gameName = Constant.GAME_TWELVE;
      break;
    case 13:
      gameName = Constant.GAME_THRT;
      break;
    case 14:
      gameName = Constant.GAME_FOURT;
      break;
    case 15:
      gameName = Constant.GAME_FIFT;
      break;
    case 16:
      gameName = Constant.GAME_SIXT;
      break;
    case 17:
      gameName = Constant.GAME_SEVENT;
      break;
    case 18:
      gameName = Constant.GAME_EIGHTT;
      break;
    case 19:
      gameName = Constant.GAME_NINT;
      break;
    case 20:
      gameName = Constant.GAME_TWENTY;
      break;
    case 21:
      gameName = Constant.GAME_TWENTY_ONE;
      break;
    case 22:
      gameName = Constant.GAME_TWENTY_TWO;
      break;
    case 23:
      gameName = Constant.GAME_TWENTY_THR;
      break;
    case 24:
      gameName = Constant.GAME_TWENTY_FOUR;
      break;

    case 25:
      gameName = Constant.GAME_TWENTY_FIVE;
      break;
    case 26:
      gameName = Constant.GAME_TWENTY_SIX;
      break;
    case 27:
      gameName = Constant.GAME_TWENTY_SEVEN;
      break;
    }
    return gameName;
  }
}
