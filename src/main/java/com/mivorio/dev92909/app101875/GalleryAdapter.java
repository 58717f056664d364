/*
 * Cursor adapter for a thumbnail gallery. newView tags each row with an ImageViewHolder. bindView
 * then shows a cached bitmap if its soft reference survives, the default drawable if the row has
 * no thumb URL, or starts an ImageLoadTask for the item's content URI. The cache is a static map
 * shared by every adapter instance, keyed by content URI string and filled through cacheBitmap.
 */
package com.mivorio.dev92909.app101875;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

public final class GalleryAdapter extends CursorAdapter {
	static ColorDrawable placeholder = new ColorDrawable(0x00000000);
	// Thumbnail cache keyed by content URI, holding soft references to bitmaps.
	static final ConcurrentHashMap thumbnailCache = 
		new ConcurrentHashMap( 15 );
    static Html.ImageGetter imageGetter = new EmptyImageGetter();
    Context context;
    private final LayoutInflater inflater;
	private int idColumn;
	private int thumbColumn;
	private int thumbnailViewId;
	private boolean showThumbnails;
	private int itemLayoutId;

	/**
	 * Null bitmaps are ignored, so every entry wraps a real bitmap when stored.
	 */
	static void cacheBitmap(String key, Bitmap bitmap) {
		if (bitmap != null) {
			thumbnailCache.put(key, new SoftReference(bitmap));
		}
	}

	public GalleryAdapter(Context context, Cursor cursor, boolean showThumbnails) {
		// Call base class
		super(context, cursor, true);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemLayoutId = R.layout.flickr_gallery_item;
		// Throws IllegalArgumentException if the cursor lacks the _id or thumb column, so
		// construction fails before any binding.
		this.idColumn = cursor.getColumnIndexOrThrow("_id");
		this.thumbColumn = cursor.getColumnIndexOrThrow("thumb");
		this.thumbnailViewId = R.id.thumbnail;
		this.showThumbnails = showThumbnails;
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		// With attachToRoot false, the parent only supplies layout params, which is what an
		// adapter row needs.
		View view = inflater.inflate(itemLayoutId, parent, false);
		if (view != null) {
	        ImageViewHolder holder = new ImageViewHolder();
	        holder.view = (ImageView) view.findViewById(thumbnailViewId);
			view.setTag(holder);
		}
		return view;
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		// These early returns leave the view showing whatever its previous binding set.
		if (view == null || cursor == null) {
			return;
		}
        ImageViewHolder tag = (ImageViewHolder) view.getTag();
        if (tag == null) {
        	return;
        }
        
		// The row id is stored on the holder even when no ImageView was found.
		tag.version = cursor.getInt(idColumn);

        if (tag.view == null) {
        	return;
        }
		
		// Drops the reference to any earlier task before deciding what this row shows.
		tag.view.setTag(null);
		
		try {
			// The id is appended to the contract URI, so id 42 gives CONTENT_URI plus "/42", and
			// that string is the cache key.
			Uri contentUri = ContentUris.withAppendedId(ItemsContract.CONTENT_URI, cursor.getInt(idColumn));
			String cacheKey = contentUri.toString();
			SoftReference ref = null;
			Bitmap cachedBitmap = null;
			ref = (SoftReference) thumbnailCache.get(cacheKey);
			if (ref != null) {
				cachedBitmap = (Bitmap) ref.get();
		    	if (cachedBitmap == null) {
					/* Since our cache uses SoftReferences, it's entirely possible
					for the garbage collector to clear the Bitmaps from memory. 
					When that happens the SoftReference will still be there, but
					the Bitmap inside will be null, so we remove that key from the 
					HashMap and set the bitmap to null.  
					*/
					thumbnailCache.remove(cacheKey);
		        	cachedBitmap = null;
		    	}
			}
		    if (cachedBitmap != null) {
		        tag.view.setImageBitmap(cachedBitmap);
				tag.view.setTag(null);
		    }
			else {
				String urlString = cursor.getString( thumbColumn );
				// A null or empty thumb URL gets the default drawable with no load.
				if ( urlString == null || urlString.equals("")) {
		     		tag.view.setImageResource(R.drawable.flickr_feed_default);
				}
				else {
	       			// Clearing the image keeps a recycled view from showing the previous row's
	       			// bitmap while loading.
	       			tag.view.setImageBitmap(null);
		    		ImageLoadTask task = new ImageLoadTask(this, tag.view);
					// The task is kept as the ImageView's tag so it can be reached from the view.
					tag.view.setTag(task);
		    		// The task is given the content URI, not the thumb URL string.
		    		task.execute(contentUri);
				}				
			}
		}
		catch (Exception x) {
		}
	}
}
