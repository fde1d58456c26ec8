package com.solbelor.gamebox;

import android.graphics.drawable.Drawable;

import com.solbelor.util.StringUtil;

import java.io.File;
import java.util.HashMap;

/**
 * Flag images that ImageDownloader has already saved to the gamebox folder, so that a row shows
 * them without downloading them again.
 */
final class ImageCache {

	private static final String SAVE_PATH = "/sdcard/.gamebox/";

	private static HashMap<String, Drawable> cache = new HashMap<String, Drawable>();

	/**
	 * The image saved for url, or null if it has not been downloaded yet.
	 */
	static Drawable get(String url) {
		if (StringUtil.isEmpty(url))
			return null;
		Drawable draw = cache.get(url);
		if (draw == null) {
			// ImageDownloader names the file after the last segment of the URL.
			File file = new File(SAVE_PATH + url.substring(url.lastIndexOf('/') + 1));
			if (file.exists()) {
				draw = Drawable.createFromPath(file.getPath());
				cache.put(url, draw);
			}
		}
		return draw;
	}
}
