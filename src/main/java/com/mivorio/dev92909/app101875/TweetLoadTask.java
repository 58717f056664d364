/*
 * Base AsyncTask that loads tweets through a subclass's fetchTweets and reports to a
 * TweetLoadCallback held by weak reference. onPreExecute reads the callback's stored retry time
 * and cancels the task while that time is still ahead. doInBackground builds a Twitter client with
 * entities enabled and passes the screen names from execute to fetchTweets. During fetching,
 * reportError sends an exception through publishProgress, and onProgressUpdate turns a rate-limit
 * error into a retry time string for showRateLimit. onPostExecute delivers the list with a
 * snapshot of the account map, and all retry times are written and read with the createDateFormat
 * pattern.
 */
package com.mivorio.dev92909.app101875;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import twitter4j.Paging;
import twitter4j.RateLimitStatus;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

abstract class TweetLoadTask extends AsyncTask {
	protected Paging paging;
	/**
	 * A copy of the account map taken at construction and passed to onTweetsLoaded, so later
	 * changes to the shared map do not alter what this load reports.
	 */
	private HashMap sources;
	/**
	 * The weak reference lets the callback be collected while the task runs; once it is gone,
	 * results and rate-limit messages are dropped.
	 */
	private WeakReference callbackRef;	
	private boolean includeRetweets;
    private ConcurrentHashMap accountMap;

    /**
     * The pattern carries a zone offset, so a string from formatRetryTime parses back to the same
     * instant at whole-second precision.
     */
    static SimpleDateFormat createDateFormat() {
        final String format = "yyyy-MM-dd HH:mm:ss Z";
        SimpleDateFormat result = new SimpleDateFormat(format, Locale.getDefault());

        return (result);
    }

    /**
     * Returns null for null, empty or unparseable input, and callers then skip the retry-time
     * check.
     */
    private static Date parseDate(final String date_string) {
        Date result = null;

        if ((date_string != null) && !date_string.equals("")) {
            SimpleDateFormat format = createDateFormat();

            if (format != null) {
                try {
                    result = format.parse(date_string);
                }
                catch (ParseException pe) {
                }
            }
        }

        return (result);
    }

    /**
     * Current time plus retry_secs, formatted. With 0 it gives "now" at the same second precision
     * as stored retry times, so the comparison in onPreExecute is like for like.
     */
    private static String formatRetryTime(int retry_secs) {
        String result = null;
        Calendar cal = Calendar.getInstance();

        if (cal != null) {
            final Date now = new Date();
            cal.setTime(now);
            cal.add(Calendar.SECOND, retry_secs);

            Date time = cal.getTime();
            if (time != null) {
                SimpleDateFormat format = createDateFormat();

                if (format != null) {
                    result = format.format(time);
                }
            }
        }

        return (result);
    }

	public TweetLoadTask(ConcurrentHashMap accountMap, TweetLoadCallback callback, Paging paging, boolean includeRetweets) {
		this.sources = new HashMap(accountMap);
        this.paging = paging;
		this.includeRetweets = includeRetweets;
        this.accountMap = accountMap;
		this.callbackRef = new WeakReference(callback);
    }
	
	@Override
	protected Object doInBackground(Object... params) {
		String[] screenNames = (String[]) params;
        List result = null;

        final ConfigurationBuilder c  = new ConfigurationBuilder();
        c.setIncludeEntitiesEnabled(true);
        final Twitter twitter = new TwitterFactory(c.build()).getInstance();

        result = fetchTweets(twitter, screenNames);

		return result;
	}

	@Override
	protected void onCancelled(Object result) {
		// After cancellation no callback is reached through this task.
		callbackRef = null;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		List data = (List)result;

		if (callbackRef != null) {
			final TweetLoadCallback callback = (TweetLoadCallback)callbackRef.get();
			if (callback != null) {
				callback.onTweetsLoaded(data, sources, includeRetweets, paging);
			}
		}
	}
	
	@Override
	protected void onProgressUpdate(Object... values) {
		// Only the first exception in the progress values is examined.
		TwitterException[] data = (TwitterException[])values;
		
		if (data != null) {
			final TwitterException e = data[0];
			
			if ((e != null) && e.exceededRateLimitation()) {
				String timeText = null;
				int retryAfter = 0;
				
				// A 420 status takes its wait from getRetryAfter, and a 400 status takes it from
				// the rate-limit status reset seconds. Any other code leaves retryAfter at 0, so
				// no message is shown.
				if (e.getStatusCode() == 420) {
					retryAfter = e.getRetryAfter();
				}
				else if (e.getStatusCode() == 400) {
					RateLimitStatus status = e.getRateLimitStatus();
					
					if (status != null) {
						retryAfter = status.getSecondsUntilReset();
					}
				}
				
				if (retryAfter != 0) {
					timeText = formatRetryTime(retryAfter);
					
					if ((timeText != null) && (callbackRef != null)) {
						final TweetLoadCallback callback = (TweetLoadCallback)callbackRef.get();
						if (callback != null) {
							callback.showRateLimit(timeText);
						}
					}
				}
			}		
		}	
	}
	
	@Override
	protected void onPreExecute() {
        String latestTime = "";

        if ((callbackRef != null)) {
            final TweetLoadCallback callback = (TweetLoadCallback)callbackRef.get();

            if (callback != null)
            latestTime = callback.getLatestTime();
        }

        // An empty string means no limit has been recorded, and the load proceeds.
        if (!latestTime.equals("")) {
            Date rate_limit_time = parseDate(latestTime);
            Date now_time = parseDate(formatRetryTime(0));

            if ((rate_limit_time != null) && (now_time != null)) {
                // Example: stored 12:05:00 and now 12:03:10 means the limit is still in force, so
                // the callback gets onRetryAt and the task is cancelled. fetchTweets checks
                // isCancelled, and onPostExecute is not delivered for a cancelled task.
                if (now_time.compareTo(rate_limit_time) < 0) {
                    if ((callbackRef != null)) {
                        final TweetLoadCallback callback = (TweetLoadCallback)callbackRef.get();

                        if (callback != null)
                            callback.onRetryAt(rate_limit_time);
                    }

                    cancel(true);
                }
                else if ((callbackRef != null)) {
                    final TweetLoadCallback callback = (TweetLoadCallback) callbackRef.get();

                    if (callback != null)
                        callback.showRateLimit("");
                }
            }
        }
    }
	
	/**
	 * publishProgress hands the exception to onProgressUpdate on the UI thread; null errors are
	 * ignored.
	 */
	protected final void reportError(TwitterException error) {
		if (error != null) {
			publishProgress(new TwitterException[] {error});
		}
	}
	
	/**
	 * Runs on the background thread. Its return value, which may be null, becomes the list given
	 * to onTweetsLoaded.
	 */
	public abstract List fetchTweets(Twitter twitter, String... args);
}
