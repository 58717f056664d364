/*
 * Image getter for HTML text that ignores the requested source and returns the shared
 * GalleryAdapter placeholder for every image.
 */
package com.mivorio.dev92909.app101875;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class EmptyImageGetter implements Html.ImageGetter {
	@Override
	public final Drawable getDrawable(String source) {
		return GalleryAdapter.placeholder;
	}
}
