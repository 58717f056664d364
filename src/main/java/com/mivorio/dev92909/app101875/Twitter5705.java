/*
 * onCreate sets up the action bar with a refresh item and puts a TweetListAdapter on the
 * PullToRefreshListView's inner list, with an ad header when one exists. It then starts the first
 * load in the refreshing state. The refresh item and the pull hand this activity to
 * TwitterMenuClickListener and TwitterCallback. reload starts a UserTimelineLoadTask for the one
 * screen name, and the task reports back through the TweetLoadCallback methods. onTweetsLoaded and
 * onRetryAt end the refreshing state, but showRateLimit does not. The retry time lives in the
 * activity's private preferences under retry_time.
 */
package com.mivorio.dev92909.app101875;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import twitter4j.Paging;

/**
 * The timeline of the screen name in Twitter5705_screen_name, in a pull-to-refresh list. A retry
 * time that the server's rate limit gives is shown and kept, so loads before it are not tried.
 */
public class Twitter5705 extends ListActivity implements TweetLoadCallback {
	int dashboardId = -1;
	PullToRefreshListView refreshView;
	private TweetListAdapter adapter;

	/** Loads the timeline again. */
	static void reload(Twitter5705 activity) {
		String screenName = activity.getString(R.string.Twitter5705_screen_name);
		// The task takes a map of accounts keyed by screen name; here the one name maps to itself.
		ConcurrentHashMap accounts = new ConcurrentHashMap();
		accounts.put(screenName, screenName);
		// TweetLoadTask reads its parameters as a String[].
		new UserTimelineLoadTask(accounts, activity, null, true).execute(new String[] { screenName });
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter5705);
		if (dashboardId == -1) {
			dashboardId = ActionBarHelper.findActivityIndex(this);
		}
		ActionBarHelper.setupActionBar(this, dashboardId, MivorioDashboardActivity.createIntent(this));
		ActionBar actionbar = (ActionBar) findViewById(R.id.actionbar);
		if (actionbar != null) {
			com.markupartist.android.widget.e refreshItem = actionbar.c(R.id.item_refresh).a(R.drawable.ic_title_refresh_default);
			refreshItem.a(new TwitterMenuClickListener(this));
			actionbar.a(refreshItem);
		}
		refreshView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		refreshView.setCallback(new TwitterCallback(this));
		ListView lv = refreshView.getListView();
		View adView = AdHelper.createAdView(getLayoutInflater());
		if (adView != null) {
			// The ad, when AdHelper gives one, becomes a header after the pull header that the
			// list already has.
			lv.addHeaderView(adView);
		}
		// The adapter starts empty; rows arrive in onTweetsLoaded.
		adapter = new TweetListAdapter(this, new ArrayList(), lv, true);
		setListAdapter(adapter);
		// The first load shows the refreshing header, as a pull would, before reload starts.
		refreshView.prepareForRefresh();
		reload(this);
	}

	/** Ends the list's refreshing state. */
	void finishRefresh() {
		refreshView.onRefreshComplete();
	}

	@Override
	public void onTweetsLoaded(List tweet_list, HashMap accounts, boolean include_retweets, Paging paging) {
		// A failed load leaves the list as it was.
		if (tweet_list != null) {
			// A successful load replaces every row rather than appending to them.
			adapter.clear();
			adapter.addAll(tweet_list);
		}
		finishRefresh();
	}

	@Override
	public void showRateLimit(String text) {
		// The text is stored even when empty, so an empty text clears an earlier retry time, and
		// getLatestTime then returns empty.
		getPreferences(MODE_PRIVATE).edit().putString("retry_time", text).apply();
		// An empty text brings no toast.
		if (!text.equals("")) {
			Toast.makeText(this, getString(R.string.twitter_rate_limit, text), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onRetryAt(Date time) {
		// The time is shown in TweetLoadTask's date format.
		String text = TweetLoadTask.createDateFormat().format(time);
		Toast.makeText(this, getString(R.string.twitter_rate_limit, text), Toast.LENGTH_LONG).show();
		finishRefresh();
	}

	@Override
	public String getLatestTime() {
		// Returns empty when no retry time was ever stored.
		return getPreferences(MODE_PRIVATE).getString("retry_time", "");
	}

	@Override
	protected void onStart() {
		super.onStart();
		ActionBar actionbar = (ActionBar) findViewById(R.id.actionbar);
		if (actionbar != null) {
			actionbar.b(dashboardId);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 0) {
			try {
				return AboutDialogBuilder.createAboutDialog(this);
			} catch (PackageManager.NameNotFoundException e) {
				return null;
			}
		}
		return super.onCreateDialog(id);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.default_options_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.about) {
			showDialog(0);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
