/*
 * Exercises the timeline section. open goes through the launcher's fourth row, so the activity
 * gets the intent the dashboard builds. It then renders the rows it gets from a StandInServer. The
 * tests check how rows show retweets, names, coloured entities, ages and profile images. They also
 * check how pull-to-refresh and a task for an unknown user end the refresh, and how a rate-limit
 * reply stores a retry time that blocks later refreshes. tweet builds a TweetItem from JSON so the
 * adapter can be tested alone. text and coloured read a row's text and the ranges of its coloured
 * spans.
 */
package com.mivorio.dev92909.app101875;

import static com.mivorio.dev92909.app101875.DashboardTest.child;
import static com.mivorio.dev92909.app101875.YoutubeTest.pullDown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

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
import twitter4j.json.DataObjectFactory;

@RunWith(RobolectricTestRunner.class)
public class TwitterTest {
	private StandInServer server;

	@After
	public void tearDown() {
		server.stop();
	}

	/** Opens the section from the launcher, with the server allowing that many timeline requests. */
	private Twitter5705 open(int budget) throws Exception {
		// The server is started here rather than in a @Before method, so each test can choose its
		// own request budget; tearDown stops it.
		server = StandIn.start(budget);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MivorioDashboardActivity dashboard = Robolectric.buildActivity(MivorioDashboardActivity.class).setup().get();
		// Row 3 is the fourth section in the launcher's order.
		shadowOf(dashboard.getListView()).performItemClick(3);
		Twitter5705 activity = Robolectric.buildActivity(Twitter5705.class, shadowOf(dashboard).getNextStartedActivity())
				.setup().get();
		// Idling delivers what the inline load posted, so the rows are in place when open returns.
		ShadowLooper.idleMainLooper();
		return activity;
	}

	@Test
	public void timelineLoadsWithNamesColouredEntitiesAndProfileImages() throws Exception {
		Twitter5705 activity = open(150);
		ListView list = activity.getListView();
		assertFalse(activity.refreshView.isRefreshing());
		// The count is two header rows plus three timeline rows, which puts the first tweet at
		// child 2.
		assertEquals(2 + 3, list.getCount());

		// A retweet shows as its original; an empty name shows the handle in the name field.
		View retweet = list.getChildAt(2);
		assertEquals("@friend", text(retweet, R.id.twitter_name));
		assertEquals("", text(retweet, R.id.twitter_screenname));
		assertEquals("Trying the new #app today", text(retweet, R.id.twitter_description));
		View own = list.getChildAt(3);
		assertEquals("App Maker", text(own, R.id.twitter_name));
		assertEquals("@appmaker", text(own, R.id.twitter_screenname));
		// coloured returns start and end offsets sorted together, so 7–14, 23–27 and 35–50 are
		// three coloured ranges in the description.
		assertArrayEquals(new int[] { 7, 14, 23, 27, 35, 50 }, coloured(own.findViewById(R.id.twitter_description)));
		// The date field must begin with the medium date of 18:00 UTC on 1 March, formatted in the
		// default locale and time zone.
		assertTrue(text(own, R.id.twitter_date).startsWith(DateFormat.getDateInstance(DateFormat.MEDIUM)
				.format(new SimpleDateFormat("yyyy-MM-dd HH:mm Z", Locale.US).parse("2012-03-01 18:00 +0000"))));

		// Profile images arrive from ImageLoader's worker.
		ImageView image = (ImageView) own.findViewById(R.id.thumbnail);
		// The image is set from another thread and appears only after the main looper runs the
		// posted result, so this polls up to 100 times at 50 ms, about five seconds.
		for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertNotNull(image.getDrawable());

		// Pulling reloads; a short pull does not.
		pullDown(list, 20);
		assertFalse(activity.refreshView.isRefreshing());
		pullDown(list, 200);
		assertFalse(activity.refreshView.isRefreshing());
		assertEquals(2 + 3, list.getCount());

		// An unknown screen name ends the refresh and leaves the list.
		activity.refreshView.prepareForRefresh();
		new UserTimelineLoadTask(new ConcurrentHashMap(), activity, null, true).execute(new String[] { "nobody" });
		ShadowLooper.idleMainLooper();
		assertFalse(activity.refreshView.isRefreshing());
		assertEquals(2 + 3, list.getCount());
	}

	@Test
	public void theRateLimitsRetryTimeShowsAndStopsReloadsBeforeIt() throws Exception {
		// A budget of 1 lets the first timeline load through, so the refresh below meets the rate
		// limit.
		Twitter5705 activity = open(1);
		assertEquals(2 + 3, activity.getListView().getCount());
		ActionBar bar = (ActionBar) activity.findViewById(R.id.actionbar);
		View refresh = child(child(bar, ViewGroup.class, 1), ImageView.class);

		refresh.performClick();
		ShadowLooper.idleMainLooper();
		String retry = activity.getLatestTime();
		Date retryAt = TweetLoadTask.createDateFormat().parse(retry);
		// The retry time read from the reply must be more than 3500 seconds ahead of now, close to
		// an hour.
		assertTrue(retryAt.getTime() > System.currentTimeMillis() + 3500 * 1000L);
		assertEquals("Too many requests. Try again after " + retry + ".", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.refreshView.isRefreshing());

		// The kept time is shown again, and no request is made before it.
		assertEquals(retry, Robolectric.buildActivity(Twitter5705.class).get().getLatestTime());
		// This time is an hour past the first retry; the toast from the blocked refresh must name
		// it, and the list keeps its five rows.
		String later = TweetLoadTask.createDateFormat().format(new Date(retryAt.getTime() + 3600 * 1000L));
		activity.showRateLimit(later);
		// Resetting the toasts means the latest toast can only come from this click.
		ShadowToast.reset();
		refresh.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Too many requests. Try again after " + later + ".", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.refreshView.isRefreshing());
		assertEquals(2 + 3, activity.getListView().getCount());
	}

	@Test
	public void rowsTellTheAgeAndColourEntitiesWithinTheText() throws Exception {
		server = StandIn.start(150);
		long now = System.currentTimeMillis();
		// Each age sits just past a unit boundary: 5 minutes plus 1 ms must read 5 minutes and 3
		// hours plus 1 ms must read 3 hours. Two days and a minute adds the short time. Four days
		// ago and any future time show the full date and time.
		long second = 1000, minute = 60 * second, hour = 60 * minute, day = 24 * hour;
		Date fourDaysAgo = new Date(now - 4 * day);
		Date inAnHour = new Date(now + hour);
		String shortTime = DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(now - 2 * day - minute));
		ArrayList items = new ArrayList();
		// The indices [3,8] end past the seven characters of "hi @bob"; the expected range 2–7
		// shows the span moved back by one so it ends with the text.
		items.add(tweet(now - 45 * second, "hi @bob", "[{\"screen_name\":\"bob\",\"indices\":[3,8]}]"));
		// A mention with a negative start index gets no span at all.
		items.add(tweet(now - 10 * minute, "one", "[{\"screen_name\":\"x\",\"indices\":[-1,2]}]"));
		items.add(tweet(now - 5 * minute - 1, "x", "[]"));
		items.add(tweet(now - 3 * hour - 1, "x", "[]"));
		items.add(tweet(now - 2 * day - minute, "x", "[]"));
		items.add(tweet(fourDaysAgo.getTime(), "x", "[]"));
		items.add(tweet(inAnHour.getTime(), "x", "[]"));
		TweetListAdapter adapter = new TweetListAdapter(RuntimeEnvironment.getApplication(), items, null, true);
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		// Patterns are matched as regular expressions: the first allows 45 to 49 seconds for the
		// time the test takes, and Pattern.quote makes the formatted dates literal.
		String[] ages = { "4\\d seconds ago", "10 minutes ago", "5 minutes ago", "3 hours ago",
				Pattern.quote("2 days ago - " + shortTime), Pattern.quote(dateAndTime(fourDaysAgo)),
				Pattern.quote(dateAndTime(inAnHour)) };
		for (int i = 0; i < ages.length; i++) {
			String age = text(adapter.getView(i, null, parent), R.id.twitter_date);
			assertTrue(age, age.matches(ages[i]));
		}
		// An entity ending past the text is moved back into it; one with a negative offset is skipped.
		assertArrayEquals(new int[] { 2, 7 }, coloured(adapter.getView(0, null, parent).findViewById(R.id.twitter_description)));
		assertArrayEquals(new int[0], coloured(adapter.getView(1, null, parent).findViewById(R.id.twitter_description)));
	}

	private static String dateAndTime(Date date) {
		return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date) + " - "
				+ DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
	}

	private static TweetItem tweet(long time, String text, String mentions) throws Exception {
		// The format gives the created_at form the JSON expects, such as "Thu Mar 01 18:00:00
		// +0000 2012" in the US locale.
		String createdAt = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date(time));
		// The text and mentions are joined into the JSON without escaping, so any text passed in
		// must not contain quotes or backslashes.
		String json = "{\"id\":1,\"text\":\"" + text + "\",\"created_at\":\"" + createdAt + "\",\"user\":{\"id\":1,"
				+ "\"name\":\"A\",\"screen_name\":\"a\",\"created_at\":\"" + createdAt + "\",\"profile_image_url\":"
				+ "\"http://a0.twimg.com/profile_images/1/appmaker_normal.png\"},\"entities\":{\"user_mentions\":" + mentions
				+ ",\"hashtags\":[],\"urls\":[]}}";
		return new TweetItem(DataObjectFactory.createStatus(json), "http://a0.twimg.com/profile_images/1/appmaker_normal.png");
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Start and end of each range in secondary_color, in order. */
	private static int[] coloured(View view) {
		Spanned text = (Spanned) ((TextView) view).getText();
		ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
		int[] ranges = new int[spans.length * 2];
		int colour = view.getResources().getColor(R.color.secondary_color);
		for (int i = 0; i < spans.length; i++) {
			assertEquals(colour, spans[i].getForegroundColor());
			ranges[2 * i] = text.getSpanStart(spans[i]);
			ranges[2 * i + 1] = text.getSpanEnd(spans[i]);
		}
		// Sorting puts the starts and ends of all spans into one ascending list, and this keeps
		// the pairs intact only while the ranges do not overlap.
		java.util.Arrays.sort(ranges);
		return ranges;
	}
}
