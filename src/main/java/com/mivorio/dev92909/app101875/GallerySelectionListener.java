package com.mivorio.dev92909.app101875;

import android.view.View;
import android.widget.AdapterView;

final class GallerySelectionListener implements AdapterView.OnItemSelectedListener {
	final Flickr1975 gallery;
	GallerySelectionListener(Flickr1975 gallery) {
		this.gallery = gallery;
	}
	
	/**
	 * Skips the selection that matches the clicked position, which the click already showed, then
	 * clears the pending position.
	 */
	@Override
	public final void onItemSelected(AdapterView parent, View view,
			int position, long id) {
		if (gallery.lastPosition != position) {
            gallery.showItem(position);
        }
		gallery.lastPosition = -1;
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
	}
}
