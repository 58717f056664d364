/*
 * A long press on a list row asks Youtube11852 to share the item at that position, and returning
 * true marks the press as handled.
 */
package com.mivorio.dev92909.app101875;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final Youtube11852 activity;

	ItemLongClickListener(final Youtube11852 activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position,
			final long id) {
		activity.shareItem(position);
		return true;
	}
}
