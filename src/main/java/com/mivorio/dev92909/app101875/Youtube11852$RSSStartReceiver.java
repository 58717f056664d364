package com.mivorio.dev92909.app101875;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the action bar when a fetch for this activity's feed URL starts.
 */
public class Youtube11852$RSSStartReceiver extends BroadcastReceiver {
	final Youtube11852 activity;

	public Youtube11852$RSSStartReceiver(Youtube11852 youtubeActivity) {
		super();
		activity = youtubeActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String url = intent.getStringExtra("URL");
		if (url != null && url.equals(Youtube11852.feedUrl)) {
			activity.showActionBar();
		}
	}
}
