/*
 * Pairs a URL with the callback to notify, tied to the loader that created it.
 */
package com.mivorio.dev92909.app101875;

final class ImageRequest {
    public String url;
    public ImageCallback callback;
    final ImageLoader owner;

    ImageRequest(ImageLoader imageLoader) {
        owner = imageLoader;
    }
}
