/*
 * Callback with a single method that receives the View that was chosen.
 */
package com.mivorio.dev92909.app101875;

import android.view.View;

public interface ViewCallback {
	void onViewChosen(View view);
}
