/*
 * Marks item boundaries: when start is true the shared EntryBuilder is reset, otherwise its
 * collected fields are saved as one row.
 */
package com.mivorio.dev92909.app101875;

final class ItemElementHandler extends com.a.a.a.a {
	final RssItemParser feedParser;

	ItemElementHandler(final RssItemParser feedParser, final com.a.a.a.c type, final String path,
			final String... attrs) {
		super(type, path, attrs);
		this.feedParser = feedParser;
	}

	@Override
	public final void a(final boolean start, final Object state) {
		final EntryBuilder entry = (EntryBuilder) state;
		if (start) {
			entry.reset();
		} else {
			entry.save();
		}
	}
}
