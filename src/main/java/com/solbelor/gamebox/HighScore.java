package com.solbelor.gamebox;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.solbelor.imagelazyload.ImageCallback;
import com.solbelor.imagelazyload.LoadedImage;
import com.solbelor.logger.LoggerFactory;
import com.solbelor.rpc.exception.RpcException;
import com.solbelor.rpc.gamebox.GameBoxTransport;
import com.solbelor.rpc.gamebox.model.GameBoxScore;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The online board of the game named by the package_name extra: its top scores, best first,
 * fetched off the UI thread and listed with HighScoreAdapter. An empty or unreachable board
 * leaves the list empty.
 */
public class HighScore extends Activity implements ImageCallback {

	public static final int TOP_SCORES_LENGTH = 100;

	private ListView list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		list = new ListView(this);
		setContentView(list);

		final String packageName = getIntent().getStringExtra("package_name");
		new Thread() {
			@Override
			public void run() {
				final ArrayList items = new ArrayList();
				try {
					for (GameBoxScore score : GameBoxTransport.INSTANCE
							.getTopScoresOfGame(packageName, TOP_SCORES_LENGTH, 0)) {
						HashMap data = new HashMap();
						data.put("rank", Integer.valueOf(items.size() + 1));
						data.put("name", score.userName);
						data.put("score", Integer.valueOf(score.score));
						// The server keeps only a language code, no flag image.
						data.put("flag_link", "");
						items.add(data);
					}
				} catch (RpcException e) {
					LoggerFactory.logger.error(getClass(), e);
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						list.setAdapter(new HighScoreAdapter(HighScore.this, items, null, HighScore.this));
					}
				});
			}
		}.start();
	}

	@Override
	public void onLoading(ImageView view) {
		// HighScoreAdapter has already shown the row's progress bar.
	}

	@Override
	public void onLoaded(LoadedImage image) {
		runOnUiThread(image);
	}
}
