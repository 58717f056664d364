/*
 * Stand-in for the ActionBar library's item class (see ActionBar): an icon with an intent to start
 * or a listener to call when its button is pressed, enabled or not.
 */
package com.markupartist.android.widget;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

public class e implements View.OnClickListener {
	private final MenuItem item;
	private int icon;
	private Intent intent;
	private MenuItem.OnMenuItemClickListener listener;
	private boolean enabled = true;
	private ImageButton button;

	e(MenuItem item) {
		this.item = item;
	}

	public e a(int icon) {
		this.icon = icon;
		if (button != null) {
			button.setImageResource(icon);
		}
		return this;
	}

	public e a(Intent intent) {
		this.intent = intent;
		return this;
	}

	public void a(MenuItem.OnMenuItemClickListener listener) {
		this.listener = listener;
	}

	public void a(boolean enabled) {
		setEnabled(enabled);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (item != null) {
			item.setEnabled(enabled);
		}
		if (button != null) {
			button.setEnabled(enabled);
			// A disabled button is drawn faded so its state shows.
			button.setAlpha(enabled ? 1f : 0.4f);
		}
	}

	ImageButton bind(ImageButton view) {
		button = view;
		if (icon != 0) {
			view.setImageResource(icon);
		}
		if (item != null) {
			view.setContentDescription(item.getTitle());
		}
		view.setOnClickListener(this);
		setEnabled(enabled);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (!enabled) {
			return;
		}
		if (listener != null) {
			listener.onMenuItemClick(item);
		} else if (intent != null) {
			v.getContext().startActivity(intent);
		}
	}
}
