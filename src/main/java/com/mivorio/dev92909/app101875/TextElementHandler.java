/*
 * Passes element text to the EntryBuilder under the field name given at construction, with leading
 * whitespace removed, e.g. '  Title' becomes 'Title'.
 */
package com.mivorio.dev92909.app101875;

final class TextElementHandler extends com.a.a.a.a {
	final String value;

	TextElementHandler(final com.a.a.a.c type, final String path, final String[] attrs, final String value) {
		super(type, path, attrs);
		this.value = value;
	}

	@Override
	public final void a(final String elementTextContent, final Object state) {
		final EntryBuilder entry = (EntryBuilder) state;
		entry.setValue(value, elementTextContent.replaceAll("^\\s+", ""));
	}
}
