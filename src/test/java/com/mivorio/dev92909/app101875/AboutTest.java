/*
 * Follows a user's path into the about section: a click on the dashboard's fifth row, then
 * About7551 built from the intent the dashboard started. It checks how the section's text begins.
 * Then, for each link view, it checks that the text is the expected URL and that a click starts a
 * view intent for that same URL.
 */
package com.mivorio.dev92909.app101875;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
	@Test
	public void theSectionShowsItsTextAndItsLinksOpen() {
		MivorioDashboardActivity dashboard = Robolectric.buildActivity(MivorioDashboardActivity.class).setup().get();
		shadowOf(dashboard.getListView()).performItemClick(4);
		About7551 about = Robolectric.buildActivity(About7551.class, shadowOf(dashboard).getNextStartedActivity())
				.setup().get();
		assertTrue(((TextView) about.findViewById(R.id.about_text)).getText().toString().startsWith("Photos, videos"));

		int[] links = { R.id.about_website, R.id.about_email };
		String[] urls = { "http://www.appmaker.example/", "mailto:info@appmaker.example" };
		for (int i = 0; i < links.length; i++) {
			TextView link = (TextView) about.findViewById(links[i]);
			assertEquals(urls[i], link.getText().toString());
			link.performClick();
			// getNextStartedActivity consumes the intent, so each loop pass reads only the intent
			// its own link started.
			Intent opened = shadowOf(about).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, opened.getAction());
			assertEquals(urls[i], opened.getDataString());
		}
	}
}
