/*
 * Receiver for a loaded image, stored as the callback of each ImageRequest that ImageLoader.load
 * queues.
 */
package com.mivorio.dev92909.app101875;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
    public void onImageLoaded(Drawable bitmap);
}
