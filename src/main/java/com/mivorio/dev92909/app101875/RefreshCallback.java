/*
 * Refresh callback that makes Youtube11852 reload its feed, passing true to refreshFeed.
 */
package com.mivorio.dev92909.app101875;

final class RefreshCallback implements Callback {
	final Youtube11852 activity;

	RefreshCallback(final Youtube11852 activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		activity.refreshFeed(true);
	}
}
