/*
 * Creates and upgrades the SQLite file holding channels and their entries, and runs the trim below
 * on each construction. Version 1 databases gain the media_link column; any other upgrade drops
 * both tables, empties the thumbnail cache directory and recreates the schema. Entry rows point at
 * their image file through the _data column.
 */
package com.mivorio.dev92909.app101875;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;

import java.io.File;

final class RssDatabaseHelper extends SQLiteOpenHelper {
	RssDatabaseHelper(final Context context) {
		// Opening the database for writing here runs creation or upgrade and then the trim before
		// the helper is returned.
		super(context, "rssfeed.db", null, 2);
		trimOldEntries();
	}

	@Override
	public final void onCreate(final SQLiteDatabase db) {
		db.execSQL("CREATE TABLE rssfeed_channel (_id INTEGER PRIMARY KEY AUTOINCREMENT," + " title TEXT UNIQUE,"
				+ "link TEXT UNIQUE," + "last_update TEXT);");
		db.execSQL("CREATE TABLE rssfeed_entry (_id INTEGER PRIMARY KEY AUTOINCREMENT," + " channel_id INTEGER,"
				+ "title TEXT," + "description TEXT," + "summary TEXT," + "content TEXT," + "link TEXT,"
				+ "pubdate TEXT," + "updated TEXT," + "author TEXT," + "thumb TEXT," + "has_been_read boolean,"
				+ "media_link TEXT" + ",_data TEXT" + ");");
	}

	@Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		assert newVersion == 2;
		if (oldVersion == 1 && newVersion == 2) {
			try {
				// An SQLException here is swallowed and the upgrade still counts as done.
				db.execSQL("ALTER TABLE rssfeed_entry ADD COLUMN media_link TEXT");
			} catch (final SQLException e) {
			}
		} else {
			// Any other version pair loses all stored channels, entries and cached images.
			db.execSQL("DROP TABLE IF EXISTS rssfeed_channel");
			db.execSQL("DROP TABLE IF EXISTS rssfeed_entry");
			deleteCacheDirectory();
			onCreate(db);
		}
	}

	/**
	 * Where the feed provider keeps each item's thumbnail file, named in its _data column.
	 */
	static File getCacheDirectory() {
		return new File(Environment.getExternalStorageDirectory()
				+ "/Android/data/com.mivorio.dev92909.app101875/cache");
	}

	private static void deleteCacheDirectory() {
		final File cacheDir = getCacheDirectory();
		if (cacheDir.isDirectory()) {
			// Deletes only files directly inside the directory; the directory itself stays.
			final String[] children = cacheDir.list();
			for (int i = 0; i < children.length; ++i) {
				new File(cacheDir, children[i]).delete();
			}
		}
	}

	// Keeps the newest 100 entries of every channel that has more than 200, deleting the files of the rest.
	private void trimOldEntries() {
		final SQLiteDatabase db = getWritableDatabase();
		final Cursor channelCursor = db.rawQuery("SELECT * FROM rssfeed_channel", null);
		if (channelCursor != null) {
			if (channelCursor.moveToFirst()) {
				do {
					final long channelId = channelCursor.getLong(0);
					final String countQuery = "SELECT COUNT(*) FROM rssfeed_entry WHERE channel_id=" + channelId;
					final SQLiteStatement statement = db.compileStatement(countQuery);
					final long count = statement.simpleQueryForLong();
					statement.close();
					// Example: a channel with 250 entries keeps its 100 newest by pubdate and
					// loses 150, while one with exactly 200 is left alone.
					if (count > 200) {
						final Cursor entryCursor = db
								.rawQuery(
										"SELECT * FROM rssfeed_entry WHERE _id in( SELECT _id FROM rssfeed_entry WHERE channel_id="
												+ channelId + " ORDER BY pubdate DESC LIMIT -1 OFFSET 100)", null);
						// Image files are deleted before the rows, since their _data paths are
						// gone once the rows are.
						if (entryCursor.moveToFirst()) {
							do {
								final int pathIndex = entryCursor.getColumnIndex("_data");
								if (pathIndex != -1) {
									final String path = entryCursor.getString(pathIndex);
									final File file = new File(path);
									if (file.exists()) {
										file.delete();
									}
								}
							} while (entryCursor.moveToNext());
						}
						entryCursor.close();
						db.execSQL("DELETE FROM rssfeed_entry WHERE _id in( SELECT _id FROM rssfeed_entry"
								+ " WHERE channel_id=" + channelId + " ORDER BY pubdate DESC LIMIT -1 OFFSET 100)");
					}
				} while (channelCursor.moveToNext());
			}
		}
		if (channelCursor != null) {
			channelCursor.close();
		}
	}
}
