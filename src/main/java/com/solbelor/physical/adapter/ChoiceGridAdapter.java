/*
 * Builds the level-selection grid for one box of levels, showing each level's number and star
 * rating, or a locked tile. getView inflates a fresh cell and asks getStarCount for the stars.
 * getStarCount reads the box number from the activity's intent and maps box and position to a
 * level number, box*9 + position + 1. It then looks up the stored stars in private score
 * preferences. The context must be an Activity, because the constructor casts it.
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

import com.solbelor.physical.R;
import com.solbelor.physical.constant.Constant;
import com.solbelor.physical.util.PhysicalUtil;
import com.solbelor.util.StringUtil;

public class ChoiceGridAdapter extends BaseAdapter {
	private LayoutInflater _inflater;
	private Activity _activity;
	private int[] _array;
	
	/**
	 * Indexed by star count from 0 to 3; getView clamps higher counts to the last image.
	 */
	private int [] star ={R.drawable.star_0,R.drawable.star_1,
			R.drawable.star_2,R.drawable.star_3};

	public ChoiceGridAdapter(Context context,int[] array) {
		_inflater = LayoutInflater.from(context);
		_activity = (Activity) context;
		_array = array;
	}

	@Override
	public int getCount() {
		return _array.length;
	}

	@Override
	public Object getItem(int position) {
		return _array[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		int count = getStarCount(position + 1);
		
		// convertView is not reused; every call inflates a new cell.
		convertView=_inflater.inflate(R.layout.choice_game_item, parent, false);
		
		ImageView imageBG = (ImageView) convertView.findViewById(R.id.background);
		ImageView image = (ImageView) convertView.findViewById(R.id.star);
		TextView tx = (TextView) convertView.findViewById(R.id.game_count);

		// Zero or more stars shows the level number and star image, while -1 hides both and shows
		// the locked background.
		if (count >= 0) {
			tx.setText(""+(position+1));
			image.setImageResource(star[Math.min(count, star.length - 1)]);
		} else {
			tx.setVisibility(View.GONE);
			image.setVisibility(View.INVISIBLE);
			imageBG.setImageResource(R.drawable.level_selection_locked);
		}
		return convertView;
	}
	

	// returns the stored stars of a level, 0 for the unlocked level not yet scored, -1 for locked
	private int getStarCount(int gameNumber) {
		// Without the intent extra, box is -1 and the box>=0 test below locks the level.
		int box = _activity.getIntent().getIntExtra(Constant.GAME_BOX_NUMBER, -1);

		SharedPreferences preference = _activity.getSharedPreferences(Constant.GAME_SCORE, Context.MODE_PRIVATE);
		String name = PhysicalUtil.getGameNameByNumber(box * 9 + gameNumber);

		SharedPreferences preferences = _activity.getSharedPreferences(Constant.CURRENT_GAME_PREF,
				Context.MODE_PRIVATE);
		int enableGameNumber = preferences.getInt(Constant.CURRENT_GAME, -1);
		
		// For box 1 and position 2, gameNumber is 3 and the level is 12. If CURRENT_GAME is 12 and
		// no score is stored, the result is 0, so the cell shows unlocked with no stars.
		if(enableGameNumber==(box*9+gameNumber)){
				
				int ii=preference.getInt(name, -1);
				return (ii<0)?0:((box>=0&&StringUtil.isNotEmpty(name))?(preference.getInt(name, -1)):-1);
			}
		
		// Every other level returns its stored stars, or -1 when it has no score, no box or no
		// name.
		return (box>=0&&StringUtil.isNotEmpty(name))?(preference.getInt(name, -1)):-1;
	}

}
