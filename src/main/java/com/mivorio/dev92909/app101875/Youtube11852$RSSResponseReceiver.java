package com.mivorio.dev92909.app101875;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

/**
 * Ends a fetch: when a matching URL reports completion it requeries the list, turns refresh back
 * on, unregisters itself and records the update time.
 */
public class Youtube11852$RSSResponseReceiver extends BroadcastReceiver {
	final Youtube11852 activity;

	public Youtube11852$RSSResponseReceiver(Youtube11852 youtubeActivity) {
		super();
		activity = youtubeActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String url = intent.getStringExtra("URL");
		boolean starting = intent.getBooleanExtra("STARTING", false);
		// A FEED_STARTING action shows the action bar whatever the URL.
		if (intent.getAction().equals("com.mivorio.dev92909.app101875.intent.action.FEED_STARTING")) {
			activity.showActionBar();
		} else {
			if (url != null && url.equals(Youtube11852.feedUrl)) {
				if (starting) {
					activity.showActionBar();
				} else {
					activity.hideActionBar();
					activity.cursor.requery();
					// Enabled again after refreshFeed disabled it for this fetch.
					activity.refreshItem.a(true);
					activity.unregisterResponseReceiver();
					String currentDate = DateParser.formatNow();
					ContentResolver cr= activity.getContentResolver();
					ContentValues values = new ContentValues();
					values.put("last_update", currentDate);
					cr.update(ChannelsContract.CONTENT_URI, values, "_id" + "=?", new String[]{activity.channelId + ""});
				}
			}
		}
	}
}
