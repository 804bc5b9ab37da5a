/*
 * Screen width and height in pixels, read from the display metrics of the context's resources each
 * time they are called.
 */
package com.alnetix.zhaoyang.util;

import android.content.Context;

public class DensityUtil {

	public static int getWidthInPx(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getHeightInPx(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
