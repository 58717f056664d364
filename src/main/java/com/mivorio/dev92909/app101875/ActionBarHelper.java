/*
 * Maps the running activity to its position in the activity_classes array resource. It uses that
 * position to set up the custom ActionBar widget: menu items, the home intent and a list-mode
 * dropdown filled from activity_titles. The two arrays are read in parallel, so the class at
 * position i must match the title at position i. setupActionBar asserts a non-negative index, so
 * the -1 from findActivityIndex must not reach it.
 */
package com.mivorio.dev92909.app101875;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MenuInflater;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;

import junit.framework.Assert;

final class ActionBarHelper {
	/**
	 * Compares the context's class name with the package name, a dot and each entry. For example,
	 * package "a.b" with entry "Foo" matches class "a.b.Foo". Returns -1 when no entry matches.
	 */
	static int findActivityIndex(Context context) {
		String[] array = context.getResources().getStringArray(R.array.activity_classes);
		String name = context.getClass().getName();
		String compValue = context.getPackageName() + ".";
		for (int i = 0, n = array.length; i < n; i++) {
			if (name.equals(compValue + array[i])) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * An index out of range, including -1, yields an empty title instead of an exception.
	 */
	static String getActivityTitle(Context context, int index) {
		String[] array = context.getResources().getStringArray(R.array.activity_titles);
		if (array != null && index >= 0 && index < array.length) {
			return array[index];
		} else {
			return "";
		}
	}
	static void setupActionBar(Context context, int activityIndex, Intent homeIntent) {
		// A non-activity context has no views to search, so setup is skipped.
		if (!(context instanceof Activity)) {
			return;
		}
        Activity activity = (Activity)context;
        ActionBar actionBar = (ActionBar)activity.findViewById(R.id.actionbar);
    	if (actionBar != null) {
            MenuInflater inflater = activity.getMenuInflater();
            inflater.inflate(R.menu.actionbar, actionBar.f());
    
            com.markupartist.android.widget.e icon = actionBar.g();
            // Without a home icon only a toast is shown, and the rest of the setup still runs.
            if (icon != null) {
            	icon.a(homeIntent);
            	actionBar.d();
            } else {
            	Toast.makeText(context, "No home icon for this activity.", Toast.LENGTH_SHORT).show();
            }
            actionBar.c();
            actionBar.b();
            
            String packageName = context.getPackageName();
            // Throws AssertionFailedError for -1, for example for an activity missing from
            // activity_classes.
            Assert.assertTrue(activityIndex >= 0);
            actionBar.a(ActionBar.NAVIGATION_MODE_LIST);
            actionBar.b(activityIndex);
            
            // The adapter reads activity_titles, so its positions line up with the indices from
            // findActivityIndex and with the selected index set just above.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, 
            	R.array.activity_titles, R.layout.actionbar_list_mode_title);
            adapter.setDropDownViewResource(R.layout.actionbar_list_dropdown_item);
            actionBar.a(adapter, new ActionBarItemListener(context, activityIndex, packageName, actionBar));
	    }
	}
}
