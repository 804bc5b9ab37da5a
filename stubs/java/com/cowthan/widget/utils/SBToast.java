// Stand-in for the cowthan widget library (toast helper): only the members this app calls, written
// from its callers.
package com.cowthan.widget.utils;

import android.content.Context;
import android.widget.Toast;

public final class SBToast {

	private SBToast() {
	}

	public static void toastShort(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void toastLong(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
