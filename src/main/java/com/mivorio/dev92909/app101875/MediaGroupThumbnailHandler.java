/*
 * Sets each received value as the entry's thumb; addThumbnailHandlers registers it for the group
 * thumbnail url only when extractImage is true.
 */
package com.mivorio.dev92909.app101875;

final class MediaGroupThumbnailHandler extends com.a.a.a.a {
	final ItemMapping mapping;

	MediaGroupThumbnailHandler(final ItemMapping mapping, final com.a.a.a.c type, final String path,
			final String... attrs) {
		super(type, path, attrs);
		this.mapping = mapping;
	}

	@Override
	public final void a(final int attr, final String data, final Object state) {
		final EntryBuilder entry = (EntryBuilder) state;
		entry.setValue("thumb", data);
	}
}
