/*
 * Shows a configured web page in a WebView under the shared action bar, with an ad appended to the
 * content layout when one can be created. onCreate configures the WebView, then either restores
 * saved history or loads the start URL. onSaveInstanceState stores that history for the next
 * onCreate. The pause and resume callbacks pause and resume the WebView and cookie syncing, and
 * the back key walks the page history before leaving the activity.
 */
package com.mivorio.dev92909.app101875;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.markupartist.android.widget.ActionBar;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Website51416 extends Activity {
	int dashboardId = -1;
	WebView webView;
	com.markupartist.android.widget.e refreshItem;
	private int loadCount = -1;
	private boolean showDashboard = true;
	boolean ready = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.website51416);

		// Update action bar
		if (dashboardId == -1) {
			// The dashboard index is looked up only while still unset.
			dashboardId = ActionBarHelper.findActivityIndex(this);
		}
		ActionBarHelper.setupActionBar(this, dashboardId, MivorioDashboardActivity.createIntent(this));
		ActionBar actionbar = (ActionBar)findViewById(R.id.actionbar);
		if (actionbar != null) {
			// The refresh action is wired to WebsiteReloadListener and added only when the layout
			// has an action bar.
			refreshItem = actionbar.c(R.id.item_refresh).a(R.drawable.ic_title_refresh_default);
			if (refreshItem != null) {
				refreshItem.a(new WebsiteReloadListener(this));
				actionbar.a(refreshItem);
			}
		}

		// The cookie sync manager must exist before onPause and onResume call getInstance on it.
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebsiteViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// SDK level 7 and below use the older boolean plugin switch; later levels use the
		// plugin-state setting.
		if (Build.VERSION.SDK_INT <= 7) {
			webView.getSettings().setPluginsEnabled(true);
		} else {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setDownloadListener(new WebDownloadListener(this));
		// A saved bundle restores the back/forward history instead of reloading the start page.
		if (savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Website51416_webview_content));
		}

		if (showDashboard) {
			// Display the advertisement
			View adView = AdHelper.createAdView(getLayoutInflater());
			// The ad is added only when both the ad view and the content layout exist; on small
			// screens it slides in after the ad refresh interval.
			if (adView != null) {
				LinearLayout contentLayout = (LinearLayout)findViewById(R.id.contentLayout);
				if (contentLayout != null) {
					contentLayout.addView(adView);
					if (AdHelper.isSmallScreen(this)) {
						AdHelper.slideInDelayed(adView, AdHelper.getRefreshInterval());
					}
				}
			}
		}

		// Update activity title
		ActionBarHelper.getActivityTitle(this, dashboardId);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			// Stores WebView history in the same bundle that onCreate passes to restoreState.
			webView.saveState(outState);
	}

	protected final void showActionBar() {
		ActionBar actionbar = (ActionBar)findViewById(R.id.actionbar);
		if (actionbar != null) {
			actionbar.d(View.VISIBLE);
		}
	}

	protected final void hideActionBar() {
		ActionBar actionbar = (ActionBar)findViewById(R.id.actionbar);
		if (actionbar != null) {
			actionbar.d(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history while there is any; otherwise the default handling
		// runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ActionBar actionbar = (ActionBar)findViewById(R.id.actionbar);
		if (actionbar != null) {
			actionbar.b(dashboardId);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Dialog id 0 is the About dialog opened from the options menu; if package info cannot be
		// found, null is returned.
		switch(id) {
		case 0:
			try {
				dialog = AboutDialogBuilder.createAboutDialog(this);
			} catch (PackageManager.NameNotFoundException e) {
				dialog = null;
			}
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/* Creates the menu items */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.default_options_menu, menu);
	    return true;
	}

	/* Handles item selections */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case R.id.about:
			showDialog(0);
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Called by name through reflection; see invokeWebViewMethod.
		invokeWebViewMethod("onPause");
		// Cookie syncing stops while paused and restarts in onResume.
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
	}

	/**
	 * Looks up a public no-argument WebView method by name and calls it, ignoring lookup and
	 * invocation failures. It does nothing before onCreate has set webView.
	 */
	private void invokeWebViewMethod(String name) {
		if (webView != null) {
			try {
				Method m = WebView.class.getMethod(name);
				m.invoke(webView);
			} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignore) {}
		}
	}
}
