/*
 * Stand-in for the Mobclix SDK's ad view (an ad service, not rebuilt here): it serves no ad, and
 * tells a listener so at once through b(), so the app's no-ad path runs.
 */
package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MobclixAdView extends View {
	public MobclixAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void a(MobclixAdViewListener listener) {
		listener.b();
	}
}
