/*
 * Binds TweetItem objects into list rows. The constructor caches the inflater, the row's view ids
 * and the link color. getView inflates a row only when none is offered for reuse and keeps its
 * child views in a TweetViewHolder tag. For each bind it requests the thumbnail from ImageLoader,
 * sets the name lines, colors mention, hashtag and URL ranges in the text through applyLinkSpan,
 * and writes a relative or absolute date. getItemId returns the tweet id, which keeps hasStableIds
 * true across list updates.
 */
package com.mivorio.dev92909.app101875;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import twitter4j.HashtagEntity;
import twitter4j.URLEntity;
import twitter4j.UserMentionEntity;

/**
 * Items in the backing list are expected to be TweetItem objects, because getView and getItemId
 * cast them without checking.
 */
public final class TweetListAdapter extends ArrayAdapter {
	private Bitmap placeholder = null;
	private boolean showImages = false;

	/**
	 * A color int applied to every entity span; it comes from the secondary_color resource or from
	 * the fixed fallback below.
	 */
	private int linkColor;
	private Context context;
	private ListView listView;
	private int rowLayout;
	private int nameId;
	private int screenNameId;
	private int dateId;
	private int descriptionId;
	private int thumbnailId;
	private boolean linkify;

	private ImageLoader imageLoader = ImageLoader.create();

	private final LayoutInflater inflater;

	public TweetListAdapter(Context context, ArrayList tweets, ListView listView, boolean linkify) {
		// getView is overridden and never calls super, so the layout and text id given here serve
		// ArrayAdapter's bookkeeping only and not its default binding.
		super(context, R.layout.twitter_list_row, R.id.twitter_description, tweets);

		// Cache the LayoutInflate to avoid asking for a new one each time.
		this.context = context;
		inflater = LayoutInflater.from(context);
		rowLayout = R.layout.twitter_list_row;
		descriptionId = R.id.twitter_description;
		dateId = R.id.twitter_date;
		thumbnailId = R.id.thumbnail;
		nameId = R.id.twitter_name;
		screenNameId = R.id.twitter_screenname;

		this.listView = listView;
		this.linkify = linkify;

        Resources r = context.getResources();
        // Starts true so that every path that does not reach a successful getColor ends up at the
        // fallback.
        boolean errored = true;
        if (r != null) {
            try {
                linkColor = r.getColor(R.color.secondary_color);
                errored = false;
            } catch (Resources.NotFoundException nfe) { }
        }
        // Fall back to a fixed link color when the resource is unavailable.
        if (errored || r == null) {
            linkColor = 0xFF0084C1;
        }
	}
	
	@Override
	public boolean hasStableIds() {
		// Holds because ids come from tweet ids; invalid rows all share -1.
		return true;
	}

	@Override
	public long getItemId(int position) {
		TweetItem data = (TweetItem)getItem(position);
		// A null or invalid item gets -1 instead of throwing.
		return ((data != null) && data.isValid()) ? data.getId() : -1;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TweetViewHolder holder;

		// When convertView is not null, we can re-use it directly, there is no need
		// to re-inflate it. We only inflate a new View when the view supplied by
		// ListView is null.
		if (convertView == null) {
			convertView = inflater.inflate(rowLayout, parent, false);
			
			// Guards the holder setup; if inflation gives no view, null is returned from getView.
			if (convertView != null) {
				holder = new TweetViewHolder();
				holder.name = (TextView)convertView.findViewById(nameId);
				holder.screenName = (TextView)convertView.findViewById(screenNameId);
				holder.text = (TextView)convertView.findViewById(descriptionId);
				holder.date = (TextView)convertView.findViewById(dateId);
				holder.thumbnail = (ImageView)convertView.findViewById(thumbnailId);
				
				// The ViewHolder pattern prevents using findViewById()
				// on each getView() call.
				convertView.setTag(holder);
			}			
		}

        if (convertView != null) {
            // Bind the data efficiently with the holder.
            holder = (TweetViewHolder)convertView.getTag();
            // A row whose tag is null gets a null holder and is returned without binding.
            TweetItem data = (TweetItem)getItem(position);

            if ((holder != null) && (data != null) && data.isValid()) {
                if (holder.thumbnail != null) {
                    final String imageUrl = data.getImageUrl();
                    // The tag holds the URL this ImageView is waiting for while the image is
                    // pending. It is set to null when load returns a drawable at once.
                    final ThumbnailCallback callback = new ThumbnailCallback(holder.thumbnail, imageUrl);
                    holder.thumbnail.setTag(imageUrl);
                    final Drawable thumbnail = imageLoader.load(imageUrl, callback);
                    if (thumbnail != null) {
                        holder.thumbnail.setImageDrawable(thumbnail);
                        holder.thumbnail.setTag(null);
                    }
                }

                String username = data.getUserName();
                String screenname = data.getScreenName();

                // Example: user name "abc" with screen name "xyz" shows "abc" and "@xyz". An empty
                // user name shows "@xyz" on the name line and leaves the screen-name line empty.
                if (!screenname.equals(""))
                    screenname = "@" + screenname;

                if (username.equals("")) {
                    username = screenname;
                    screenname = "";
                }

                if (holder.name != null)
                    holder.name.setText(username);

                if (holder.screenName != null)
                    holder.screenName.setText(screenname);

                if (holder.text != null) {
                    // The plain text length is passed to applyLinkSpan so that entity offsets
                    // running past the text can be shifted back inside it.
                    int len = data.getText().length();
                    holder.text.setText(data.getText(), TextView.BufferType.SPANNABLE);

                    UserMentionEntity[] mentions = data.getUserMentions();
                    if (mentions != null) {
                        // Setting the text with BufferType.SPANNABLE makes getText return a
                        // Spannable, so this cast holds, and spans set on it change the displayed
                        // text directly.
                        Spannable spannable = (Spannable)holder.text.getText();

                        for (UserMentionEntity item : mentions)
                            applyLinkSpan(spannable, item.getStart(), item.getEnd(), len);
                    }

                    HashtagEntity[] hashtags = data.getHashtags();
                    if (hashtags != null) {
                        Spannable spannable = (Spannable)holder.text.getText();

                        for (HashtagEntity item : hashtags)
                            applyLinkSpan(spannable, item.getStart(), item.getEnd(), len);
                    }

                    URLEntity[] urls = data.getUrls();
                    if (urls != null) {
                        Spannable spannable = (Spannable)holder.text.getText();

                        for (URLEntity item : urls)
                            applyLinkSpan(spannable, item.getStart(), item.getEnd(), len);
                    }
                }

                if (holder.date != null) {
                    Date postDate = data.getCreatedAt();
                    final Date now = new Date();
                    String formattedDate = "";

                    if (postDate != null) {
                        if (context != null) {
                            // Elapsed milliseconds since posting. A negative value, meaning a post
                            // date in the future, skips the relative forms and uses the absolute
                            // format.
                            long time = now.getTime() - postDate.getTime();
                            if (time >= 0) {
                                // Example: 45 000 ms gives 45 seconds through the seconds_ago
                                // plural, and 90 000 ms falls to the next branch as 1 minute.
                                if (time < DateUtils.MINUTE_IN_MILLIS) {
                                    final long seconds = time / DateUtils.SECOND_IN_MILLIS;
                                    formattedDate = context.getResources().getQuantityString(R.plurals.seconds_ago, (int) seconds, seconds);
                                } else if (time < DateUtils.HOUR_IN_MILLIS) {
                                    final long minutes = time / DateUtils.MINUTE_IN_MILLIS;
                                    if (minutes >= 0)
                                        formattedDate = context.getResources().getQuantityString(R.plurals.minutes_ago, (int) minutes, minutes);
                                    else
                                        formattedDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(postDate) + " - " + DateFormat.getTimeInstance(DateFormat.SHORT).format(postDate);
                                } else if (time < DateUtils.DAY_IN_MILLIS) {
                                    // Example: 7 200 000 ms (two hours) gives hours = 2 through
                                    // hours_ago.
                                    final long hours = time / DateUtils.HOUR_IN_MILLIS;
                                    if (hours >= 0)
                                        formattedDate = context.getResources().getQuantityString(R.plurals.hours_ago, (int) hours, hours);
                                    else
                                        formattedDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(postDate) + " - " + DateFormat.getTimeInstance(DateFormat.SHORT).format(postDate);
                                } else if (time < 3 * DateUtils.DAY_IN_MILLIS) {
                                    final long days = time / DateUtils.DAY_IN_MILLIS;
                                    if (days >= 0)
                                        formattedDate = context.getResources().getQuantityString(R.plurals.days_ago, (int) days, days) + " - " + DateFormat.getTimeInstance(DateFormat.SHORT).format(postDate);
                                    else
                                        formattedDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(postDate) + " - " + DateFormat.getTimeInstance(DateFormat.SHORT).format(postDate);
                                } else {
                                    // Posts three days old or older show the medium date and the
                                    // short time.
                                    formattedDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(postDate) + " - " + DateFormat.getTimeInstance(DateFormat.SHORT).format(postDate);
                                }
                            }
                            else {
                                formattedDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(postDate) + " - " + DateFormat.getTimeInstance(DateFormat.SHORT).format(postDate);
                            }
                        }
                        else {
                            // Without a context the plural resources can't be read, so the
                            // absolute format is used.
                            formattedDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(postDate) + " - " + DateFormat.getTimeInstance(DateFormat.SHORT).format(postDate);
                        }

                        holder.date.setText(formattedDate);
                    }
                    else {
                        // Clears the date so a reused row does not keep the previous item's date.
                        holder.date.setText("");
                    }
                }
            }
        }
		return (convertView);
	}
	
    /**
     * Colors one entity range in the given Spannable. Negative start or end offsets and a null
     * spannable are ignored.
     */
    private void applyLinkSpan(Spannable spannable, final int startTag, final int endTag, final int messageLength) {
        if ((spannable != null) && (startTag >= 0) && (endTag >= 0)) {
            int start = startTag;
            int end = endTag;
            int offset = 0;
            int len = messageLength;

            // Shift the span back when the entity ends past the text.
            if (end > len)
                offset = (end - len);

            // Each entity gets its own span object, because setting one span instance again only
            // moves it to the new range.
            ForegroundColorSpan span = new ForegroundColorSpan(linkColor);
            try {
                // Example: entity 10..25 in 20 characters gives offset 5, so the span is 5..20. A
                // range still out of bounds after the shift throws IndexOutOfBoundsException,
                // which is caught, and that entity stays uncolored.
                spannable.setSpan(span, (start - offset), (end - offset), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            catch (IndexOutOfBoundsException e) {}
        }
    }
}
