/*
 * Caches bitmaps behind soft references so the garbage collector can reclaim them under memory
 * pressure. A key stays present after its bitmap is reclaimed.
 */
package com.mivorio.dev92909.app101875;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public final class SoftImageCache implements ImageCache {
    private final HashMap cacheMap;
        
    public SoftImageCache() {
        cacheMap = new HashMap();
    }
    
    public final void putBitmap(String argUrl, Bitmap argBitmap) {
        cacheMap.put(argUrl, new SoftReference(argBitmap));
    }
    
    public final Bitmap getBitmap(String argUrl) {
        // Returns null when the bitmap was reclaimed; callers check containsKey first.
        return (Bitmap) ((SoftReference)cacheMap.get(argUrl)).get();
    }

	public final boolean containsKey(String argUrl) {
		return cacheMap.containsKey(argUrl);
	}

}
