/*
 * Click listener that opens its fixed URL through About7551.openLink, so each view can carry its
 * own link.
 */
package com.mivorio.dev92909.app101875;

import android.view.View;

final class AboutLinkClickListener implements View.OnClickListener {
	final About7551 activity;
	final String url;

	AboutLinkClickListener(final About7551 activity, final String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void onClick(final View v) {
		activity.openLink(url);
	}
}
