// Stand-in for the Umeng update SDK: only the members this app calls, written from its callers.
// There is no update service behind it: a check answers "already the newest" (status 1) to the
// listener on the main thread, and there is never a response to show in a dialog.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UmengUpdateAgent {

	private static final int STATUS_NO_UPDATE = 1;

	private static UmengUpdateListener updateListener;
	private static boolean updateOnlyWifi = true;

	private UmengUpdateAgent() {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void update(Context context) {
		Log.i("UmengUpdate", "update check (stand-in, no update service), only wifi: " + updateOnlyWifi);
		final UmengUpdateListener listener = updateListener;
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onUpdateReturned(STATUS_NO_UPDATE, null);
				}
			});
		}
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		// No update is ever reported, so there is nothing to offer.
		Log.i("UmengUpdate", "showUpdateDialog: no update available");
	}
}
