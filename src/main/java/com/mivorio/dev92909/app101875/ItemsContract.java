package com.mivorio.dev92909.app101875;

import android.net.Uri;

/**
 * The feed provider's items, rows of rssfeed_entry; each item URI also opens its thumbnail file.
 */
final class ItemsContract {
	static final Uri CONTENT_URI = Uri.parse("content://" + RssProvider.AUTHORITY + "/items");
}
