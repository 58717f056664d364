/*
 * Passes a non-null value of attribute 0 to the EntryBuilder as feed_xmlbase, setting the base
 * that survives reset and prefixes each later entry base.
 */
package com.mivorio.dev92909.app101875;

final class FeedXmlBaseHandler extends com.a.a.a.a {
	final AtomItemMapping feed;

	FeedXmlBaseHandler(final AtomItemMapping feed, final com.a.a.a.c type, final String path, final String... attrs) {
		super(type, path, attrs);
		this.feed = feed;
	}

	@Override
	public final void a(final int attr, final String data, final Object state) {
		final EntryBuilder entry = (EntryBuilder) state;
		switch (attr) {
		case 0:
			if (data != null) {
				entry.setValue("feed_xmlbase", data);
			}
			break;
		}
	}
}
