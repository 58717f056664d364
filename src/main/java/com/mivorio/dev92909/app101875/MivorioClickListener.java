/*
 * A click listener that opens the maker's site through BrowserLauncher. When no app can view the
 * URL, a short toast reports it instead of letting the exception escape the click.
 */
package com.mivorio.dev92909.app101875;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Opens the maker's site, as the fallback banner of AdMobListener does.
 */
final class MivorioClickListener implements View.OnClickListener {
	final Context context;

	MivorioClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		try {
			BrowserLauncher.openUrl(context, "http://www.appmaker.example");
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "Error loading URL", Toast.LENGTH_SHORT).show();
		}
	}
}
