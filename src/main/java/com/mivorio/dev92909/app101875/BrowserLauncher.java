package com.mivorio.dev92909.app101875;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a URL in whatever views it; an ActivityNotFoundException reaches the caller.
 */
final class BrowserLauncher {
	static void openUrl(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
