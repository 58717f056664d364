/*
 * Passes a non-null value of attribute 0 to the EntryBuilder as xmlbase, extending the base used
 * to resolve the entry's relative links.
 */
package com.mivorio.dev92909.app101875;

final class EntryXmlBaseHandler extends com.a.a.a.a {
	final AtomItemMapping feed;

	EntryXmlBaseHandler(final AtomItemMapping feed, final com.a.a.a.c type, final String path, final String... attrs) {
		super(type, path, attrs);
		this.feed = feed;
	}

	@Override
	public final void a(final int attr, final String data, final Object state) {
		final EntryBuilder entry = (EntryBuilder) state;
		switch (attr) {
		case 0:
			if (data != null) {
				entry.setValue("xmlbase", data);
			}
			break;
		}
	}
}
