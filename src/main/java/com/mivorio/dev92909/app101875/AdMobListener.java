/*
 * Serves as both the Google Ads callback and a click listener for an ad layout, which it holds
 * only weakly so that it does not keep the layout alive. Only b() acts: it hides the ad view found
 * inside the layout. A click opens a fixed URL through BrowserLauncher and shows a toast if no
 * activity can handle it.
 */
package com.mivorio.dev92909.app101875;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public final class AdMobListener implements View.OnClickListener, com.google.ads.b {
	final int adViewId;
	final int adContainerId;
	/**
	 * Once the layout has been collected, callbacks find null and do nothing.
	 */
	final WeakReference viewRef;
	
	public AdMobListener(View adView) {
		this.viewRef = new WeakReference(adView);
		adContainerId = R.id.mivorio_ad;
		adViewId = R.id.adView;
	}

	@Override
	public final void a() {
	}

	@Override
	public final void b() {
		if (viewRef != null) {
			View ad = (View) viewRef.get();
			if (ad != null) {
				// The lookup is by id inside the layout, so the root view keeps its own
				// visibility.
				View view = ad.findViewById(adViewId);
				if (view != null) {
					view.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public final void c() {
	}

	@Override
	public final void d() {
	}

	@Override
	public final void e() {
	}

	@Override
	public void onClick(View view) {
		Context context = view.getContext();
		if (context != null) {
			String url = "http://www.appmaker.example";
			// Only ActivityNotFoundException is caught here, so any other failure from openUrl
			// propagates.
			try {
        		BrowserLauncher.openUrl(context, url);
        	}
        	catch ( ActivityNotFoundException e ) {
        		Toast.makeText( context, "Error loading URL", Toast.LENGTH_SHORT).show();
        	}
		}
	}
}
