// Stand-in for the GrowingIO analytics SDK (agent part): only the members this app calls, written
// from its callers. No events are collected. The hooks that the instrumented code calls in place of
// a framework call (show a popup, dialog or toast, set a WebChromeClient) still do that call.
package com.growingio.android.sdk.agent;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Toast;

public final class VdsAgent {

	private VdsAgent() {
	}

	// ---- event hooks: nothing is recorded ----

	public static void onClick(Object listener, View view) {
	}

	public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
	}

	public static void onCheckedChanged(Object listener, CompoundButton button, boolean isChecked) {
	}

	public static void onCheckedChanged(Object listener, RadioGroup group, int checkedId) {
	}

	public static void onStopTrackingTouch(Object listener, SeekBar seekBar) {
	}

	public static void onFragmentResume(Object fragment) {
	}

	public static void onFragmentPause(Object fragment) {
	}

	public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
	}

	public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
	}

	// ---- pass-throughs: the instrumented code relies on these to do the framework call ----

	public static void showAtLocation(PopupWindow window, View parent, int gravity, int x, int y) {
		window.showAtLocation(parent, gravity, x, y);
	}

	public static void showDialog(Dialog dialog) {
		dialog.show();
	}

	public static void showToast(Toast toast) {
		toast.show();
	}

	public static void setWebChromeClient(WebView webView, WebChromeClient client) {
		webView.setWebChromeClient(client);
	}
}
