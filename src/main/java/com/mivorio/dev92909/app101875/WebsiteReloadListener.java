package com.mivorio.dev92909.app101875;

import android.view.MenuItem;

/**
 * Menu action that reloads the page in the Website51414 web view.
 */
final class WebsiteReloadListener implements MenuItem.OnMenuItemClickListener {
    final Website51414 website;

    WebsiteReloadListener(Website51414 website) {
        this.website = website;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning true marks the click as handled.
        website.webView.reload();
        return true;
    }
}
