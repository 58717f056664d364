/*
 * Keeps the url from attribute 0, and when attribute 1 equals "5" sets that url as the entry's
 * media_link; other formats leave it unset.
 */
package com.mivorio.dev92909.app101875;

final class MediaContentFormatHandler extends com.a.a.a.a {
	final ItemMapping mapping;
	private String url = "";
	private String format = "";

	MediaContentFormatHandler(final ItemMapping mapping, final com.a.a.a.c type, final String path,
			final String... attrs) {
		super(type, path, attrs);
		this.mapping = mapping;
	}

	@Override
	public final void a(final int attr, final String data, final Object state) {
		final EntryBuilder entry = (EntryBuilder) state;
		switch (attr) {
		case 0:
			url = data;
			break;
		case 1:
			format = data;
			// The url read here is the one stored by case 0, so it must arrive first.
			if (format != null && format.equals("5")) {
				entry.setValue("media_link", url);
			}
			break;
		}
	}
}
