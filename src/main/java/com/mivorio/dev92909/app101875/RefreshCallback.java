package com.mivorio.dev92909.app101875;

/**
 * Pull-to-refresh callback that forces a refresh of the feed activity.
 */
final class RefreshCallback implements Callback {
	final Rss14821 activity;

	RefreshCallback(final Rss14821 activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		activity.refresh(true);
	}
}
