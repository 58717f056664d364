/*
 * Runnable that AdHelper.slideInDelayed posts. When it fires, it starts the animation on a weakly
 * held view, and does nothing if the view was collected, the animation is null, or the view is
 * GONE.
 */
package com.mivorio.dev92909.app101875;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationRunnable implements Runnable {
	private final WeakReference viewRef;
	private final Animation animation;
	
	public AnimationRunnable(View adView, Animation animation) {
		this.viewRef = new WeakReference(adView);
		this.animation = animation;
	}
	
	@Override
	public final void run() {
		View adView = (View) viewRef.get();
		if (adView != null && 
			animation != null) {
			// A view hidden during the delay stays hidden without animating.
			if (adView.getVisibility() != View.GONE) {
				adView.startAnimation(animation);
			}
		}
	}
}
