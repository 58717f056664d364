package com.mivorio.dev92909.app101875;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher: lists the sections by activity_titles and opens the matching entry of
 * activity_classes.
 */
public class MivorioDashboardActivity extends ListActivity {
	/**
	 * The intent that brings the dashboard back to the top, as the action bar's home item.
	 */
	static Intent createIntent(Context context) {
		Intent intent = new Intent(context, MivorioDashboardActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	/**
	 * The intent that opens the section at that position of activity_classes, whose entries are
	 * class names after packageName.
	 */
	static Intent createSectionIntent(Context context, String packageName, int position) {
		String[] classes = context.getResources().getStringArray(R.array.activity_classes);
		Intent intent = new Intent();
		intent.setClassName(context, packageName + "." + classes[position]);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.app_name);
		setListAdapter(ArrayAdapter.createFromResource(this, R.array.activity_titles,
				android.R.layout.simple_list_item_1));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		startActivity(createSectionIntent(this, getPackageName(), position));
	}
}
