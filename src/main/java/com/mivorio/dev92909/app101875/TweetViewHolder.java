/*
 * Holds a row's child views, looked up once at inflation and kept as the row's tag.
 */
package com.mivorio.dev92909.app101875;

import android.widget.ImageView;
import android.widget.TextView;

final class TweetViewHolder {
	TextView name = null;
	TextView screenName = null;
	TextView text = null;
	TextView date = null;
	ImageView thumbnail = null;
	int position = 0;
}
