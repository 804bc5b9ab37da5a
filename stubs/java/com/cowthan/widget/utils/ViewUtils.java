// Stand-in for the cowthan widget library (view helpers): only the members this app calls, written
// from its callers.
package com.cowthan.widget.utils;

import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils {

	private ViewUtils() {
	}

	/** Sets the view's layout width and height in px (or MATCH_PARENT / WRAP_CONTENT). */
	public static void setSize(View view, int width, int height) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(width, height);
		} else {
			lp.width = width;
			lp.height = height;
		}
		view.setLayoutParams(lp);
	}
}
