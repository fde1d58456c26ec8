/*
 * Supplies one level-selection grid cell per entry of levelStars, but each cell's stars are read
 * from shared preferences; the array only sets the cell count. The box number comes from the
 * hosting activity's intent, so the context must be an Activity.
 */
package com.solbelor.physical.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbelor.util.StringUtil;
import com.solbelor.physical.R;
import com.solbelor.physical.config.GameConfig;
import com.solbelor.physical.util.GameUtils;

/**
 * this is an adapter for choice game gridview.
 */
public final class StarAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Activity activity;
	
	private int[] levelStars;
	/**
	 * Indexed by stars earned, so valid star values are 0 to 3.
	 */
	private int[] starImages = { R.drawable.star_0, R.drawable.star_1,
			R.drawable.star_2, R.drawable.star_3 };

	public StarAdapter(Context context, int[] levelStars) {
		this.inflater = LayoutInflater.from(context);
		// Throws ClassCastException if the context is not an Activity.
		this.activity = (Activity) context;
		this.levelStars = levelStars;
	}

	@Override
	public final int getCount() {
		return levelStars.length;
	}

	@Override
	public final Object getItem(int position) {
		return levelStars[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// One-based level within the box.
		int gameCount = position + 1;
		int gameBoxNumber = activity.getIntent().getIntExtra(
				GameConfig.gameBoxNumberKey, -1);
		int star = -1;
		SharedPreferences sp = activity.getSharedPreferences(
				GameConfig.gameScoreKey, Context.MODE_PRIVATE);
		// Levels are numbered globally, nine per box: box 2, position 4 gives gameCount 5 and
		// level 2*9+5 = 23.
		String level = GameUtils.getLevelKey(gameBoxNumber * 9 + gameCount);
		SharedPreferences pref = activity.getSharedPreferences(
				GameConfig.currentGamePrefKey, Context.MODE_PRIVATE);
		// The current level shows unlocked with zero stars while it has no stored score; otherwise
		// the stored score is used, and -1 (no entry) leaves the cell locked.
		if (pref.getInt(GameConfig.currentGameKey, -1) == gameCount
				+ 9 * gameBoxNumber && sp.getInt(level, -1) < 0) {

			star = 0;
		} else if (gameBoxNumber >= 0 && StringUtil.isNotEmpty(level)) {
			star = sp.getInt(level, -1);
		}
		// convertView is not reused; a new view is inflated on every call.
		View view = inflater.inflate(R.layout.choice_game_item, parent, false);
		ImageView background = (ImageView) view.findViewById(R.id.background);
		ImageView star_ = (ImageView) view.findViewById(R.id.star);
		TextView gameText = (TextView) view.findViewById(R.id.game_count);
		if (star >= 0) {
			gameText.setText("" + (position + 1));
			star_.setImageResource(starImages[star]);
		} else {

			// Locked cells hide the number and star and swap in the locked background.
			gameText.setVisibility(View.GONE);
			star_.setVisibility(View.INVISIBLE);
			background.setImageResource(R.drawable.level_selection_locked);
		}
		return view;
	}
}
