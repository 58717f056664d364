package com.mivorio.dev92909.app101875;

import android.view.View;
import android.widget.AdapterView;

final class GalleryItemClickListener implements AdapterView.OnItemClickListener {
	final Flickr1975 gallery;
	GalleryItemClickListener(Flickr1975 gallery) {
		this.gallery = gallery;
	}
	/**
	 * The position is recorded after showItem so that the selection event that follows matches
	 * it and is not handled twice.
	 */
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
        gallery.showItem(position);
        gallery.lastPosition = position;	
	}
}
