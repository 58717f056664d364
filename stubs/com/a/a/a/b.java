/*
 * Stand-in for the obfuscated XML path library (see a): the parser. It walks a stream with a
 * namespace-aware SAX parser and calls, in list order, each handler whose path is the current
 * element's.
 */
package com.a.a.a;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class b extends DefaultHandler {
	private final List<a> handlers;
	private final StringBuilder path = new StringBuilder();
	private final StringBuilder text = new StringBuilder();
	private final ArrayDeque<int[]> starts = new ArrayDeque<int[]>();
	private Object state;

	public b(List<a> handlers) {
		this.handlers = handlers;
	}

	/** Parses the stream, handing state to every callback. */
	public void a(InputStream in, Object state) throws Exception {
		this.state = state;
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(in, this);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		starts.push(new int[] { path.length(), text.length() });
		path.append('/').append(step(uri, localName));
		String current = path.toString();
		for (a handler : handlers) {
			if (!handler.path.equals(current)) {
				continue;
			}
			if (handler.type == c.TAG) {
				handler.a(true, state);
			} else if (handler.type == c.ATTRIBUTE) {
				for (int i = 0; i < handler.attrs.length; i++) {
					handler.a(i, value(attributes, handler.attrs[i]), state);
				}
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		int[] start = starts.pop();
		String current = path.toString();
		for (a handler : handlers) {
			if (!handler.path.equals(current)) {
				continue;
			}
			if (handler.type == c.TAG) {
				handler.a(false, state);
			} else if (handler.type == c.CHARACTER) {
				handler.a(text.substring(start[1]), state);
			}
		}
		path.setLength(start[0]);
		if (starts.isEmpty()) {
			text.setLength(0);
		}
	}

	private static String step(String uri, String localName) {
		return uri == null || uri.length() == 0 ? localName : "[" + uri + "]" + localName;
	}

	private static String value(Attributes attributes, String name) {
		if (name.startsWith("[")) {
			int end = name.indexOf(']');
			return attributes.getValue(name.substring(1, end), name.substring(end + 1));
		}
		return attributes.getValue("", name);
	}
}
