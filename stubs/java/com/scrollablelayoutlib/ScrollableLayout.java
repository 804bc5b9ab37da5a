// Stand-in for the ScrollableLayout library (a header that scrolls away above sticky tabs and a
// pager): only what this app uses, written from its callers, which only look it up by id. A plain
// vertical LinearLayout holding its children; the header does not scroll away.
package com.scrollablelayoutlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ScrollableLayout extends LinearLayout {

	public ScrollableLayout(Context context) {
		this(context, null);
	}

	public ScrollableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}
}
