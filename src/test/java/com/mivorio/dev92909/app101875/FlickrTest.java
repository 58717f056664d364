/*
 * Runs the photo gallery section end to end against a StandInServer. Opening the activity queues a
 * request for the feed service. The test builds that service by hand, runs it, and idles the main
 * looper so the service's broadcasts reach the activity. The stored items then fill the gallery.
 * AsyncTask work runs inline, so loads are done before the assertions. runRequestedService is
 * shared with the video tests. The last_update time of the channel decides whether opening the
 * section fetches the feed again.
 */
package com.mivorio.dev92909.app101875;

import static com.mivorio.dev92909.app101875.DashboardTest.child;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FlickrTest {
	/**
	 * This is the address the activity must request; YoutubeTest's FEED stands for any other feed
	 * whose broadcast must be ignored.
	 */
	static final String FEED = "http://api.flickr.com/services/feeds/photos_public.gne?tags=sunset&format=rss_200";
	private final Application app = RuntimeEnvironment.getApplication();
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// Each test starts its own server with a budget of 150 and stops it in tearDown, so no
		// test inherits another's server.
		server = StandIn.start(150);
		// Running AsyncTask work on the calling thread means cursor and thumbnail loads have
		// finished by the time execute returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the feed service the activity asked for, as the host would, and delivers its broadcasts. */
	static Intent runRequestedService(Application app) {
		// Robolectric only records the started service, so the service is built from the recorded
		// intent and onHandleIntent is called directly. Idling afterwards delivers its broadcasts
		// to the activity's receivers. The request is returned so callers can check its extras.
		Intent request = shadowOf(app).getNextStartedService();
		Robolectric.buildService(RssService.class, request).create().get().onHandleIntent(request);
		ShadowLooper.idleMainLooper();
		return request;
	}

	@Test
	public void feedLoadsIntoTheGalleryAndItsActionsWork() {
		Flickr1975 activity = Robolectric.buildActivity(Flickr1975.class).setup().get();
		ActionBar bar = (ActionBar) activity.findViewById(R.id.actionbar);
		// The action bar's second ViewGroup child holds the action items, and its first ImageView
		// is the refresh button; the button stays disabled while a load is running.
		View refreshButton = child(child(bar, ViewGroup.class, 1), ImageView.class);
		assertFalse(refreshButton.isEnabled());
		// Another feed's end leaves this load running.
		app.sendBroadcast(new Intent(RssService.FEED_PROCESSED).putExtra("URL", YoutubeTest.FEED));
		ShadowLooper.idleMainLooper();
		assertFalse(refreshButton.isEnabled());

		// The progress shows from FEED_STARTING until FEED_PROCESSED.
		Intent request = shadowOf(app).getNextStartedService();
		Robolectric.buildService(RssService.class, request).create().get().onHandleIntent(request);
		// Running a single task delivers only FEED_STARTING, so the progress bar can be seen
		// before FEED_PROCESSED hides it.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(View.VISIBLE, child(bar, ProgressBar.class).getVisibility());
		ShadowLooper.idleMainLooper();
		assertEquals(FEED, request.getStringExtra("URL"));
		assertTrue(request.getBooleanExtra("FLICKR_ACTIVITY", false));
		// The request carries the id of the channel the activity opened, so the service stores
		// items under it.
		assertEquals(activity.channelId, request.getLongExtra("CHANNEL_ID", -1));
		assertEquals(View.GONE, child(bar, ProgressBar.class).getVisibility());
		assertTrue(refreshButton.isEnabled());

		// Newest first, each with its stored thumbnail, or the default image when it had none.
		Gallery gallery = (Gallery) activity.findViewById(R.id.gallery);
		// There are three items: the first has a stored thumbnail 75 pixels wide, and the third
		// had none, so it shows flickr_feed_default.
		assertEquals(3, gallery.getAdapter().getCount());
		String[] titles = { "Hills", "Harbour at dusk", "Field" };
		for (int i = 0; i < 3; i++) {
			activity.cursor.moveToPosition(i);
			assertEquals(titles[i], activity.cursor.getString(activity.cursor.getColumnIndexOrThrow("title")));
		}
		ImageView first = (ImageView) gallery.getChildAt(0);
		assertEquals(75, first.getDrawable().getIntrinsicWidth());
		assertNotEquals(R.drawable.flickr_feed_default, shadowOf(first.getDrawable()).getCreatedFromResId());
		ImageView last = (ImageView) gallery.getChildAt(2);
		assertEquals(R.drawable.flickr_feed_default, shadowOf(last.getDrawable()).getCreatedFromResId());

		// Selecting a photo shows its image page inline, also after the shown one was tapped.
		gallery.performItemClick(gallery.getSelectedView(), 0, gallery.getSelectedItemId());
		gallery.setSelection(1);
		ShadowLooper.idleMainLooper();
		WebView page = (WebView) activity.findViewById(R.id.webView1);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data
				.contains("src=\"http://farm1.staticflickr.com/1/1001_a.jpg\""));

		// The menu acts on the selected photo, position 1, so the full-screen intent carries that
		// photo's title and link.
		shadowOf(activity).clickMenuItem(R.id.view_full_screen);
		Intent fullScreen = shadowOf(activity).getNextStartedActivity();
		assertEquals(FlickrFullScreenActivity.class.getName(), fullScreen.getComponent().getClassName());
		assertEquals("Harbour at dusk", fullScreen.getStringExtra("title"));
		assertEquals("http://www.flickr.com/photos/appmaker/1001/", fullScreen.getStringExtra("link"));
		FlickrFullScreenActivity full = Robolectric.buildActivity(FlickrFullScreenActivity.class, fullScreen).setup().get();
		assertTrue(shadowOf((WebView) full.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data
				.contains("1001_a.jpg"));
		ActionBar fullBar = (ActionBar) full.findViewById(R.id.actionbar);
		assertEquals("Harbour at dusk", child(fullBar, TextView.class).getText().toString());
		// In the full-screen bar, the first ImageView of the action items is share; it starts a
		// chooser whose inner intent holds title: link.
		child(child(fullBar, ViewGroup.class, 1), ImageView.class).performClick();
		Intent shareFull = shadowOf(full).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Harbour at dusk: http://www.flickr.com/photos/appmaker/1001/",
				shareFull.getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(activity).clickMenuItem(R.id.view_online);
		Intent online = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, online.getAction());
		assertEquals("http://www.flickr.com/photos/appmaker/1001/", online.getDataString());

		shadowOf(activity).clickMenuItem(R.id.share);
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// The gallery's share text starts with the link and ends with ': ', unlike the title: link
		// text of the full-screen share.
		assertEquals("http://www.flickr.com/photos/appmaker/1001/: ",
				((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		// Reopened within five minutes, the feed is not loaded again; Refresh loads it.
		Flickr1975 again = Robolectric.buildActivity(Flickr1975.class).setup().get();
		// No service is queued because the channel was updated moments ago, but the cursor still
		// shows the three stored items.
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(3, again.cursor.getCount());
		shadowOf(again).clickMenuItem(R.id.refresh);
		assertEquals(FEED, shadowOf(app).getNextStartedService().getStringExtra("URL"));
	}

	@Test
	public void aFeedThatCannotBeFetchedEndsTheProgressWithAToast() {
		// Stopping the server before the activity opens makes the fetch fail.
		server.stop();
		Flickr1975 activity = Robolectric.buildActivity(Flickr1975.class).setup().get();
		runRequestedService(app);
		ActionBar bar = (ActionBar) activity.findViewById(R.id.actionbar);
		assertEquals(View.GONE, child(bar, ProgressBar.class).getVisibility());
		assertEquals("Error loading feed", ShadowToast.getTextOfLatestToast());
		// The failed fetch leaves the channel with no item rows.
		assertEquals(0, activity.cursor.getCount());
	}

	@Test
	public void theFeedLoadsAgainOnlyFiveMinutesAfterTheLastUpdate() {
		// Four minutes is inside the five-minute window, so no load happens; six minutes is past
		// it, so the feed loads.
		assertEquals(false, openedWithLastUpdate(4));
		assertEquals(true, openedWithLastUpdate(6));
	}

	/** Whether opening the gallery loads the feed, its last update that many minutes ago. */
	private boolean openedWithLastUpdate(int minutesAgo) {
		ContentValues channel = new ContentValues();
		channel.put("title", FEED);
		channel.put("link", FEED);
		// For 4 minutes, last_update is now minus 240000 ms, written in the same yyyy-MM-dd
		// HH:mm:ss text that DateParser produces.
		channel.put("last_update", DateFormatCache.getDateFormat("yyyy-MM-dd HH:mm:ss", false)
				.format(new Date(System.currentTimeMillis() - minutesAgo * 60000L)));
		// Deleting every channel first makes the inserted row the only match for FEED, so a row
		// from an earlier call cannot decide the result.
		app.getContentResolver().delete(ChannelsContract.CONTENT_URI, null, null);
		app.getContentResolver().insert(ChannelsContract.CONTENT_URI, channel);
		// Only whether a service request was queued matters, so the activity is paused straight
		// after setup.
		Robolectric.buildActivity(Flickr1975.class).setup().pause();
		return shadowOf(app).getNextStartedService() != null;
	}
}
