package com.mivorio.dev92909.app101875;

import android.content.Context;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * Rows of the item list: title, date and the thumbnail stored with the item, read from the file
 * its _data column names. The form with a byte leaves the thumbnail out, for feeds without media.
 */
final class ItemCursorAdapter extends SimpleCursorAdapter {
	ItemCursorAdapter(Context context, Cursor cursor, ListView listView, boolean showHeader) {
		super(context, R.layout.rss_list_item, cursor, new String[] { "title", "pubdate", "_data" },
				new int[] { R.id.title, R.id.date, R.id.thumbnail });
	}

	ItemCursorAdapter(Context context, Cursor cursor, ListView listView, boolean showHeader, byte textOnly) {
		super(context, R.layout.rss_list_item, cursor, new String[] { "title", "pubdate" },
				new int[] { R.id.title, R.id.date });
	}
}
