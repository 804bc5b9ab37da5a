/*
 * Subclasses the genius FlowLayout so layouts can name it from this package. Both constructors
 * pass straight through to it.
 */
package com.alnetix.zhaoyang.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 流式布局：子View一行放不下就换行（排版用genius的FlowLayout）
 */
public class FlowLayout extends genius.android.layout.FlowLayout {

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
