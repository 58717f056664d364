package com.mivorio.dev92909.app101875;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.markupartist.android.widget.ActionBar;

/**
 * The action bar's list navigation: picking another section than the current one starts it.
 */
final class ActionBarItemListener implements AdapterView.OnItemSelectedListener {
	final Context context;
	final int index;
	final String packageName;
	final ActionBar actionBar;

	ActionBarItemListener(Context context, int index, String packageName, ActionBar actionBar) {
		this.context = context;
		this.index = index;
		this.packageName = packageName;
		this.actionBar = actionBar;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The list first reports the current section, which needs nothing.
		if (position == index) {
			return;
		}
		context.startActivity(MivorioDashboardActivity.createSectionIntent(context, packageName, position));
		// Back in this section later, the list shows it again.
		actionBar.b(index);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
