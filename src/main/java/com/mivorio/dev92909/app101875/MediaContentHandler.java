/*
 * Copies each value it receives to the entry's media_link, whatever the attr index;
 * Rss20ItemMapping registers it only when media import is on.
 */
package com.mivorio.dev92909.app101875;

final class MediaContentHandler extends com.a.a.a.a {
	final Rss20ItemMapping mapping;

	MediaContentHandler(final Rss20ItemMapping mapping, final com.a.a.a.c type, final String path,
			final String... attrs) {
		super(type, path, attrs);
		this.mapping = mapping;
	}

	@Override
	public final void a(final int attr, final String data, final Object state) {
		final EntryBuilder entry = (EntryBuilder) state;
		entry.setValue("media_link", data);
	}
}
