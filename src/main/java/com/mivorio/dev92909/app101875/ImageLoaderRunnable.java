package com.mivorio.dev92909.app101875;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * ImageLoader's worker: takes the pending requests in turn, downloads each image with
 * BitmapDownloader unless it is cached, caches it and calls the request's callback on the loader's
 * handler. It ends when nothing is pending, and ImageLoader starts it again.
 */
final class ImageLoaderRunnable implements Runnable {
	final ImageLoader loader;

	ImageLoaderRunnable(ImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		while (true) {
			final ImageRequest request;
			synchronized (loader.pendingRequests) {
				if (loader.pendingRequests.isEmpty()) {
					return;
				}
				request = (ImageRequest) loader.pendingRequests.remove(0);
			}
			Bitmap bitmap = loader.cache.containsKey(request.url) ? loader.cache.getBitmap(request.url) : null;
			if (bitmap == null) {
				bitmap = BitmapDownloader.downloadBitmap(request.url);
				if (bitmap == null) {
					continue;
				}
				loader.cache.putBitmap(request.url, bitmap);
			}
			final Drawable drawable = new BitmapDrawable(bitmap);
			loader.handler.post(new Runnable() {
				@Override
				public void run() {
					request.callback.onImageLoaded(drawable);
				}
			});
		}
	}
}
