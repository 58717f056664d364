package com.mivorio.dev92909.app101875;

import java.text.ParseException;
import java.util.Date;

/**
 * Dates as the feed database stores them: UTC in a format that sorts as text, so the provider can
 * order items by it.
 */
final class DateParser {
	private static final String STORED_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/** RSS 2.0 (RFC 822, with or without the day name) and Atom (ISO 8601) dates. */
	private static final String[] FEED_FORMATS = { "EEE, d MMM yyyy HH:mm:ss Z", "d MMM yyyy HH:mm:ss Z",
			"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX" };

	/** Now, in the stored format. */
	static String formatNow() {
		return format(new Date());
	}

	/** The date a stored value names, or null when it names none. */
	static Date parseDate(String stored) {
		try {
			return DateFormatCache.getDateFormat(STORED_FORMAT, false).parse(stored);
		} catch (ParseException e) {
			return null;
		}
	}

	/** A feed's date in the stored format, or the default date when it can't be read. */
	static String parse(String feedDate) {
		for (String pattern : FEED_FORMATS) {
			try {
				return format(DateFormatCache.getDateFormat(pattern, false).parse(feedDate.trim()));
			} catch (ParseException e) {
				// Try the next format.
			}
		}
		return getDefaultDate();
	}

	/** Stands for a missing date; it sorts before every real one. */
	static String getDefaultDate() {
		return format(new Date(0));
	}

	private static String format(Date date) {
		return DateFormatCache.getDateFormat(STORED_FORMAT, false).format(date);
	}
}
