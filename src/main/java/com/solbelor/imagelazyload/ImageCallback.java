package com.solbelor.imagelazyload;

import android.widget.ImageView;

/**
 * Told by ImageDownloader when a download starts (caller's thread) and when its image is ready
 * (the download thread, or the caller's if the image was cached). Run the LoadedImage on the UI
 * thread.
 */
public interface ImageCallback {

	public void onLoading(ImageView view);

	public void onLoaded(LoadedImage image);
}
