/*
 * Loads sprite images and a font into static texture regions, builds the engine and camera from
 * the device display size, and supplies helpers that place and remove HUD buttons, end-of-level
 * result labels, menu buttons and cover sprites on a scene. a() fills GameConfig and
 * mScreenWidth/mScreenHeight, which every layout helper reads; until it runs they hold 480 by 860.
 * b() loads images in two stages guarded by static flags: texturesLoaded covers images loaded
 * whatever levelIndex is, and levelTexturesLoaded covers one group of levels chosen by levelIndex.
 * onDestroy clears only the second flag. Each post...Action method hands a new task object built
 * around this activity to aD.a.
 */
package com.solbelor.physical.gameactivity;

import android.util.DisplayMetrics;

import com.solbelor.physical.R;
import com.solbelor.physical.config.GameConfig;
import com.solbelor.physical.level.BaseLevel;
import com.solbelor.physical.sound.SoundPlayer;
import com.solbelor.physical.util.GameUtils;

import org.anddev.andengine.opengl.c.a_2;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public abstract class CutTheRope extends LayoutGameActivity{

	// ===========================================================
	// Fields
	// ===========================================================
	public static org.anddev.andengine.opengl.c.b.d starRegion;
	/**
	 * Regions are static, so every instance of every subclass shares them and a later instance
	 * reuses what an earlier b() loaded; regions tied to GameConfig.lowResolution or to one level
	 * group are assigned in this file only inside those branches of b().
	 */
	public static org.anddev.andengine.opengl.c.b.d menuRegion;
	public static org.anddev.andengine.opengl.c.b.d nextRegion;
	public static org.anddev.andengine.opengl.c.b.d replayRegion;
	public static org.anddev.andengine.opengl.c.b.d submitRegion;
	public static org.anddev.andengine.opengl.c.b.d menuButtonRegion;
	public static org.anddev.andengine.opengl.c.b.d replayButtonRegion;
	public static org.anddev.andengine.opengl.c.b.d ballBubbleRegion;
	public static org.anddev.andengine.opengl.c.b.d starCountDownRegion;
	public static org.anddev.andengine.opengl.c.b.b starFullRegion;
	public static org.anddev.andengine.opengl.c.b.b starEmptyRegion;
	public static org.anddev.andengine.opengl.c.b.b spikes3Region;
	public static org.anddev.andengine.opengl.c.b.b spikes5Region;
	public static org.anddev.andengine.opengl.c.b.b spikes7Region;
	public static org.anddev.andengine.opengl.c.b.b spikes9Region;
	public static org.anddev.andengine.opengl.c.b.d sparkRegion;
	public static org.anddev.andengine.opengl.c.b.d spark2Region;
	public static org.anddev.andengine.opengl.c.b.b disFingerRegion;
	public static org.anddev.andengine.opengl.c.b.b disLineRegion;
	public static org.anddev.andengine.opengl.c.b.b disLeftRegion;
	public static org.anddev.andengine.opengl.c.b.b disIdeaRegion;
	public static org.anddev.andengine.opengl.c.b.b disAttentionRegion;
	public static org.anddev.andengine.opengl.c.b.d bubbleRegion;
	public static org.anddev.andengine.opengl.b.a font;
	/**
	 * fontTexture and gameTexture are created once, inside the texturesLoaded block, and passed
	 * again by the loop at the end of every b() call; starCountDownTexture is replaced each time a
	 * group from level 28 upward is loaded.
	 */
	protected static a_2 fontTexture;
	protected static a_2 gameTexture;
	protected static a_2 starCountDownTexture;
	public static org.anddev.andengine.opengl.c.b.b gameBgRegion;
	public static org.anddev.andengine.opengl.c.b.b coverLeftRegion;
	public static org.anddev.andengine.opengl.c.b.b coverRightRegion;
	public static org.anddev.andengine.opengl.c.b.d ballCircleBrokenRegion;
	public static org.anddev.andengine.opengl.c.b.d bubbleBrokenRegion;
	public static org.anddev.andengine.opengl.c.b.d starShiningRegion;
	public static org.anddev.andengine.opengl.c.b.b radarPointRegion;
	public static org.anddev.andengine.opengl.c.b.b hookObjRegion;
	public static org.anddev.andengine.opengl.c.b.b hookAutoRegion;
	public static org.anddev.andengine.opengl.c.b.b pillowRegion;
	public static org.anddev.andengine.opengl.c.b.d ballCircleTiledRegion;
	public static org.anddev.andengine.opengl.c.b.d fanRegion;
	public static org.anddev.andengine.opengl.c.b.d pump1Region;
	public static org.anddev.andengine.opengl.c.b.d pump2Region;
	public static org.anddev.andengine.opengl.c.b.d pump3Region;
	public static org.anddev.andengine.opengl.c.b.d frogRegion;
	public static org.anddev.andengine.opengl.c.b.d frog2Region;
	/**
	 * Set once the shared block in b() finishes; nothing in this file resets it, so that block
	 * runs at most once while the class stays loaded.
	 */
	protected static boolean texturesLoaded = false;
	/**
	 * Cleared in onDestroy; being public static, any code can clear it to make the next b() reload
	 * the group for its own levelIndex.
	 */
	public static boolean levelTexturesLoaded = false;
	protected org.anddev.andengine.e.a.a.d physicsWorld;
	protected org.anddev.andengine.c.a_2 engine;
	/**
	 * Reset to null each time a() runs; nothing else in this file assigns it.
	 */
	protected com.badlogic.gdx.math.Vector2 touchStart;
	protected org.anddev.andengine.d.e.a replayButtonSprite;
	protected org.anddev.andengine.d.e.a menuButtonSprite;
	protected org.anddev.andengine.d.e.a nextButtonSprite;
	protected org.anddev.andengine.d.e.a submitButtonSprite;
	protected org.anddev.andengine.d.e.a menuHudSprite;
	protected org.anddev.andengine.d.e.a replayHudSprite;
	protected org.anddev.andengine.d.e.a hudSprite;
	protected org.anddev.andengine.d.e.d coverLeftSprite, coverRightSprite;
	protected org.anddev.andengine.d.e.d starSprite1, starSprite2, starSprite3;
	protected org.anddev.andengine.d.f.b ratingLabel, bestScoreLabel, timeLabel;
	protected org.anddev.andengine.d.f.b ratingValue, timeValue, bestScoreValue;
	protected org.anddev.andengine.d.f.a finalScoreValue;
	protected org.anddev.andengine.d.f.b finalScoreLabel;
	protected long levelStartTime;
	protected BaseLevel levelInfo;
	protected org.anddev.andengine.c.a.a_2 camera;
	protected org.anddev.andengine.d.c.b gameScene;
	/**
	 * These defaults of 480 wide by 860 high apply only until a() copies the real display size
	 * from GameConfig; a helper called earlier lays out against these numbers.
	 */
	protected int mScreenHeight = 860;
	protected int mScreenWidth = 480;
	protected boolean buttonPressed = false;
	protected boolean isLevelLost = false;
	protected boolean isPaused = false;
	/**
	 * stars, score and bestScore feed the result labels: addResultLabels sets score to 0 before
	 * showing it and shows bestScore as it stands.
	 */
	protected int stars = 0;
	protected int score = 0;
	protected int bestScore = 0;
	/**
	 * Read from the launching intent in b() under GameConfig.gameNumberKey; in this file it only
	 * picks which level group's textures to load.
	 */
	protected int levelIndex = 0;

	// ===========================================================
	// Methods from SuperClass
	// ===========================================================
	@Override
	public void onDestroy() {
		// Clearing the static flag before the superclass teardown makes the next b() reload
		// level-group regions for its own levelIndex, which matters because the groups reuse the
		// same offsets in gameTexture; texturesLoaded stays set.
		levelTexturesLoaded = false;
		super.onDestroy();
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	public org.anddev.andengine.c.a_2 a() {
		// Width and height go into GameConfig before configureScreen is called with the density.
		GameConfig.screenWidth = this.getWindowManager()
				.getDefaultDisplay().getWidth();
		GameConfig.screenHeight = this.getWindowManager()
				.getDefaultDisplay().getHeight();
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		GameConfig.configureScreen(displayMetrics.densityDpi);
		// The instance fields are read back only after configureScreen, so whatever GameConfig
		// holds after that call is what the camera, engine and layout helpers use.
		mScreenWidth = GameConfig.screenWidth;
		mScreenHeight = GameConfig.screenHeight;

		touchStart = null;

		// The camera and the engine options get the same mScreenWidth by mScreenHeight with a
		// portrait constant; the engine is kept in the engine field as well as returned.
		camera = new org.anddev.andengine.c.a.a_2(mScreenWidth, mScreenHeight);

		return engine = new org.anddev.andengine.c.a_2(new org.anddev.andengine.c.c.a_2(
				org.anddev.andengine.c.c.b.PORTRAIT,
				new org.anddev.andengine.c.c.a.c(mScreenWidth, mScreenHeight), camera));
	}

	@Override
	public void b() {
		// A missing extra gives 0, which falls into the first level group below.
		levelIndex = this.getIntent().getIntExtra(GameConfig.gameNumberKey, 0);

		// Every region here comes from fixed x, y offsets into the single 1024 by 1024
		// gameTexture, such as menu.png at (0, 304) and next.png at (0, 424), so an added image
		// needs offsets that do not overlap those already used here or in the level-group
		// branches.
		if (!texturesLoaded) {
			gameTexture = new a_2(1024, 1024,
					org.anddev.andengine.opengl.c.e.f, (byte) 0);
			org.anddev.andengine.opengl.c.b.c.a("gfx/");
			// The broken-bubble, shining-star and broken-ball regions are created only when
			// GameConfig.lowResolution is true; otherwise b() leaves those fields as they were.
			if (GameConfig.lowResolution) {
				bubbleBrokenRegion = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "bubble_broken.png", 0, 0, 12, 1);
			}
			replayButtonRegion = org.anddev.andengine.opengl.c.b.c
					.a(gameTexture, this, "replay_btn.png", 768, 0, 2, 1);
			menuButtonRegion = org.anddev.andengine.opengl.c.b.c
					.a(gameTexture, this, "menu_btn.png", 833, 0, 2, 1);
			frog2Region = org.anddev.andengine.opengl.c.b.c.a(
					gameTexture, this, "frog_2.png", 0, 64, 11, 2);
			frogRegion = org.anddev.andengine.opengl.c.b.c.a(
					gameTexture, this, "frog.png", 0, 192, 10, 1);

			bubbleRegion = org.anddev.andengine.opengl.c.b.c
					.a(gameTexture, this, "bubble.png", 640, 192,
							1, 1);
			if (GameConfig.lowResolution) {
				starShiningRegion = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "star_shinning.png",
								0, 256, 9, 1);
			}
	        
			ballBubbleRegion = org.anddev.andengine.opengl.c.b.c
					.a(gameTexture, this, "ball_bubble.png", 433, 257, 3, 1);
			
			menuRegion = org.anddev.andengine.opengl.c.b.c.a(
					gameTexture, this, "menu.png",0, 304, 1, 2);
			
			nextRegion = org.anddev.andengine.opengl.c.b.c.a(
					gameTexture, this, "next.png", 0, 424, 1, 2);
			replayRegion = org.anddev.andengine.opengl.c.b.c
					.a(gameTexture, this, "replay.png", 0, 544, 1,
							2);
			starRegion = org.anddev.andengine.opengl.c.b.c
					.a(gameTexture, this, "star.png",380, 324, 10, 1);
			starFullRegion = org.anddev.andengine.opengl.c.b.c
					.a(gameTexture, this, "star_full.png", 116, 360);
			starEmptyRegion = org.anddev.andengine.opengl.c.b.c
					.a(gameTexture, this, "star_empty.png", 180,
							360);
			pillowRegion = org.anddev.andengine.opengl.c.b.c
					.a(gameTexture, this, "pillow.png", 116, 424);
			hookObjRegion = org.anddev.andengine.opengl.c.b.c
					.a(gameTexture, this, "obj_hook.png", 180, 424);
			ballCircleTiledRegion = org.anddev.andengine.opengl.c.b.c
					.a(gameTexture, this, "ball_circle_tiled.png",
							180, 456, 1, 1);
			radarPointRegion = org.anddev.andengine.opengl.c.b.c
					.a(gameTexture, this, "radarpoint.png", 212, 456);
			
			if (GameConfig.lowResolution) {
				ballCircleBrokenRegion = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this,
								"ball_circle_broken.png", 116, 488, 6, 1);
			}
			
			submitRegion = org.anddev.andengine.opengl.c.b.c
					.a(gameTexture, this, "submit.png", 0, 856, 1,
							2);

			org.anddev.andengine.opengl.b.b.a("font/");
			// fontTexture is created inline as a 256 by 256 texture and kept in the static field
			// so the loop at the end of b() can pass it again on later calls that skip this block.
			font = org.anddev.andengine.opengl.b.b.a(fontTexture = new a_2(256, 256,
					org.anddev.andengine.opengl.c.e.f, (byte) 0), this, "Plok.ttf");

			// Set only after every shared region and the font exist, so an exception partway
			// through leaves the flag false and the next b() runs the whole block again.
			texturesLoaded = true;
		}
		if (!levelTexturesLoaded) {
			// The "gfx/" call is repeated so it precedes the group loads even on a later b() call
			// that skipped the shared block above.
			org.anddev.andengine.opengl.c.b.c.a("gfx/");

			// Level-group specific textures, nine levels per group
			if (levelIndex <= 9) {
				// Any levelIndex up to 9 lands here, including the default 0 and negatives. In
				// this and every later branch the background and cover images load only under
				// GameConfig.lowResolution, the same check addCoverSprites and refreshCovers use
				// before touching those regions.
				if (GameConfig.lowResolution) {
					gameBgRegion = org.anddev.andengine.opengl.c.b.c
							.a(gameTexture, this, "game_bg.jpg", 704, 64);
					coverLeftRegion = org.anddev.andengine.opengl.c.b.c
							.a(gameTexture, this, "cover_left.jpg", 904,
									544);
					coverRightRegion = org.anddev.andengine.opengl.c.b.c
							.a(gameTexture, this, "cover_right.jpg", 904,
									784);
				}
				// This group's dis_ images sit in the column at x 856 with y 544, 652, 663 and
				// 727; later groups reuse that column with other y values, so only the last loaded
				// group's offsets hold.
				disFingerRegion = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "dis_finger.png", 856, 544);
				disLineRegion = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "dis_line.png", 856, 652);
				disLeftRegion = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "dis_left.png", 856, 663);
				disIdeaRegion = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "dis_idea.png", 856, 727);
			} 
			else if (levelIndex <= 18 && levelIndex > 9) {
				// Levels 10 to 18. Only pump2Region is assigned here, from pump.png at y 728;
				// pump1Region and pump3Region keep whatever an earlier load left.
				if (GameConfig.lowResolution) {
					gameBgRegion = org.anddev.andengine.opengl.c.b.c
							.a(gameTexture, this, "game_bg_2.jpg", 704,
									64);
					coverLeftRegion = org.anddev.andengine.opengl.c.b.c
							.a(gameTexture, this, "cover_left_2.jpg", 904,
									544);
					coverRightRegion = org.anddev.andengine.opengl.c.b.c
							.a(gameTexture, this, "cover_right_2.jpg", 904,
									784);
				}
				spikes3Region = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "spikes_3.png", 116, 304);
				spikes9Region = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "spikes_9.png", 182, 304);
				spikes7Region = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "spikes_7.png", 116, 332);
				spikes5Region = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "spikes_5.png", 270, 332);
				hookAutoRegion = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "hook_auto.png", 212, 424);
				pump2Region = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "pump.png", 0, 728, 6, 1);
				
				// dis_attention takes (856, 544), the spot the first group gives dis_finger, and
				// dis_line and dis_left move up to y 608 and 619.
				disAttentionRegion = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "dis_attention.png", 856, 544);
				disLineRegion = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "dis_line.png", 856, 608);
				disLeftRegion = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "dis_left.png", 856, 619);
			} 
			else if (levelIndex <= 27 && levelIndex > 18) {
				// Levels 19 to 27, with the same spikes and hook as the previous group plus all
				// three pump rows. For levelIndex 20, the tests 20 <= 9 and 20 <= 18 fail and 20
				// <= 27 matches, so it lands here.
				if (GameConfig.lowResolution) {
					gameBgRegion = org.anddev.andengine.opengl.c.b.c
							.a(gameTexture, this, "game_bg_3.jpg", 704,
									64);
					coverLeftRegion = org.anddev.andengine.opengl.c.b.c
							.a(gameTexture, this, "cover_left_3.jpg", 904,
									544);
					coverRightRegion = org.anddev.andengine.opengl.c.b.c
							.a(gameTexture, this, "cover_right_3.jpg", 904,
									784);
				}
				spikes3Region = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "spikes_3.png", 116, 304);
				spikes9Region = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "spikes_9.png", 182, 304);
				spikes7Region = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "spikes_7.png", 116, 332);
				spikes5Region = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "spikes_5.png", 270, 332);
				hookAutoRegion = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "hook_auto.png", 212, 424);
				// The three pump regions come from the same pump.png at y 664, 728 and 792, 64
				// apart, each with the same 6, 1 arguments.
				pump1Region = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "pump.png", 0, 664, 6, 1);
				pump2Region = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "pump.png", 0, 728, 6, 1);
				pump3Region = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "pump.png", 0, 792, 6, 1);
				
				// Only dis_left loads in this group, at (856, 544).
				disLeftRegion = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "dis_left.png", 856, 544);
			} 
			else if (levelIndex <= 36 && levelIndex > 27) {
				// Levels 28 to 36: spikes9 is not reloaded here, and a separate
				// starCountDownTexture is added.
				if (GameConfig.lowResolution) {
					gameBgRegion = org.anddev.andengine.opengl.c.b.c
							.a(gameTexture, this, "game_bg_4.jpg", 704,
									64);
					coverLeftRegion = org.anddev.andengine.opengl.c.b.c
							.a(gameTexture, this, "cover_left_4.jpg", 904,
									544);
					coverRightRegion = org.anddev.andengine.opengl.c.b.c
							.a(gameTexture, this, "cover_right_4.jpg", 904,
									784);
				}
				spikes3Region = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "spikes_3.png", 116, 304);
				spikes7Region = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "spikes_7.png", 116, 332);
				spikes5Region = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "spikes_5.png", 270, 332);
				hookAutoRegion = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "hook_auto.png", 212, 424);
				pump1Region = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "pump.png", 0, 664, 6, 1);
				pump2Region = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "pump.png", 0, 728, 6, 1);
				pump3Region = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "pump.png", 0, 792, 6, 1);
				// starCountDownTexture is a new 256 by 256 texture on each load of this group,
				// created inline and passed to aD.g().a on the next line; it is not part of the
				// final loop, so it is passed only when this branch runs.
				starCountDownRegion = org.anddev.andengine.opengl.c.b.c.a(starCountDownTexture = new a_2(256, 256,
						org.anddev.andengine.opengl.c.e.f, (byte) 0), this, "star_count_down.png", 0, 0, 5, 5);
				aD.g().a(starCountDownTexture);
			} 
			else {
				// Every levelIndex above 36 falls here; for example 40 fails all four earlier
				// tests. fanRegion is assigned only in this branch.
				if (GameConfig.lowResolution) {
					gameBgRegion = org.anddev.andengine.opengl.c.b.c
							.a(gameTexture, this, "game_bg_5.jpg", 704,
									64);
					coverLeftRegion = org.anddev.andengine.opengl.c.b.c
							.a(gameTexture, this, "cover_left_5.jpg", 904,
									544);
					coverRightRegion = org.anddev.andengine.opengl.c.b.c
							.a(gameTexture, this, "cover_right_5.jpg", 904,
									784);
				}
				fanRegion = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "fan.png", 579, 257, 3, 1);
				spikes7Region = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "spikes_7.png", 116, 332);
				spikes5Region = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "spikes_5.png", 270, 332);
				hookAutoRegion = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "hook_auto.png", 212,
								424);
				pump2Region = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "pump.png", 0, 728, 6, 1);
				pump3Region = org.anddev.andengine.opengl.c.b.c
						.a(gameTexture, this, "pump.png", 0, 792, 6, 1);	
				// Here starCountDownTexture is 512 by 512, and it also receives the two spark
				// regions below before being handed to aD.g().a.
				starCountDownRegion = org.anddev.andengine.opengl.c.b.c.a(starCountDownTexture = new a_2(512, 512,
						org.anddev.andengine.opengl.c.e.f, (byte) 0), this, "star_count_down.png", 0, 0, 5, 5);
			
				// Both spark regions come from the same spark.png, at y 241 and 259 of
				// starCountDownTexture.
				sparkRegion = org.anddev.andengine.opengl.c.b.c.a(starCountDownTexture, this, "spark.png", 0, 241, 5, 1);
				spark2Region = org.anddev.andengine.opengl.c.b.c.a(starCountDownTexture, this, "spark.png", 0, 259, 5, 1);
				aD.g().a(starCountDownTexture);
			}

			// Set after whichever branch ran; each branch assigns only its own regions, so a
			// region belonging to another group stays as a previous load left it.
			levelTexturesLoaded = true;
		}
		// Load the shared textures, last one first
		org.anddev.andengine.opengl.c.d textureManager = aD.g();
		// Runs on every call, even when both flags skipped loading: with two entries the loop
		// passes fontTexture at index 1 and then gameTexture at index 0, and aD.h().a(font)
		// follows both.
		a_2[] textures = { gameTexture, fontTexture };
		for (int index = textures.length - 1; index >= 0; index--) {
			textureManager.a(textures[index]);
		}
		aD.h().a(font);
	}

	@Override
	public org.anddev.andengine.d.c.b c() {
		// Returns null on every call; no scene is built in this class.
		return null;
	}

	// ===========================================================
	// Methods
	// ===========================================================
	protected final void addHudButtons(org.anddev.andengine.d.c.b pGameScene) {
		// With width 480 the menu sprite gets 480 / 5 * 1.2F = 115.2 for c and x = 480 * 4 / 5 -
		// 10 = 374; the integer division runs before the float multiply, so width 482 also gives
		// 96 * 1.2.
		menuHudSprite = new org.anddev.andengine.d.e.a(0.0F, 0.0F, menuButtonRegion);
		menuHudSprite.c(mScreenWidth / 5 * 1.2F);
		menuHudSprite.d(36.0F);
		menuHudSprite.a(mScreenWidth * 4 / 5 - 10, 10.0F);

		// Replay gets 480 / 10 * 1.2F = 57.6 for c and x = 480 * 7 / 10 - 20 = 316, so 316 + 57.6
		// = 373.6 stops just before the menu sprite's x of 374.
		replayHudSprite = new org.anddev.andengine.d.e.a(0.0F, 0.0F, replayButtonRegion);
		replayHudSprite.c(mScreenWidth / 10 * 1.2F);
		replayHudSprite.d(36.0F);
		replayHudSprite.a(mScreenWidth * 7 / 10 - 20, 10.0F);

		// Each button goes both to pGameScene.b().a and, cast, to pGameScene.a; removeHudButtons
		// reverses both on the gameScene field, so pass gameScene here for the removal to match.
		pGameScene.b().a(menuHudSprite);
		pGameScene.b().a(replayHudSprite);
		pGameScene.a((org.anddev.andengine.d.c.e) menuHudSprite);
		pGameScene.a((org.anddev.andengine.d.c.e) replayHudSprite);
	}

	protected final void addResultLabels(org.anddev.andengine.d.c.b pLevelGameScene, int pStars) {

		// playWin runs first on every call, whatever pStars is.
		SoundPlayer.playWin();

		// The difference is divided by 100 as a long, which truncates, then by 10.0F, keeping one
		// decimal: a difference of 12345 gives 123 and then 12.3.
		float startTimeSeconds = (GameConfig.endTime - GameConfig.startTime)
				/ 100L / 10.0F;
		// Only 0 through 3 build the stars and rating: the number of full stars equals pStars, and
		// ratingValue shows pStars times 100 as text.
		switch (pStars) {
		case 0: {
			// With width 480 and height 860 the stars sit at x 480 / 12 - 10 = 30, 480 * 3 / 12 -
			// 2.5 = 117.5 and 480 * 5 / 12 + 7.5 = 207.5, all at y 860 / 10 + 10 = 96.
			this.starSprite1 = new org.anddev.andengine.d.e.d(mScreenWidth / 12 - 10,
					mScreenHeight / 10 + 10, starEmptyRegion);
			this.starSprite2 = new org.anddev.andengine.d.e.d(mScreenWidth * 3 / 12
					- 2.5F, mScreenHeight / 10 + 10,
					starEmptyRegion);
			this.starSprite3 = new org.anddev.andengine.d.e.d(mScreenWidth * 5 / 12
					+ 7.5F, mScreenHeight / 10 + 10,
					starEmptyRegion);

			this.ratingValue = new org.anddev.andengine.d.f.b(mScreenWidth * 8 / 12,
					(mScreenHeight / 10) + 25, font, "0");
			// The ratingLabel x differs per case (width / 3, width / 2.5f, width / 4 + 30), so
			// each rating string gets its own offset.
			this.ratingLabel = new org.anddev.andengine.d.f.b(mScreenWidth / 3, 20.0F, font, getString(R.string.passable));
			break;
		}
		case 1: {
			this.starSprite1 = new org.anddev.andengine.d.e.d(mScreenWidth / 12 - 10,
					mScreenHeight / 10 + 10, starFullRegion);
			this.starSprite2 = new org.anddev.andengine.d.e.d(mScreenWidth * 3 / 12
					- 2.5F, mScreenHeight / 10 + 10,
					starEmptyRegion);
			this.starSprite3 = new org.anddev.andengine.d.e.d(mScreenWidth * 5 / 12
					+ 7.5F, mScreenHeight / 10 + 10,
					starEmptyRegion);

			this.ratingValue = new org.anddev.andengine.d.f.b(mScreenWidth * 8 / 12,
					(mScreenHeight / 10) + 25, font, "100");
			this.ratingLabel = new org.anddev.andengine.d.f.b(mScreenWidth / 2.5f, 20.0F, font, getString(R.string.good));
			break;
		}
		case 2: {
			this.starSprite1 = new org.anddev.andengine.d.e.d(mScreenWidth / 12 - 10,
					mScreenHeight / 10 + 10, starFullRegion);
			this.starSprite2 = new org.anddev.andengine.d.e.d(mScreenWidth * 3 / 12
					- 2.5F, mScreenHeight / 10 + 10,
					starFullRegion);
			this.starSprite3 = new org.anddev.andengine.d.e.d(mScreenWidth * 5 / 12
					+ 7.5F, mScreenHeight / 10 + 10,
					starEmptyRegion);

			this.ratingValue = new org.anddev.andengine.d.f.b(mScreenWidth * 8 / 12,
					(mScreenHeight / 10) + 25, font, "200");
			this.ratingLabel = new org.anddev.andengine.d.f.b(mScreenWidth / 2.5f, 20.0F, font, getString(R.string.great));
			break;
		}
		case 3: {
			this.starSprite1 = new org.anddev.andengine.d.e.d(mScreenWidth / 12 - 10,
					mScreenHeight / 10 + 10, starFullRegion);
			this.starSprite2 = new org.anddev.andengine.d.e.d(mScreenWidth * 3 / 12
					- 2.5F, mScreenHeight / 10 + 10,
					starFullRegion);
			this.starSprite3 = new org.anddev.andengine.d.e.d(mScreenWidth * 5 / 12
					+ 7.5F, mScreenHeight / 10 + 10,
					starFullRegion);

			this.ratingValue = new org.anddev.andengine.d.f.b(mScreenWidth * 8 / 12,
					(mScreenHeight / 10) + 25, font, "300");
			this.ratingLabel = new org.anddev.andengine.d.f.b(mScreenWidth / 4 + 30, 20.0F, font, getString(R.string.excellent));
			break;
		}
		default:
			break;
		}
		// score is zeroed after the switch and before finalScoreValue reads it, so the final score
		// text starts as "0".
		score = 0;

		// The time text joins the time string resource, the truncated seconds and "sec"; timeValue
		// shows GameUtils.timeBonus of the raw difference and pStars.
		this.timeLabel = new org.anddev.andengine.d.f.b(20.0F, mScreenHeight / 10 + 75, font,
				getString(R.string.time) + startTimeSeconds + "sec");
		this.timeValue = new org.anddev.andengine.d.f.b(mScreenWidth * 8 / 12, (mScreenHeight / 10) + 75, font, ""
				+ GameUtils.timeBonus(GameConfig.endTime - GameConfig.startTime, pStars));
		this.finalScoreLabel = new org.anddev.andengine.d.f.b(20.0F, (mScreenHeight / 3) - 3, font,
				getString(R.string.final_score));
		// finalScoreValue is the only text built with the f.a type, and its last argument is 3,
		// the length of "000".
		this.finalScoreValue = new org.anddev.andengine.d.f.a(mScreenWidth * 8 / 12, (mScreenHeight / 3) - 3, font,
				"" + score, "000".length());
		this.bestScoreLabel = new org.anddev.andengine.d.f.b(20.0F, (mScreenHeight / 3) + 40, font,
				getString(R.string.best_score));
		this.bestScoreValue = new org.anddev.andengine.d.f.b(mScreenWidth * 8 / 12, (mScreenHeight / 3) + 45, font,
				"" + bestScore);
		ratingLabel.v();
		// All three stars get c = 480 / 6 + 5 = 85 and d = 60 after construction, whichever region
		// each uses.
		starSprite1.c(mScreenWidth / 6 + 5);
		starSprite1.d(60.0F);
		starSprite2.c(mScreenWidth / 6 + 5);
		starSprite2.d(60.0F);
		starSprite3.c(mScreenWidth / 6 + 5);
		starSprite3.d(60.0F);
		// removeLevelSprites removes exactly these eleven children from gameScene, so pass
		// gameScene as pLevelGameScene to keep adding and removing matched.
		pLevelGameScene.b().a(starSprite1);
		pLevelGameScene.b().a(starSprite2);
		pLevelGameScene.b().a(starSprite3);
		pLevelGameScene.b().a(ratingLabel);
		pLevelGameScene.b().a(timeLabel);
		pLevelGameScene.b().a(timeValue);
		pLevelGameScene.b().a(finalScoreValue);
		pLevelGameScene.b().a(ratingValue);
		pLevelGameScene.b().a(finalScoreLabel);
		pLevelGameScene.b().a(bestScoreLabel);
		pLevelGameScene.b().a(bestScoreValue);
	}

	protected final void addMenuButtons(org.anddev.andengine.d.c.b pGameScene) {
		// With 480 by 860 the buttons land at replay (20, 573), next (260, 573), menu (155, 633)
		// and submit (155, 513), each with c = 170 and d = 60; 860 * 2 / 3 is integer division,
		// giving 573.
		this.replayButtonSprite = new org.anddev.andengine.d.e.a(20.0F,
				mScreenHeight * 2 / 3, replayRegion);
		this.replayButtonSprite.c(mScreenWidth / 3 + 10);
		this.replayButtonSprite.d(60.0F);
		
		this.nextButtonSprite = new org.anddev.andengine.d.e.a(
				mScreenWidth / 2 + 20, mScreenHeight * 2 / 3,
				nextRegion);
		this.nextButtonSprite.c(mScreenWidth / 3 + 10);
		this.nextButtonSprite.d(60.0F);
		
		this.menuButtonSprite = new org.anddev.andengine.d.e.a(mScreenWidth / 3 - 5,
				mScreenHeight * 2 / 3 + 60, menuRegion);
		this.menuButtonSprite.c(mScreenWidth / 3 + 10);
		this.menuButtonSprite.d(60.0F);
		
		this.submitButtonSprite = new org.anddev.andengine.d.e.a(mScreenWidth / 3 - 5,
				mScreenHeight * 2 / 3 - 60, submitRegion);
		this.submitButtonSprite.c(mScreenWidth / 3 + 10);
		this.submitButtonSprite.d(60.0F);
		// As with the HUD buttons, each goes to both pGameScene.b().a and pGameScene.a;
		// removeLevelSprites reverses both on gameScene.
		pGameScene.b().a(replayButtonSprite);
		pGameScene.b().a(nextButtonSprite);
		pGameScene.b().a(menuButtonSprite);
		pGameScene.b().a(submitButtonSprite);
		pGameScene.a((org.anddev.andengine.d.c.e) replayButtonSprite);
		pGameScene.a((org.anddev.andengine.d.c.e) nextButtonSprite);
		pGameScene.a((org.anddev.andengine.d.c.e) menuButtonSprite);
		pGameScene.a((org.anddev.andengine.d.c.e) submitButtonSprite);
	}

	/**
	 * Does nothing unless GameConfig.lowResolution is true, the same condition under which b()
	 * assigns coverLeftRegion and coverRightRegion.
	 */
	protected final void addCoverSprites(org.anddev.andengine.d.c.b pScene) {
		if (GameConfig.lowResolution) {
			this.coverLeftSprite = new org.anddev.andengine.d.e.d(0.0F, 0.0F, coverLeftRegion);
			// Each cover gets c = width / 2 and d = height, and the right one starts at x = width
			// / 2, so with width 480 the two meet at 240.
			coverLeftSprite.c(mScreenWidth / 2);
			coverLeftSprite.d(mScreenHeight);
			coverRightSprite = new org.anddev.andengine.d.e.d(mScreenWidth / 2, 0.0F, coverRightRegion);
			coverRightSprite.c(mScreenWidth / 2);
			coverRightSprite.d(mScreenHeight);
			// The e values run from 0 to -240 for the left cover and from 240 to 480 for the
			// right, each starting at its sprite's x and ending half a screen further from the
			// centre; both are wrapped in f after an a_2 instance.
			coverLeftSprite.a(new org.anddev.andengine.d.d.a.f(new org.anddev.andengine.d.d.a.a_2(),
					new org.anddev.andengine.d.d.a.e(0.0F, 0 - mScreenWidth / 2)));
			coverRightSprite.a(new org.anddev.andengine.d.d.a.f(new org.anddev.andengine.d.d.a.a_2(),
					new org.anddev.andengine.d.d.a.e(mScreenWidth / 2, mScreenWidth)));
			pScene.b().a(coverLeftSprite);
			pScene.b().a(coverRightSprite);
		}
	}

	/**
	 * Needs addCoverSprites to have run on gameScene first, since it reuses coverLeftSprite and
	 * coverRightSprite. It removes both, resets c and d, adds them back and attaches a new f
	 * holding only the e pair, without the a_2 that addCoverSprites puts first.
	 */
	protected final void refreshCovers() {
		if (GameConfig.lowResolution) {
			gameScene.b().b(coverLeftSprite);
			gameScene.b().b(coverRightSprite);
			this.coverLeftSprite.c(mScreenWidth / 2);
			this.coverLeftSprite.d(mScreenHeight);
			this.coverRightSprite.c(mScreenWidth / 2);
			this.coverRightSprite.d(mScreenHeight);
			gameScene.b().a(coverLeftSprite);
			gameScene.b().a(coverRightSprite);
			this.coverLeftSprite.a(new org.anddev.andengine.d.d.a.f(
					new org.anddev.andengine.d.d.a.e(0.0F, 0 - mScreenWidth / 2)));
			this.coverRightSprite.a(new org.anddev.andengine.d.d.a.f(
					new org.anddev.andengine.d.d.a.e(mScreenWidth / 2, mScreenWidth)));
		}
	}

	/**
	 * Undoes addMenuButtons and addResultLabels on gameScene: the four buttons go through both
	 * b().b and b(), and the eleven result sprites and labels only through b().b, matching how
	 * each was added. The HUD sprites are left for removeHudButtons.
	 */
	protected final void removeLevelSprites() {
		gameScene.b().b(nextButtonSprite);
		gameScene.b().b(replayButtonSprite);
		gameScene.b().b(menuButtonSprite);
		gameScene.b().b(submitButtonSprite);
		gameScene.b(nextButtonSprite);
		gameScene.b(replayButtonSprite);
		gameScene.b(menuButtonSprite);
		gameScene.b(submitButtonSprite);
		gameScene.b().b(starSprite1);
		gameScene.b().b(starSprite2);
		gameScene.b().b(starSprite3);
		gameScene.b().b(ratingLabel);
		gameScene.b().b(finalScoreValue);
		gameScene.b().b(ratingValue);
		gameScene.b().b(finalScoreLabel);
		gameScene.b().b(bestScoreLabel);
		gameScene.b().b(timeLabel);
		gameScene.b().b(timeValue);
		gameScene.b().b(bestScoreValue);
	}

	protected final void postFirstAction() {
		// Each post...Action method builds a new task around this activity on every call and hands
		// it to aD.a; none of them changes scene or texture state here.
		aD.a(new ReloadLevelTask(this));
	}

	protected final void postSecondAction() {
		aD.a(new AdvanceLevelTask(this));
	}

	protected final void postThirdAction() {
		aD.a(new FinishAndAdvanceTask(this));
	}

	/**
	 * Public unlike the other helpers; it calls gameScene.b before gameScene.b().b, the reverse of
	 * the order in removeLevelSprites, on the two sprites addHudButtons created.
	 */
	public final void removeHudButtons() {
		this.gameScene.b(menuHudSprite);
		this.gameScene.b(replayHudSprite);
		this.gameScene.b().b(menuHudSprite);
		this.gameScene.b().b(replayHudSprite);
	}

	/**
	 * Posts a fresh ResetLevelTask in the same way as the other three.
	 */
	protected final void postFourthAction() {
		aD.a(new ResetLevelTask(this));
	}
}
