/*
 * Handles FEED_STARTING broadcasts and shows the owner's progress indicator only when the
 * broadcast URL matches the owner's feedUrl, so loads of other feeds are ignored.
 */
package com.mivorio.dev92909.app101875;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Flickr1975$RSSStartReceiver extends BroadcastReceiver {
	final Flickr1975 owner;
	
	public Flickr1975$RSSStartReceiver(Flickr1975 activity) {
		owner = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Get the feed url
		String url = intent.getStringExtra("URL");
		if (url != null && url.equals(owner.feedUrl)) {
			owner.showActionBar();
		}
	}
}
