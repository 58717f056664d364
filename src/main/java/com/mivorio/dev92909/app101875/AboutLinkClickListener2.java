package com.mivorio.dev92909.app101875;

import android.view.View;

/**
 * Opens the URL fixed when the listener was made, through the owner screen.
 */
final class AboutLinkClickListener2 implements View.OnClickListener {
    final About7551 owner;
	final String url;
	
	AboutLinkClickListener2(About7551 owner, String url) {
		this.owner = owner;
		this.url = url;
	}
	
    @Override
    public void onClick(View v) {
        owner.openLink(url);
    }
}
