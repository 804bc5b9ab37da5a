// Stand-in for the xUtils 2 library (view injection): only the members this app calls, written from
// its callers. inject sets every @ViewInject field to the view with that id, as the xUtils 3
// stand-in (org.xutils.x) does, which does the work.
package com.lidroid.xutils;

import android.view.View;

import org.xutils.x;

public final class ViewUtils {

	private ViewUtils() {
	}

	public static void inject(Object target, View root) {
		x.view().inject(target, root);
	}

	public static void inject(Object target) {
		x.view().inject(target);
	}
}
