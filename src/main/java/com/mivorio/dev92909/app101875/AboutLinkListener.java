/*
 * Click handler that forwards every click to the About activity's openLink with the link it was
 * built with, so each link gets its own listener instance.
 */
package com.mivorio.dev92909.app101875;

import android.view.View;

final class AboutLinkListener implements View.OnClickListener {
	final About7551 aboutActivity;
	final String url;

	AboutLinkListener(About7551 about, String link) {
		super();
		aboutActivity = about;
		url = link;
	}

	@Override
	public final void onClick(View v) {
		aboutActivity.openLink(url);
    }
}
