package com.mivorio.dev92909.app101875;

import android.view.MenuItem;

/**
 * Refresh menu item; refreshFeed(true) is called on every click.
 */
final class GalleryMenuItemListener implements MenuItem.OnMenuItemClickListener {
	final Flickr1975 gallery;
	GalleryMenuItemListener(Flickr1975 gallery) {
		this.gallery = gallery;
	}
	
	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		gallery.refreshFeed(true);
		return true;
	}

}
