/*
 * Maps RSS items at /rss/channel/item to entry fields, including content:encoded as the encoded
 * fallback, and adds a media content handler when media import is on.
 */
package com.mivorio.dev92909.app101875;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class Rss20ItemMapping extends ItemMapping {
	private boolean mediaEnabled = false;

	public Rss20ItemMapping(final boolean importMedia) {
		mediaEnabled = importMedia;
	}

	@Override
	public final Map<String, String> getFieldPaths() {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("title", "/rss/channel/item/title");
		map.put("link", "/rss/channel/item/link");
		map.put("description", "/rss/channel/item/description");
		map.put("pubdate", "/rss/channel/item/pubDate");
		map.put("encoded", "/rss/channel/item/[http://purl.org/rss/1.0/modules/content/]encoded");
		// The ITEM key gives RssItemParser the path of the element that resets and saves each
		// entry.
		map.put("ITEM", getItemPath());
		return map;
	}

	@Override
	public final String getItemPath() {
		return "/rss/channel/item";
	}

	@Override
	public final void addExtraHandlers(final ArrayList<com.a.a.a.a> handlers) {
		// The media:content url becomes media_link only when the constructor flag was true.
		if (mediaEnabled) {
			handlers.add(new MediaContentHandler(this, com.a.a.a.c.ATTRIBUTE, getItemPath() + "/"
					+ "[http://search.yahoo.com/mrss/]content", "url"));
		}
	}

}
