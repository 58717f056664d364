/*
 * Shows an RSS image feed as a horizontal gallery backed by a content provider, and renders the
 * selected image as generated HTML in a WebView. On create and resume, refreshFeed makes sure a
 * channel row exists for the feed address. It reads that row's last_update column to decide
 * whether the feed is stale, and if so starts RssService and registers a response receiver that
 * later requeries the shared cursor. A start receiver shows progress while the service runs. Both
 * receiver classes share the cursor, channelId and receiver fields, and every menu, context menu
 * and share action reads the selected row from that one cursor.
 */
package com.mivorio.dev92909.app101875;

import android.app.Activity;
import android.app.Dialog;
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;

import java.util.Calendar;
import java.util.Date;

public class Flickr1975 extends Activity {

	/**
	 * Feed address from resources; onCreate appends format=rss_200, and the start receiver
	 * compares broadcast URLs against it.
	 */
	String feedUrl;
	/**
	 * Non-null while a download is in flight; refreshFeed treats it as the one-load-at-a-time
	 * guard, and it is cleared by the receiver itself or by onPause.
	 */
	private RSSResponseReceiver responseReceiver;
	private RSSStartReceiver startReceiver;
	com.markupartist.android.widget.e refreshItem;
	int actionBarIndex = -1;
	Cursor cursor = null;
	/**
	 * Row id of this feed in the channels table, set by refreshFeed and used both to filter
	 * gallery items and to stamp last_update; stays -1 until a channel row has been read.
	 */
	long channelId = -1;
	private boolean useGalleryLayout = true;
	private boolean openFullScreenActivity = true;
	private Parcelable savedListState = null;
	private boolean isFullScreen = false;
	/**
	 * Media link currently displayed by showItem; an equal link skips rebuilding the WebView.
	 * Reset to empty on resume and pause so the next selection always redraws.
	 */
	private String lastMediaLink = "";
	int lastPosition = -1;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flickr_gallery_flickr1975);
        
        // Request the feed in RSS 2.0 format
        feedUrl = getString(R.string.Flickr1975_flickr_feed_url);
        // Each step is checked, so an empty or unparsable address leaves feedUrl as read from
        // resources; an address without a query gains ?format=rss_200.
        if (feedUrl != null && !feedUrl.equals("")) {
	        Uri feedUri = Uri.parse(feedUrl);
	        if (feedUri != null && !feedUri.toString().equals("")) {
	        	Uri.Builder builder = feedUri.buildUpon();
	        	if (builder != null) {
	        		builder.appendQueryParameter("format", "rss_200");
	        		Uri uri = builder.build();
	        		if (uri != null) {
	        			String s = uri.toString();
	        			if (s != null && !s.equals("")) {
	        				feedUrl = s;
	        			}
	        		}
	        	}
	        }
        }
        
		// Unregistering first guarantees a single start receiver even if one is already
		// registered.
		unregisterStartReceiver();
		registerStartReceiver();
        
        if (actionBarIndex == -1) {
        	actionBarIndex = ActionBarHelper.findActivityIndex(this);	
        }

        ActionBarHelper.setupActionBar(this, actionBarIndex, MivorioDashboardActivity.createIntent(this));

        ActionBar ab = (ActionBar) findViewById(R.id.actionbar);
		if (ab != null) {
			// Kept in a field so refreshFeed can call a(false) when a download starts and the
			// response receiver can call a(true) when it ends.
			refreshItem = ab.c(R.id.item_refresh).a(R.drawable.ic_title_refresh_default);
			if (refreshItem != null) {
				refreshItem.a(new GalleryMenuItemListener(this));
				ab.a(refreshItem);
			}
		}
        
		setFullScreen(false);
        // Must run before the query below: refreshFeed sets channelId, which the where clause
        // uses; otherwise the gallery would filter on -1.
        refreshFeed(false);
        
		ActionBarHelper.getActivityTitle(this, actionBarIndex);
		if (feedUrl != null && !feedUrl.equals("")) {
		    ContentResolver cr = this.getContentResolver();
		    String[] columns = new String[] { 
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

		    String where = "channel_id = " + Long.toString(channelId);
		    
		    // Drops any earlier managed cursor before replacing it, so the activity does not keep
		    // managing a stale one.
		    if (this.cursor != null){
		    	stopManagingCursor(cursor);
		    	cursor.deactivate();
		    	cursor = null;
		    }
		    
		    cursor = cr.query(ItemsContract.CONTENT_URI, columns, where, null, null);
		    startManagingCursor(cursor);

			Gallery gallery = (Gallery) findViewById(R.id.gallery);
			if (gallery != null) {
	    		GalleryAdapter adapter = new GalleryAdapter(this, cursor, useGalleryLayout);
		        if (useGalleryLayout) {
		        	DisplayMetrics metrics = new DisplayMetrics();
			        getWindowManager().getDefaultDisplay().getMetrics(metrics);
					// Ads appear only when the display is taller than 500 pixels; heights from 501
					// to 1024 also slide the ad in after the refresh interval. For example, 800
					// adds and slides it, while 1280 only adds it.
					boolean largeScreen = metrics.heightPixels > 500;
					boolean bigScreen = largeScreen && metrics.heightPixels <= 1024;
					
					if (largeScreen) {
						View adView = AdHelper.createAdView(getLayoutInflater());
						if (adView != null) {
							LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
							if (contentLayout != null) {
								contentLayout.addView(adView);
								if (bigScreen) {
									AdHelper.slideInDelayed(adView, AdHelper.getRefreshInterval());
								}
							}
						}
					}
		        }
	    		gallery.setAdapter(adapter);
	    		// The click, context menu and selection listeners all resolve positions against
	    		// the cursor field, so they rely on it matching the adapter's cursor.
	    		gallery.setOnItemClickListener(new GalleryItemClickListener(this));
	            registerForContextMenu(gallery);
	    		gallery.setOnItemSelectedListener(new GallerySelectionListener(this));
	    		gallery.setCallbackDuringFling(false);
	    	}
        }
    }

    /**
     * Removes the BroadcastReceiver (if set) for service responses.
     */
    protected final void unregisterResponseReceiver() {
		if (responseReceiver != null) {
			unregisterReceiver(responseReceiver);
			responseReceiver = null;
		}
    }

    private void registerStartReceiver() {
		if (startReceiver == null) {
			IntentFilter filter = new IntentFilter(RssService.FEED_STARTING);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			startReceiver = new RSSStartReceiver(this);
			registerReceiver(startReceiver, filter);
		}
    }
    
    private void unregisterStartReceiver() {
		if (startReceiver != null) {
			unregisterReceiver(startReceiver);
			startReceiver = null;
		}
    }

    /**
     * Refreshes the feed.
     * @param forceRefresh <code>true</code> to force the refresh, false otherwise.
     */
    public final void refreshFeed(boolean forceRefresh) {
    	// Returning early while a receiver is registered is what prevents concurrent loads; an
    	// empty feedUrl disables refreshing entirely.
    	if (responseReceiver != null || feedUrl == null || feedUrl.equals("")) {
    		// Only permit one loading item at a time
    		return;
    	}

    	boolean shouldRefresh = false;

    	ContentResolver cr = this.getContentResolver();
    	// Insert the channel, if it already exists it should be ignored
    	ContentValues values = new ContentValues();
        values.put("title", feedUrl);
        values.put("link", feedUrl);
    	// channelId is taken from the returned URI, and the row it names supplies last_update.
    	Uri newUri = cr.insert(ChannelsContract.CONTENT_URI, values);
    	String now = DateParser.formatNow();

    	Cursor c = cr.query(newUri, null, null, null, null);  
        // When the row cannot be read, shouldRefresh stays false and channelId keeps its previous
        // value.
        if (c != null && c.moveToFirst()) {
            channelId = ContentUris.parseId(newUri);
            if (forceRefresh) {
            	shouldRefresh = true;
            } else {
            	String lastUpdate = c.getString(c.getColumnIndexOrThrow("last_update"));
            	if (lastUpdate == null || lastUpdate.equals("")) {
            		// Whee, never downloaded this feed
            		shouldRefresh = true;
            	} else {
            		Date updated = DateParser.parseDate(lastUpdate);
            		if (updated == null) {
            			// Weird, but download the feed anyway
            			shouldRefresh = true;
            		} else {
            			// Calculate the time of the last update + 5 minutes
            			Calendar cal = Calendar.getInstance();
            			cal.setTime(updated);
            			cal.add(Calendar.MINUTE, 5);
            			Date next = cal.getTime();
            			// If the above is before the current time, we need to check for an update
            			shouldRefresh = next.compareTo(DateParser.parseDate(now)) < 0;
            		}
            	}
            }
        }
        if (c != null) {
        	c.close();
        }
        
        if (shouldRefresh) {
    		IntentFilter filter = new IntentFilter(RssService.FEED_PROCESSED);
    		filter.addCategory(Intent.CATEGORY_DEFAULT);
    		responseReceiver = new RSSResponseReceiver(this);
    		// Registered before startService so a fast FEED_PROCESSED broadcast is not missed.
    		registerReceiver(responseReceiver, filter);
    	    ContentValues values2 = new ContentValues();
    	    values2.put("last_update", "");
    	    // Clearing last_update before downloading means an interrupted load, such as onPause
    	    // stopping the service, leaves the channel looking never downloaded, so the next
    	    // refreshFeed retries regardless of the five-minute window.
    	    cr.update(ChannelsContract.CONTENT_URI, values2,  "_id=?", new String[] { channelId + "" });
        	Intent intent = new Intent(this, RssService.class);
    		intent.putExtra("URL", feedUrl);
    		intent.putExtra("CHANNEL_ID", channelId);
    		intent.putExtra("FLICKR_ACTIVITY", true);
    		if (refreshItem != null) {
    			refreshItem.a(false);
    		}
            startService(intent);
		} else {
        	unregisterResponseReceiver();
		}
    }
    
    public final void showItem(int position) {
        // position is expected to be a valid row index supplied by the gallery.
        cursor.moveToPosition(position);
		Intent intent = new Intent(this, FlickrFullScreenActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("title", cursor.getString(cursor.getColumnIndexOrThrow("title")));
        String link = cursor.getString(cursor.getColumnIndexOrThrow("media_link"));
        // Only a different media link rebuilds the page, so selecting the same photo again keeps
        // the current WebView.
        if (!link.equals(lastMediaLink)) {
        	lastMediaLink = link;
        	String html = buildHtmlPage(link);
        	
			LayoutInflater li = getLayoutInflater();
			if (li != null) {
		    	LinearLayout llWebHolder = (LinearLayout) findViewById(R.id.webholder);
		    	if (llWebHolder != null) {
	        		// A fresh WebView per photo is inserted at index 0; when webView1 is found it
	        		// is hidden and the holder emptied first, so only the new view remains.
	        		WebView webView = (WebView) li.inflate(R.layout.flickr_webview, null /*parent*/);
	        		if (webView != null) {
			    		WebSettings settings = webView.getSettings();
			    		if (settings != null) {
			    			settings.setBuiltInZoomControls(true);
			    			settings.setSupportZoom(true);
			    			settings.setLoadWithOverviewMode(true);
			    			settings.setUseWideViewPort(true);
			    		}
			    		webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	    				WebView wv = (WebView) findViewById(R.id.webView1);
	    		    	if (wv != null) {
	    		    		wv.setVisibility(View.GONE);
	    		    		llWebHolder.removeAllViews();
	    		    	}
			    		llWebHolder.addView(webView, 0);
	    				webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	        		}
		    	}
			}
        }
    }
    
    /**
     * Builds a page showing one image centred and capped at 90% of the viewport; it is used both
     * inline and for the full-screen activity.
     */
    private static String buildHtmlPage(String url) {
        String CSS = "<style type=\"text/css\">IMG.displayed {" +
        " display: block;" +
        " clear:both;" +
        " position:relative;" +
        " margin-left: auto;" +
        " margin-right: auto;" +
        " max-width:90%;" +
        " max-height:90%;" + 
        "}" + 
        "floater {float:left; height:50%; margin-bottom:-120px;}" +
        "{clear:both; height:240px; position:relative;}" +
        "</style>";
        
        // Escape the URL so it cannot break out of the HTML attributes
        String safeUrl = url != null ? TextUtils.htmlEncode(url) : null;
    		return "<html><body>" + CSS + "<div id=\"floater\"><div id=\"content\">" +
    		"<img class=\"displayed\" src=\"" + safeUrl + "\" alt=\"" + safeUrl + "\"/>" + 
    		"</div></div>" + 
    		"</body></html>";
    }
    
    @Override
    protected Dialog onCreateDialog(int id) { // Used for the About dialog
    	Dialog dialog = null;
		switch (id) {
		// Id 0 is the About dialog; if the package lookup fails, the caught exception leaves
		// dialog null.
		case 0:
			try {
				dialog = AboutDialogBuilder.createAboutDialog(this);
			} catch (PackageManager.NameNotFoundException e) {
			}
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
    	return dialog;
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.flickr_gallery_options_menu, menu);
		return true;
	}

    @Override
	public boolean onPrepareOptionsMenu(Menu menu) {
    	MenuItem shareItem = menu.findItem(R.id.share);
    	if (shareItem != null) {
        	boolean enabled = false;
    		FlickrGallery gallery = (FlickrGallery)findViewById(R.id.gallery);
    		if (gallery != null) {
    			// Sharing needs a selected row; an empty gallery reports INVALID_POSITION, which
    			// disables the item.
    			enabled = gallery.getSelectedItemPosition() != AdapterView.INVALID_POSITION;
    		}

    		shareItem.setEnabled(enabled);
    	}

    	MenuItem fullScreenItem = menu.findItem(R.id.view_full_screen);
    	if (fullScreenItem != null) {
    		// One menu item both enters and leaves full screen, so its label and icon follow
    		// isFullScreen.
    		if (isFullScreen) {
    			fullScreenItem.setTitle(getString(R.string.flickr_options_menu_exit_full_screen));
    			fullScreenItem.setIcon(R.drawable.ic_menu_exit_full_screen);
    		} else {
    			fullScreenItem.setTitle(getString(R.string.flickr_options_menu_view_full_screen));
    			fullScreenItem.setIcon(R.drawable.ic_menu_view_full_screen);
    		}
    	}
    	
    	return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
			case R.id.about: {
				showDialog(0);
				result = true;
				break;
			}
			case R.id.view_online: {
				FlickrGallery gallery = (FlickrGallery) findViewById(R.id.gallery);
				if (gallery != null) {
					int position = gallery.getSelectedItemPosition();
					if (position != AdapterView.INVALID_POSITION) {
						cursor.moveToPosition(position);
						String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
						// Non-asset links open in the browser, and a missing browser shows a toast
						// instead of crashing; asset links or no selection continue into the
						// full-screen case.
						if (!URLUtil.isAssetUrl(link)) {
							try {
								BrowserLauncher.openUrl(this, link);
							} catch (ActivityNotFoundException e) {
								Toast.makeText(this, "Error loading URL", Toast.LENGTH_SHORT).show();
							}
							result = true;
							break;
						}
					}
				}

				// Falls through to the full-screen handling
			}
			case R.id.view_full_screen: {
				// openFullScreenActivity starts as true, so a separate activity is launched; the
				// in-place toggle serves the other setting.
				if (openFullScreenActivity) {
					FlickrGallery gallery = (FlickrGallery) findViewById(R.id.gallery);
					if (gallery != null && cursor != null) {
				        //Start activity to show position 
						int position = gallery.getSelectedItemPosition();
						if (position != AdapterView.INVALID_POSITION) {
							Intent intent = new Intent(this, FlickrFullScreenActivity.class);
							cursor.moveToPosition(position);
							String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
							intent.putExtra("title", title);
							
							String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
							// The full-screen activity receives ready-made HTML rather than the
							// raw media link.
							String html = buildHtmlPage(cursor.getString(cursor.getColumnIndexOrThrow("media_link")));
							intent.putExtra("description", html);
							intent.putExtra("link", link);
					        startActivity(intent);
							result = true;
						}
					}
				} else {
					toggleFullScreen();
				}
				// Reported as handled even when nothing was selected.
				result = true;
				break;
			}
			case R.id.share: {
				FlickrGallery gallery = (FlickrGallery) findViewById(R.id.gallery);
				if (gallery != null) {
					int position = gallery.getSelectedItemPosition();
					if (position != AdapterView.INVALID_POSITION) {
						Intent intent = createShareIntent(position);
						startActivity(intent);
					}
				}

				result = true;
				break;
			}
			case R.id.refresh: {
				refreshFeed(true);
				result = true;
				break;
			}
			default: {
				result = super.onOptionsItemSelected(item);
				break;
			}
		}
		return result;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.flickr_gallery_context_menu, menu);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// The header shows the long-pressed item's title, read from the shared cursor at that
		// position.
		cursor.moveToPosition(info.position);
		String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
    	menu.setHeaderTitle(title); 
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = false;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		if (info != null) {
			switch (item.getItemId()) {
				case R.id.view_online: {
					int position = info.position;
					cursor.moveToPosition(position);
					String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
					if (!URLUtil.isAssetUrl(link)) {
						// A failed browser launch only shows a toast, and the item still counts as
						// handled.
						try {
							BrowserLauncher.openUrl(this, link);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(this, "Error loading URL", Toast.LENGTH_SHORT).show();
						}
						result = true;
						break;
					}

					// Falls through to sharing the item
				}
				case R.id.share: {
					int position = info.position;
					Intent intent = createShareIntent(position);
					startActivity(intent);

					result = true;
					break;
				}
				default: {
					result = super.onContextItemSelected(item);
					break;
				}
			}
		} else {
			result = super.onContextItemSelected(item);
		}
		return result;
	}
	
	@Override
	public void onBackPressed() {
		// Back first leaves in-place full screen before finishing the activity.
		if (isFullScreen) {
			toggleFullScreen();
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Full screen hides the gallery and the ad header; leaving it shows the gallery again but does
	 * not change the ad header.
	 */
	private void setFullScreen(boolean fullScreen) {
		isFullScreen = fullScreen;
		FlickrGallery gallery = (FlickrGallery) findViewById(R.id.gallery);
		if (gallery != null) {
			gallery.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
		}

		View adHeader = findViewById(R.id.adHeader);
		if (adHeader != null && isFullScreen) {
			adHeader.setVisibility(View.GONE);
		}
	}
	
	private void toggleFullScreen() {
		setFullScreen(!isFullScreen);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ActionBar bar = (ActionBar)findViewById(R.id.actionbar);
		if (bar != null) {
			bar.b(actionBarIndex);
		}
		// Every start returns to the normal gallery view.
		setFullScreen(false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		savedListState = null;
		outState.putParcelable("listState", savedListState);
		// Saved under the same key that onRestoreInstanceState reads back.
		outState.putBoolean("isFullScreenState", isFullScreen);
	}

  @Override
  protected void onRestoreInstanceState(Bundle b) {
	  savedListState = b.getParcelable("listState");
	  isFullScreen = b.getBoolean("isFullScreenState");
	  super.onRestoreInstanceState(b);
  }

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing lastMediaLink forces showItem to rebuild the page for the next selection after
		// returning.
		lastPosition = -1;
		lastMediaLink = "";
		unregisterStartReceiver();
		registerStartReceiver();
		if (savedListState != null) {
			savedListState = null;
		}
		// Within five minutes of the last completed update this does nothing.
		refreshFeed(false);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Unregister the receivers
		lastPosition = -1;
		unregisterStartReceiver();
		// Releasing the response receiver reopens the guard in refreshFeed for the next resume.
		unregisterResponseReceiver();
		// Clear the last media link
		lastMediaLink = "";
		// Hide the progress indicator
		hideActionBar();
		// Stop the current downloading
		Intent intent = new Intent(this, RssService.class);
	    stopService(intent);
	}

	/**
	 * Hides the progress indicator in the ActionBar.
	 */
	protected final void hideActionBar() {
		// Both helpers pass a visibility to the bar's d method; the start receiver calls
		// showActionBar, and the response receiver and onPause call hideActionBar.
		ActionBar bar = (ActionBar) findViewById(R.id.actionbar);
		if (bar != null) {
			bar.d(View.GONE);
		}
	}

	/**
	 * Shows the progress indicator in the ActionBar.
	 */
	protected final void showActionBar() {
		ActionBar bar = (ActionBar) findViewById(R.id.actionbar);
		if (bar != null) {
			bar.d(View.VISIBLE);
		}
	}

	private Intent createShareIntent(int position) {
		Intent intent = null;
		cursor.moveToPosition(position);

		// Shares the row's link column as plain text through a chooser titled with share_using.
		intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
		String body = link;
		if (!body.equals("")) {
			body = link + ": ";
		}
		intent.putExtra(android.content.Intent.EXTRA_TEXT, body);

		intent = Intent.createChooser(intent, getString(R.string.share_using));

		return intent;
	}

	/**
	 * Handles the FEED_PROCESSED broadcast for the Flickr1975 activity that registered it when a load
	 * began; broadcasts for other feeds are ignored. It requeries the gallery cursor, re-enables the
	 * refresh item, unregisters itself so refreshFeed may start another load, and stamps the
	 * channel's last_update with the current time, which starts the five-minute window.
	 */
	public static class RSSResponseReceiver extends BroadcastReceiver {
		final Flickr1975 owner;

		public RSSResponseReceiver(Flickr1975 activity) {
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

	/**
	 * Handles FEED_STARTING broadcasts and shows the owner's progress indicator only when the
	 * broadcast URL matches the owner's feedUrl, so loads of other feeds are ignored.
	 */
	public static class RSSStartReceiver extends BroadcastReceiver {
		final Flickr1975 owner;

		public RSSStartReceiver(Flickr1975 activity) {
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
}
