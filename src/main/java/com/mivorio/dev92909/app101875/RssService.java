package com.mivorio.dev92909.app101875;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Loads one feed into the feed provider. Broadcasts FEED_STARTING before and FEED_PROCESSED after,
 * both with the feed's URL; a load that fails still ends with FEED_PROCESSED, after a toast.
 */
public class RssService extends IntentService {
	static final String FEED_STARTING = "com.mivorio.dev92909.app101875.intent.action.FEED_STARTING";
	static final String FEED_PROCESSED = "com.mivorio.dev92909.app101875.intent.action.FEED_PROCESSED";

	public RssService() {
		super("RssService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String url = intent.getStringExtra("URL");
		broadcast(FEED_STARTING, url);
		try {
			// The gallery always shows media links and thumbnails.
			boolean media = intent.getBooleanExtra("FLICKR_ACTIVITY", false)
					|| intent.getBooleanExtra("MEDIA_SUPPORT", false);
			boolean youTubeFeed = intent.getBooleanExtra("YOU_TUBE_FEED", false);
			// YouTube feeds are Atom, with their media in media:group; the others are RSS 2.0.
			ItemMapping mapping = youTubeFeed ? new AtomItemMapping() : new Rss20ItemMapping(media);
			ArrayList<com.a.a.a.a> handlers = new ArrayList<com.a.a.a.a>();
			new RssItemParser().addItemHandlers(handlers, mapping, media, youTubeFeed);
			EntryBuilder entry = new EntryBuilder(getContentResolver(), intent.getLongExtra("CHANNEL_ID", -1));
			InputStream in = new URL(url).openStream();
			try {
				new com.a.a.a.b(handlers).a(in, entry);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			new Handler(Looper.getMainLooper()).post(new ToastRunnable(this, "Error loading feed"));
		}
		broadcast(FEED_PROCESSED, url);
	}

	private void broadcast(String action, String url) {
		Intent intent = new Intent(action);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("URL", url);
		sendBroadcast(intent);
	}
}
