package com.mivorio.dev92909.app101875;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that refreshes when pulled down. Its inner ListView has the id android:id/list, so a
 * ListActivity takes it as its list, and one header row that tells the state. Pulling the list
 * down past its top shows the refreshing state and calls the Callback; onRefreshComplete() ends
 * that state.
 */
public class PullToRefreshListView extends FrameLayout implements View.OnTouchListener {
	/** How far, in dp, the list must be pulled down past its top. */
	private static final int PULL_DISTANCE = 60;

	private final ListView list;
	private final TextView header;
	private Callback callback;
	private boolean refreshing;
	private float downY = -1;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		list = new ListView(context);
		list.setId(android.R.id.list);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 24, 0, 24);
		list.addHeaderView(header, null, false);
		list.setOnTouchListener(this);
		addView(list, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		onRefreshComplete();
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/** The inner list. */
	public ListView getListView() {
		return list;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/** Shows the refreshing state. */
	public void prepareForRefresh() {
		refreshing = true;
		header.setText(R.string.pull_to_refresh_refreshing_label);
	}

	/** Ends the refreshing state. */
	public void onRefreshComplete() {
		refreshing = false;
		header.setText(R.string.pull_to_refresh_pull_label);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = atTop() ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0 && !refreshing) {
				header.setText(pulled(event) ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && !refreshing && pulled(event)) {
				prepareForRefresh();
				if (callback != null) {
					callback.onRefresh();
				}
			}
			downY = -1;
			break;
		default:
			break;
		}
		// The list still scrolls as usual.
		return false;
	}

	private boolean atTop() {
		return list.getFirstVisiblePosition() == 0 && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= 0);
	}

	private boolean pulled(MotionEvent event) {
		return event.getY() - downY > PULL_DISTANCE * getResources().getDisplayMetrics().density;
	}
}
