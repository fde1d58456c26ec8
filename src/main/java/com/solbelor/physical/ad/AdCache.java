package com.solbelor.physical.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.solbelor.util.StorageUtils;

import java.io.File;

/**
 * This class is in charge of getting game ad info
 */
public final class AdCache {
	private Context context;

	/**
	 * Stores the image info that retrieved from the game ad prefs.
	 */
	private Drawable drawable = null;

	/**
	 * An AdLoader instance that can load images from web
	 */
	@SuppressWarnings("unused")
	private AdLoader adLoader;

	/**
	 * The shared preferences that stored game ad info for sytem.
	 */
	private SharedPreferences prefs;

	private boolean portrait;

	public AdCache(Context context) {
		this.context = context;
		portrait = true;

		// This starts a new background fetch, so the image read below is whatever an earlier fetch
		// left on disk.
		adLoader = new AdLoader(this.context);
		prefs = this.context.getSharedPreferences(
				"game_ad_version_preference", Context.MODE_PRIVATE);
		// Only a positive saved version means a download was recorded. Otherwise drawable stays
		// null.
		if (prefs.getInt("game_ad_version", -1) > 0) {
			String fileName;
			if (portrait)
				fileName = "/sdcard/.gameAd/" + "AD_PORTRAIT.jpg";

			else
				fileName = "/sdcard/.gameAd/" + "AD_LANDSCAPE.jpg";

			File file = new File(fileName);

			StorageUtils.prepareFile(file);
			
			// A missing file yields a null drawable rather than an error.
			drawable = file.exists() ? Drawable.createFromPath(fileName)
					: null;
		}

	}

	/**
	 * return the image info form the local SDCARD.
	 */
	public final Drawable getDrawable() {
		// The ad is hidden once clicked, or when the saved market link equals this app's own
		// package name.
		if (prefs.getBoolean("game_ad_isclicked", false)
				|| context.getPackageName().equals(
						prefs.getString("game_ad_marketlink", "")))
			return null;

		return drawable;
	}

	/**
	 * Retrieves ad info (packageName) form the SharedPreference.
	 */
	public final String getMarketLink() {
		return prefs.getString("game_ad_marketlink", "");
	}

}
