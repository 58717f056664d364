/*
 * Receives TweetLoadTask events: loaded tweets, rate-limit text and a skipped load's retry time;
 * getLatestTime supplies the stored retry time string.
 */
package com.mivorio.dev92909.app101875;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import twitter4j.Paging;

public interface TweetLoadCallback {
	void showRateLimit(String text);
    void onTweetsLoaded(List tweet_list, HashMap accounts, boolean include_retweets, Paging paging);
    void onRetryAt(Date time);
    String getLatestTime();
}
