package com.mivorio.dev92909.app101875;

import android.net.Uri;

/**
 * The feed provider's channels, rows of rssfeed_channel.
 */
final class ChannelsContract {
	static final Uri CONTENT_URI = Uri.parse("content://" + RssProvider.AUTHORITY + "/channels");
}
