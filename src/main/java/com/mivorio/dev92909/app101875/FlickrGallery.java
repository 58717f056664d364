/*
 * A Gallery that, after every layout pass, marks its selected child as selected and focusable, so
 * the centred item keeps its selected state after the gallery lays out again.
 */
package com.mivorio.dev92909.app101875;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Gallery;

public class FlickrGallery extends Gallery {
    public FlickrGallery(Context context, AttributeSet attrs) {
      super(context, attrs);
    }

    public FlickrGallery(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      View selectedView = getSelectedView();
      if(selectedView != null) {
    	  selectedView.setSelected(true);
    	  selectedView.setFocusable(true);
      }
   }

}
