/*
 * Checks the date and storage rules beneath the feed sections. DateParser turns RSS, ISO and
 * offset dates into one UTC text form that sorts as plain text. Inserting a channel or item that
 * is already stored returns the existing URI. Both tests use the application's ContentResolver,
 * and the channel and item helpers build the least ContentValues each insert needs.
 */
package com.mivorio.dev92909.app101875;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	@Test
	public void feedDatesAreStoredInOneSortableUtcFormat() {
		// The -0800 offset adds eight hours, so 18:30 on the 1st becomes 02:30 on the 2nd.
		assertEquals("2012-03-02 02:30:00", DateParser.parse("Thu, 01 Mar 2012 18:30:00 -0800"));
		assertEquals("2012-03-01 18:30:00", DateParser.parse(" 1 Mar 2012 18:30:00 GMT"));
		assertEquals("2012-03-01 10:00:00", DateParser.parse("2012-03-01T10:00:00.000Z"));
		// The +02:00 offset subtracts two hours, so 10:00 local time is stored as 08:00.
		assertEquals("2012-03-01 08:00:00", DateParser.parse("2012-03-01T10:00:00+02:00"));
		// An unreadable date falls back to the default, which sorts before every real one.
		assertEquals(DateParser.getDefaultDate(), DateParser.parse("yesterday"));
		// Because every stored date has the same fixed-width form, comparing strings gives the
		// same order as comparing times.
		assertTrue(DateParser.getDefaultDate().compareTo("2012-03-01 08:00:00") < 0);
		// formatNow and parseDate must round-trip to within two seconds of the clock.
		assertTrue(Math.abs(DateParser.parseDate(DateParser.formatNow()).getTime() - System.currentTimeMillis()) < 2000);
		// Unlike parse, parseDate returns null for text it cannot read instead of the default
		// date.
		assertNull(DateParser.parseDate(""));
	}

	@Test
	public void aStoredChannelOrItemIsReturnedInsteadOfStoredTwice() throws Exception {
		Uri channel = resolver.insert(ChannelsContract.CONTENT_URI, channel("A"));
		// Inserting the same title and link again returns the first URI, so no second channel row
		// is made.
		assertEquals(channel, resolver.insert(ChannelsContract.CONTENT_URI, channel("A")));
		Uri other = resolver.insert(ChannelsContract.CONTENT_URI, channel("B"));
		assertNotEquals(channel, other);

		Uri item = resolver.insert(ItemsContract.CONTENT_URI, item(channel, "http://a/1"));
		assertEquals(item, resolver.insert(ItemsContract.CONTENT_URI, item(channel, "http://a/1")));
		// Items are unique per channel: the same link under another channel gets a new row, which
		// is why the query below still finds a single row for the first channel.
		assertNotEquals(item, resolver.insert(ItemsContract.CONTENT_URI, item(other, "http://a/1")));
		Cursor c = resolver.query(ItemsContract.CONTENT_URI, null, "channel_id = " + channel.getLastPathSegment(), null, null);
		assertEquals(1, c.getCount());

		// The item's URI writes and reads its thumbnail file.
		try (OutputStream out = resolver.openOutputStream(item, "w")) {
			out.write(new byte[] { 1, 2, 3 });
		}
		try (InputStream in = resolver.openInputStream(item)) {
			assertArrayEquals(new byte[] { 1, 2, 3 }, in.readAllBytes());
		}
	}

	private static ContentValues channel(String name) {
		ContentValues values = new ContentValues();
		values.put("title", name);
		values.put("link", name);
		return values;
	}

	private static ContentValues item(Uri channel, String link) {
		ContentValues values = new ContentValues();
		// The channel id is read back from the last path segment of the channel's URI.
		values.put("channel_id", Long.parseLong(channel.getLastPathSegment()));
		values.put("link", link);
		return values;
	}
}
