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

final class BrowserWebViewClient extends WebViewClient {
	final Website51416 browser;
	String lastUrl;
	
	BrowserWebViewClient(Website51416 browser) {
		this.lastUrl = "";
		this.browser = browser;
	}
	
	@Override
	public final void onPageStarted(WebView view, String url,
			Bitmap favicon) {
		// refreshItem may be null, so the toggle is guarded here and in onPageFinished.
		if (browser.refreshItem != null) {
			browser.refreshItem.setEnabled(false);
		}
		browser.showActionBar();
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		browser.hideActionBar();
	    // Flushes cookies to storage once each page has finished.
	    CookieSyncManager.getInstance().sync();
		if (browser.refreshItem != null) {
			browser.refreshItem.setEnabled(true);
		}
	}

	@Override
	public final void onLoadResource(WebView view, String url) {
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
	}

	@Override
	public final WebResourceResponse shouldInterceptRequest(WebView view,
			String url) {
		return super.shouldInterceptRequest(view, url);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, final String url) {
		// startsWith is case-sensitive, so "TEL:123" skips this branch and goes to the last
		// branch.
		if (url.startsWith("tel:")) {
			try {
	            Intent intent = new Intent( Intent.ACTION_DIAL,
	                    Uri.parse( url ) );
	            browser.startActivity( intent );
				this.lastUrl = url;
	            
	        } catch ( Exception e1 ) {
	            // If no dialer can be started, the URL is loaded in the WebView instead.
	            view.loadUrl( url );
				this.lastUrl = url;
	        }
		} else if (url.startsWith("mailto:") || 
				url.startsWith("geo:") || 
				url.startsWith("market://")){
	        try {
	            Intent intent = new Intent( Intent.ACTION_VIEW, 
	            		Uri.parse( url ));
	            browser.startActivity( intent );
				this.lastUrl = url;
	        } catch ( Exception e1 ) {
	            view.loadUrl( url );
				this.lastUrl = url;
	        }
		} else {
			// Open in external browser, unless option is set to load in WebView.
			if (!browser.ready) {
                // While ready is false, every URL that reaches this branch loads in the WebView.
                view.loadUrl(url);
				this.lastUrl = url;
			} else {
				try {
					// Asset URLs only exist inside the app, so they stay in the WebView even when
					// ready is set.
					if( URLUtil.isAssetUrl( url ) ) {
			            view.loadUrl(url);
						this.lastUrl = url;
					}
					else {
						try {
			        		// ActivityNotFoundException falls back to the WebView, and any other
			        		// exception reaches the outer catch, which does the same.
			        		BrowserLauncher.openUrl(view.getContext(), url);
							this.lastUrl = url;
			        	}
			        	catch ( ActivityNotFoundException e ) {
			                view.loadUrl(url);
							this.lastUrl = url;
			        	}
					}
		        } catch ( Exception e1 ) {
		            view.loadUrl(url);
					this.lastUrl = url;
		        }
			}
		}
		// Returning true tells the WebView the client handled the URL, so loading happens only
		// through the explicit loadUrl calls above.
		return true;
	}
}
