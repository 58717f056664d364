/*
 * The about section's activity. onCreate fills the text view from an HTML string resource and
 * gives the website and email views a click listener, each with its own URL string. openLink hands
 * a URL to BrowserLauncher and shows a toast when nothing can view it. The activity looks up its
 * index in the dashboard list once and passes it to the action bar in onCreate and again in
 * onStart. The options menu's about item shows dialog 0, which AboutDialogBuilder builds.
 */
package com.mivorio.dev92909.app101875;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;

/**
 * The about section: its text and the links it offers.
 */
public class About7551 extends Activity {
	int dashboardId = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about7551);
		// -1 marks the index as not yet looked up, so findActivityIndex runs at most once per
		// instance.
		if (dashboardId == -1) {
			dashboardId = ActionBarHelper.findActivityIndex(this);
		}
		ActionBarHelper.setupActionBar(this, dashboardId, MivorioDashboardActivity.createIntent(this));
		((TextView) findViewById(R.id.about_text)).setText(Html.fromHtml(getString(R.string.About7551_about_text)));
		findViewById(R.id.about_website).setOnClickListener(
				new AboutLinkClickListener(this, getString(R.string.About7551_website_url)));
		findViewById(R.id.about_email).setOnClickListener(
				new AboutLinkClickListener(this, getString(R.string.About7551_email_url)));
	}

	/** Opens a link in whatever views it. */
	void openLink(String url) {
		try {
			BrowserLauncher.openUrl(this, url);
		} catch (ActivityNotFoundException e) {
			// An ActivityNotFoundException means no installed app handles the URL, so the section
			// stays open and says so briefly.
			Toast.makeText(this, "Error loading URL", Toast.LENGTH_SHORT).show();
		}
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
				// When the builder throws NameNotFoundException, no dialog is made.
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
