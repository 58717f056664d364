/*
 * Refresh callback that asks the Youtube11852 owner to reload its feed, passing true.
 */
package com.mivorio.dev92909.app101875;

final class YoutubeRefreshCallback implements Callback {
    final Youtube11852 owner;

    YoutubeRefreshCallback(Youtube11852 owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.refreshFeed(true);
    }
}
