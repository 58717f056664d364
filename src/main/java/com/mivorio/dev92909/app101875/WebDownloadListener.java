/*
 * A download the web view starts is passed on as a view intent for its URL rather than saved. The
 * user agent, disposition, MIME type and length are ignored, and when no app can view the URL a
 * short toast appears.
 */
package com.mivorio.dev92909.app101875;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.webkit.DownloadListener;
import android.widget.Toast;

/**
 * Hands a download started in the web view to whatever views its URL.
 */
final class WebDownloadListener implements DownloadListener {
	final Activity activity;

	WebDownloadListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		try {
			BrowserLauncher.openUrl(activity, url);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "Error loading URL", Toast.LENGTH_SHORT).show();
		}
	}
}
