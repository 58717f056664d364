/*
 * Contract for a bitmap cache keyed by URL string, with a presence check kept separate from the
 * lookup itself.
 */
package com.mivorio.dev92909.app101875;

import android.graphics.Bitmap;

public interface ImageCache {
    public void putBitmap(String url, Bitmap bitmap);

    public Bitmap getBitmap(String url);

    public boolean containsKey(String url);
}
