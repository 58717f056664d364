/*
 * Stand-in for the AdMob SDK's ad view (an ad service, not rebuilt here): it serves no ad. Each
 * request is answered at once with the listener's no-ad callback b(), so the app's no-ad path runs.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private b listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void a(b listener) {
		this.listener = listener;
	}

	/** Requests an ad; none is ever served. */
	public void a(c request) {
		if (listener != null) {
			listener.b();
		}
	}
}
