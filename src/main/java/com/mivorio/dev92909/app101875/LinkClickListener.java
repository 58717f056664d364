package com.mivorio.dev92909.app101875;

import android.view.View;

/**
 * Click handler that forwards a fixed URL to the owning About7551's openLink.
 */
final class LinkClickListener implements View.OnClickListener {
	final About7551 about;
	final String url;
	LinkClickListener(About7551 about, String url) {
		this.about = about;
		this.url = url;
	}

	@Override
	public final void onClick(View view) {
		about.openLink(url);
	}
}
