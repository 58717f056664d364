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
		String msg = "onPageStarted fired: " + url;
		// Loading flags are set false on start and true on finish.
		if (browser.refreshItem != null) {
			browser.refreshItem.setEnabled(false);
		}
		browser.showActionBar();
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		String msg = "onPageFinished fired: " + url;
		browser.hideActionBar();
	    // Cookies are synced after each finished page so they persist.
	    CookieSyncManager.getInstance().sync();
		if (browser.refreshItem != null) {
			browser.refreshItem.setEnabled(true);
		}
	}

	@Override
	public final void onLoadResource(WebView view, String url) {
		String msg = "onLoadResource fired: " + url;
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		String msg = "onReceivedError fired: " + failingUrl;
	}

	@Override
	public final WebResourceResponse shouldInterceptRequest(WebView view,
			String url) {
		String msg = "shouldInterceptRequest fired: " + url;
		return super.shouldInterceptRequest(view, url);
	}

	/**
	 * Always returns true, so this method handles every URL itself.
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, final String url) {
		String msg = "shouldOverrideUrlLoading fired: " + url;
		// Phone links open the dialer; if no activity takes them, the WebView loads the URL
		// instead.
		if (url.startsWith("tel:")) {
			try {
	            Intent intent = new Intent( Intent.ACTION_DIAL,
	                    Uri.parse( url ) );
	            browser.startActivity( intent );
				this.lastUrl = url;
	            
	        } catch ( Exception e1 ) {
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
				String msg2 = "shouldOverrideUrlLoading - Loading in webview: " + url;
				String msg3 = "shouldOverrideUrlLoading - Last URL: " + lastUrl;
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
		return true;
	}
}
