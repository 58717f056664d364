/*
 * Lists three ways to open an item: show RSS content, open the link in the app, or open it in the
 * browser.
 */
package com.mivorio.dev92909.app101875;

enum LinkAction {
	SHOW_RSS_CONTENT, OPEN_LINK_IN_APP, OPEN_LINK_IN_BROWSER
}
