/*
 * Shows one photo full screen. The intent carries a title, a link and a ready-made HTML page, and
 * the page is loaded into a zoomable WebView. The action bar gets a home item and a share item,
 * and the options menu offers About and the same share chooser. The share text is built from the
 * title and link fields read in onCreate.
 */
package com.mivorio.dev92909.app101875;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.markupartist.android.widget.ActionBar;

public class FlickrFullScreenActivity extends Activity implements View.OnClickListener {

	String title;
	String link;
	int position = -1;
	private boolean flag;

	public FlickrFullScreenActivity() {
		flag = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flickr_fullscreen);
		// Find the ActionBar in the layout
		ActionBar bar = (ActionBar) findViewById(R.id.actionbar);
		if (bar != null) {
			bar.b(bar.h().a(R.drawable.ic_title_home_default).a(MivorioDashboardActivity.createIntent(this)));
		}
		
		// Get extras
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			title = extras.getString("title");
			// A missing title becomes Unknown but leaves the bar's title unset.
			if (title == null) {
				title = "Unknown";
			} else {
				if (bar != null) {
					bar.a(title);
				}
			}

			link = extras.getString("link");
			if (link == null) {
				link = "";
			}

			String description = extras.getString("description");
			if (description == null) {
				// Without a description the WebView shows the literal text Unknown.
				description = "Unknown";
			}

			WebView wv = (WebView) findViewById(R.id.webView1);
			if (wv != null) {
				WebSettings settings = wv.getSettings();
				settings.setBuiltInZoomControls(true);
				settings.setSupportZoom(true);
				settings.setJavaScriptEnabled(true);
				settings.setLoadWithOverviewMode(true);
				settings.setUseWideViewPort(true);

				wv.loadDataWithBaseURL(null, description, "text/html", "UTF-8", null);
			}
		}


		if (bar != null) {
			// Added only after the extras are read, because createShareIntent captures title and
			// link at this point.
			bar.a(bar.c(R.id.item_share).a(R.drawable.ic_title_share_default).a(createShareIntent()));
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) { // Used for the About dialog
		Dialog dialog = null;
		switch (id) {
		case 0:
			try {
				dialog = AboutDialogBuilder.createAboutDialog(this);
			} catch (PackageManager.NameNotFoundException e) {
			}
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the options list XML resource 
		getMenuInflater().inflate(R.menu.rss_content_options_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
			case R.id.about: {
				showDialog(0);
				result = true;
				break;
			}
			case R.id.share: {
				Intent intent = createShareIntent();
				startActivity(intent);

				result = true;
				break;
			}
			default: {
				result = super.onOptionsItemSelected(item);
				break;
			}
		}
		return result;
	}

	private Intent createShareIntent() {
		Intent intent = null;
		intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// Example: a title of Sunset and a link L give the text "Sunset: L"; an empty title gives
		// just the link.
		String subject = "" + title;
		String body = link;
		if (!subject.equals("")) {
			subject += ": ";
		}
		intent.putExtra(android.content.Intent.EXTRA_TEXT, (subject + body));

		intent = Intent.createChooser(intent, getString(R.string.share_using));
		return intent;
	}

	@Override
	public void onClick(View v) {
	}
}
