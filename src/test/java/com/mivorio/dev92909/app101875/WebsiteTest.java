/*
 * Tests the website section, opened through the launcher's third row so it gets the dashboard's
 * intent. The WebView is driven through Robolectric's ShadowWebView. Page start and finish
 * callbacks switch the action bar's progress bar and refresh button, and the download listener and
 * special URL schemes hand off to other apps. Saved state skips the first load, and Back walks the
 * page history before the activity finishes.
 */
package com.mivorio.dev92909.app101875;

import static com.mivorio.dev92909.app101875.DashboardTest.child;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.markupartist.android.widget.ActionBar;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebsiteTest {
	private static final String PAGE = "http://www.appmaker.example/";

	/** Opens the section as the launcher does. */
	private static ActivityController<Website51416> open(Bundle state) {
		MivorioDashboardActivity dashboard = Robolectric.buildActivity(MivorioDashboardActivity.class).setup().get();
		shadowOf(dashboard.getListView()).performItemClick(2);
		Intent section = shadowOf(dashboard).getNextStartedActivity();
		ActivityController<Website51416> controller = Robolectric.buildActivity(Website51416.class, section);
		// With a bundle, setup passes it to the activity's create and restore steps, as after a
		// configuration change.
		return state == null ? controller.setup() : controller.setup(state);
	}

	@Test
	@Config(qualifiers = "w320dp-h480dp-mdpi")
	public void pageLoadsReloadsShowsProgressAndHandsOnDownloads() {
		Website51416 activity = open(null).get();
		ShadowWebView web = shadowOf(activity.webView);
		assertEquals(PAGE, web.getLastLoadedUrl());

		ActionBar bar = (ActionBar) activity.findViewById(R.id.actionbar);
		View refresh = child(child(bar, ViewGroup.class, 1), ImageView.class);
		ProgressBar progress = child(bar, ProgressBar.class);
		// The client's callbacks are called directly because the shadow WebView does not fetch
		// pages.
		web.getWebViewClient().onPageStarted(activity.webView, PAGE, null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		assertFalse(refresh.isEnabled());
		web.getWebViewClient().onPageFinished(activity.webView, PAGE);
		assertEquals(View.GONE, progress.getVisibility());
		assertTrue(refresh.isEnabled());
		refresh.performClick();
		// The refresh button reloads the current page rather than loading the URL again.
		assertEquals(1, web.getReloadInvocations());

		// The arguments are URL, user agent, content disposition, MIME type and length; the
		// download must become an ACTION_VIEW intent for that URL.
		web.getDownloadListener().onDownloadStart("http://www.appmaker.example/app.pdf", "", "", "application/pdf", 10);
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://www.appmaker.example/app.pdf", download.getDataString());

		// On a screen 500 pixels high or less, the ad below the page slides away.
		LinearLayout content = (LinearLayout) activity.findViewById(R.id.contentLayout);
		// Child 1 of contentLayout is taken as the ad view.
		View ad = content.getChildAt(1);
		assertEquals(View.VISIBLE, ad.getVisibility());
		// Idling past one ad refresh interval plus a second runs the delayed step that hides the
		// ad.
		shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(AdHelper.getRefreshInterval() + 1000));
		assertEquals(View.GONE, ad.getVisibility());

		shadowOf(activity).clickMenuItem(R.id.about);
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void savedStateRestoresThePageInsteadOfLoadingIt() {
		Bundle state = new Bundle();
		open(null).saveInstanceState(state);
		// The views' own state is saved beside the page's.
		assertTrue(state.containsKey("android:viewHierarchyState"));
		// Opening again with that bundle leaves getLastLoadedUrl null, so the page was restored
		// rather than loaded by loadUrl.
		assertNull(shadowOf(open(state).get().webView).getLastLoadedUrl());
	}

	@Test
	public void specialLinksGoToOtherAppsAndOthersLoadInThePage() {
		Website51416 activity = open(null).get();
		ShadowWebView web = shadowOf(activity.webView);
		// Each pair is a URL and the action it must start: tel opens the dialer, and mailto, geo
		// and market are viewed by other apps.
		String[][] routes = { { "tel:123", Intent.ACTION_DIAL }, { "mailto:a@b.example", Intent.ACTION_VIEW },
				{ "geo:0,0", Intent.ACTION_VIEW }, { "market://details?id=x", Intent.ACTION_VIEW } };
		for (String[] route : routes) {
			assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(activity.webView, route[0]));
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(route[1], intent.getAction());
			assertEquals(route[0], intent.getDataString());
		}
		// A plain http link also returns true but starts no activity; the section loads it into
		// the same WebView itself.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(activity.webView, "http://www.appmaker.example/b"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("http://www.appmaker.example/b", web.getLastLoadedUrl());
	}

	@Test
	public void backGoesBackInThePageThenLeaves() {
		Website51416 activity = open(null).get();
		WebView webView = activity.webView;
		webView.loadUrl("http://www.appmaker.example/b");
		// While the WebView reports history, Back calls goBack and the activity stays open.
		shadowOf(webView).setCanGoBack(true);
		pressBack(activity);
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertFalse(activity.isFinishing());

		shadowOf(webView).setCanGoBack(false);
		pressBack(activity);
		// With no history, goBack is not called again, so the count stays at 1, and the activity
		// finishes instead.
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertTrue(activity.isFinishing());
	}

	private static void pressBack(Website51416 activity) {
		// A full press is a down event followed by an up event; idling then runs anything the key
		// handling posted.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
	}
}
