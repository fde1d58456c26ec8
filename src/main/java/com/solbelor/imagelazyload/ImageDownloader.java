/*
 * Fetches one image over the network on its own thread and hands it to an ImageCallback. Every
 * result goes into a static map keyed by url and shared by all instances. The constructor checks
 * that map first. On a hit it calls onLoaded right away on the caller's thread; on a miss it calls
 * onLoading and starts run. run decodes the stream, saves a copy when a save path is given, stores
 * the result and calls onLoaded from the download thread.
 */
package com.solbelor.imagelazyload;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.solbelor.util.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public final class ImageDownloader extends Thread{
	protected String url;
	protected ImageCallback callback;
	protected ImageView imageView;
	protected ProgressBar progressBar;
	protected static HashMap cache = new HashMap();
	/**
	 * Static, so each new downloader replaces this value for all of them.
	 */
	protected static Drawable defaultDrawable;
	protected String savePath;
	
	public ImageDownloader (String url, ImageCallback callback, ImageView imageView, Drawable defaultDrawable, ProgressBar progressBar, String savePath){
		this.url = url;
		this.callback = callback;
		this.imageView = imageView;
		this.progressBar = progressBar;
		ImageDownloader.defaultDrawable = defaultDrawable;
		this.savePath = savePath;
		boolean cached;
		Drawable cachedDraw;
		// The check and the read both happen under the map's lock, the same lock run takes for its
		// write.
		synchronized (cache){
			cached = cache.containsKey(url);
			cachedDraw = (Drawable) cache.get(url);
		}
		if (cached){
			LoadedImage loadedImage = new LoadedImage(this.imageView, cachedDraw, this.progressBar);
			callback.onLoaded(loadedImage);
		}
		else{
			this.callback.onLoading(this.imageView);
			start();
		}
	}
	
	@Override
	public final void run(){
		// to be safe, put the output here
		Drawable d = null;
		try {
			URL aURL = new URL(url);
			InputStream is = (InputStream) aURL.getContent();
		    try {
		    	d = Drawable.createFromStream(is, "src");
		    } finally {
		    	is.close();
		    }
		    
		    if (savePath != null){
		    	int lastSlash = url.lastIndexOf('/');
		    	// The file name is the text after the last slash: a url ending in /flags/fr.png
		    	// gives fr.png, which is appended straight to savePath, so savePath needs its own
		    	// trailing slash.
		    	String filename = url.substring(lastSlash + 1, url.length());
		    	String filePath = savePath + filename;
		    	FileUtils.saveFile(url, filePath);
		    }
		    
		} catch (MalformedURLException e) {
			// ignored; whatever was loaded is still published below
		} catch (IOException e) {
			// ignored; whatever was loaded is still published below
		} catch (NullPointerException e){
			// ignored; whatever was loaded is still published below
		}
		finally{
			// The result is stored even when it is null after a failed fetch, so later
			// constructors for the same url find the key and report null without downloading
			// again.
			synchronized (cache){
				cache.put(url, d);
			}
			LoadedImage loadedImage = new LoadedImage(this.imageView, d, this.progressBar);
			
			callback.onLoaded(loadedImage);
		}
	}
}
