/*
 * Long-press handler for the Youtube11852 list that asks the owner to share the item at the
 * pressed position and consumes the event.
 */
package com.mivorio.dev92909.app101875;

import android.view.View;
import android.widget.AdapterView;

final class YoutubeLongClickListener implements AdapterView.OnItemLongClickListener {
    final Youtube11852 owner;

    YoutubeLongClickListener(Youtube11852 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        owner.shareItem(position);
        return true;
    }
}
