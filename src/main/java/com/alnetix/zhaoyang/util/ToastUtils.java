/*
 * Toasts are made on the application context, so none holds on to an activity; the one-argument
 * form uses App.app.
 */
package com.alnetix.zhaoyang.util;

import android.content.Context;
import android.widget.Toast;

import com.alnetix.zhaoyang.App;
import com.growingio.android.sdk.agent.VdsAgent;

public class ToastUtils {

	public static void showToast(String msg) {
		showToast(App.app, msg);
	}

	public static void showToast(Context context, String msg) {
		VdsAgent.showToast(Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT));
	}
}
