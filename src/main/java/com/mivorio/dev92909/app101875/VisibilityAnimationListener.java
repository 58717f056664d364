/*
 * Sets a view to View.GONE when an animation ends, holding the view only weakly so the listener
 * does not keep it alive; a view already collected is skipped.
 */
package com.mivorio.dev92909.app101875;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class VisibilityAnimationListener implements Animation.AnimationListener {
	/**
	 * A raw WeakReference, so get() needs the cast in onAnimationEnd.
	 */
	final WeakReference viewRef;
	final int visibility;

	public VisibilityAnimationListener(final View view) {
		viewRef = new WeakReference<View>(view);
		visibility = View.GONE;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		final View view = (View) viewRef.get();
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
	}
}
