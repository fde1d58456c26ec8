/*
 * Robolectric tests of the screens reached from MainMenu: splash and music, the notice on an
 * unsupported size, the chapter map and level grid driven by saved progress, options and reset,
 * the pause menu's result codes, the outside links, and a splash ad fetched from a local HTTP
 * server. Each test seeds the preference files the screens read, starts each screen from the
 * intent the previous one fired, and advances the main looper by hand; setUp records the last
 * MediaPlayer made so music state can be checked.
 */
package com.solbelor.physical;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.solbelor.physical.gameactivity.CutTheRopeActivity;
import com.solbelor.physical.sound.SoundPlayer;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The plain screens, each reached from MainMenu as a user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Shadow of the most recently created MediaPlayer; null until one is created.
	 */
	private ShadowMediaPlayer music;

	@Before
	public void setUp() {
		// Robolectric's media player needs to be told the length of each sound it opens.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Each new player replaces the last, so checks see the latest one.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> music = shadow);
	}

	private static SharedPreferences prefs(String name) {
		// The same name opens the same file the screens use, so tests can seed and read their
		// state.
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Starts MainMenu, waits past the splash and returns it with its menu buttons shown. */
	private MainMenu startMenu() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		// 6.5 s of looper time; the first test shows the splash gone and the buttons visible after
		// it.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(6500));
		return menu;
	}

	private static <T extends Activity> T follow(Activity from, Class<T> expected) {
		// Each call takes the oldest queued started intent off the queue and returns null when
		// none is left, so tests discard intents they do not follow.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// Built from the fired intent, so its extras reach the new screen.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Runs what the click posted to the main looper before the test asserts.
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void startShowsTheMenuAfterTheSplashWithMusicAndTheNoticeOnAnUnsupportedScreen() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.first_page).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.mainmenu_btn).getVisibility());

		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(6500));
		assertEquals(View.GONE, menu.findViewById(R.id.first_page).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.mainmenu_btn).getVisibility());
		// The music has started by the time the menu is shown.
		assertEquals(ShadowMediaPlayer.State.STARTED, music.getState());
		// Robolectric's default screen is 470 px high: not a supported size.
		follow(menu, NoticeActivity.class);
	}

	@Test
	@Config(qualifiers = "w320dp-h480dp-mdpi")
	public void aSupportedScreenGetsNoNotice() {
		MainMenu menu = startMenu();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.mainmenu_btn).getVisibility());
		// At 320x480 dp mdpi nothing is queued, unlike the default size that queues the notice.
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void playOpensTheChapterMapWithTheChaptersUnlockedSoFar() {
		// With current_game at 10 the map draws the first chapter button white and the second dark
		// gray.
		prefs("current_game_pref").edit().putInt("current_game", 10).commit();
		MainMenu menu = startMenu();
		// Drops the notice intent so follow sees the one from the play button.
		shadowOf(menu).getNextStartedActivity(); // the notice
		click(menu, R.id.play);
		GameMapActivity map = follow(menu, GameMapActivity.class);

		assertEquals(Color.WHITE, ((Button) map.findViewById(R.id.game1)).getCurrentTextColor());
		assertEquals(Color.DKGRAY, ((Button) map.findViewById(R.id.game2)).getCurrentTextColor());
		// The coming-soon button toasts more_level; back_map finishes the map.
		click(map, R.id.game_coming);
		assertEquals(map.getString(R.string.more_level), ShadowToast.getTextOfLatestToast());
		click(map, R.id.back_map);
		assertTrue(map.isFinishing());
	}

	@Test
	public void finishingTheLastLevelOfAChapterUnlocksTheNextChapter() {
		// current_game 9 with two stars on game_nine: opening the map raises current_game to 10,
		// and the first chapter button turns white.
		prefs("current_game_pref").edit().putInt("current_game", 9).commit();
		prefs("game_score").edit().putInt("game_nine", 2).commit();
		GameMapActivity map = Robolectric.buildActivity(GameMapActivity.class).setup().get();
		assertEquals(10, prefs("current_game_pref").getInt("current_game", -1));
		assertEquals(Color.WHITE, ((Button) map.findViewById(R.id.game1)).getCurrentTextColor());
	}

	@Test
	public void aChapterShowsItsLevelsStarsAndStartsOnlyUnlockedLevels() {
		// With current_game 11 and two stars on game_ten, the grid shows cell 0 with star_2, cell
		// 1 numbered "2" with star_0, and cell 2 with no number.
		prefs("current_game_pref").edit().putInt("current_game", 11).commit();
		prefs("game_score").edit().putInt("game_ten", 2).commit();
		GameMapActivity map = Robolectric.buildActivity(GameMapActivity.class).setup().get();
		click(map, R.id.game1);
		ChoiceGameActivity chapter = follow(map, ChoiceGameActivity.class);
		GridView grid = (GridView) chapter.findViewById(R.id.choice_grid);

		View done = grid.getAdapter().getView(0, null, grid);
		assertEquals(R.drawable.star_2, shadowOf(((ImageView) done.findViewById(R.id.star)).getDrawable()).getCreatedFromResId());
		View current = grid.getAdapter().getView(1, null, grid);
		assertEquals("2", ((TextView) current.findViewById(R.id.game_count)).getText().toString());
		assertEquals(R.drawable.star_0, shadowOf(((ImageView) current.findViewById(R.id.star)).getDrawable()).getCreatedFromResId());
		View locked = grid.getAdapter().getView(2, null, grid);
		assertEquals(View.GONE, locked.findViewById(R.id.game_count).getVisibility());

		// A click on the unnumbered cell starts nothing; a click on cell 1 starts the game screen
		// with game_number 11.
		grid.performItemClick(locked, 2, 2);
		assertNull(shadowOf(chapter).getNextStartedActivity());
		grid.performItemClick(current, 1, 1);
		Intent game = shadowOf(chapter).getNextStartedActivity();
		assertEquals(CutTheRopeActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(11, game.getIntExtra("game_number", -1));
	}

	@Test
	public void optionsToggleSoundAndMusicAndKeepThem() {
		MainMenu menu = startMenu();
		shadowOf(menu).getNextStartedActivity();
		click(menu, R.id.options);
		OptionActivity options = follow(menu, OptionActivity.class);

		// Sound flips sound_effect_able to false and relabels the button; music flips
		// music_effect_able and pauses the player.
		click(options, R.id.sound);
		assertFalse(prefs("sound_effect").getBoolean("sound_effect_able", true));
		assertEquals(options.getString(R.string.sound_off), ((Button) options.findViewById(R.id.sound)).getText().toString());
		click(options, R.id.music);
		assertFalse(prefs("music_effect").getBoolean("music_effect_able", true));
		assertEquals(ShadowMediaPlayer.State.PAUSED, music.getState());

		// A new options screen reads the saved flag: it shows music_off and leaves the player
		// paused.
		OptionActivity again = Robolectric.buildActivity(OptionActivity.class).setup().get();
		assertEquals(options.getString(R.string.music_off), ((Button) again.findViewById(R.id.music)).getText().toString());
		assertEquals(ShadowMediaPlayer.State.PAUSED, music.getState());
	}

	@Test
	public void resetAsksFirstThenClearsEveryLevelOrKeepsThemOnCancel() {
		// Seeded progress: current_game 30, total 900, and level forty-five with 3 stars and 300
		// points.
		prefs("current_game_pref").edit().putInt("current_game", 30).commit();
		prefs("total_score_pref").edit().putInt("total_score", 900).commit();
		prefs("game_score").edit().putInt("game_fourty_five", 3).putInt("game_fourty_fivegame_score", 300).commit();
		MainMenu menu = startMenu();
		shadowOf(menu).getNextStartedActivity();
		click(menu, R.id.options);
		OptionActivity options = follow(menu, OptionActivity.class);
		click(options, R.id.reset_game);
		ResetWarningActivity warning = follow(options, ResetWarningActivity.class);
		click(warning, R.id.warning_cancel);
		assertTrue(warning.isFinishing());
		// Cancel finishes the warning and leaves the progress as seeded.
		assertEquals(30, prefs("current_game_pref").getInt("current_game", -1));

		// The earlier warning intent was used by follow, so a fresh click queues a new one.
		click(options, R.id.reset_game);
		warning = follow(options, ResetWarningActivity.class);
		click(warning, R.id.warning_yes);
		assertTrue(warning.isFinishing());
		// Yes resets current_game to 1, the total to 0, the level's stars to -1 and its score to
		// 0.
		assertEquals(1, prefs("current_game_pref").getInt("current_game", -1));
		assertEquals(0, prefs("total_score_pref").getInt("total_score", -1));
		assertEquals(-1, prefs("game_score").getInt("game_fourty_five", 0));
		assertEquals(0, prefs("game_score").getInt("game_fourty_fivegame_score", -1));
	}

	@Test
	public void thePauseMenuAnswersWithItsResultCodes() {
		// Each pause button paired with the result code it has to set: 994 to 997.
		int[][] buttons = { { R.id.Mainmenu_game, 994 }, { R.id.select_game, 995 },
				{ R.id.skip_game, 996 }, { R.id.continue_game, 997 } };
		// the game screen that opens this menu has loaded the sounds
		SoundPlayer.init(RuntimeEnvironment.getApplication());
		for (int[] button : buttons) {
			// A new menu per button, since every click finishes it.
			MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
			click(menu, button[0]);
			assertEquals(button[1], shadowOf(menu).getResultCode());
			assertTrue(menu.isFinishing());
		}
	}

	@Test
	public void socialButtonsOpenTheirPages() {
		MainMenu menu = startMenu();
		shadowOf(menu).getNextStartedActivity();
		// Each button fires ACTION_VIEW whose data begins with the prefix at the same index; a
		// failure message shows the actual data.
		int[] ids = { R.id.facebook, R.id.twitter, R.id.more };
		String[] starts = { "http://www.facebook.com/", "http://twitter.com/", "market://search" };
		for (int i = 0; i < ids.length; i++) {
			click(menu, ids[i]);
			Intent view = shadowOf(menu).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertTrue(view.getDataString(), view.getDataString().startsWith(starts[i]));
		}
	}

	@Test
	public void aServedSplashAdShowsOnTheNextStartAndAClickOpensItsMarketPageOnce() throws Exception {
		// The game background JPEG, served on a free local port (port 0).
		byte[] image = Files.readAllBytes(Paths.get("assets/gfx/game_bg.jpg"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ad.jpg", exchange -> {
			exchange.sendResponseHeaders(200, image.length);
			exchange.getResponseBody().write(image);
			exchange.close();
		});
		server.start();
		// Set before the first MainMenu start, then cleared in finally.
		System.setProperty("gamead.image.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/ad.jpg");
		System.setProperty("gamead.market.link", "com.example.other");
		try {
			// The first start fetches the ad in the background; the loop waits up to 100 x 50 ms,
			// 5 s, for game_ad_version to reach 1.
			Robolectric.buildActivity(MainMenu.class).setup();
			SharedPreferences ad = prefs("game_ad_version_preference");
			for (int i = 0; i < 100 && ad.getInt("game_ad_version", -1) != 1; i++)
				Thread.sleep(50);

			// The second start shows the ad; its click opens the market search for the configured
			// link, and the third start hides it again.
			MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
			assertEquals(View.VISIBLE, menu.findViewById(R.id.game_download).getVisibility());
			click(menu, R.id.game_download);
			assertEquals("http://market.android.com/search?q=pname:com.example.other",
					shadowOf(menu).getNextStartedActivity().getDataString());
			menu = Robolectric.buildActivity(MainMenu.class).setup().get();
			assertEquals(View.GONE, menu.findViewById(R.id.game_download).getVisibility());
		} finally {
			server.stop(0);
			System.clearProperty("gamead.image.url");
			System.clearProperty("gamead.market.link");
			// Removes the saved ad image so later starts show no ad.
			new File("/sdcard/.gameAd/AD_PORTRAIT.jpg").delete();
		}
	}
}
