/*
 * Base for feed layouts: subclasses give the field paths and the item path. The shared methods
 * append handlers whose paths extend the item path with namespaced media group, thumbnail and
 * content elements. RssItemParser calls these to fill one handler list.
 */
package com.mivorio.dev92909.app101875;

import java.util.ArrayList;
import java.util.Map;

abstract class ItemMapping {
	public abstract Map<String, String> getFieldPaths();

	public abstract String getItemPath();

	/**
	 * Empty here; subclasses override it to add handlers their format needs.
	 */
	public void addExtraHandlers(final ArrayList<com.a.a.a.a> handlers) {
	}

	public String getGroupPath() {
		return getItemPath() + "/" + "[http://search.yahoo.com/mrss/]group";
	}

	/**
	 * The group thumbnail handler is added only when extractImage is true, and RssItemParser
	 * passes !importGroups, which is true on that branch.
	 */
	public void addThumbnailHandlers(final ArrayList<com.a.a.a.a> handlers, final boolean extractImage) {
		handlers.add(new MediaThumbnailHandler(this, com.a.a.a.c.ATTRIBUTE, getItemPath() + "/"
				+ "[http://search.yahoo.com/mrss/]thumbnail", "url"));
		if (extractImage) {
			handlers.add(new MediaGroupThumbnailHandler(this, com.a.a.a.c.ATTRIBUTE, getGroupPath() + "/"
					+ "[http://search.yahoo.com/mrss/]thumbnail", "url"));
		}
	}

	/**
	 * Adds the group thumbnail, the content url tagged with a format, the upload date as updated,
	 * and the group description, which appends to any item description.
	 */
	public void addMediaHandlers(final ArrayList<com.a.a.a.a> handlers) {
		handlers.add(new MediaContentThumbnailHandler(this, com.a.a.a.c.ATTRIBUTE, getGroupPath() + "/"
				+ "[http://search.yahoo.com/mrss/]thumbnail", "url"));
		handlers.add(new MediaContentFormatHandler(this, com.a.a.a.c.ATTRIBUTE, getGroupPath() + "/"
				+ "[http://search.yahoo.com/mrss/]content", "url", "[http://gdata.youtube.com/schemas/2007]format"));
		RssItemParser.addTextHandler(handlers, "updated", getGroupPath() + "/"
				+ "[http://gdata.youtube.com/schemas/2007]uploaded");
		RssItemParser.addTextHandler(handlers, "description", getGroupPath() + "/"
				+ "[http://search.yahoo.com/mrss/]description");
	}
}
