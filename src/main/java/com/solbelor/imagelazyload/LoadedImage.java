package com.solbelor.imagelazyload;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * ImageDownloader's result: shows the downloaded image in its view; run it on the UI thread.
 */
public class LoadedImage extends ImageDisplayer {

	public LoadedImage(ImageView view, Drawable d, ProgressBar progress) {
		super(view, d, progress);
	}
}
