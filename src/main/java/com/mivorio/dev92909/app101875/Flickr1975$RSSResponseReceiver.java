/*
 * Handles the FEED_PROCESSED broadcast for the Flickr1975 activity that registered it when a load
 * began; broadcasts for other feeds are ignored. It requeries the gallery cursor, re-enables the refresh item, unregisters itself so
 * refreshFeed may start another load, and stamps the channel's last_update with the current time,
 * which starts the five-minute window.
 */
package com.mivorio.dev92909.app101875;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

public class Flickr1975$RSSResponseReceiver extends BroadcastReceiver {
	final Flickr1975 owner;
	
	public Flickr1975$RSSResponseReceiver(Flickr1975 activity) {
		owner = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Get the feed url
		String url = intent.getStringExtra("URL");
		if (url == null || !url.equals(owner.feedUrl)) {
			return;
		}
		// Hide the progress indicator
		owner.hideActionBar();
		// Requery on result so that our list is up to date
		owner.cursor.requery();
		// Re-enable the refresh item
		owner.refreshItem.a(true);
		// Disable the receiver
		owner.unregisterResponseReceiver();
		// Set last refreshed for the feed
		String today = DateParser.formatNow();
		ContentResolver cr = owner.getContentResolver();
		ContentValues values = new ContentValues();
        values.put("last_update", today);
    	cr.update(ChannelsContract.CONTENT_URI, values,  "_id=?", new String[] {owner.channelId + "" });
	}
}
