/*
 * Turns a level number into a freshly built BaseLevel subclass, so callers pick a stage by its
 * number alone. create switches on the number. Each of the 45 cases builds one class with the same
 * seven arguments in the same order and returns it, and any other number yields null. The factory
 * has no fields and keeps no state, so every call returns a new object and two calls with the same
 * number never share one.
 */
package com.solbelor.physical.level;

import android.content.Context;

import org.anddev.andengine.c.a_2;

/**
 * Holds only the static create method and has no fields, so there is nothing to configure or reset
 * between calls.
 */
public final class LevelFactory
{
  /**
   * builds the level for levelNumber 1 to 45, passing the same arguments to every class, so a new
   * level needs only a new case. The factory only constructs the level; BaseLevel's constructor
   * calls load, so the caller must not call it again. Class names don't follow the numbering, so
   * the case value sets the order. Keep each class's getLevelIndex equal to its case (LevelOne
   * returns 1, LevelTwo returns 2).
   */
  public static final BaseLevel create(Context context, int levelNumber, a_2 engine, org.anddev.andengine.e.a.a.d world, org.anddev.andengine.d.c.b gameScene, int width, int height)
  {
    // Assigned on every path of the switch, including default, so the single return below needs no
    // separate null branch.
    BaseLevel level;
    // Only the values 1 to 45 match a case; 0, negative numbers and 46 or above fall through to
    // default. For example, levelNumber 7 builds a RopeStage and levelNumber 46 returns null.
    switch (levelNumber)
    {
    // Each case builds exactly one class and then breaks; without the break, control would run
    // into the next case and overwrite level with the following class.
    case 1:
      level = new LevelOne(context, engine, world, gameScene, width, height);
      break;
    case 2:
      level = new LevelTwo(context, engine, world, gameScene, width, height);
      break;
    case 3:
      level = new ThreeRopeStage(context, engine, world, gameScene, width, height);
      break;
    case 4:
      level = new FourRopeStage(context, engine, world, gameScene, width, height);
      break;
    case 5:
      level = new Level5Scene(context, engine, world, gameScene, width, height);
      break;
    case 6:
      level = new LevelSix(context, engine, world, gameScene, width, height);
      break;
    case 7:
      level = new RopeStage(context, engine, world, gameScene, width, height);
      break;
    case 8:
      level = new TwoRopeStage(context, engine, world, gameScene, width, height);
      break;
    case 9:
      level = new RopeLevel(context, engine, world, gameScene, width, height);
      break;
    case 10:
      level = new FrogLevel(context, engine, world, gameScene, width, height);
      break;
    case 11:
      level = new BubbleLevel(context, engine, world, gameScene, width, height);
      break;
    case 12:
      level = new FrogLevel2(context, engine, world, gameScene, width, height);
      break;
    case 13:
      level = new FrogLevel3(context, engine, world, gameScene, width, height);
      break;
    case 14:
      level = new FrogStage14(context, engine, world, gameScene, width, height);
      break;
    case 15:
      level = new FrogStage15(context, engine, world, gameScene, width, height);
      break;
    case 16:
      level = new FrogLevelScene(context, engine, world, gameScene, width, height);
      break;
    case 17:
      level = new Level17Scene(context, engine, world, gameScene, width, height);
      break;
    case 18:
      level = new Level18Scene(context, engine, world, gameScene, width, height);
      break;
    case 19:
      level = new RopeLevelScene(context, engine, world, gameScene, width, height);
      break;
    case 20:
      level = new FrogPuzzleStage(context, engine, world, gameScene, width, height);
      break;
    case 21:
      level = new FrogLevelOne(context, engine, world, gameScene, width, height);
      break;
    case 22:
      level = new FrogLevelTwo(context, engine, world, gameScene, width, height);
      break;
    case 23:
      level = new Level23(context, engine, world, gameScene, width, height);
      break;
    case 24:
      level = new Level24(context, engine, world, gameScene, width, height);
      break;
    case 25:
      level = new FrogLevel25(context, engine, world, gameScene, width, height);
      break;
    case 26:
      level = new FrogLevel26(context, engine, world, gameScene, width, height);
      break;
    case 27:
      level = new RopeLevelScene2(context, engine, world, gameScene, width, height);
      break;
    case 28:
      level = new FrogTrapLevel(context, engine, world, gameScene, width, height);
      break;
    case 29:
      level = new FrogBubbleLevel(context, engine, world, gameScene, width, height);
      break;
    case 30:
      level = new RopeLevel2(context, engine, world, gameScene, width, height);
      break;
    case 31:
      level = new RopeLevel3(context, engine, world, gameScene, width, height);
      break;
    case 32:
      level = new FrogEatLevel(context, engine, world, gameScene, width, height);
      break;
    case 33:
      level = new PipeLevel(context, engine, world, gameScene, width, height);
      break;
    case 34:
      level = new CandyRopeLevel(context, engine, world, gameScene, width, height);
      break;
    case 35:
      level = new MultiRopeLevel(context, engine, world, gameScene, width, height);
      break;
    case 36:
      level = new RopeFrogLevel(context, engine, world, gameScene, width, height);
      break;
    case 37:
      level = new TwinRopeLevel(context, engine, world, gameScene, width, height);
      break;
    case 38:
      level = new RopeStage2(context, engine, world, gameScene, width, height);
      break;
    case 39:
      level = new FrogScene(context, engine, world, gameScene, width, height);
      break;
    case 40:
      level = new FrogSceneTwo(context, engine, world, gameScene, width, height);
      break;
    case 41:
      level = new FrogLevel4(context, engine, world, gameScene, width, height);
      break;
    case 42:
      level = new FrogStage(context, engine, world, gameScene, width, height);
      break;
    case 43:
      level = new FrogCandyStage(context, engine, world, gameScene, width, height);
      break;
    case 44:
      level = new FrogRopeLevel(context, engine, world, gameScene, width, height);
      break;
    case 45:
      level = new FrogBubbleLevel2(context, engine, world, gameScene, width, height);
      break;
    // An unknown number throws nothing here, so every caller has to check the result for null
    // before using it.
    default:
      level = null;
      break;
    }
    // The level is returned as built; create neither keeps it nor calls any of its methods.
    return level;
  }
}
