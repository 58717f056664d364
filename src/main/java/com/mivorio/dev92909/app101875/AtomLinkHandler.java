/*
 * Collects three attribute values by index: 0 as rel, 1 as type, 2 as href. When the href arrives
 * it becomes the entry's link if type is null or text/html and rel is null, self or alternate.
 */
package com.mivorio.dev92909.app101875;

final class AtomLinkHandler extends com.a.a.a.a {
	final AtomItemMapping feed;
	private String href = "";
	private String rel = "";
	private String type = "";

	AtomLinkHandler(final AtomItemMapping feed, final com.a.a.a.c type, final String path, final String... attrs) {
		super(type, path, attrs);
		this.feed = feed;
	}

	@Override
	public final void a(final int attr, final String data, final Object state) {
		final EntryBuilder entry = (EntryBuilder) state;
		switch (attr) {
		case 0:
			rel = data;
			break;
		case 1:
			type = data;
			break;
		case 2:
			href = data;
			// The test reads rel and type as last stored, so their values must arrive before case
			// 2.
			if (type == null || type.equals("text/html")) {
				if (rel == null || rel.equals("self") || rel.equals("alternate")) {
					entry.setValue("link", data);
				}
			}
			break;
		}
	}
}
