/*
 * Refresh menu handler: calls prepareForRefresh on the owner's pull-refresh list when it exists,
 * then refreshFeed(true), and consumes the click.
 */
package com.mivorio.dev92909.app101875;

import android.view.MenuItem;

final class YoutubeRefreshMenuListener implements MenuItem.OnMenuItemClickListener {
    final Youtube11852 owner;

    YoutubeRefreshMenuListener(Youtube11852 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (owner.pullRefreshList != null)
            owner.pullRefreshList.prepareForRefresh();

        owner.refreshFeed(true);
        return true;
    }
}
