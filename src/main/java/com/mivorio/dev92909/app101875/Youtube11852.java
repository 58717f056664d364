/*
 * Lists the items of one configured feed from the items content provider and keeps them fresh
 * through RssService. refreshFeed registers the feed as a channel and decides from its last_update
 * stamp whether to fetch. When it fetches, it starts the service with a response receiver
 * listening for FEED_PROCESSED, and that receiver requeries the cursor and writes a new stamp. A
 * separate start receiver shows the action bar while a fetch for this feed runs. Taps open a
 * video, the browser or an in-app viewer, long clicks go to YoutubeLongClickListener, and
 * positionOffset shifts list positions past header rows.
 */
package com.mivorio.dev92909.app101875;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;

import java.util.Calendar;
import java.util.Date;

public class Youtube11852 extends ListActivity {
	/**
	 * Static so both receivers can compare a broadcast's URL with the feed this activity shows;
	 * onCreate may rewrite it.
	 */
	static String feedUrl;
	/**
	 * Consulted only when youTubeFeed is false.
	 */
	LinkAction displayMode = LinkAction.SHOW_RSS_CONTENT;
	int dashboardId = -1;
	com.markupartist.android.widget.e refreshItem;
	PullToRefreshListView pullRefreshList;
	Cursor cursor = null;
	/**
	 * Set by refreshFeed from the inserted channel URI; -1 until then.
	 */
	long channelId = -1;
	private boolean showHeader = true;
	private boolean mediaSupport = true;
	private boolean youTubeFeed = true;
	/**
	 * Non-null while a fetch is pending, and refreshFeed starts no new fetch while it is set.
	 */
	private RSSResponseReceiver responseReceiver;
	private RSSStartReceiver startReceiver;
	/**
	 * List scroll state carried from onRestoreInstanceState to onResume.
	 */
	private Parcelable listState = null;
	/**
	 * Added to a ListView position to get the cursor row. onCreate lowers it to -1, and to -2 when
	 * an ad header is created, so with the ad, position 3 maps to row 1.
	 */
	private int positionOffset = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_list_youtube11852);
		feedUrl = getString(R.string.Youtube11852_rss_feed_url);

		pullRefreshList = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
		positionOffset = positionOffset - 1;
		pullRefreshList.setCallback(new YoutubeRefreshCallback(this));

		if (youTubeFeed) {
			// Forces the feed's v parameter to 2: "...?v=1&alt=rss" becomes "...?v=2&alt=rss",
			// "...?alt=rss&v=1" becomes "...&v=2", and a URL with no v gets v=2 appended.
			if (feedUrl != null && !feedUrl.equals("")) {
				Uri feedUri = Uri.parse(feedUrl);
				if (feedUri != null) {
					String v = feedUri.getQueryParameter("v");
					if (v != null) {
						if (!v.equals("2")) {
							// The two patterns cover v as the first parameter (after ?) and as a
							// later one (after &), each replacing the value up to the next &.
							String tmp = feedUrl.replaceAll("\\?v=[^\\&]*", "?v=2");
							tmp = tmp.replaceAll("&v=[^\\&]*", "&v=2");
							feedUrl = tmp;
						}
					} else {
						Uri.Builder uriBuilder = feedUri.buildUpon();
						if (uriBuilder != null) {
							uriBuilder.appendQueryParameter("v", "2");
							Uri uri = uriBuilder.build();
							if (uri != null) {
								String u = uri.toString();
								if (u != null && !u.equals("")) {
									feedUrl = u;
								}
							}
						}
					}
				}
			}
	    }

		// Update action bar
		if (dashboardId == -1) {
			dashboardId = ActionBarHelper.findActivityIndex(this);
		}
		ActionBarHelper.setupActionBar(this, dashboardId, MivorioDashboardActivity.createIntent(this));
		ActionBar actionbar = (ActionBar)findViewById(R.id.actionbar);
		if (actionbar != null) {
			refreshItem = actionbar.c(R.id.item_refresh).a(R.drawable.ic_title_refresh_default);
			if (refreshItem != null) {
				refreshItem.a(new YoutubeRefreshMenuListener(this));
				actionbar.a(refreshItem);
			}
		}
		// Registered before the first refresh, so it is already listening when a fetch started
		// there announces itself.
		registerStartReceiver();
		// Must run before the item query, because it sets channelId, which the where clause uses.
		refreshFeed(false);
		// Update activity title
		ActionBarHelper.getActivityTitle(this, dashboardId);
        if (feedUrl != null && !feedUrl.equals("")) {
			ContentResolver cr = getContentResolver();
			String[] projection = {
					"_id",
					"title",
					"summary",
					"description",
					"content",
					"link",
					"media_link",
					"pubdate",
					"_data",
					"thumb"
			};
	        String where = "channel_id" + " = " + Long.toString(channelId);
	        // Releases any earlier cursor before a new one replaces it.
	        if (cursor != null) {
	        	Youtube11852.this.stopManagingCursor(cursor);
	        	cursor.deactivate();
	        	cursor = null;
	        }
	        cursor = cr.query(ItemsContract.CONTENT_URI, projection, where, null, null);

	    	// Managed cursors are deactivated and requeried by the activity along with its
	    	// lifecycle.
	    	startManagingCursor(cursor);
	    	ItemCursorAdapter dataAdapter = null;
	    	ListView lv = null;
			if (pullRefreshList != null) {
				lv = pullRefreshList.getListView();
			}

	    	// The five-argument constructor is used only when both media support and YouTube
	    	// handling are off.
	    	if (mediaSupport || youTubeFeed) {
				dataAdapter = new ItemCursorAdapter(this, cursor, lv, showHeader);
	    	} else {
				dataAdapter = new ItemCursorAdapter(this, cursor, lv, showHeader, (byte) 0);
			}
    		// A created ad view lowers positionOffset by one more, matching the extra header row.
    		if (showHeader) {
				View adView = AdHelper.createAdView(getLayoutInflater());
				if (adView != null) {
					if (lv != null) {
						lv.addHeaderView(adView);
					}
					positionOffset = positionOffset - 1;
				}
			}
	    	setListAdapter(dataAdapter);
        }
        if (pullRefreshList != null) {
    		// The long-click listener is attached even when the feed URL is empty and no adapter
    		// was set.
    		pullRefreshList.getListView().setOnItemLongClickListener(new YoutubeLongClickListener(this));
        }
	}

	/**
	 * Does nothing when no response receiver is registered; clearing the field lets refreshFeed
	 * start the next fetch.
	 */
	protected final void unregisterResponseReceiver() {
		if (responseReceiver != null) {
			unregisterReceiver(responseReceiver);
			responseReceiver = null;
		}
	}

	/**
	 * Registers at most once; onPause unregisters it and clears the field, so onResume can
	 * register it again.
	 */
	private void registerStartReceiver() {
		if (startReceiver == null) {
			IntentFilter filter = new IntentFilter(RssService.FEED_STARTING);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			startReceiver = new RSSStartReceiver(this);
			registerReceiver(startReceiver, filter);
		}
	}

	/**
	 * Fetches when forced, when the channel has no parseable last_update, or when five minutes
	 * have passed since it. For example, a stamp of 10:00 gives a next update of 10:05, so a check
	 * at 10:04 skips and one at 10:06 fetches. Nothing happens while a response receiver is
	 * registered or when the feed URL is empty.
	 */
	public final void refreshFeed(boolean forceUpdate) {
		if (responseReceiver == null && feedUrl != null && !feedUrl.equals("")) {
			ContentResolver cr = getContentResolver();
			ContentValues values = new ContentValues();
			values.put("title", feedUrl);
			values.put("link", feedUrl);
			// Inserts a channel row for the feed URL; the returned URI is queried, and its id
			// becomes channelId.
			Uri channelUri = cr.insert(ChannelsContract.CONTENT_URI, values);
			String currentDate = DateParser.formatNow();
			Cursor c = cr.query(channelUri, null, null, null, null);
			boolean updateNow = false;
			if (c != null && c.moveToFirst()) {
				channelId = ContentUris.parseId(channelUri);
				boolean fetch = forceUpdate;
				if (fetch) {
					updateNow = true;
				} else {
					String lastUpdate = c.getString(c.getColumnIndexOrThrow("last_update"));
					if (lastUpdate == null || lastUpdate.equals("")) {
						fetch = true;
					} else {
						Date lastUpdateDate = DateParser.parseDate(lastUpdate);
						if (lastUpdateDate == null) {
							fetch = true;
						} else {
							Calendar calendar = Calendar.getInstance();
							calendar.setTime(lastUpdateDate);
							calendar.add(Calendar.MINUTE, 5);
							Date nextUpdate = calendar.getTime();
							Date now = DateParser.parseDate(currentDate);
							// If either date is missing, compare stays -1 and a fetch happens.
							int compare = -1;
							if (nextUpdate != null && now != null) {
								compare = nextUpdate.compareTo(now);
							}
							fetch = (compare < 0);
						}
					}
					// When the channel query returns no row, updateNow stays false, even for a
					// forced refresh.
					updateNow = fetch;
				}
			}
			if (c != null) {
				c.close();
			}

			if (updateNow) {
				if (!forceUpdate && pullRefreshList != null) {
					pullRefreshList.prepareForRefresh();
				}
				IntentFilter filter = new IntentFilter(RssService.FEED_PROCESSED);
				filter.addCategory(Intent.CATEGORY_DEFAULT);
				// Registered before the service starts, so the FEED_PROCESSED broadcast for this
				// fetch is received.
				responseReceiver = new RSSResponseReceiver(this);
				registerReceiver(responseReceiver, filter);

				ContentValues values2 = new ContentValues();
				// Clearing the stamp means that if this fetch never completes, the next unforced
				// refresh finds last_update empty and fetches again; the response receiver writes
				// the real stamp on success.
				values2.put("last_update", "");
				cr.update(ChannelsContract.CONTENT_URI, values2, "_id" + "=?", new String[]{channelId + ""});

				Intent rssIntent =
					new Intent(Youtube11852.this, RssService.class);
				rssIntent.putExtra("URL", feedUrl);
				rssIntent.putExtra("CHANNEL_ID", channelId);
				rssIntent.putExtra("MEDIA_SUPPORT", mediaSupport);
				rssIntent.putExtra("YOU_TUBE_FEED", youTubeFeed);
				if (refreshItem != null) {
					// Paired with the a(true) call in RSSResponseReceiver once the feed is
					// processed.
					refreshItem.a(false);
				}
				startService(rssIntent);
			} else {
				unregisterResponseReceiver();
			}
		}
	}

	/**
	 * Picks the first non-empty value of content, description and summary, and returns an empty
	 * string rather than null when none has text.
	 */
	private static String getItemDescription(Cursor itemCursor) {
		String item_descr = itemCursor.getString(itemCursor.getColumnIndexOrThrow("content"));
		if (item_descr == null || item_descr.equals("")) {
			item_descr = itemCursor.getString(itemCursor.getColumnIndexOrThrow("description"));
		}
		if (item_descr == null || item_descr.equals("")) {
			item_descr = itemCursor.getString(itemCursor.getColumnIndexOrThrow("summary"));
			if (item_descr == null) {
				item_descr = "";
			}
		}
		return item_descr;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = null;
		// Get the cursor, positioned to the corresponding row in the result set
		int listPosition = position + positionOffset;
		if (listPosition >= 0) {
			Cursor itemCursor = cursor;
			itemCursor.moveToPosition(listPosition);
			String link = itemCursor.getString(itemCursor.getColumnIndexOrThrow("link"));
			// In YouTube mode displayMode is ignored.
			if (youTubeFeed) {
				String media_link = itemCursor.getString(itemCursor.getColumnIndexOrThrow("media_link"));
				if (media_link == null || media_link.equals("")) {
					media_link = link;
				}
				Uri linkUri = Uri.parse(link);
				// A link with a v parameter opens as a vnd.youtube: URI with that id, falling back
				// to the web link when no activity handles that scheme; without v, the media link
				// is opened, or the link when the media link is empty.
				String videoId = linkUri.getQueryParameter("v");
				if (videoId != null) {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
					intent.putExtra("VIDEO_ID", videoId);
					//Check that the required Intent is supported
					if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() == 0) {
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
					}
				} else {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(media_link));
				}
			} else {
				switch(displayMode) {
				case OPEN_LINK_IN_BROWSER:
					try {
						BrowserLauncher.openUrl(this, link);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(this, "Error loading URL", Toast.LENGTH_SHORT).show();
					}
					break;
				case OPEN_LINK_IN_APP:
					{
						intent = new Intent(this, FlickrFullScreenActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						String title = itemCursor.getString(itemCursor.getColumnIndexOrThrow("title"));
						intent.putExtra("title", title);
						intent.putExtra("link", link);
						String item_descr = getItemDescription(itemCursor);
						intent.putExtra("description", item_descr);
						// OPEN_LINK_IN_APP and SHOW_RSS_CONTENT build the same intent apart from
						// this flag.
						intent.putExtra("OPEN_LINK_IN_APP", true);
						intent.putExtra("POSITION", listPosition);
						intent.putExtra("CHANNELID", channelId);
					}
					break;
				case SHOW_RSS_CONTENT:
					{
						intent = new Intent(this, FlickrFullScreenActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						String title = itemCursor.getString(itemCursor.getColumnIndexOrThrow("title"));
						intent.putExtra("title", title);
						intent.putExtra("link", link);
						String item_descr = getItemDescription(itemCursor);
						intent.putExtra("description", item_descr);
						intent.putExtra("OPEN_LINK_IN_APP", false);
						intent.putExtra("POSITION", listPosition);
						intent.putExtra("CHANNELID", channelId);
					}
					break;
				}
			}
			if (intent != null) {
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					if (youTubeFeed) {
						Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
						try {
							startActivity(intent2);
						} catch (Exception e2) {
							//ignore
						}
					}
				}
			}
		}
		// The superclass is called for every click, header rows included.
		super.onListItemClick(l, v, position, id);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
		// Dialog id 0 is the About dialog; null is returned when package info cannot be found.
		case 0:
			try {
				dialog = AboutDialogBuilder.createAboutDialog(this);
			} catch (PackageManager.NameNotFoundException e) {
				dialog = null;
			}
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/* Creates the menu items */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.rss_list_options_menu, menu);
	    return true;
	}

	/* Handles item selections */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case R.id.about:
			showDialog(0);
	        return true;
	    case R.id.refresh:
	    	// The menu refresh skips the five-minute window, but still starts nothing while a
	    	// fetch is pending.
	    	refreshFeed(true);
	    	return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}

	@Override
	protected void onStart() {
		super.onStart();
		ActionBar actionbar = (ActionBar)findViewById(R.id.actionbar);
		if (actionbar != null) {
			actionbar.b(dashboardId);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (pullRefreshList != null) {
			// The list scroll state goes into both the field and the bundle.
			listState = pullRefreshList.getListView().onSaveInstanceState();
		}
		outState.putParcelable("listState", listState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		// Read before the superclass call so onResume can apply it.
		listState = state.getParcelable("listState");
	  super.onRestoreInstanceState(state);
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    // Re-registers the start receiver that onPause removed.
	    registerStartReceiver();
	    // The saved scroll state is applied once and then dropped.
	    if (listState != null) {
	    	if (pullRefreshList != null) {
	    		pullRefreshList.getListView().onRestoreInstanceState(listState);
	    	}
	    	listState = null;
	    }
	    // Resuming fetches again when the last update is more than five minutes old.
	    refreshFeed(false);
	}

	@Override
	protected void onPause() {
	    super.onPause();
		// Both receivers are unregistered and RssService is stopped, so a fetch running at pause
		// is abandoned; its cleared last_update makes the next refreshFeed fetch again.
		if (startReceiver != null) {
			unregisterReceiver(startReceiver);
			startReceiver = null;
		}
		unregisterResponseReceiver();
		hideActionBar();
		stopService(new Intent(this, RssService.class));
	}

	/**
	 * Also ends the list's refreshing state; called when a fetch completes and on pause.
	 */
	protected final void hideActionBar() {
		ActionBar actionbar = (ActionBar)findViewById(R.id.actionbar);
		if (actionbar != null) {
			actionbar.d(View.GONE);
		}
		if (pullRefreshList != null) {
			pullRefreshList.onRefreshComplete();
		}
	}

	protected final void showActionBar() {
		ActionBar actionbar = (ActionBar)findViewById(R.id.actionbar);
		if (actionbar != null) {
			actionbar.d(View.VISIBLE);
		}
	}

	protected final void shareItem(int position) {
		// Get the cursor, positioned to the corresponding row in the result set
		int listPosition = position + positionOffset;
		if (listPosition >= 0) {
			Cursor itemCursor = cursor;
			itemCursor.moveToPosition(listPosition);

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			String link = itemCursor.getString(itemCursor.getColumnIndexOrThrow("link"));
			// The shared text is the link followed by ": ", or empty when the link is empty.
			String result = "";
			if (!link.equals("")) {
				result = link + ": ";
			}

			intent.putExtra(Intent.EXTRA_TEXT, result);
			startActivity(Intent.createChooser(intent, getString(R.string.share_using)));
		}
	}

	/**
	 * Handles broadcasts for the current feedUrl. A FEED_STARTING action or a STARTING extra shows
	 * the action bar. A finished fetch hides it, requeries the list, re-enables the refresh item,
	 * unregisters this receiver and stamps last_update for refreshFeed's five-minute check.
	 */
	public static class RSSResponseReceiver extends BroadcastReceiver {
		final Youtube11852 activity;

		public RSSResponseReceiver(Youtube11852 youtubeActivity) {
			super();
			activity = youtubeActivity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String url = intent.getStringExtra("URL");
			boolean starting = intent.getBooleanExtra("STARTING", false);
			// A FEED_STARTING action shows the bar whatever URL it carries.
			if (intent.getAction().equals(RssService.FEED_STARTING)) {
				activity.showActionBar();
			} else {
				if (url != null && url.equals(Youtube11852.feedUrl)) {
					if (starting) {
						activity.showActionBar();
					} else {
						activity.hideActionBar();
						// Requery picks up the provider's current items for the list.
						activity.cursor.requery();
						activity.refreshItem.a(true);
						activity.unregisterResponseReceiver();
						String currentDate = DateParser.formatNow();
						ContentResolver cr= activity.getContentResolver();
						ContentValues values = new ContentValues();
						values.put("last_update", currentDate);
						// The new stamp starts the next five-minute window.
						cr.update(ChannelsContract.CONTENT_URI, values, "_id" + "=?", new String[]{activity.channelId + ""});
					}
				}
			}
		}
	}

	/**
	 * Shows the action bar when a fetch for this activity's feed starts, and ignores broadcasts
	 * for other URLs.
	 */
	public static class RSSStartReceiver extends BroadcastReceiver {
		final Youtube11852 activity;

		public RSSStartReceiver(Youtube11852 youtubeActivity) {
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
}
