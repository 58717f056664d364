/*
 * Each path step carries its namespace URI in brackets before the local name, so the title path
 * comes out as /[ns]feed/[ns]entry/[ns]title. getFieldPaths keys these paths by field name.
 * addExtraHandlers registers the attribute handlers, with the feed-level xml:base handler bound to
 * the bare feed path.
 */
package com.mivorio.dev92909.app101875;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Field paths for Atom, where every entry sits under /feed/entry in the Atom namespace; links and
 * xml:base come from attributes.
 */
final class AtomItemMapping extends ItemMapping {
	private static final String ATOM = "[http://www.w3.org/2005/Atom]";
	private static final String XML_BASE = "[http://www.w3.org/XML/1998/namespace]base";

	@Override
	public Map<String, String> getFieldPaths() {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("title", getItemPath() + "/" + ATOM + "title");
		map.put("content", getItemPath() + "/" + ATOM + "content");
		// Atom's published element feeds the pubdate field, the column the provider sorts items
		// by.
		map.put("pubdate", getItemPath() + "/" + ATOM + "published");
		map.put("updated", getItemPath() + "/" + ATOM + "updated");
		// ITEM maps to the entry path itself, with no field step after it.
		map.put("ITEM", getItemPath());
		return map;
	}

	@Override
	public String getItemPath() {
		return "/" + ATOM + "feed/" + ATOM + "entry";
	}

	@Override
	public void addExtraHandlers(final ArrayList<com.a.a.a.a> handlers) {
		handlers.add(new AtomLinkHandler(this, com.a.a.a.c.ATTRIBUTE, getItemPath() + "/" + ATOM + "link", "rel", "type",
				"href"));
		handlers.add(new EntryXmlBaseHandler(this, com.a.a.a.c.ATTRIBUTE, getItemPath(), XML_BASE));
		handlers.add(new FeedXmlBaseHandler(this, com.a.a.a.c.ATTRIBUTE, "/" + ATOM + "feed", XML_BASE));
	}
}
