/*
 * Serves as both the Mobclix ad view listener and a click listener for an ad layout held through a
 * weak reference. b() hides the ad view and reveals a fallback container in the same layout,
 * registering this object as that container's click handler. Clicking the fallback then opens a
 * fixed URL through BrowserLauncher. c() returns false and f() and g() return null.
 */
package com.mivorio.dev92909.app101875;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.mobclix.android.sdk.MobclixAdViewListener;

import java.lang.ref.WeakReference;

public final class MobclixAdListener implements View.OnClickListener, MobclixAdViewListener {
	final int adViewId;
	final int adContainerId;
	final WeakReference viewRef;
	
	public MobclixAdListener(View adView) {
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
				View view = ad.findViewById(adViewId);
				if (view != null) {
			    	view.setVisibility(View.GONE);
				}
				// The fallback container is looked up inside the same held layout as the ad view.
				View mivorioView = ad.findViewById(adContainerId);
				if (mivorioView != null) {
			    	mivorioView.setVisibility(View.VISIBLE);
			    	// Registering here means onClick only fires after b() has run.
			    	mivorioView.setOnClickListener(this);
				}
			}
		}
	}

	@Override
	public final boolean c() {
		return false;
	}

	@Override
	public final void d() {
	}

	@Override
	public final void e() {
	}
    
	@Override
	public final String f() {
		return null;
	}

	@Override
	public final String g() {
		return null;
	}

	@Override
	public void onClick(View view) {
		Context context = view.getContext();
		if (context != null) {
			String url = "http://www.appmaker.example";
			try {
        		// If no activity can open the URL, a short toast is shown instead.
        		BrowserLauncher.openUrl(context, url);
        	}
        	catch ( ActivityNotFoundException e ) {
        		Toast.makeText( context, "Error loading URL", Toast.LENGTH_SHORT).show();
        	}
		}
	}
}
