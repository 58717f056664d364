/*
 * While a page loads, the owner's refresh item is disabled; at finish it is enabled again and
 * cookies are synced. shouldOverrideUrlLoading always returns true, so the web view never
 * navigates on its own. Each branch either starts an intent or calls loadUrl itself, and each
 * branch records the URL in lastUrl.
 */
package com.mivorio.dev92909.app101875;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Routes special links from the Website51416 web view to other apps and shows or hides the action
 * bar during page loads.
 */
final class WebsiteViewClient extends WebViewClient {
    final Website51416 owner;
    /**
     * The URL last handled by shouldOverrideUrlLoading, set in every branch, including the
     * fallbacks.
     */
    String lastUrl = "";

    WebsiteViewClient(Website51416 owner) {
        this.owner = owner;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap icon) {
        if (owner.refreshItem != null)
            owner.refreshItem.setEnabled(false);
        owner.showActionBar();
    }

    public void onPageFinished(WebView view, String url) {
        owner.hideActionBar();
        // Writes the cookie store to persistent storage after each finished page.
        CookieSyncManager.getInstance().sync();

        if (owner.refreshItem != null)
            owner.refreshItem.setEnabled(true);
    }

   @Override
    public void onLoadResource(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

   @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return (super.shouldInterceptRequest(view, url));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // tel: links open the dialer with the number filled in. If starting the activity throws,
        // the URL is loaded in the web view instead.
        if (url.startsWith("tel:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                owner.startActivity(intent);
                lastUrl = url;
            }
            catch (Exception ex) {
                view.loadUrl(url);
                lastUrl = url;
            }
        }
        else if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("market://")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                owner.startActivity(intent);
                lastUrl = url;
            }
            catch (Exception ex) {
                view.loadUrl(url);
                lastUrl = url;
            }
        }
        else if (owner.ready) {
            try
            {
                if (!URLUtil.isAssetUrl(url)) {
                    try {
                        BrowserLauncher.openUrl(view.getContext(), url);
                        lastUrl = url;
                    }
                    catch (ActivityNotFoundException ex) {
                        view.loadUrl(url);
                        lastUrl = url;
                    }
                }
                else {
                    view.loadUrl(url);
                    lastUrl = url;
                }
            }
            catch (Exception ex) {
                view.loadUrl(url);
                lastUrl = url;
            }
        }
        else {
            view.loadUrl(url);
            lastUrl = url;
        }

        // true tells the WebView not to load the URL itself; the loadUrl calls above do that where
        // needed.
        return true;
    }
}
