/*
 * Shows its message as a short Toast, using RssService as the context, when run.
 */
package com.mivorio.dev92909.app101875;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
	final RssService service;
	String message;

	public ToastRunnable(final RssService service, final String message) {
		this.service = service;
		this.message = message;
	}

	@Override
	public final void run() {
		Toast.makeText(service, message, Toast.LENGTH_SHORT).show();
	}
}
