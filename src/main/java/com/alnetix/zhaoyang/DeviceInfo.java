package com.alnetix.zhaoyang;

import android.content.Context;
import android.provider.Settings;

/**
 * Keeps the application context for device lookups; App sets it at start.
 */
public class DeviceInfo {
	private static Context context;

	public static void setContext(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static String getAndroidId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
