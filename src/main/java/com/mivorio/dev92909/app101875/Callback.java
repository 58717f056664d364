package com.mivorio.dev92909.app101875;

/**
 * Told when a PullToRefreshListView is pulled down to refresh.
 */
public interface Callback {
	void onRefresh();
}
