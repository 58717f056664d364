/*
 * Decodes one image URI off the UI thread and puts the result into a thumbnail view.
 * doInBackground opens the URI through the owning adapter's content resolver and decodes it.
 * onPostExecute then caches a successful bitmap and updates the view only if the view's tag still
 * refers to this task.
 */
package com.mivorio.dev92909.app101875;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;

final class ImageLoadTask extends AsyncTask<Uri, Void, Bitmap> {
	final GalleryAdapter owner;
	/**
	 * Held weakly so a pending task does not keep a discarded view alive.
	 */
	private final WeakReference<ImageView> imageViewRef;
	/**
	 * Written in the background by loadBitmap and read in onPostExecute; AsyncTask makes that
	 * write visible on the UI thread.
	 */
	private Uri uri;

	public ImageLoadTask(GalleryAdapter adapter, ImageView argImage) {
		super();
		this.owner = adapter;
		imageViewRef = new WeakReference<ImageView>(argImage);
	}

	@Override
	protected Bitmap doInBackground(Uri... params) {
		return loadBitmap(params);
	}

	@Override
	protected void onPostExecute(Bitmap b) {
		if (b != null) {
			// Cached even when the view is gone or now belongs to another task, so the next
			// request for this URI can skip decoding.
			GalleryAdapter.cacheBitmap(uri.toString(), b);
		}
		if (imageViewRef != null) {
			ImageView image_thumb = imageViewRef.get();
			if (image_thumb != null) {
				// The tag names the task currently bound to this view; if a recycled view was
				// handed to a newer task, this stale result is dropped.
				ImageLoadTask task = (ImageLoadTask)image_thumb.getTag();
				if (this == task) {
					if (b != null) {
						image_thumb.setImageBitmap(b);
						image_thumb.requestFocus();
					} else {
						image_thumb.setImageResource(R.drawable.flickr_feed_default);
					}
					// Clearing the tag unbinds the view, so no later result of this task can match
					// it.
					image_thumb.setTag(null);
				}
			}
		}
	}

	private Bitmap loadBitmap(Uri[] params) {
		// Only the first URI is used.
		uri = params[0];

		Bitmap b = null;
		try (InputStream is = owner.context.getContentResolver().openInputStream(uri);
				BufferedInputStream bis = new BufferedInputStream(is, 4096)) {
			b = BitmapFactory.decodeStream(bis);
		} catch (Exception e) {
		}
	    return b;
	}
}
