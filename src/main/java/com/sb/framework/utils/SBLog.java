package com.sb.framework.utils;

import android.util.Log;

/** The framework's debug log (tag "SB"). */
public class SBLog {

	public static void debug(String msg) {
		Log.d("SB", String.valueOf(msg));
	}
}
