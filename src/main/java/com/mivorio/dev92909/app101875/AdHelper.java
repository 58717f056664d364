/*
 * Creates the banner ad view from one of two ad SDKs, chosen by two static flags. It also offers
 * helpers for screen size, the refresh interval and a delayed slide animation. With the initial
 * flag values shown, the Google Ads branch is taken. The animation is posted to a Handler and
 * started later by AnimationRunnable, with VisibilityAnimationListener attached to it.
 */
package com.mivorio.dev92909.app101875;

import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.google.ads.AdView;
import com.mobclix.android.sdk.MobclixAdView;

import java.util.Random;

public final class AdHelper {
	public static View createAdView(LayoutInflater inflater) {
		View adView = null;
		// The Mobclix branch only attaches a MobclixAdListener, and no request is built here.
		if(useMobclix){
	    	adView = inflater.inflate(R.layout.mobclix_user, null);
	    	if (adView != null) {
				MobclixAdView mobclixAdView = (MobclixAdView) adView.findViewById(R.id.adView);
			    if (mobclixAdView != null) {
				    mobclixAdView.a(new MobclixAdListener(adView));
				}
			}
		} else {
	    	adView = inflater.inflate((useAdMob && new Random().nextInt(100) < 100 ? R.layout.ad_mob_user : R.layout.ad_mob_mivorio), null);
	    	if (adView != null) {
	    		AdView adMobAdView = (AdView) adView.findViewById(R.id.adView);
		    	if (adMobAdView != null) {
		    		// The listener is attached and the view made visible before the request is
		    		// issued, so a failed load can hide it again.
		    		adMobAdView.a(new AdMobListener(adView));
		    		adMobAdView.setVisibility(View.VISIBLE);
	    	    	// The request is filled by the calls below and then handed to the ad view.
	    	    	com.google.ads.c adRequest = new com.google.ads.c();
	    	    	adRequest.b(com.google.ads.c.a);
	    	        adRequest.b("C39203941AC786B976B85F06ACEB89BE");
	    	        adRequest.b("5444FE11789FF7333B9F56DB9EC0C446");
	    	        adRequest.b("390628E1FDFD79E35567637E2603A8EB");
		    	    
		    	    adMobAdView.a(adRequest);
		    	}
	    	}
		}
		// Null only when inflation produced nothing, so callers should check.
		return adView;
	}
	
	static final boolean isSmallScreen(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Raw pixel height is used, so density is ignored. A 480x800 screen in portrait (height
		// 800) is not small, but in landscape (height 480) it is.
		return (metrics.heightPixels <= 500);
	}

	static final int getRefreshInterval() {
		return 20000;
	}
	
	static final void slideInDelayed(View adView, int delay) {
		// Start the animation for the ad view.
		Handler handler = new Handler();
		// The Y offset goes from 0 to 1.0 of the view's own height, so the view moves down by its
		// full height over 500 ms, starting slowly because of the accelerate interpolator.
		TranslateAnimation animation = new TranslateAnimation( Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
			   			    0.0f, Animation.RELATIVE_TO_SELF, 1.0f );
		animation.setDuration( 500 );
		animation.setInterpolator( new AccelerateInterpolator( 1 ));
		animation.setAnimationListener( new VisibilityAnimationListener(adView) );

		// The runnable holds the view weakly and skips the animation if the view is gone by the
		// time the delay ends.
		handler.postDelayed( new AnimationRunnable( adView, animation ), delay );
	}
	
	private static boolean useAdMob = true;
	private static boolean useMobclix = false;
}
