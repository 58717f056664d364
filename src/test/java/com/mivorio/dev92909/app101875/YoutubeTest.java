/*
 * Tests the video feed section and the Atom parsing beneath it. The first test opens the list,
 * runs the requested feed service through runRequestedService, and then checks the rows, clicks
 * and sharing. It also checks three ways to refresh, and each refresh ends only when a
 * FEED_PROCESSED broadcast for this feed's URL arrives. The parse helper passes raw entries
 * through the item handlers the service uses, stores them under channel 7, and reads them back in
 * insertion order. That way the link, xml:base and media:group rules can be checked row by row.
 * pullDown is shared with TwitterTest.
 */
package com.mivorio.dev92909.app101875;

import static com.mivorio.dev92909.app101875.DashboardTest.child;
import static com.mivorio.dev92909.app101875.FlickrTest.runRequestedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class YoutubeTest {
	/**
	 * FlickrTest sends a broadcast for this URL to show that another feed's end does not stop its
	 * own load.
	 */
	static final String FEED = "http://gdata.youtube.com/feeds/api/users/appmaker/uploads?v=2";
	private final Application app = RuntimeEnvironment.getApplication();
	private final ContentResolver resolver = app.getContentResolver();
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start(150);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void feedLoadsIntoTheListAndItsRowsOpenShareAndRefresh() {
		Youtube11852 activity = Robolectric.buildActivity(Youtube11852.class).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list);
		// Refreshing is already on at open, before the service has run.
		assertTrue(pull.isRefreshing());
		Intent request = runRequestedService(app);
		assertEquals(FEED, request.getStringExtra("URL"));
		assertTrue(request.getBooleanExtra("YOU_TUBE_FEED", false));
		assertTrue(!pull.isRefreshing());

		// Under the pull header and the ad header, newest first, with title, date and thumbnail.
		ListView list = activity.getListView();
		ShadowLooper.idleMainLooper();
		// The list has two header rows followed by two videos, newest first.
		assertEquals(4, list.getCount());
		View row = list.getChildAt(2);
		assertEquals("First steps", ((TextView) row.findViewById(R.id.title)).getText().toString());
		// The row shows the date in the stored UTC text form.
		assertEquals("2012-03-02 09:30:00", ((TextView) row.findViewById(R.id.date)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.thumbnail)).getDrawable());
		assertEquals("Making of the app",
				((TextView) list.getChildAt(3).findViewById(R.id.title)).getText().toString());

		// Header rows open nothing; a row opens its video, or its link when nothing plays videos.
		shadowOf(list).performItemClick(1);
		// Position 1 is a header row, so clicking it starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(list).performItemClick(2);
		// When no activity handles vnd.youtube, the click opens the entry's web link instead.
		assertEquals("http://www.youtube.com/watch?v=def456&feature=youtube_gdata",
				shadowOf(activity).getNextStartedActivity().getDataString());
		// Registering an activity for vnd.youtube:def456 makes the same click start the video id
		// intent instead of the web link.
		ResolveInfo player = new ResolveInfo();
		player.activityInfo = new ActivityInfo();
		player.activityInfo.packageName = "player";
		player.activityInfo.name = "Player";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:def456")), player);
		shadowOf(list).performItemClick(2);
		assertEquals("vnd.youtube:def456", shadowOf(activity).getNextStartedActivity().getDataString());

		// A long click on row 3 shares that video through a chooser whose inner text is the link
		// followed by ': '.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(3), 3, 0);
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://www.youtube.com/watch?v=abc123&feature=youtube_gdata: ",
				((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		// Pulling down refreshes until this feed's FEED_PROCESSED arrives.
		pullDown(list, 200);
		assertTrue(pull.isRefreshing());
		assertEquals(FEED, shadowOf(app).getNextStartedService().getStringExtra("URL"));
		// A FEED_PROCESSED broadcast for another URL must leave the refresh running.
		broadcastProcessed("http://other.example/feed");
		assertTrue(pull.isRefreshing());
		broadcastProcessed(FEED);
		assertTrue(!pull.isRefreshing());

		// A short pull does nothing; the refresh item and the Refresh menu item reload.
		pullDown(list, 20);
		assertNull(shadowOf(app).getNextStartedService());
		ActionBar bar = (ActionBar) activity.findViewById(R.id.actionbar);
		child(child(bar, ViewGroup.class, 1), ImageView.class).performClick();
		assertTrue(pull.isRefreshing());
		assertEquals(FEED, shadowOf(app).getNextStartedService().getStringExtra("URL"));
		broadcastProcessed(FEED);
		// The previous refresh was ended by the broadcast above, so the menu item starts a fresh
		// request.
		shadowOf(activity).clickMenuItem(R.id.refresh);
		assertEquals(FEED, shadowOf(app).getNextStartedService().getStringExtra("URL"));
		broadcastProcessed(FEED);

		// Reopened within five minutes, the feed is not loaded again.
		Robolectric.buildActivity(Youtube11852.class).setup();
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void theEntryLinkIsTheHtmlAlternateOrSelfLink() throws Exception {
		// The first entry must take the text/html alternate link over the related and self links;
		// the second has only a bare link, which is used.
		Cursor c = parse("<entry><title>1</title><link rel='alternate' type='text/html' href='http://a/html'/>"
				+ "<link rel='related' type='text/html' href='http://a/related'/>"
				+ "<link rel='self' type='application/atom+xml' href='http://a/atom'/></entry>"
				+ "<entry><title>2</title><link href='http://a/bare'/></entry>");
		assertEquals("http://a/html", column(c, 0, "link"));
		assertEquals("http://a/bare", column(c, 1, "link"));
	}

	@Test
	public void relativeLinksJoinTheFeedAndEntryXmlBase() throws Exception {
		Cursor c = parse("<entry xml:base='posts/'><title>1</title><link href='/a.html'/></entry>"
				+ "<entry><title>2</title><link href='http://other.example/b'/></entry>"
				+ "<entry xml:base='posts/'><title>3</title><link href='https://secure.example/c'/>"
				+ "<media:group><media:content url='https://secure.example/c.mp4' yt:format='5'/></media:group></entry>");
		assertEquals("http://example.com/feeds/posts/a.html", column(c, 0, "link"));
		assertEquals("http://other.example/b", column(c, 1, "link"));
		assertEquals("https://secure.example/c", column(c, 2, "link"));
		// media_link comes from the format 5 content even on an https entry.
		assertEquals("https://secure.example/c.mp4", column(c, 2, "media_link"));
	}

	@Test
	public void theMediaGroupGivesTheFormatFiveLinkThumbnailDateAndDescription() throws Exception {
		// Of the formats 1, 5 and 6, only the format 5 URL becomes media_link. yt:uploaded is
		// stored as pubdate in the same UTC form DateParser gives.
		Cursor c = parse("<entry><title>1</title><link href='http://a/1'/><media:group>"
				+ "<media:content url='rtsp://a/1.3gp' yt:format='1'/><media:content url='http://a/v/1' yt:format='5'/>"
				+ "<media:content url='rtsp://a/1.mp4' yt:format='6'/><media:description>Clip</media:description>"
				+ "<media:thumbnail url='http://i.ytimg.com/vi/abc123/default.jpg'/><yt:uploaded>2012-03-01T10:00:00.000Z</yt:uploaded>"
				+ "</media:group></entry>");
		assertEquals("http://a/v/1", column(c, 0, "media_link"));
		assertEquals("2012-03-01 10:00:00", column(c, 0, "pubdate"));
		assertEquals("Clip", column(c, 0, "description"));
		assertEquals("http://i.ytimg.com/vi/abc123/default.jpg", column(c, 0, "thumb"));
	}

	/** Stores the entries as the service stores a YouTube feed, and returns them in feed order. */
	private Cursor parse(String entries) throws Exception {
		// The root declares the Atom, media and yt namespaces and the feed base that the
		// relative-link test resolves against.
		String xml = "<feed xmlns='http://www.w3.org/2005/Atom' xmlns:media='http://search.yahoo.com/mrss/'"
				+ " xmlns:yt='http://gdata.youtube.com/schemas/2007' xml:base='http://example.com/feeds/index.xml'>"
				+ entries + "</feed>";
		// addItemHandlers fills the list before it is passed on, and EntryBuilder is given channel
		// 7, the id the query below filters on.
		ArrayList<com.a.a.a.a> handlers = new ArrayList<com.a.a.a.a>();
		new RssItemParser().addItemHandlers(handlers, new AtomItemMapping(), true, true);
		new com.a.a.a.b(handlers).a(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
				new EntryBuilder(resolver, 7));
		// Ordering by _id returns rows in insertion order, which is the order of the entries in
		// the feed.
		return resolver.query(ItemsContract.CONTENT_URI, null, "channel_id = 7", null, "_id");
	}

	private static String column(Cursor c, int row, String name) {
		c.moveToPosition(row);
		return c.getString(c.getColumnIndexOrThrow(name));
	}

	private void broadcastProcessed(String url) {
		// The receiver compares the URL extra with its own feed, and idling delivers the broadcast
		// before the caller checks isRefreshing.
		app.sendBroadcast(new Intent(RssService.FEED_PROCESSED).addCategory(Intent.CATEGORY_DEFAULT).putExtra("URL", url));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * All three events share one downTime, which ties them into a single gesture. The touch goes
	 * down at y 10, moves to 10 plus pixels after 50 ms, and lifts there at 100 ms. A 200 pixel
	 * pull is far enough to refresh and a 20 pixel pull is not.
	 */
	static void pullDown(ListView list, int pixels) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 10 + pixels, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 10 + pixels, 0));
		// Idling runs whatever the release posted, such as the refresh start, before the caller
		// checks.
		ShadowLooper.idleMainLooper();
	}
}
