/*
 * Builds the handler list for one feed layout: a text handler for each field path the ItemMapping
 * supplies, and an item handler that resets and saves the EntryBuilder. The mapping's extra
 * handlers come next, then either the group media handlers or the thumbnail handlers.
 */
package com.mivorio.dev92909.app101875;

import java.util.ArrayList;
import java.util.Map;

public final class RssItemParser {
	public final void addItemHandlers(final ArrayList<com.a.a.a.a> handlers, final ItemMapping rss, final boolean thumb,
			final boolean importGroups) {
		// Missing keys are skipped, so a mapping lists only the fields its format has.
		final Map<String, String> paths = rss.getFieldPaths();
		final String title = paths.get("title");
		if (title != null) {
			addTextHandler(handlers, "title", title);
		}
		final String link = paths.get("link");
		if (link != null) {
			addTextHandler(handlers, "link", link);
		}
		final String description = paths.get("description");
		if (description != null) {
			addTextHandler(handlers, "description", description);
		}
		final String content = paths.get("content");
		if (content != null) {
			addTextHandler(handlers, "content", content);
		}
		final String pubdate = paths.get("pubdate");
		if (pubdate != null) {
			addTextHandler(handlers, "pubdate", pubdate);
		}
		final String updated = paths.get("updated");
		if (updated != null) {
			addTextHandler(handlers, "updated", updated);
		}
		final String encoded = paths.get("encoded");
		if (encoded != null) {
			addTextHandler(handlers, "encoded", encoded);
		}

		final String itemPath = paths.get("ITEM");
		if (itemPath != null) {
			handlers.add(new ItemElementHandler(this, com.a.a.a.c.TAG, itemPath));
		}
		rss.addExtraHandlers(handlers);
		// importGroups takes precedence: with it set no thumbnail handlers are added, and without
		// it they are added only when thumb is true.
		if (importGroups) {
			rss.addMediaHandlers(handlers);
		} else if (thumb) {
			rss.addThumbnailHandlers(handlers, !importGroups);
		}
	}

	public static void addTextHandler(final ArrayList<com.a.a.a.a> handlers, final String field, final String path) {
		final String[] attrs = {};
		handlers.add(new TextElementHandler(com.a.a.a.c.CHARACTER, path, attrs, field));
	}
}
