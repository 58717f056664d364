/*
 * Menu click handler that reloads Website51416's WebView and returns true so the click counts as
 * consumed.
 */
package com.mivorio.dev92909.app101875;

import android.view.MenuItem;

final class ReloadMenuItemListener implements MenuItem.OnMenuItemClickListener {
	final Website51416 browser;
	ReloadMenuItemListener(Website51416 browser) {
		this.browser = browser;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		browser.webView.reload();
		return true;
	}

}
