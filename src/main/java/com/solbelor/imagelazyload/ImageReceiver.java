/*
 * Loads an image by URL on its own thread and caches results in a static map shared by all
 * instances. The constructor checks the cache first. A hit passes an ImageDisplayer to the
 * callback at once on the calling thread; a miss calls onDownloading and starts the thread. run
 * fetches and decodes the stream, caches the result and hands a displayer to the callback.
 */
package com.solbelor.imagelazyload;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.solbelor.logger.LoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class ImageReceiver extends Thread {

	/**
	 * Guarded by synchronizing on the map itself; keys are URLs and values may be null.
	 */
	protected static HashMap<String, Drawable> DRAW_MAP = new HashMap<String, Drawable>();

	protected ImageReceivedCallback _callback;

	protected String _url;

	protected ImageView _imageView;

	protected ProgressBar _progress;

	public static void clearMap() {
		synchronized (DRAW_MAP) {
			DRAW_MAP.clear();
		}
	}

	public ImageReceiver(String url, ImageReceivedCallback callback, ImageView view, ProgressBar progress) {
		_url = url;
		_callback = callback;
		_imageView = view;
		_progress = progress;
		boolean cached;
		Drawable cachedDrawable = null;
		synchronized (DRAW_MAP) {
			// containsKey is used rather than a null check because a null value marks a URL whose
			// download already failed. That URL counts as cached and is not retried until
			// clearMap.
			cached = DRAW_MAP.containsKey(_url);
			if (cached) {
				cachedDrawable = DRAW_MAP.get(_url);
			}
		}
		if (cached) {
			
			ImageDisplayer displayer = new ImageDisplayer(_imageView, cachedDrawable, _progress);
			_callback.onImageReceived(displayer);			
			
		} else {
			LoggerFactory.logger.info(getClass(), "download", _url);
			_callback.onDownloading(_imageView);
			// Started last, after every field is set, so run sees a fully built receiver.
			start();
		}
	}

	@Override
	public void run() {
		Drawable d = null;
		try {
			URL url = new URL(_url);
			InputStream is = (InputStream) url.getContent();
			try {
				d = Drawable.createFromStream(is, "src");
			} finally {
				// Closed in its own finally so the stream is released even when decoding throws.
				is.close();
			}
		} catch (MalformedURLException e) {

			LoggerFactory.logger.error(getClass(), e);
		} catch (IOException e) {
			LoggerFactory.logger.error(getClass(), e);
		} catch (NullPointerException e) {
			LoggerFactory.logger.error(getClass(), e);
		} finally {
			// a failed download is cached as null too
			synchronized (DRAW_MAP) {
				DRAW_MAP.put(_url, d);
			}
			// On a miss this runs on the download thread, so the callback gets the displayer off
			// the caller's thread.
			ImageDisplayer displayer = new ImageDisplayer(_imageView, d, _progress);
			_callback.onImageReceived(displayer);
			LoggerFactory.logger.info(getClass(), "download finish,", _url);

		}
	}
}
