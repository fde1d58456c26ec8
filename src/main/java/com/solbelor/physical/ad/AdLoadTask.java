/*
 * Runs on a background thread, asks the ad service for the current ad info and, when its version
 * differs from the stored one, downloads the ad images and records the new version, market link
 * and a cleared click flag. It shares the creating AdLoader's portrait flag, prefs and adInfo
 * field. A ServiceException is logged and leaves the prefs untouched.
 */
package com.solbelor.physical.ad;

import android.os.AsyncTask;

import com.solbelor.service.error.ServiceException;
import com.solbelor.service.gamead.GameAdService;
import com.solbelor.util.FileUtils;

import java.io.IOException;
import java.util.List;

final class AdLoadTask extends AsyncTask<Void, Void, Integer> {
	final AdLoader adLoader;

	AdLoadTask(AdLoader adloader) {
		adLoader = adloader;
	}

	/**
	 * This is a method that using to getting images from web and set the info
	 * to the prefs.
	 */
	private Integer loadAds() {
		String fileUrl = "";
		try {
			// The fetched info goes onto the loader, not into the return value.
			adLoader.adInfo = GameAdService.instance.requestAdInfo(adLoader.portrait);
			// -1 means nothing stored yet; stored 3 with service version 4 triggers downloads,
			// while 4 and 4 does nothing.
			int adVersion = adLoader.prefs.getInt("game_ad_version", -1);
			if (adVersion != adLoader.adInfo.version) {
				
				int imageCount = adLoader.adInfo.imageCount;
				List<String> imageUrls = adLoader.adInfo.imageUrls;
				for (int i = 0; i < imageCount; i++) {
					fileUrl = imageUrls.get(i);
					
					String fileName;
					if (adLoader.portrait)
						fileName = "/sdcard/.gameAd/" + "AD_PORTRAIT.jpg";
					
					else
						fileName = "/sdcard/.gameAd/" + "AD_LANDSCAPE.jpg";
					
					try {
						// A failed download is only logged; the loop goes on and the prefs below
						// are still written.
						FileUtils.downloadFile(fileUrl, fileName);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				adLoader.prefs
						.edit()
						.putInt("game_ad_version",
								adLoader.adInfo.version).commit();
				adLoader.prefs
						.edit()
						.putString("game_ad_marketlink",
								adLoader.adInfo.marketLink).commit();
				// Clearing the flag lets AdCache.getDrawable return the new image again.
				adLoader.prefs.edit()
						.putBoolean("game_ad_isclicked", false)
						.commit();
			}
		} catch (ServiceException adException) {
			adException.printStackTrace();
		}

		// The result is always null.
		return null;
	}

	@Override
	protected final Integer doInBackground(Void... params) {
		return loadAds();
	}
}
