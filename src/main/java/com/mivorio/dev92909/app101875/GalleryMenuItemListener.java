package com.mivorio.dev92909.app101875;

import android.view.MenuItem;

/**
 * Refresh menu item; refresh(true) is called on every click.
 */
final class GalleryMenuItemListener implements MenuItem.OnMenuItemClickListener {
	final GalleryActivity gallery;
	GalleryMenuItemListener(GalleryActivity gallery) {
		this.gallery = gallery;
	}
	
	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		gallery.refresh(true);
		return true;
	}

}
