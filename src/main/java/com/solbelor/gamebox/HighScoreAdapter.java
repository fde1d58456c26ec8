/*
 * Binds a list of per-player score maps to the rows of a list view, one row per map. getView
 * reuses a recycled row through the ViewHolder kept in its tag. It fills in the name, rank and
 * score texts and shows a medal image for ranks 1 to 3. For the flag, it uses the image ImageCache
 * returns; failing that, it starts an ImageDownloader that reports through the shared
 * ImageCallback while the row's progress bar shows.
 */
package com.solbelor.gamebox;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbelor.util.StringUtil;
import com.solbelor.imagelazyload.ImageCallback;
import com.solbelor.imagelazyload.ImageDownloader;
import com.solbelor.physical.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class HighScoreAdapter extends BaseAdapter{

	private Activity activity;
	/**
	 * Each element must be a HashMap with the keys flag_link, rank, name and score; getView casts
	 * them without checks.
	 */
	private ArrayList items = new ArrayList();
	private LayoutInflater inflater;
	private Drawable defaultDrawable;
	private ImageCallback imageLoader;
	
	public HighScoreAdapter (Context context, ArrayList items, Drawable defaultDrawable, ImageCallback imageLoader){
		// The context must be an Activity; any other Context throws ClassCastException here.
		this.activity = (Activity) context;
		this.items = items;
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.defaultDrawable = defaultDrawable;
		this.imageLoader = imageLoader;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		
		HashMap data = (HashMap) items.get(position);
		
		// Only a fresh row looks up its child views; a recycled row gets them back from its tag,
		// so findViewById is not repeated on every scroll.
		if (convertView == null){
			view = inflater.inflate(R.layout.gamebox_highscore_list_row, null);
			
			holder = new ViewHolder();
			
			holder.flag = (ImageView) view.findViewById(R.id.flag);
			holder.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
	        holder.name = (TextView) view.findViewById(R.id.name);
	        holder.rank = (TextView) view.findViewById(R.id.rank);
	        holder.score = (TextView) view.findViewById(R.id.score);
	        holder.rankImage = (ImageView) view.findViewById(R.id.rank_img);
	        
	        view.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		
		String flagLink = (String) data.get("flag_link");
		Drawable draw = ImageCache.get(flagLink);
        if (draw != null){
        	holder.flag.setImageDrawable(draw);
        	holder.progressBar.setVisibility(View.GONE);
        }
        else{
        	
        	// The default image goes in first so a recycled row never keeps the previous player's
        	// flag while the new one loads.
        	holder.flag.setImageDrawable(defaultDrawable);
        	
        	// With no link there is nothing to fetch, so the spinner is hidden and the default
        	// image stays.
        	if (StringUtil.isEmpty(flagLink)){
				holder.progressBar.setVisibility(View.GONE);
			}
        	else{
        		holder.progressBar.setVisibility(View.VISIBLE);
        		// The constructor itself either reports at once, if the link is already in the
        		// downloader's own map, or starts the download thread; a copy of the file is
        		// written under /sdcard/.gamebox/.
        		new ImageDownloader(flagLink, imageLoader, holder.flag, defaultDrawable, holder.progressBar, "/sdcard/.gamebox/");
        	}
        }
        
        // rank and score must hold Integer values; a missing key makes intValue throw
        // NullPointerException.
        int rank = ((Integer) data.get("rank")).intValue();
        
        holder.name.setText((String) data.get("name"));
        holder.rank.setText("Rank:" + rank);
        holder.score.setText("Score:" + ((Integer) data.get("score")).intValue());
        
        // Ranks 1, 2 and 3 each pick their own medal; any other rank, such as 0 or 4, hides the
        // image so a reused row doesn't keep an old medal.
        if (rank > 0 && rank < 4){
			holder.rankImage.setVisibility(View.VISIBLE);
			
			if (rank == 1)
				holder.rankImage.setImageResource(R.drawable.gamebox_rank1);
			if (rank == 2)
				holder.rankImage.setImageResource(R.drawable.gamebox_rank2);
			if (rank == 3)
				holder.rankImage.setImageResource(R.drawable.gamebox_rank3);
        }
        else{
        	holder.rankImage.setVisibility(View.GONE);			
		}
		
        return view;
	}

}
