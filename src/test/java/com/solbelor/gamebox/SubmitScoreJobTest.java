package com.solbelor.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.solbelor.physical.R;
import com.solbelor.physical.SubmitActivity;
import com.solbelor.physical.config.GameConfig;
import com.solbelor.rpc.gamebox.GameBoxTransport;
import com.solbelor.util.preference.DefaultPreferenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 1: the submit screen sends the total score to the stand-in score server and toasts the
 * rank.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitScoreJobTest {

	@Rule
	public final ScoreServerRule scores = new ScoreServerRule();

	@Test
	public void submitsTheTotalScoreUnderANameAndToastsTheRank() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		app.getSharedPreferences(GameConfig.totalScorePrefKey, Context.MODE_PRIVATE).edit()
				.putInt(GameConfig.totalScoreKey, 1234).commit();
		GameBoxTransport.INSTANCE.submitGameScores("bob", Constant.PACKAGE_NAME, 5000, "en", "device-2");

		SubmitActivity screen = Robolectric.buildActivity(SubmitActivity.class).setup().get();
		assertEquals(app.getString(R.string.total_score) + ": 1234",
				((TextView) screen.findViewById(R.id.total_score)).getText().toString());
		EditText name = (EditText) screen.findViewById(R.id.input_name);
		assertEquals(app.getString(R.string.inputname), name.getText().toString());

		// the placeholder and an empty name are refused
		assertEquals(app.getString(R.string.same_name), clickSubmit(screen));
		name.setText("");
		assertEquals(app.getString(R.string.same_name), clickSubmit(screen));

		// a new name: createuser, submitscore, getrank; bob is ahead
		name.setText("alice");
		assertEquals(app.getString(R.string.submit_successful) + "\nYour rank in global: 2",
				clickSubmit(screen));
		assertEquals("alice", GameBoxTransport.INSTANCE
				.getTopScoresOfGame(Constant.PACKAGE_NAME, 10, 0).get(1).userName);

		// the name is kept for the next time
		screen = Robolectric.buildActivity(SubmitActivity.class).setup().get();
		assertEquals("alice", ((EditText) screen.findViewById(R.id.input_name)).getText().toString());
		assertEquals("alice", DefaultPreferenceUtil.getString(app, GameboxUtil.NAME, null));

		// the server down
		scores.server.stop();
		assertEquals(app.getString(R.string.submit_failed), clickSubmit(screen));
		// a new name whose user could not be created is not kept, so the next try creates it
		((EditText) screen.findViewById(R.id.input_name)).setText("carol");
		assertEquals(app.getString(R.string.submit_failed), clickSubmit(screen));
		assertEquals("alice", DefaultPreferenceUtil.getString(app, GameboxUtil.NAME, null));
	}

	/**
	 * Clicks the submit button and returns the toast it leads to.
	 */
	private static String clickSubmit(SubmitActivity screen) throws InterruptedException {
		ShadowToast.reset();
		screen.findViewById(R.id.submit_btn).performClick();
		for (int i = 0; i < 500 && ShadowToast.shownToastCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("no toast", ShadowToast.shownToastCount() > 0);
		return ShadowToast.getTextOfLatestToast();
	}
}
