/*
 * Answers image requests from a cache at once and queues misses for a background worker. load
 * checks the cache, adds an ImageRequest to pendingRequests under that list's lock on a miss, and
 * makes sure the worker thread is running. Images that were not cached reach the caller through
 * the request's callback.
 */
package com.mivorio.dev92909.app101875;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.util.ArrayList;

public class ImageLoader {
	private final ImageLoaderRunnable worker;
    private Thread thread;
	private static final String LOG_TAG = ImageLoader.class.getName();
	final Handler handler;
	final ImageCache cache;
	final ArrayList pendingRequests;

	public static ImageLoader create() {
		return new ImageLoader(new SoftImageCache());
	}

	private ImageLoader(ImageCache cache) {
		// The no-argument Handler binds to the current thread's Looper, so create must run on a
		// thread that has one, such as the UI thread.
		handler = new Handler();
		worker = new ImageLoaderRunnable(this);
		thread = new Thread(worker);
		this.cache = cache;
		pendingRequests = new ArrayList();
	}

    public final Drawable load(String url, ImageCallback callback) {

    	// containsKey can be true after the soft reference was cleared; getBitmap then gives null
    	// and the image is requested again.
    	if (cache.containsKey(url)) {
    		Bitmap bitmap = cache.getBitmap(url);
    		if (bitmap != null) {
    			return new BitmapDrawable(bitmap);
    		}
    	}

    	ImageRequest request = new ImageRequest(this);
		request.url = url;
		request.callback = callback;
		synchronized (pendingRequests) {
			pendingRequests.add(request);
		}

    	// Starts the worker on first use and replaces it once it has finished.
    	if (thread.getState() == Thread.State.NEW) {
    		thread.start();
    	}
    	else if (thread.getState() == Thread.State.TERMINATED){
    		thread = new Thread(worker); //can't start a thread twice
    		thread.start();
    	}

    	// null tells the caller the image will come through the callback.
    	return null;
    }
}
