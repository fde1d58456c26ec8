/*
 * Builds the playable level object for a given level number, handing every level the same engine,
 * physics world, scene and camera size. Each call constructs a new instance, so a caller switching
 * levels gets fresh state rather than a reused object. Numbers 1 to 27 each map to their own level
 * class; any other number yields null.
 */
package com.solbelor.physical.gameclass;

import android.content.Context;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class CutTheRopeGameFactory {

	/**
	 * Returns a new CutTheRopeGameBase subclass chosen by number, for example 5 gives a
	 * CutTheRopeGame_05 built on the passed engine, world and scene. The level's constructor only
	 * receives these references, so the caller still has to set the level up on the scene
	 * afterwards.
	 */
	public static final CutTheRopeGameBase createGame(final Context ctx, int number, final Engine pEngine,
			final PhysicsWorld physicsWorld, final Scene scene, int cameraWidth, int cameraHeight) {
		// Stays null unless one of the cases below matches, which is how an out-of-range number
		// reaches the caller.
		CutTheRopeGameBase game = null;
		// Level numbers are 1-based and contiguous; adding a level means adding a case here with
		// the next number.
		switch (number) {
		case 1:
			game = new CutTheRopeGame_01(ctx, pEngine, physicsWorld, scene, cameraWidth, cameraHeight);
			break;
		case 2:
			game = new CutTheRopeGame_02(ctx, pEngine, physicsWorld, scene, cameraWidth, cameraHeight);
			break;
		case 3:
			game = new CutTheRopeGame_03(ctx, pEngine, physicsWorld, scene, cameraWidth, cameraHeight);
			break;
		case 4:
			game = new CutTheRopeGame_04(ctx, pEngine, physicsWorld, scene, cameraWidth, cameraHeight);
			break;
		case 5:
			game = new CutTheRopeGame_05(ctx, pEngine, physicsWorld, scene, cameraWidth, cameraHeight);
			break;
		case 6:
			game = new CutTheRopeGame_06(ctx, pEngine, physicsWorld, scene, cameraWidth, cameraHeight);
			break;
		case 7:
			game = new CutTheRopeGame_07(ctx, pEngine, physicsWorld, scene, cameraWidth, cameraHeight);
			break;
		case 8:
			game = new CutTheRopeGame_08(ctx, pEngine, physicsWorld, scene, cameraWidth, cameraHeight);
			break;
		case 9:
			game = new CutTheRopeGame_09(ctx, pEngine, physicsWorld, scene, cameraWidth, cameraHeight);
			break;
		case 10:
			game = new CutTheRopeGame_10(ctx, pEngine, physicsWorld, scene, cameraWidth, cameraHeight);
			break;
		case 11:
			game = new CutTheRopeGame_11(ctx, pEngine, physicsWorld, scene, cameraWidth, cameraHeight);
			break;
		case 12:
			game = new CutTheRopeGame_12(ctx, pEngine, physicsWorld, scene, cameraWidth, cameraHeight);
			break;
		case 13:
			game = new CutTheRopeGame_13(ctx, pEngine, physicsWorld, scene, cameraWidth, cameraHeight);
			break;
		case 14:
			game = new CutTheRopeGame_14(ctx, pEngine, physicsWorld, scene, cameraWidth, cameraHeight);
			break;
		case 15:
			game = new CutTheRopeGame_15(ctx, pEngine, physicsWorld, scene, cameraWidth, cameraHeight);
			break;
		case 16:
			game = new CutTheRopeGame_16(ctx, pEngine, physicsWorld, scene, cameraWidth, cameraHeight);
			break;
		case 17:
			game = new CutTheRopeGame_17(ctx, pEngine, physicsWorld, scene, cameraWidth, cameraHeight);
			break;
		case 18:
			game = new CutTheRopeGame_18(ctx, pEngine, physicsWorld, scene, cameraWidth, cameraHeight);
			break;
		case 19:
			game = new CutTheRopeGame_19(ctx, pEngine, physicsWorld, scene, cameraWidth, cameraHeight);
			break;
		case 20:
			game = new CutTheRopeGame_20(ctx, pEngine, physicsWorld, scene, cameraWidth, cameraHeight);
			break;
		case 21:
			game = new CutTheRopeGame_21(ctx, pEngine, physicsWorld, scene, cameraWidth, cameraHeight);
			break;
		case 22:
			game = new CutTheRopeGame_22(ctx, pEngine, physicsWorld, scene, cameraWidth, cameraHeight);
			break;
		case 23:
			game = new CutTheRopeGame_23(ctx, pEngine, physicsWorld, scene, cameraWidth, cameraHeight);
			break;
		case 24:
			game = new CutTheRopeGame_24(ctx, pEngine, physicsWorld, scene, cameraWidth, cameraHeight);
			break;
		case 25:
			game = new CutTheRopeGame_25(ctx, pEngine, physicsWorld, scene, cameraWidth, cameraHeight);
			break;
		case 26:
			game = new CutTheRopeGame_26(ctx, pEngine, physicsWorld, scene, cameraWidth, cameraHeight);
			break;
		case 27:
			game = new CutTheRopeGame_27(ctx, pEngine, physicsWorld, scene, cameraWidth, cameraHeight);
			break;
		// Zero, negatives and anything above 27 fall through here, so callers must check the
		// result for null before using it.
		default:
			break;
		}
		return game;
	}

}
