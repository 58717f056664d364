/*
 * Menu handler that calls prepareForRefresh on the pull list when one exists, then reloads the
 * feed with refreshFeed(true) and reports the click handled.
 */
package com.mivorio.dev92909.app101875;

import android.view.MenuItem;

final class RefreshMenuClickListener implements MenuItem.OnMenuItemClickListener {
	final Youtube11852 activity;

	RefreshMenuClickListener(final Youtube11852 activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onMenuItemClick(final MenuItem item) {
		if (activity.pullRefreshList != null) {
			activity.pullRefreshList.prepareForRefresh();
		}
		activity.refreshFeed(true);
		return true;
	}
}
