package com.solbelor.imagelazyload;

import android.widget.ImageView;

/**
 * Told by ImageReceiver when a download starts (caller's thread) and when its image is ready
 * (the download thread, or the caller's if the image was cached). Run the ImageDisplayer on the
 * UI thread.
 */
public interface ImageReceivedCallback {

	public void onDownloading(ImageView view);

	public void onImageReceived(ImageDisplayer displayer);
}
