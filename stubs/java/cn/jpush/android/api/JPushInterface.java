// Stand-in for the JPush push SDK: only the members this app calls, written from its callers. There
// is no push service behind it. The device's registration id is made once and kept in the app's
// preferences, so it stays the same across starts; setting an alias always succeeds.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.UUID;

public class JPushInterface {

	private static final String PREFS = "jpush_standin";
	private static final String KEY_REGISTRATION_ID = "registration_id";
	private static final String KEY_ALIAS = "alias";

	private JPushInterface() {
	}

	public static void init(Context context) {
		Log.i("JPush", "init, registration id " + getRegistrationID(context));
	}

	public static synchronized String getRegistrationID(Context context) {
		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString(KEY_REGISTRATION_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
			prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
		}
		return id;
	}

	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
				.edit().putString(KEY_ALIAS, alias).apply();
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(0, alias, Collections.<String>emptySet());
				}
			});
		}
	}
}
