/*
 * Wraps a twitter4j Status, or a Tweet, with a profile image URL and gives the list adapter one
 * set of getters for both. Each getter reads from status first and then from tweet. When neither
 * is set, it returns a fallback value: -1, an empty string or null. The constructor sets only
 * status and leaves tweet null, so callers check isValid before trusting the values.
 */
package com.mivorio.dev92909.app101875;

import java.util.Date;

import twitter4j.HashtagEntity;
import twitter4j.Status;
import twitter4j.Tweet;
import twitter4j.URLEntity;
import twitter4j.User;
import twitter4j.UserMentionEntity;

public final class TweetItem {
	private final String imageUrl;
	private Status status = null;
	private Tweet tweet = null;
	
	/**
	 * A null status here gives an item whose isValid is false, so the adapter skips binding it.
	 */
	public TweetItem(Status status, String imageUrl) {
		this.status = status;
		this.imageUrl = imageUrl;
		this.tweet = null;
	}

	public boolean isValid() {
		return ((status != null) || (tweet != null));
	}
	
	public long getId() {
		if (status != null)
			return status.getId();
		else if (tweet != null)
			return tweet.getId();
		
		// -1 marks an item with no source; getItemId in the adapter uses the same value for
		// invalid rows.
		return -1;
	}
	
	public String getUserName() {
		String username = "";
		
		if (status != null) {
			final User user = status.getUser();
			if (user != null)
				username = user.getName();
		}
		else if (tweet != null)
			;
			
		// Empty when there is no user or no status, and the adapter then shows the screen name in
		// the name slot.
		return (username);
	}

	public String getScreenName() {
		String screenname = "";
		
		if (status != null) {
			final User user = status.getUser();
			if (user != null)
				screenname = user.getScreenName();
		}
		else if (tweet != null)
			screenname = tweet.getFromUser();
			
		return (screenname);
	}

	public String getText() {
		if (status != null) {
			return (status.getText());
		}
		else if (tweet != null) {
			return (tweet.getText());
		}
		
		return ("");
	}

	public UserMentionEntity[] getUserMentions() {
		if (status != null) {
			return (status.getUserMentionEntities());
		}
		else if (tweet != null) {
			return (tweet.getUserMentionEntities());
		}
		
		// Null rather than an empty array, so callers must null-check before iterating, as the
		// adapter does.
		return (null);
	}

	public HashtagEntity[] getHashtags() {
		if (status != null) {
			return (status.getHashtagEntities());
		}
		else if (tweet != null) {
			return (tweet.getHashtagEntities());
		}
		
		return (null);
	}

	public URLEntity[] getUrls() {
		if (status != null) {
			return (status.getURLEntities());
		}
		else if (tweet != null) {
			return (tweet.getURLEntities());
		}
		
		return (null);
	}
	
	public String getImageUrl() {
		// Never returns null, so the image loader and the view tag always get a string.
		return ((imageUrl != null) ? imageUrl : "");
	}

	public Date getCreatedAt() {
		if (status != null) {
			return status.getCreatedAt();
		}
		else if (tweet != null) {
			return tweet.getCreatedAt();
		}
		
		return null;
	}
}
