/*
 * Debug lines are written only while Config.useLog is on; errors are always logged.
 */
package com.alnetix.zhaoyang.util;

import android.util.Log;

import com.alnetix.zhaoyang.Config;

public class CLog {

	public static void d(String tag, String msg) {
		if (Config.useLog) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg, Exception e) {
		Log.e(tag, msg, e);
	}
}
