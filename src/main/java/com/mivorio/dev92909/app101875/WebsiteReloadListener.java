/*
 * Menu click handler that reloads the owner's Website51416 web view and returns true to consume
 * the click.
 */
package com.mivorio.dev92909.app101875;

import android.view.MenuItem;

final class WebsiteReloadListener implements MenuItem.OnMenuItemClickListener {
    final Website51416 website;

    WebsiteReloadListener(Website51416 website) {
        this.website = website;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        website.webView.reload();
        return true;
    }
}
