package com.mivorio.dev92909.app101875;

import android.view.MenuItem;

/**
 * Refresh menu item: shows the refresh state, if that view exists, and forces a reload.
 */
final class RefreshMenuClickListener implements MenuItem.OnMenuItemClickListener {
	final Rss14821 activity;

	RefreshMenuClickListener(final Rss14821 activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onMenuItemClick(final MenuItem item) {
		if (activity.refreshView != null) {
			activity.refreshView.prepareForRefresh();
		}
		activity.refresh(true);
		// Returning true marks the click as handled.
		return true;
	}
}
