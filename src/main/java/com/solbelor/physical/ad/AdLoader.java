package com.solbelor.physical.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.solbelor.service.gamead.model.AdInfo;

/**
 * AdLoader
 * This class is in charge of loading game ad from webs.
 */
public final class AdLoader {
	private Context context;

	/**
	 * Stores the ad info fetched from the ad service.
	 */
	AdInfo adInfo;

	/**
	 * the hint whether the device is in portrait.
	 */
	boolean portrait;

	/**
	 * The preferences that save game ad info.
	 */
	SharedPreferences prefs;

	public AdLoader(Context context) {
		this.context = context;
		portrait = true;
		// AdCache reads this same preference file, so the version saved here decides whether
		// AdCache loads an image.
		prefs = this.context.getSharedPreferences(
				"game_ad_version_preference", Context.MODE_PRIVATE);
		// Construction starts the background fetch at once, so adInfo stays null until AdLoadTask
		// sets it.
		new AdLoadTask(this).execute((Void) null);
	}

}
