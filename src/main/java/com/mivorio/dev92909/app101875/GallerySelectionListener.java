package com.mivorio.dev92909.app101875;

import android.view.View;
import android.widget.AdapterView;

final class GallerySelectionListener implements AdapterView.OnItemSelectedListener {
	final Flickr1975 gallery;
	GallerySelectionListener(Flickr1975 gallery) {
		this.gallery = gallery;
	}
	
	/**
	 * Handles selection only when no click is pending or it matches the clicked position, then
	 * clears the pending position.
	 */
	@Override
	public final void onItemSelected(AdapterView parent, View view,
			int position, long id) {
		if (gallery.lastPosition == -1 || gallery.lastPosition == position) {
			gallery.lastPosition = -1;
            gallery.showItem(position);
        }
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
	}
}
