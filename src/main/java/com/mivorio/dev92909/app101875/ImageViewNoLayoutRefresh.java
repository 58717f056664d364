/*
 * An ImageView whose requestLayout does nothing, so changing its image never asks its parents to
 * measure and lay out again; its size stays as the last layout pass set it.
 */
package com.mivorio.dev92909.app101875;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewNoLayoutRefresh extends ImageView {

	public ImageViewNoLayoutRefresh(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageViewNoLayoutRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void requestLayout() {
		// Layout requests are ignored on purpose
	}

}
