/*
 * Drives the board as a user reaches it: MainMenu's high-score button has to start HighScore, then
 * the board is opened twice, once with no scores and once after four submissions, and each row is
 * checked for order, rank text, score text and rank image. ScoreServerRule gives every test a new
 * server, and showBoard pumps the main looper until the background fetch posts its adapter.
 */
package com.solbelor.gamebox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solbelor.physical.MainMenu;
import com.solbelor.physical.R;
import com.solbelor.rpc.gamebox.GameBoxTransport;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Job 2: main menu, high-score button, the board of the stand-in score server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class HighScoreJobTest {

	@Rule
	public final ScoreServerRule scores = new ScoreServerRule();

	@Test
	public void listsTheStoredScoresBestFirst() throws Exception {
		// Robolectric's media player needs to be told the length of each sound it opens.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		// 6.5 s of looper time takes the menu past its splash so the buttons can be clicked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));
		menu.findViewById(R.id.gamebox).performClick();
		Intent board = shadowOf(menu).getNextStartedActivity();
		assertEquals(HighScore.class.getName(), board.getComponent().getClassName());

		// an empty board
		assertEquals(0, showBoard(board).getCount());

		// Scores go straight through the transport singleton, which the rule has pointed at its
		// server.
		GameBoxTransport transport = GameBoxTransport.INSTANCE;
		transport.submitGameScores("ann", Constant.PACKAGE_NAME, 300, "en", "device-1");
		transport.submitGameScores("bob", Constant.PACKAGE_NAME, 900, "en", "device-2");
		transport.submitGameScores("cid", Constant.PACKAGE_NAME, 600, "fr", "device-3");
		transport.submitGameScores("dan", Constant.PACKAGE_NAME, 100, "de", "device-4");

		// Only a parent for getView; it is never shown.
		ListView list = new ListView(menu);
		ListAdapter adapter = showBoard(board);
		assertEquals(4, adapter.getCount());
		// Expected order is by score, highest first: 900, 600, 300, 100, with ranks 1 to 4 taken
		// from each row's position.
		String[] names = { "bob", "cid", "ann", "dan" };
		int[] scores = { 900, 600, 300, 100 };
		for (int i = 0; i < 4; i++) {
			View row = adapter.getView(i, null, list);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.name)).getText().toString());
			assertEquals("Rank:" + (i + 1), ((TextView) row.findViewById(R.id.rank)).getText().toString());
			assertEquals("Score:" + scores[i], ((TextView) row.findViewById(R.id.score)).getText().toString());
			// Only the first three rows show the rank image; the fourth has it GONE.
			assertEquals(i < 3 ? View.VISIBLE : View.GONE, row.findViewById(R.id.rank_img).getVisibility());
		}
	}

	/**
	 * Starts the board screen and waits for its list.
	 */
	private static ListAdapter showBoard(Intent intent) throws InterruptedException {
		// A new activity each time, so its thread fetches the board again.
		HighScore screen = Robolectric.buildActivity(HighScore.class, intent).setup().get();
		// HighScore's content view is its ListView, the only child of the content frame.
		ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		// At most 500 rounds of 20 ms, about 10 s; the loop stops at the first adapter and returns
		// null if none arrives.
		for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return list.getAdapter();
	}
}
