/*
 * Loads one user's timeline as TweetItem objects. It uses the first argument as the screen name
 * and applies the task's paging when set. Each retweet is replaced by its original status, so the
 * original author's text and image are shown. A TwitterException is reported through reportError
 * and leads to a null result.
 */
package com.mivorio.dev92909.app101875;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import twitter4j.Paging;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;

final class UserTimelineLoadTask extends TweetLoadTask {
	public UserTimelineLoadTask(ConcurrentHashMap accountMap, TweetLoadCallback callback, Paging paging, boolean includeRetweets) {
		super(accountMap, callback, paging, includeRetweets);
	}

    @Override
	public List fetchTweets(Twitter twitter, String... args) {
		List tweets = null;
        List<twitter4j.Status> timeLine = null;

        if (args != null) {
            // Only the first argument is read; further screen names are ignored.
            String screenname = args[0];

            if ((twitter != null) && !isCancelled()) {
                try {
                    if (paging != null) {
                        timeLine = twitter.getUserTimeline(screenname, paging);
                    } else {
                        timeLine = twitter.getUserTimeline(screenname);
                    }
                } catch (TwitterException ex) {
                    ex.printStackTrace();
                    // Sends the error toward onProgressUpdate for rate-limit handling; the null
                    // timeline then makes the task return null.
                    reportError(ex);
                    timeLine = null;
                }
            }

            if ((timeLine != null) && (twitter != null)) {
                tweets = new ArrayList();

                for (twitter4j.Status status : timeLine) {
                    // Cancellation midway returns the items built so far.
                    if (isCancelled())
                        break;

                    if (status.isRetweet()) {
                        twitter4j.Status retweet = status.getRetweetedStatus();
                        if (retweet != null) {
                            status = retweet;
                        }
                    }

                    String imageUrl = status.getUser().getProfileImageURL().toString();

                    if (imageUrl != null)
                        tweets.add(new TweetItem(status, imageUrl));
                }
            }
        }

		return (tweets);
    }
}
