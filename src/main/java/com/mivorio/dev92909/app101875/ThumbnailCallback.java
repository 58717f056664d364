package com.mivorio.dev92909.app101875;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Shows a loaded image in its view, unless the view has been bound to another URL meanwhile.
 */
final class ThumbnailCallback implements ImageCallback {
	private final WeakReference<ImageView> viewRef;
	final String url;

	ThumbnailCallback(ImageView view, String url) {
		this.viewRef = new WeakReference<ImageView>(view);
		this.url = url;
	}

	@Override
	public void onImageLoaded(Drawable drawable) {
		ImageView view = viewRef.get();
		// TweetListAdapter tags the view with the URL it waits for.
		if (view != null && url.equals(view.getTag())) {
			view.setImageDrawable(drawable);
			view.setTag(null);
		}
	}
}
