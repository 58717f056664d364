/*
 * Collects one feed item's fields as handlers call setValue, then inserts them as a row through
 * the ContentResolver when save runs. reset clears the per-item fields before each item, while
 * channelId, feedXmlBase and the default date carry over to later items. save fills empty fields
 * from fallbacks, builds a plain-text summary, fetches and scales the thumbnail, inserts the row,
 * then writes the bitmap to that row.
 */
package com.mivorio.dev92909.app101875;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public final class EntryBuilder {
	private String title;
	private String link;
	private String mediaLink;
	private String description;
	private String content;
	private String pubDate;
	private String updated;
	private String thumb;
	/**
	 * pubDate holds this value until a pubdate is parsed, and save compares against it.
	 */
	private String defaultDate;
	private String encoded;
	private String xmlBase;
	private String feedXmlBase;
	private long channelId;
	/**
	 * save writes nothing while this is false; reset sets it true.
	 */
	private boolean active;
	private ContentResolver resolver;

	EntryBuilder(final ContentResolver resolver, final long channelId) {
		this.resolver = resolver;
		this.channelId = channelId;
		defaultDate = DateParser.getDefaultDate();
		reset();
		// Set after reset, which never touches it, so a feed-level base persists across items.
		feedXmlBase = "";
	}

	public final void reset() {
		title = "";
		link = "";
		mediaLink = "";
		thumb = "";
		description = "";
		content = "";
		pubDate = defaultDate;
		updated = "";
		encoded = "";
		xmlBase = "";
		active = true;
	}

	public final void save() {
		if (!active) {
			return;
		}
		final ContentValues cv = new ContentValues();
		// Encoded text fills description and content only where they are still empty.
		if ((description == null || description.equals("")) && encoded != null && !encoded.equals("")) {
			description = encoded;
		}
		if ((content == null || content.equals("")) && encoded != null && !encoded.equals("")) {
			content = encoded;
		}
		// A pubDate still at the default means none was parsed, so a non-empty updated date
		// replaces it.
		if (pubDate.equals(defaultDate) && updated != null && !updated.equals("")) {
			pubDate = updated;
		}
		cv.put("title", title);
		cv.put("link", link);
		cv.put("media_link", mediaLink);
		cv.put("description", description);
		cv.put("content", content);
		cv.put("channel_id", channelId);
		cv.put("pubdate", pubDate);
		cv.put("updated", updated);
		cv.put("thumb", thumb);
		String summary = description;
		if (summary == null || summary.equals("")) {
			summary = content;
		}
		// The summary is body text without markup, e.g. '<p>Hi <b>you</b></p>' gives 'Hi you',
		// then cut to 300 characters.
		Document doc = Jsoup.parse(summary);
		if (doc == null) {
			doc = Jsoup.parseBodyFragment(summary);
		}
		if (doc != null) {
			summary = doc.body().text();
		}
		if (summary.length() > 300) {
			summary = summary.substring(0, 300);
		}
		cv.put("summary", summary);
		Bitmap bm = null;
		if (thumb != null && !thumb.equals("")) {
			try {
				final URL aURL = new URL(thumb);
				final InputStream myInputStream = (InputStream) aURL.getContent();
				final BufferedInputStream buf = new BufferedInputStream(myInputStream, 4096);
				BitmapFactory.Options bo = new BitmapFactory.Options();
				bo.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(new SkipFullyInputStream(buf), null, bo);
				if (bo.outWidth != -1 && bo.outHeight != -1) {
					// Scales by the side nearer 100 px: 800 wide by 400 high uses height (300 <
					// 700), area 320000 gives ksize 4, log2 of 4 is 2, so inSampleSize 4 yields
					// about 200 by 100.
					final boolean use_height = Math.abs(bo.outHeight - 100) < Math.abs(bo.outWidth - 100);
					// Large images are downsampled by a power of two towards about 100 pixels.
					if (bo.outHeight * bo.outWidth >= 40000) {
						double ksize;
						if (use_height) {
							ksize = bo.outHeight / 100;
						} else {
							ksize = bo.outWidth / 100;
						}
						bo.inSampleSize = (int) Math.pow(2, Math.floor(Math.log(ksize) / Math.log(2)));
					}
					bo.inJustDecodeBounds = false;
				} else {
					// Size unknown: decode with default options.
					bo = null;
				}
				// The bounds pass consumed this stream, so the image is requested a second time
				// for the real decode.
				buf.close();
				if (myInputStream != null) {
					myInputStream.close();
				}

				final URL aURL2 = new URL(thumb);
				final InputStream myInputStream2 = (InputStream) aURL2.getContent();
				final BufferedInputStream buf2 = new BufferedInputStream(myInputStream2, 4096);
				bm = BitmapFactory.decodeStream(new SkipFullyInputStream(buf2), null, bo);
				// A failed decode, or any error caught below, clears thumb, yet the row is still
				// inserted.
				if (bm == null) {
					cv.put("thumb", "");
				}
				buf2.close();
				if (myInputStream2 != null) {
					myInputStream2.close();
				}
			} catch (final Exception e) {
				cv.put("thumb", "");
			}
		}
		// The row goes in first because the bitmap is written, as JPEG at quality 50, to the
		// stream of the returned URI; write errors are dropped.
		final Uri entryUri = resolver.insert(ItemsContract.CONTENT_URI, cv);
		if (bm != null) {
			try {
				final OutputStream outStream = resolver.openOutputStream(entryUri, "w");
				bm.compress(Bitmap.CompressFormat.JPEG, 50, outStream);
				outStream.flush();
				outStream.close();
			} catch (final Exception e) {
			}
		}
	}

	/**
	 * Routes a value by field name; names not listed are ignored.
	 */
	public final void setValue(final String field, final String value) {
		if (field == "title") {
			title = value;
		} else if (field == "link") {
			String lnk = value;
			if (lnk.startsWith("/")) {
				lnk = lnk.substring(1);
			}
			if (lnk != null) {
				if (!xmlBase.equals("") && lnk.indexOf("http://") == -1 && lnk.indexOf("https://") == -1) {
					link = xmlBase + "/" + lnk;
				} else {
					link = lnk;
				}
			}
			// NUL characters are removed from the stored link.
			link = link.replaceAll("\0", "");
		} else if (field == "media_link") {
			String lnk = value;
			if (lnk.startsWith("/")) {
				lnk = lnk.substring(1);
			}
			if (lnk != null) {
				if (!xmlBase.equals("") && lnk.indexOf("http://") == -1 && lnk.indexOf("https://") == -1) {
					mediaLink = xmlBase + "/" + lnk;
				} else {
					mediaLink = lnk;
				}
			}
			mediaLink = mediaLink.replaceAll("\0", "");
		} else if (field == "description") {
			// Repeated values append with one space: 'a' then 'b' give 'a b'.
			if (!description.equals("")) {
				description += " ";
			}
			description += value;
		} else if (field == "content") {
			if (!content.equals("")) {
				content += " ";
			}
			content += value;
		} else if (field == "pubdate") {
			pubDate = DateParser.parse(value);
		} else if (field == "updated") {
			updated = DateParser.parse(value);
		} else if (field == "thumb") {
			thumb = value;
		} else if (field == "encoded") {
			encoded = value;
		} else if (field == "xmlbase") {
			String base = value;
			// One leading and one trailing slash are trimmed; with feedXmlBase 'f', entry bases
			// 'a/' then 'b' give 'f/a/b'.
			if (base.startsWith("/")) {
				base = base.substring(1);
			}
			if (base.endsWith("/")) {
				base = base.substring(0, base.length() - 1);
			}
			if (xmlBase.equals("")) {
				if (!feedXmlBase.equals("")) {
					xmlBase = feedXmlBase + "/" + base;
				} else {
					xmlBase = base;
				}
			} else {
				xmlBase += "/" + base;
			}
		} else if (field == "feed_xmlbase") {
			String base = value;
			final int slash_pos = base.lastIndexOf("/");
			// The slashes of "scheme://" end no directory, so a bare host name is kept.
			if (slash_pos != -1 && base.indexOf("//") != slash_pos - 1) {
				final int dot_pos = base.indexOf(".", slash_pos);
				if (dot_pos != -1) {
					base = base.substring(0, slash_pos);
				}
			}
			if (base.endsWith("/")) {
				base = base.substring(0, base.length() - 1);
			}
			feedXmlBase = base;
		}
	}
}
