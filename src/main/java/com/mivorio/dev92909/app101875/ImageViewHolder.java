/*
 * Holds a view reference and an integer version, starting as null and zero.
 */
package com.mivorio.dev92909.app101875;

import android.widget.ImageView;

final class ImageViewHolder {
	ImageView view = null;
	int version = 0;
}
