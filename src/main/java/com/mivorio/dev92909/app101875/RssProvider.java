/*
 * A UriMatcher sorts each URI into one of four kinds. table, where and args turn that kind into a
 * table name and, for a single-row URI, an extra _id=? condition bound to the URI's last segment,
 * so query, update and delete share one path to the database. Every write notifies observers of
 * the URI, and query registers its cursor for those notices. insert looks for an existing row
 * through find before writing.
 */
package com.mivorio.dev92909.app101875;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The feed provider over RssDatabaseHelper: channels (ChannelsContract) and their items
 * (ItemsContract), items newest first. Inserting a channel whose title or link is stored, or an
 * item whose link its channel already holds, returns the stored row. A new item gets a _data file
 * under the helper's cache folder, which the item URI opens for its thumbnail.
 */
public final class RssProvider extends ContentProvider {
	static final String AUTHORITY = "com.mivorio.dev92909.app101875.rssfeed";
	private static final int CHANNELS = 1;
	private static final int CHANNEL = 2;
	private static final int ITEMS = 3;
	private static final int ITEM = 4;
	/**
	 * URIs that fit none of the four patterns give NO_MATCH, which table() rejects with an
	 * IllegalArgumentException.
	 */
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(AUTHORITY, "channels", CHANNELS);
		// # matches only a numeric segment, so a non-numeric id is no match.
		MATCHER.addURI(AUTHORITY, "channels/#", CHANNEL);
		MATCHER.addURI(AUTHORITY, "items", ITEMS);
		MATCHER.addURI(AUTHORITY, "items/#", ITEM);
	}

	private RssDatabaseHelper helper;

	@Override
	public boolean onCreate() {
		helper = new RssDatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int match = MATCHER.match(uri);
		// Newest-first applies only when the caller gives no order, and only to item URIs.
		if (sortOrder == null && (match == ITEMS || match == ITEM)) {
			sortOrder = "pubdate DESC";
		}
		Cursor cursor = helper.getReadableDatabase().query(table(match), projection, where(match, selection),
				args(uri, match, selectionArgs), null, null, sortOrder);
		// Ties the cursor to the requested URI, so notifyChange on that URI reaches it.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = helper.getWritableDatabase();
		int match = MATCHER.match(uri);
		long id;
		if (match == CHANNELS) {
			// A stored row that matches either the title or the link counts as the same channel,
			// and its id is returned without writing.
			id = find(db, "rssfeed_channel", "title=? OR link=?", values.getAsString("title"), values.getAsString("link"));
			if (id == -1) {
				id = db.insert("rssfeed_channel", null, values);
			}
		} else if (match == ITEMS) {
			id = find(db, "rssfeed_entry", "channel_id=? AND link=?", values.getAsString("channel_id"),
					values.getAsString("link"));
			if (id == -1) {
				id = db.insert("rssfeed_entry", null, values);
				// The file path depends on the row id, which exists only after the insert, hence
				// the second write. For example, id 42 gets 42.jpg in the cache folder.
				File dir = RssDatabaseHelper.getCacheDirectory();
				dir.mkdirs();
				ContentValues file = new ContentValues();
				file.put("_data", new File(dir, id + ".jpg").getPath());
				db.update("rssfeed_entry", file, "_id=?", new String[] { Long.toString(id) });
			}
		} else {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int match = MATCHER.match(uri);
		int count = helper.getWritableDatabase().update(table(match), values, where(match, selection),
				args(uri, match, selectionArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int match = MATCHER.match(uri);
		int count = helper.getWritableDatabase().delete(table(match), where(match, selection),
				args(uri, match, selectionArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// openFileHelper reads the row's _data column through query and opens the file it names in
		// the given mode.
		return openFileHelper(uri, mode);
	}

	private static long find(SQLiteDatabase db, String table, String selection, String... args) {
		Cursor c = db.query(table, new String[] { "_id" }, selection, args, null, null, null);
		try {
			// Returns the first matching row's id, or -1 for none, which insert reads as not
			// stored.
			return c.moveToFirst() ? c.getLong(0) : -1;
		} finally {
			c.close();
		}
	}

	private static String table(int match) {
		switch (match) {
		case CHANNELS:
		case CHANNEL:
			return "rssfeed_channel";
		case ITEMS:
		case ITEM:
			return "rssfeed_entry";
		default:
			throw new IllegalArgumentException("Unknown URI match " + match);
		}
	}

	private static String where(int match, String selection) {
		// concatenateWhere wraps both parts in parentheses and joins them with AND, and returns
		// just _id=? when the selection is empty.
		return match == CHANNEL || match == ITEM ? DatabaseUtils.concatenateWhere(selection, "_id=?") : selection;
	}

	private static String[] args(Uri uri, int match, String[] selectionArgs) {
		// The URI's id goes after the caller's arguments, matching _id=? being the last condition.
		// For example, items/7 with channel_id=? and args [3] gives (channel_id=?) AND (_id=?)
		// with [3, 7].
		return match == CHANNEL || match == ITEM
				? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() })
				: selectionArgs;
	}
}
