/*
 * On refresh, reloads Twitter5705 if its refresh view is still refreshing, otherwise just finishes
 * the refresh.
 */
package com.mivorio.dev92909.app101875;

final class TwitterCallback implements Callback {
	final Twitter5705 activity;

	TwitterCallback(final Twitter5705 activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		if (activity.refreshView.isRefreshing()) {
			Twitter5705.reload(activity);
		} else {
			activity.finishRefresh();
		}
	}
}
