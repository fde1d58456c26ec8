/*
 * Applies a fetched image to a row: it hides the progress bar and shows the image view. It sets
 * the drawable only when one exists, so after a failed download the view keeps whatever image it
 * already had.
 */
package com.solbelor.imagelazyload;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class ImageDisplayer implements Runnable {

	protected Drawable _drawable;

	protected ImageView _view;

	protected ProgressBar _progress;

	public ImageDisplayer(ImageView view, Drawable d, ProgressBar progress) {
		_view = view;
		_drawable = d;
		_progress = progress;
	}

	@Override
	public void run() {
		_progress.setVisibility(View.GONE);
		_view.setVisibility(View.VISIBLE);
		if(_drawable!=null)
			_view.setImageDrawable(_drawable);
	}
}
