/*
 * Drives the launcher and a section screen under Robolectric. The launcher's list must show five
 * sections in a fixed order, and each click must start the matching activity. In a section, the
 * action bar's spinner starts another section and its home control goes back to the dashboard. The
 * About menu item opens a dialog that shows the version. The two child helpers find views inside
 * the action bar by type and position, and the other section tests use them too.
 */
package com.mivorio.dev92909.app101875;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
	@Test
	public void launcherListsEverySectionAndOpensTheChosenOne() {
		// Building the dashboard from the package's own launch intent starts it the way the home
		// screen would.
		Intent launch = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.mivorio.dev92909.app101875");
		MivorioDashboardActivity dashboard = Robolectric.buildActivity(MivorioDashboardActivity.class, launch).setup().get();
		ListView list = dashboard.getListView();
		// titles and classes are parallel arrays: entry i is the label of row i and the simple
		// name of the activity that clicking row i must start.
		String[] titles = { "Photos", "Videos", "Website", "Twitter", "About" };
		String[] classes = { "Flickr1975", "Youtube11852", "Website51416", "Twitter5705", "About7551" };
		assertEquals(titles.length, list.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], list.getAdapter().getItem(i).toString());
			// Each click queues one started intent, and getNextStartedActivity takes it off the
			// queue, so each pass of the loop checks only its own click.
			shadowOf(list).performItemClick(i);
			Intent started = shadowOf(dashboard).getNextStartedActivity();
			assertEquals("com.mivorio.dev92909.app101875." + classes[i], started.getComponent().getClassName());
		}
	}

	@Test
	public void listNavigationStartsAnotherSectionAndHomeReturnsToTheDashboard() {
		About7551 about = Robolectric.buildActivity(About7551.class).setup().get();
		ActionBar bar = (ActionBar) about.findViewById(R.id.actionbar);
		Spinner list = child(bar, Spinner.class);
		// Position 4 is About, the last of the five sections, so the spinner opens on the section
		// being shown.
		assertEquals(4, list.getSelectedItemPosition());
		list.setSelection(1);
		// Idling the main looper lets the spinner's selection callback run, and that callback is
		// what starts the chosen section.
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(about).getNextStartedActivity();
		assertEquals(Youtube11852.class.getName(), started.getComponent().getClassName());

		// The action bar's first child is taken as the home control; the intent it starts must
		// carry FLAG_ACTIVITY_CLEAR_TOP, so an existing dashboard is brought back instead of
		// stacking a new one.
		bar.getChildAt(0).performClick();
		Intent home = shadowOf(about).getNextStartedActivity();
		assertEquals(MivorioDashboardActivity.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void optionsMenuAboutShowsTheVersion() {
		About7551 about = Robolectric.buildActivity(About7551.class).setup().get();
		shadowOf(about).clickMenuItem(R.id.about);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		TextView version = (TextView) dialog.findViewById(R.id.app_version);
		assertEquals("Version 1.0", version.getText().toString());
		// Clicking the logo in the dialog must open the app maker's web address through a data
		// URI.
		dialog.findViewById(R.id.mivorio_logo).performClick();
		assertEquals("http://www.appmaker.example", shadowOf(about).getNextStartedActivity().getDataString());
	}

	/** The first direct child of that class, as the action bar's list or progress indicator. */
	static <T> T child(ViewGroup parent, Class<T> type) {
		return child(parent, type, 0);
	}

	/** The direct child of that class after skipping as many others of it. */
	static <T> T child(ViewGroup parent, Class<T> type, int skip) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			// skip counts down only on children of the wanted type, and the post-decrement
			// compares before it lowers the value: with skip 0 the first match is returned, and
			// with skip 1 the second.
			if (type.isInstance(parent.getChildAt(i)) && skip-- == 0) {
				return type.cast(parent.getChildAt(i));
			}
		}
		// Throwing AssertionError makes a missing view show up as a test failure rather than as a
		// null pointer further on.
		throw new AssertionError("no " + type.getSimpleName());
	}
}
