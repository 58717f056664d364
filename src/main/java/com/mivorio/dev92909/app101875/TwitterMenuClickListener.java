/*
 * Menu handler that calls prepareForRefresh on the activity's refresh view when present, then
 * reloads Twitter5705 and reports the click handled.
 */
package com.mivorio.dev92909.app101875;

import android.view.MenuItem;

final class TwitterMenuClickListener implements MenuItem.OnMenuItemClickListener {
	final Twitter5705 activity;

	TwitterMenuClickListener(final Twitter5705 activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onMenuItemClick(final MenuItem i) {
		if (activity.refreshView != null) {
			activity.refreshView.prepareForRefresh();
		}
		Twitter5705.reload(activity);
		return true;
	}
}
